/*
 * Builds the first wizard page: a bold title and a top-aligned, left-aligned HTML body, both with
 * text from InstallerUI, on a black background. back() refuses to go back and next() always allows
 * moving on, so the page only leads forward.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.gui.InstallerPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class InstallerPanelWelcome extends InstallerPanel {
	
	private static final long serialVersionUID = 1L;

	public InstallerPanelWelcome() {
		setBackground(Color.BLACK);
		setPreferredSize(new Dimension(390, 360));
	
		JLabel lblWelcomeTitle = new JLabel(InstallerUI.getWelcomeTitle());
		lblWelcomeTitle.setFont(new Font("Dialog", Font.BOLD, 16));
		lblWelcomeTitle.setPreferredSize(new Dimension(390, 32));
		lblWelcomeTitle.setForeground(InstallerUI.FORECOLOUR);
		add(lblWelcomeTitle);
		
		// Fixed at 390×300 under the 32-pixel title, so together they fill the page's preferred
		// 360-pixel height.
		JLabel lblWelcomeHTML = new JLabel(InstallerUI.getWelcomeHTML());
		lblWelcomeHTML.setVerticalAlignment(SwingConstants.TOP);
		lblWelcomeHTML.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblWelcomeHTML.setHorizontalTextPosition(SwingConstants.LEFT);
		lblWelcomeHTML.setHorizontalAlignment(SwingConstants.LEFT);
		lblWelcomeHTML.setVerticalTextPosition(SwingConstants.TOP);
		lblWelcomeHTML.setPreferredSize(new Dimension(390, 300));
		lblWelcomeHTML.setForeground(InstallerUI.FORECOLOUR);
		add(lblWelcomeHTML);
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
