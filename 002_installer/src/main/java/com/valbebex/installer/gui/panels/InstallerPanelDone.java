/*
 * Builds the closing page of the installer on a black panel: a bold 16-point title and a top-left
 * aligned HTML body, with their text and colour taken from InstallerUI. Its next hides the
 * inherited dialog, and both navigation methods return false.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.gui.InstallerPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class InstallerPanelDone extends InstallerPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Create the panel.
     */
    public InstallerPanelDone() {

        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(390, 360));

        JLabel lblDoneTitle = new JLabel(InstallerUI.getDoneTitle());
        lblDoneTitle.setFont(new Font("Dialog", Font.BOLD, 16));
        lblDoneTitle.setPreferredSize(new Dimension(390, 32));
        lblDoneTitle.setForeground(InstallerUI.FORECOLOUR);
        add(lblDoneTitle);

        JLabel lblDoneHTML = new JLabel(InstallerUI.getDoneHTML());
        lblDoneHTML.setVerticalAlignment(SwingConstants.TOP);
        lblDoneHTML.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDoneHTML.setHorizontalTextPosition(SwingConstants.LEFT);
        lblDoneHTML.setHorizontalAlignment(SwingConstants.LEFT);
        lblDoneHTML.setVerticalTextPosition(SwingConstants.TOP);
        // Together with the 32-high title, this asks for 332 of the panel's 360-pixel preferred
        // height.
        lblDoneHTML.setPreferredSize(new Dimension(390, 300));
        lblDoneHTML.setForeground(InstallerUI.FORECOLOUR);
        add(lblDoneHTML);
    }

    @Override
    public boolean next() {
        // Hiding the dialog is the only thing next does here, and it then returns false, unlike
        // the Ready and MCPatcher panels, which return true.
        dialog.setVisible(false);
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }

}
