/*
 * Shows the live progress of an install run. onShown starts an InstallerThread with the target
 * directory, this panel as the status sink and the main panel's list of installer panels. Calls
 * from that thread to beginTask, onTaskCompleted and the progress setters then drive the display.
 * Finished tasks pile up as HTML lines in statusText, and the running task is kept apart in
 * currentTask; both are drawn together in one HTML label. cancel only raises a volatile flag, and
 * the next progress setter call sees it and throws OperationCancelledException.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerThread;
import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.OperationCancelledException;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.gui.StatusPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class InstallerPanelStatus extends StatusPanel {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Icon URLs are resolved once, relative to this class, from the paths InstallerUI supplies;
     * Class.getResource gives null when a resource is absent.
     */
    private static URL IMG_TICK = InstallerPanelStatus.class.getResource(InstallerUI.getTickImage());
    
    private static URL IMG_CROSS = InstallerPanelStatus.class.getResource(InstallerUI.getCrossImage());
    
    private static URL IMG_WORKING = InstallerPanelStatus.class.getResource(InstallerUI.getWorkingImage());
    
    /**
     * HTML for the finished-task lines. It only grows, one line per onTaskCompleted, until reset
     * empties it.
     */
    private String statusText = "";
    
    /**
     * HTML fragment for the task now running, or empty when none is running. It is always drawn
     * after statusText, so it stays the last line.
     */
    private String currentTask = "";
    
    public InstallerPanelStatus() {
        setPreferredSize(new Dimension(390, 360));
        setBackground(Color.BLACK);
        setLayout(new BorderLayout(0, 0));
        
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setPreferredSize(new Dimension(390, 80));
        add(panel, BorderLayout.NORTH);
        
        JLabel lblStatusTitle = new JLabel(InstallerUI.getStatusTitle());
        lblStatusTitle.setPreferredSize(new Dimension(390, 32));
        lblStatusTitle.setForeground(Color.WHITE);
        lblStatusTitle.setFont(new Font("Dialog", Font.BOLD, 16));
        panel.add(lblStatusTitle);
        
        // Result label. reset puts "Installing" back, and onCompleted replaces it with the
        // coloured outcome message.
        lblResult = new JLabel("Installing");
        lblResult.setForeground(Color.WHITE);
        lblResult.setPreferredSize(new Dimension(390, 32));
        panel.add(lblResult);
        
        centerPanel = new JPanel();
        centerPanel.setOpaque(false);
        add(centerPanel, BorderLayout.CENTER);
        centerPanel.setLayout(new BorderLayout(0, 0));
        
        // Top alignment keeps the log anchored at the top as lines are added below.
        lblStatus = new JLabel("");
        centerPanel.add(lblStatus);
        lblStatus.setForeground(Color.WHITE);
        lblStatus.setVerticalAlignment(SwingConstants.TOP);
        
        JPanel progressPanel = new JPanel();
        centerPanel.add(progressPanel, BorderLayout.SOUTH);
        progressPanel.setPreferredSize(new Dimension(390, 48));
        progressPanel.setOpaque(false);
        progressPanel.setLayout(new GridLayout(2, 1, 0, 0));
        
        lblProgress = new JLabel("");
        lblProgress.setForeground(Color.WHITE);
        progressPanel.add(lblProgress);
        
        progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setForeground(new Color(51, 153, 204));
        progressPanel.add(progress);
        
        JPanel actionPanel = new JPanel();
        actionPanel.setPreferredSize(new Dimension(390, 64));
        actionPanel.setOpaque(false);
        add(actionPanel, BorderLayout.SOUTH);
        
        lblAction = new JLabel("");
        lblAction.setForeground(Color.WHITE);
        lblAction.setPreferredSize(new Dimension(390, 20));
        actionPanel.add(lblAction);
    }
    
    /**
     * Appends one icon-plus-coloured-text line and redraws. The message goes into the HTML
     * unescaped, so any markup inside it is interpreted.
     */
    private void addStatusMessage(boolean success, String message) {
        URL source = success ? IMG_TICK : IMG_CROSS;
        String colour = success ? "#55FF55" : "FF5555";
        
        statusText += "<img src=\"" + source + "\" />&nbsp; &nbsp; ";
        statusText += "<font color=\"" + colour + "\">" + message + "</font><br />";
        
        updateStatusLabel();
    }
    
    /**
     * Rebuilds the whole label each time. For example, one finished task plus one running task
     * gives "<html>" + tick line ending in <br /> + working icon and message + "</html>".
     */
    private void updateStatusLabel() {
        lblStatus.setText("<html>" + statusText + currentTask + "</html>");
    }
    
    private JPanel centerPanel;
    
    private JLabel lblStatus;
    
    private JProgressBar progress;
    
    private JLabel lblProgress;

    private boolean isCompleted;

    private InstallerThread installThread;
    
	/**
	 * Does not stop the thread itself. It stops the bar animation and sets the flag, and each
	 * later progress setter call then throws.
	 */
	@Override
	public void cancel() {
		try {
			progress.setIndeterminate(false);
			isCancelled = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
	@Override
	public void setProgressMessage(String message) {
		if (isCancelled())
			throw new OperationCancelledException();
		
		lblProgress.setText(message);
	}
	
	/**
	 * A value of -1 switches the bar to indeterminate mode. Any other value is shown as a
	 * determinate value on the bar, which runs 0–100 by default.
	 */
	@Override
	public void setProgress(int progress) {
		if (isCancelled())
			throw new OperationCancelledException();
		
		if (progress == -1) {
			this.progress.setIndeterminate(true);
		} else {
			this.progress.setIndeterminate(false);
			this.progress.setValue(progress);
		}
	}
	
	@Override
	public void setProgressAndMessage(int progress, String message) {
		// Unlike setProgress, this always leaves indeterminate mode, so a -1 here is simply passed
		// to setValue.
		if (isCancelled())
			throw new OperationCancelledException();
		
		lblProgress.setText(message);
		this.progress.setIndeterminate(false);
		this.progress.setValue(progress);
	}
	
	@Override
	public void beginTask(String message) {
		// Replaces any task already shown as running; only one running line exists at a time.
		this.currentTask = "<img src=\"" + IMG_WORKING + "\" />&nbsp; &nbsp; " + message;
		updateStatusLabel();
	}
	
	@Override
	public void onTaskCompleted(boolean success, String message) {
		// Cleared before the line is added, so the redraw inside addStatusMessage no longer shows
		// the working icon.
		currentTask = "";
		addStatusMessage(success, message);
	}
	
	@Override
	public void reset() {
		statusText = "";
		progress.setIndeterminate(false);
		progress.setValue(0);
		lblResult.setText("Installing");
	}
	
	/**
	 * Sets isCompleted and the result text first. After a cancel, setProgressAndMessage throws, so
	 * updateButtons is not reached.
	 */
	@Override
	public void onCompleted(boolean success, String message) {
		String colour = success ? "#55FF55" : "FF5555";
		lblResult.setText("<html><font color=\"" + colour + "\">" + message + "</font></html>");
		
		isCompleted = true;
		
		setProgressAndMessage(100, success ? "All done!" : "Error!");
		ModPackInstaller.getInstance().getMainPanel().updateButtons();
	}
	
	private JLabel lblResult;
	
	private JLabel lblAction;

    /**
     * Volatile, so a value written by cancel is seen by callbacks running on the installer thread.
     */
    private volatile boolean isCancelled;
	
	@Override
	public boolean isCancelled() {
		return isCancelled;
	}
	
	@Override
	public boolean isCompleted() {
		return isCompleted;
	}
	
	@Override
	public void onShown() {
		ModPackInstaller installer = ModPackInstaller.getInstance();
		File targetDir = installer.getTargetDir();
		List<InstallerPanel> installerPanels = installer.getMainPanel().getInstallerPanels();
		installThread = new InstallerThread(targetDir, this, installerPanels);
		installThread.start();
	}
	
	@Override
	public boolean back() {
		return false;
	}
	
	@Override
	public boolean next() {
		return true;
	}
}
