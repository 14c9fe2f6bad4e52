/*
 * Builds the page shown before installation on a black panel: a bold title and a top-left aligned
 * HTML body, both from InstallerUI. It fixes its action as RESOURCES when constructed, and next
 * and back both return true with no other effect.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.gui.InstallerPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class InstallerPanelReady extends InstallerPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Create the panel.
     */
    public InstallerPanelReady() {
        // Set in the constructor rather than in next, where the Mods and MCPatcher panels set
        // theirs, so the value is in place from creation and nothing on this page changes it.
        action = InstallerAction.RESOURCES;

        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(390, 360));

        JLabel lblReadyTitle = new JLabel(InstallerUI.getReadyTitle());
        lblReadyTitle.setFont(new Font("Dialog", Font.BOLD, 16));
        lblReadyTitle.setPreferredSize(new Dimension(390, 32));
        lblReadyTitle.setForeground(InstallerUI.FORECOLOUR);
        add(lblReadyTitle);

        JLabel lblReadyHTML = new JLabel(InstallerUI.getReadyHTML());
        lblReadyHTML.setVerticalAlignment(SwingConstants.TOP);
        lblReadyHTML.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblReadyHTML.setHorizontalTextPosition(SwingConstants.LEFT);
        lblReadyHTML.setHorizontalAlignment(SwingConstants.LEFT);
        lblReadyHTML.setVerticalTextPosition(SwingConstants.TOP);
        lblReadyHTML.setPreferredSize(new Dimension(390, 300));
        lblReadyHTML.setForeground(InstallerUI.FORECOLOUR);
        add(lblReadyHTML);
    }

    @Override
    public boolean next() {
        return true;
    }

    @Override
    public boolean back() {
        return true;
    }

}
