/*
 * Offers MCPatcher as one master checkbox over seven sub-feature checkboxes, all ticked at first,
 * and turns the choice into an installer action and a modifier. Every box shares one listener that
 * calls updateCheckboxes with the clicked box, which keeps master and sub boxes consistent in both
 * directions. onShown scans the main panel's modifiers for a ForgeModifier and disables or
 * re-enables the boxes to match. next reads only the master box, while the sub boxes themselves
 * are handed to the MCPATCHER install action in the constructor.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.actions.MCPatcherInstall;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.modifiers.ActionModifier;
import com.valbebex.installer.modifiers.ForgeModifier;
import com.valbebex.installer.modifiers.MCPatcherModifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Lets the user choose MCPatcher and its seven sub-features. The master box and the sub boxes are
 * kept in step by updateCheckboxes. The whole page is disabled when the main panel's modifiers
 * include a ForgeModifier.
 */
public class InstallerPanelMCPatcher extends InstallerPanel {

    /**
     * Shared by all eight checkboxes; the event source tells updateCheckboxes whether the master
     * or a sub box was clicked.
     */
    private class SelectCheckBoxAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            updateCheckboxes((JCheckBox) e.getSource());
        }

    }

    private static final long serialVersionUID = 1L;
    /**
     * Master box; it is not in modCheckBoxes, which is how updateCheckboxes tells it apart from
     * the sub boxes.
     */
    private JCheckBox chkMCPatcher;
    /**
     * Created once, so every call of next that adds it adds the same instance.
     */
    private MCPatcherModifier mcPatcherModifier;
    /**
     * Red warning, hidden until onShown finds a ForgeModifier.
     */
    private JLabel lblMCPatcherDisabled;
    private JCheckBox chkConnectedTextures;
    private JCheckBox chkBetterGlass;
    private JCheckBox chkBetterSkies;
    private JCheckBox chkCustomColours;
    private JCheckBox chkRandomMobs;
    private JCheckBox chkExtendedHD;
    /**
     * The seven sub boxes, in the order they are laid out; getCheckedCount and the bulk select
     * loops work over this list only.
     */
    private List<JCheckBox> modCheckBoxes = new ArrayList<JCheckBox>();
    private JCheckBox chkCustomItemTextures;

    /**
     * Create the panel.
     */
    public InstallerPanelMCPatcher() {
        mcPatcherModifier = new MCPatcherModifier();

        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(390, 360));
        setLayout(new BorderLayout(0, 0));

        JLabel lblMCPatcherTitle = new JLabel(InstallerUI.getMCPatcherTitle());
        lblMCPatcherTitle.setFont(new Font("Dialog", Font.BOLD, 16));
        lblMCPatcherTitle.setPreferredSize(new Dimension(390, 32));
        lblMCPatcherTitle.setForeground(InstallerUI.FORECOLOUR);
        add(lblMCPatcherTitle, BorderLayout.NORTH);

        JLabel lblMCPatcherHTML = new JLabel(InstallerUI.getMCPatcherHTML());
        lblMCPatcherHTML.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblMCPatcherHTML.setHorizontalTextPosition(SwingConstants.LEFT);
        lblMCPatcherHTML.setHorizontalAlignment(SwingConstants.LEFT);
        lblMCPatcherHTML.setVerticalTextPosition(SwingConstants.TOP);
        lblMCPatcherHTML.setPreferredSize(new Dimension(390, 64));
        lblMCPatcherHTML.setForeground(InstallerUI.FORECOLOUR);
        add(lblMCPatcherHTML, BorderLayout.CENTER);

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setPreferredSize(new Dimension(390, 260));
        add(panel, BorderLayout.SOUTH);

        SelectCheckBoxAction checkBoxAction = new SelectCheckBoxAction();

        // The label text depends on the boolean passed in; onShown later calls the same method
        // with false when Forge is present.
        chkMCPatcher = new JCheckBox(InstallerUI.getMCPatcherCheckBoxLabel(true));
        chkMCPatcher.addActionListener(checkBoxAction);
        chkMCPatcher.setSelected(true);
        chkMCPatcher.setPreferredSize(new Dimension(390, 32));
        chkMCPatcher.setForeground(InstallerUI.FORECOLOUR);
        chkMCPatcher.setOpaque(false);
        panel.add(chkMCPatcher);

        // Its text is set further down, after the sub boxes, and it is added to the panel last, so
        // it appears below them.
        lblMCPatcherDisabled = new JLabel("");
        lblMCPatcherDisabled.setVisible(false);
        lblMCPatcherDisabled.setForeground(Color.RED);
        lblMCPatcherDisabled.setVerticalAlignment(SwingConstants.TOP);
        lblMCPatcherDisabled.setPreferredSize(new Dimension(390, 80));

        chkExtendedHD = new JCheckBox("Enable Extended HD");
        chkExtendedHD.addActionListener(checkBoxAction);
        chkExtendedHD.setSelected(true);
        chkExtendedHD.setForeground(InstallerUI.FORECOLOUR);
        chkExtendedHD.setOpaque(false);
        chkExtendedHD.setPreferredSize(new Dimension(350, 16));
        panel.add(chkExtendedHD);

        chkRandomMobs = new JCheckBox("Enable Random Mobs");
        chkRandomMobs.addActionListener(checkBoxAction);
        chkRandomMobs.setSelected(true);
        chkRandomMobs.setPreferredSize(new Dimension(350, 16));
        chkRandomMobs.setOpaque(false);
        chkRandomMobs.setForeground(InstallerUI.FORECOLOUR);
        panel.add(chkRandomMobs);

        chkCustomColours = new JCheckBox("Enable Custom Colours");
        chkCustomColours.addActionListener(checkBoxAction);
        chkCustomColours.setSelected(true);
        chkCustomColours.setPreferredSize(new Dimension(350, 16));
        chkCustomColours.setOpaque(false);
        chkCustomColours.setForeground(InstallerUI.FORECOLOUR);
        panel.add(chkCustomColours);

        chkConnectedTextures = new JCheckBox("Enable Connected Textures");
        chkConnectedTextures.addActionListener(checkBoxAction);
        chkConnectedTextures.setSelected(true);
        chkConnectedTextures.setPreferredSize(new Dimension(350, 16));
        chkConnectedTextures.setOpaque(false);
        chkConnectedTextures.setForeground(InstallerUI.FORECOLOUR);
        panel.add(chkConnectedTextures);

        chkBetterGlass = new JCheckBox("Enable Better Glass");
        chkBetterGlass.addActionListener(checkBoxAction);
        chkBetterGlass.setSelected(true);
        chkBetterGlass.setPreferredSize(new Dimension(350, 16));
        chkBetterGlass.setOpaque(false);
        chkBetterGlass.setForeground(InstallerUI.FORECOLOUR);
        panel.add(chkBetterGlass);

        chkBetterSkies = new JCheckBox("Enable Better Skies");
        chkBetterSkies.addActionListener(checkBoxAction);
        chkBetterSkies.setSelected(true);
        chkBetterSkies.setPreferredSize(new Dimension(350, 16));
        chkBetterSkies.setOpaque(false);
        chkBetterSkies.setForeground(InstallerUI.FORECOLOUR);
        panel.add(chkBetterSkies);

        chkCustomItemTextures = new JCheckBox("Enable Custom Item Textures");
        chkCustomItemTextures.addActionListener(checkBoxAction);
        chkCustomItemTextures.setSelected(true);
        chkCustomItemTextures.setPreferredSize(new Dimension(350, 16));
        chkCustomItemTextures.setOpaque(false);
        chkCustomItemTextures.setForeground(Color.WHITE);
        panel.add(chkCustomItemTextures);

        lblMCPatcherDisabled.setText(InstallerUI.getMCPatcherWarning());
        panel.add(lblMCPatcherDisabled);

        // The master box is left out of this list, so the contains check in updateCheckboxes
        // separates the two kinds of box.
        modCheckBoxes.add(chkExtendedHD);
        modCheckBoxes.add(chkRandomMobs);
        modCheckBoxes.add(chkCustomColours);
        modCheckBoxes.add(chkConnectedTextures);
        modCheckBoxes.add(chkBetterGlass);
        modCheckBoxes.add(chkBetterSkies);
        modCheckBoxes.add(chkCustomItemTextures);

        // The cast expects the MCPATCHER action to be an MCPatcherInstall, and each sub box is
        // passed to it with a string key; nothing else here forwards the sub-feature choices,
        // since next adds only mcPatcherModifier.
        MCPatcherInstall action = (MCPatcherInstall) InstallerAction.MCPATCHER.getAction();
        action.addInternalModSelector("extendedhd", chkExtendedHD);
        action.addInternalModSelector("randommobs", chkRandomMobs);
        action.addInternalModSelector("customcolours", chkCustomColours);
        action.addInternalModSelector("connectedtextures", chkConnectedTextures);
        action.addInternalModSelector("betterglass", chkBetterGlass);
        action.addInternalModSelector("betterskies", chkBetterSkies);
        action.addInternalModSelector("itemtextures", chkCustomItemTextures);

    }

    /**
     * Runs after the clicked box has already changed. A sub-box click ticks the master if at least
     * one enabled sub box is ticked and unticks it otherwise; unticking the last of 7 gives a
     * count of 0 and clears the master. A master click ticks all seven when none were ticked, or
     * clears them all when the master was just unticked and some were ticked, and a disabled
     * master changes nothing. setSelected does not fire ActionEvents, so these updates do not
     * re-enter this method.
     */
    public void updateCheckboxes(JCheckBox source) {
        int checkedCount = getCheckedCount();

        if (modCheckBoxes.contains(source)) {
            chkMCPatcher.setSelected(checkedCount > 0);
        } else {
            if ((checkedCount == 0) && (chkMCPatcher.isSelected() && chkMCPatcher.isEnabled())) {
                // Enable all the other mods as patcher has been enabled
                for (JCheckBox checkBox : modCheckBoxes) {
                    checkBox.setSelected(true);
                }
            } else if ((checkedCount > 0) && (!chkMCPatcher.isSelected() && chkMCPatcher.isEnabled())) {
                // Deselect all the other mods as patcher has been disabled
                for (JCheckBox checkBox : modCheckBoxes) {
                    checkBox.setSelected(false);
                }
            }
        }
    }

    /**
     * Counts sub boxes that are both ticked and enabled, so while onShown has them disabled the
     * count is 0 whatever their ticks are; for example, 5 ticked but disabled boxes count as 0.
     */
    protected int getCheckedCount() {
        int checked = 0;
        for (JCheckBox checkBox : modCheckBoxes) {
            if (checkBox.isSelected() && checkBox.isEnabled()) {
                checked++;
            }
        }
        return checked;
    }

    @Override
    public void onShown() {
        boolean forgeEnabled = false;
        // There is no break: the flag is set if any modifier is a ForgeModifier, and an empty list
        // leaves it false.
        for (ActionModifier modifier : ModPackInstaller.getInstance().getMainPanel().getModifiers()) {
            if (modifier instanceof ForgeModifier) {
                forgeEnabled = true;
            }
        }

        chkMCPatcher.setForeground(forgeEnabled ? Color.RED : InstallerUI.FORECOLOUR);
        // Only the enabled state, colour, text and visibility change and the ticks are kept, so
        // when a later call finds no Forge the earlier choices reappear as they were.
        chkMCPatcher.setEnabled(!forgeEnabled);
        chkMCPatcher.setText(InstallerUI.getMCPatcherCheckBoxLabel(!forgeEnabled));
        lblMCPatcherDisabled.setVisible(forgeEnabled);

        // Sub boxes are both disabled and hidden, which also makes getCheckedCount return 0 while
        // Forge is present.
        for (JCheckBox checkBox : modCheckBoxes) {
            checkBox.setEnabled(!forgeEnabled);
            checkBox.setVisible(!forgeEnabled);
        }
    }

    @Override
    public boolean next() {
        // A ticked but disabled master counts as not chosen, so with Forge present the action is
        // null and no modifier is added.
        boolean enabled = chkMCPatcher.isEnabled() && chkMCPatcher.isSelected();

        action = enabled ? InstallerAction.MCPATCHER : null;

        // Clearing first means that pressing next again after going back replaces the previous
        // choice instead of adding mcPatcherModifier a second time.
        modifiers.clear();

        if (enabled) {
            modifiers.add(mcPatcherModifier);
        }
        return true;
    }

    @Override
    public boolean back() {
        return true;
    }

}
