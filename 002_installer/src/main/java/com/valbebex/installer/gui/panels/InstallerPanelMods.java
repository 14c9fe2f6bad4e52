/*
 * Lists one checkbox per ModInfo from ModPackInfo.getModInfo() inside a JListWithCheckBoxes, all
 * ticked at first, with a name and description area below. Clicking an entry goes through
 * SelectButtonAction to updateDependentModsAndDescription, which shows that mod's details and
 * keeps requirements consistent through checkBoxMap. next turns the ticked entries into modifiers
 * for the MODPACK action and refuses an empty selection.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModInfo;
import com.valbebex.installer.ModPackInfo;
import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.gui.JListWithCheckBoxes;
import com.valbebex.installer.gui.ModCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;

public class InstallerPanelMods extends InstallerPanel {

    /**
     * Forwards the list's events; updateDependentModsAndDescription casts their source to
     * ModCheckBox and matches their action command against mod names, so events must carry both.
     */
    private class SelectButtonAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            updateDependentModsAndDescription(e);
        }

    }

    private static final long serialVersionUID = 1L;
    private List<ModCheckBox> modCheckBoxes = new ArrayList<ModCheckBox>();

    /**
     * Keyed by mod name, the same string set as each box's action command; if two mods share a
     * name, the later box wins here while both stay in modCheckBoxes.
     */
    private Map<String, ModCheckBox> checkBoxMap = new HashMap<String, ModCheckBox>();

    private JListWithCheckBoxes modList;

    private JLabel lblModName;
    private JLabel lblModDescription;

    /**
     * Create the panel.
     */
    public InstallerPanelMods() {
        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(390, 360));
        setLayout(new BorderLayout(0, 0));

        JLabel lblModsTitle = new JLabel(InstallerUI.getModsPanelTitle());
        lblModsTitle.setPreferredSize(new Dimension(390, 40));
        lblModsTitle.setFont(new Font("Dialog", Font.BOLD, 16));
        lblModsTitle.setForeground(InstallerUI.FORECOLOUR);
        add(lblModsTitle, BorderLayout.NORTH);

        JScrollPane panelMods = new JScrollPane();
        panelMods.setOpaque(false);
        panelMods.getViewport().setOpaque(false);
        add(panelMods, BorderLayout.CENTER);
        panelMods.setLayout(new ScrollPaneLayout());

        JPanel panelModCheckboxes = new JPanel();
        panelModCheckboxes.setOpaque(false);
        panelMods.setViewportView(panelModCheckboxes);
        panelModCheckboxes.setLayout(new GridLayout(0, 1, 0, 0));

        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(390, 160));
        panel.setOpaque(false);
        add(panel, BorderLayout.SOUTH);

        lblModName = new JLabel("");
        lblModName.setPreferredSize(new Dimension(390, 18));
        lblModName.setFont(new Font("Dialog", Font.BOLD, 13));
        lblModName.setForeground(InstallerUI.FORECOLOUR);
        panel.add(lblModName);

        lblModDescription = new JLabel("");
        lblModDescription.setForeground(InstallerUI.FORECOLOUR);
        lblModDescription.setVerticalAlignment(SwingConstants.TOP);
        lblModDescription.setPreferredSize(new Dimension(390, 120));
        panel.add(lblModDescription);

        // Every mod starts ticked, so next would pass all of them on if the user changes nothing.
        for (ModInfo mod : ModPackInfo.getModInfo()) {
            ModCheckBox modCheckBox = new ModCheckBox(mod);
            modCheckBoxes.add(modCheckBox);
            checkBoxMap.put(mod.getName(), modCheckBox);
            modCheckBox.setText(mod.getLabel());
            modCheckBox.setActionCommand(mod.getName());
            modCheckBox.setToolTipText(mod.getTooltip());
            modCheckBox.setSelected(true);
            modCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
            modCheckBox.setAlignmentY(Component.CENTER_ALIGNMENT);
            modCheckBox.setPreferredSize(new Dimension(290, 19));
            modCheckBox.setForeground(InstallerUI.FORECOLOUR);
        }

        modList = new JListWithCheckBoxes(modCheckBoxes.toArray());
        modList.setForeground(InstallerUI.FORECOLOUR);
        modList.setSelectionBackground(InstallerUI.getSelectionBackColour());
        modList.setSelectionForeground(InstallerUI.getSelectionColour());
        modList.setOpaque(false);
        modList.setActionListener(new SelectButtonAction());
        // Index 0 is the first mod, whose details are shown below, so the description area is not
        // empty at start.
        modList.setSelectedIndex(0);

        panelModCheckboxes.add(modList);

        // Needs at least one mod; with an empty list, get(0) throws IndexOutOfBoundsException.
        ModInfo firstMod = modCheckBoxes.get(0).getMod();
        lblModName.setText("<html>About " + firstMod.getLabel() + "</html>");
        lblModDescription.setText("<html>" + firstMod.getDescription() + "</html>");
    }

    /**
     * Reads the clicked box's new state, then walks all mods. For the clicked mod it shows the
     * details and ticks each mod named in its comma-separated requires list, whether the click
     * ticked or unticked it; names with no box are skipped. If the click unticked, every other mod
     * whose list names the clicked one is unticked: if B requires A and A is unticked, B is
     * unticked too.
     */
    public void updateDependentModsAndDescription(ActionEvent e) {
        ModCheckBox source = (ModCheckBox) e.getSource();
        boolean unchecked = !source.isSelected();
        for (ModInfo mod : ModPackInfo.getModInfo()) {
            if (mod.getName().equals(e.getActionCommand())) {
                lblModName.setText("<html>About " + mod.getLabel() + "</html>");
                lblModDescription.setText("<html>" + mod.getDescription() + "</html>");
                // split does not trim, so a list written as A, B yields a name with a leading
                // space, which matches no key and is skipped.
                for (String required : mod.getRequires().split(",")) {
                    if (checkBoxMap.containsKey(required)) {
                        checkBoxMap.get(required).setSelected(true);
                    }
                }
            } else if (unchecked) {
                List<String> requires = Arrays.asList(mod.getRequires().split(","));
                if (requires.contains(source.getActionCommand())) {
                    checkBoxMap.get(mod.getName()).setSelected(false);
                }
            }
        }
    }

    @Override
    public boolean next() {
        action = InstallerAction.MODPACK;

        // Cleared first, so a second call after going back rebuilds the selection instead of
        // appending to it.
        modifiers.clear();

        // Only boxes that are both enabled and ticked count, and each adds its own ModInfo as the
        // modifier.
        for (ModCheckBox modCheckBox : modCheckBoxes) {
            if (modCheckBox.isEnabled() && modCheckBox.isSelected()) {
                modifiers.add(modCheckBox.getMod());
            }
        }

        // With nothing ticked, the user gets a warning built from the noModsSelected message and
        // next returns false, leaving modifiers empty.
        if (modifiers.size() == 0) {
            JOptionPane.showMessageDialog(dialog, InstallerUI.getMessage("noModsSelected"), "Selection error",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    @Override
    public boolean back() {
        return true;
    }
}
