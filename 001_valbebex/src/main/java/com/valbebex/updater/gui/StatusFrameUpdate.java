/*
 * A small Swing window that implements IUpdateListener for UpdateManager: beginUpdate starts
 * update() on a separate thread, progress calls are handed to the event thread to update the label
 * and bar, and the Cancel button only sets the manager's cancel flag. When update() returns, its
 * result is stored for getUpdateState and the frame is hidden on the event thread, so a caller
 * waiting for the frame to close can then read the result.
 */
package com.valbebex.updater.gui;

import com.valbebex.updater.IUpdateListener;
import com.valbebex.updater.UpdateManager;
import com.valbebex.updater.UpdateResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of the update with a Cancel button, the update runs on its own thread and the frame
 * hides itself when the update has ended
 */
public class StatusFrameUpdate extends JFrame implements IUpdateListener {

	private static final long serialVersionUID = 1L;

	private JLabel lblMessage = new JLabel("Checking for mod updates...");
	private JProgressBar progressBar = new JProgressBar();
	/**
	 * Volatile because the update thread writes it and another thread reads it; it stays null
	 * until update() returns.
	 */
	private volatile UpdateResult updateState;

	public StatusFrameUpdate(final UpdateManager updateManager) {
		super("Updating mods");

		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only raises the flag; the running update notices it at its next check and then
				// ends, which hides the frame.
				updateManager.cancel();
				StatusFrameUpdate.this.lblMessage.setText("Cancelling...");
			}
		});

		JPanel contentPane = new JPanel(new BorderLayout(8, 8));
		contentPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		contentPane.add(this.lblMessage, BorderLayout.NORTH);
		contentPane.add(this.progressBar, BorderLayout.CENTER);
		contentPane.add(btnCancel, BorderLayout.EAST);
		this.setContentPane(contentPane);
		this.progressBar.setPreferredSize(new Dimension(320, 20));
		this.pack();
		this.setResizable(false);
	}

	public void beginUpdate(final UpdateManager updateManager) {
		new Thread("Mod update") {
			@Override
			public void run() {
				// The result is stored before the hide is posted, so whoever reacts to the frame
				// closing sees it set.
				StatusFrameUpdate.this.updateState = updateManager.update();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						StatusFrameUpdate.this.setVisible(false);
					}
				});
			}
		}.start();
	}

	public UpdateResult getUpdateState() {
		return this.updateState;
	}

	@Override
	public void setDownloadProgress(final String message, final int value, final int max) {
		// Called from the update thread, so the Swing changes are queued to the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				StatusFrameUpdate.this.lblMessage.setText(message);
				// The maximum is set before the value because JProgressBar clamps the value to the
				// current range; e.g. value 5 with an old maximum of 2 would show as 2.
				StatusFrameUpdate.this.progressBar.setMaximum(max);
				StatusFrameUpdate.this.progressBar.setValue(value);
			}
		});
	}

	@Override
	public boolean askUpdate(String message) {
		// Only Yes counts as agreement; No or closing the dialog returns false and the update ends
		// as Cancelled.
		return JOptionPane.showConfirmDialog(this, message, "Mod updates", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

}
