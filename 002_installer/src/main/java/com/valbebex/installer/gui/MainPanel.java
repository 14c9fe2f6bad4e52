/*
 * Wizard window body that stacks InstallerPanel pages in a CardLayout and moves between them with
 * Back and Next buttons. The button handlers ask the visible page, through its next() or back(),
 * whether to move. updateButtons then sets enabled states and labels from the page's type and its
 * position in installerPanels. Pages are registered through addInstallerPanel, which adds each one
 * to the cards and to the list in the same order. The owning dialog is shared with every page, and
 * Exit hides it unless the page is an unfinished StatusPanel, which is cancelled instead.
 */
package com.valbebex.installer.gui;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.gui.panels.InstallerPanelDone;
import com.valbebex.installer.modifiers.ActionModifier;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MainPanel extends ImagePanel {

    private static final long serialVersionUID = 1L;

    /**
     * Hidden by exit; null until setDialog is called.
     */
    private JDialog dialog;

    class NextListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent ev) {
            next(ev);
        }
    }

    class BackListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent ev) {
            back(ev);
        }
    }

    class ExitListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent ev) {
            exit(ev);
        }
    }

    class ToggleMusicListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent ev) {
            // The label follows the boolean that toggleMusic returns: true shows Mute music, false
            // shows Play music.
            if (ModPackInstaller.getInstance().toggleMusic()) {
                btnMusic.setText("Mute music");
            } else {
                btnMusic.setText("Play music");
            }
        }
    }

    private JButton btnNext;
    private JButton btnBack;

    /**
     * Kept in the same order as the cards, so an index here matches a card's position for
     * updateButtons.
     */
    private List<InstallerPanel> installerPanels = new ArrayList<InstallerPanel>();

    private CardLayout cards;
    private JPanel installerCardPanel;
    private JPanel installerTopPanel;
    private JPanel installerButtonPanel;
    private JPanel eastPanel;
    private JPanel westPanel;
    private JButton btnExit;
    private JPanel buttonsPanel;
    private Component horizontalStrut;
    private Component horizontalStrut2;
    private JButton btnMusic;

    /**
     * Create the panel.
     */
    public MainPanel() {

        setBackground(Color.BLACK);
        // Fixed 800x480 size that the border regions below divide up, e.g. 480 minus the 40-pixel
        // top and the 80-pixel bottom leaves 360 pixels of height for the pages.
        setMaximumSize(new Dimension(800, 480));
        setMinimumSize(new Dimension(800, 480));
        setupBackground();
        setPreferredSize(new Dimension(800, 480));
        setLayout(new BorderLayout(0, 0));

        installerCardPanel = new JPanel();
        installerCardPanel.setOpaque(false);
        installerCardPanel.setPreferredSize(new Dimension(400, 360));
        add(installerCardPanel, BorderLayout.CENTER);
        installerCardPanel.setLayout(new CardLayout(0, 0));

        installerButtonPanel = new JPanel();
        installerButtonPanel.setOpaque(false);
        installerButtonPanel.setPreferredSize(new Dimension(800, 80));
        add(installerButtonPanel, BorderLayout.SOUTH);
        installerButtonPanel.setLayout(new BorderLayout(0, 0));

        buttonsPanel = new JPanel();
        // Top and bottom insets of 24 plus the 32-pixel button row make up the 80-pixel height of
        // the button strip.
        buttonsPanel.setBorder(new EmptyBorder(24, 16, 24, 16));
        buttonsPanel.setOpaque(false);
        buttonsPanel.setPreferredSize(new Dimension(800, 32));
        installerButtonPanel.add(buttonsPanel);
        // Six columns with 16-pixel gaps hold Exit, music, two empty struts, Back and Next, so the
        // struts push Back and Next to the right side.
        buttonsPanel.setLayout(new GridLayout(0, 6, 16, 0));

        btnExit = new JButton("Exit");
        buttonsPanel.add(btnExit);
        btnExit.addActionListener(new ExitListener());
        btnExit.setPreferredSize(new Dimension(100, 32));
        btnExit.setSize(new Dimension(100, 32));

        btnMusic = new JButton("Mute Music");
        btnMusic.addActionListener(new ToggleMusicListener());
        buttonsPanel.add(btnMusic);

        horizontalStrut = Box.createHorizontalStrut(20);
        buttonsPanel.add(horizontalStrut);

        horizontalStrut2 = Box.createHorizontalStrut(20);
        buttonsPanel.add(horizontalStrut2);

        btnBack = new JButton("<< Back");
        buttonsPanel.add(btnBack);
        btnBack.addActionListener(new BackListener());
        // Starts disabled because the first page has nowhere to go back to.
        btnBack.setEnabled(false);
        btnBack.setSize(new Dimension(100, 32));
        btnBack.setPreferredSize(new Dimension(100, 32));

        btnNext = new JButton("Next >>");
        buttonsPanel.add(btnNext);
        btnNext.addActionListener(new NextListener());
        btnNext.setSize(new Dimension(100, 32));
        btnNext.setPreferredSize(new Dimension(100, 32));

        installerTopPanel = new JPanel();
        installerTopPanel.setOpaque(false);
        installerTopPanel.setPreferredSize(new Dimension(10, 40));
        add(installerTopPanel, BorderLayout.NORTH);

        // Keeps a typed handle on the card layout so next and back can flip pages.
        cards = (CardLayout)installerCardPanel.getLayout();

        eastPanel = new JPanel();
        eastPanel.setOpaque(false);
        eastPanel.setPreferredSize(new Dimension(16, 10));
        add(eastPanel, BorderLayout.EAST);

        westPanel = new JPanel();
        // With 390 pixels on the west and 16 on the east, the centre pages get 800-390-16 = 394
        // pixels of width, enough for the 390x360 maximum given to each page.
        westPanel.setPreferredSize(new Dimension(390, 10));
        westPanel.setOpaque(false);
        add(westPanel, BorderLayout.WEST);

    }

    public void setDialog(JDialog dialog) {
        this.dialog = dialog;

        // Panels added before this call received the earlier dialog value, so the new one is
        // pushed to each of them.
        for (InstallerPanel panel : installerPanels) {
            panel.setDialog(dialog);
        }
    }

    public List<InstallerPanel> getInstallerPanels() {
        return installerPanels;
    }

    /**
     * Retrieve the list of {@link ActionModifier} objects defined by each {@link InstallerPanel} in
     * this window, skipping status panels
     *
     * @return the collected modifiers
     */
    public List<ActionModifier> getModifiers() {
        List<ActionModifier> modifiers = new ArrayList<ActionModifier>();

        for (InstallerPanel panel : installerPanels) {
            // Status pages contribute no modifiers.
            if (panel instanceof StatusPanel) {
                continue;
            }
            modifiers.addAll(panel.getModifiers());
        }

        return modifiers;
    }

    public void next(ActionEvent ev) {
        InstallerPanel currentPanel = getCurrentPanel();
        // The page decides whether to leave; the buttons are refreshed either way, so a page that
        // stays still gets current states.
        if (currentPanel.next()) {
            next();
        }
        updateButtons();
    }

    public void next() {
        // After the flip the visible card is the new page, so updateButtons and onShown act on it
        // rather than on the page just left.
        cards.next(installerCardPanel);
        updateButtons();
        getCurrentPanel().onShown();
    }

    public void back(ActionEvent ev) {
        InstallerPanel currentPanel = getCurrentPanel();
        if (currentPanel.back()) {
            back();
        }
        updateButtons();
    }

    public void back() {
        cards.previous(installerCardPanel);
        updateButtons();
        getCurrentPanel().onShown();
    }

    public void exit(ActionEvent ev) {
        InstallerPanel currentPanel = getCurrentPanel();
        // An unfinished StatusPanel is cancelled rather than closed, so the dialog stays open in
        // that case.
        if (currentPanel instanceof StatusPanel) {
            StatusPanel statusPanel = (StatusPanel)currentPanel;
            if (statusPanel.isCompleted()) {
                dialog.setVisible(false);
            } else {
                statusPanel.cancel();
            }
        } else {
            dialog.setVisible(false);
        }
    }

    public InstallerPanel updateButtons() {

        InstallerPanel currentPanel = getCurrentPanel();

        // Checked first, so this page always shows Finish with Back disabled, whatever else it
        // extends.
        if (currentPanel instanceof InstallerPanelDone) {
            btnBack.setEnabled(false);
            btnNext.setEnabled(true);
            btnExit.setText("Exit");
            btnNext.setText("Finish");
            return currentPanel;
        }

        if (currentPanel instanceof StatusPanel) {
            // While the status page is unfinished, Next stays off and Exit reads Cancel, matching
            // the cancel branch in exit.
            boolean isCompleted = ((StatusPanel)currentPanel).isCompleted();
            btnBack.setEnabled(false);
            btnNext.setEnabled(isCompleted);
            btnExit.setText(isCompleted ? "Exit" : "Cancel");
            btnNext.setText("Next >>");
            return currentPanel;
        }

        int index = installerPanels.indexOf(currentPanel);

        // For ordinary pages, e.g. with four panels, index 0 enables only Next, index 3 enables
        // only Back, and indices 1 and 2 enable both.
        btnNext.setEnabled(index < installerPanels.size() - 1);
        btnBack.setEnabled(index > 0);
        btnExit.setText("Exit");
        btnNext.setText("Next >>");

        return currentPanel;

    }

    private InstallerPanel getCurrentPanel() {
        // CardLayout leaves only the shown card visible, so the first visible component is the
        // current page; null when there are no cards.
        for (Component cardPanel : installerCardPanel.getComponents()) {
            if (cardPanel.isVisible()) {
                return (InstallerPanel)cardPanel;
            }
        }

        return null;
    }

    private void setupBackground() {
        try {
            // The image path comes from InstallerUI and is resolved against this class's
            // resources; an IOException is ignored and leaves no background image set.
            BufferedImage bg = ImageIO.read(MainPanel.class.getResource(InstallerUI.getWindowBackgroundImage()));
            setBackgroundImage(bg);
        } catch (IOException ex) { }
    }

    public void addInstallerPanel(String panelName, InstallerPanel panel) {
        panel.setOpaque(false);
        panel.setDialog(dialog);
        // Capped at 390x360 to fit the centre region left by the border panels.
        panel.setMaximumSize(new Dimension(390, 360));
        // The card and the list entry are added together, so the two orders stay aligned.
        installerCardPanel.add(panel, panelName);
        installerPanels.add(panel);
    }

}
