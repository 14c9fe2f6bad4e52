/*
 * Collects the install choices: the target directory, how often to check for updates, whether to
 * ask before updating, and optional modifiers. The directory lives in the ModPackInstaller
 * singleton. FileSelectAction stores a new choice there, and updateFilePath reads it back,
 * validates it with InstallerAction.PROFILE, refreshes every modifier with the result and
 * recolours the entry green or red. Each modifier checkbox holds its enum constant's name as its
 * action command, and InstallerModifier.valueOf maps that back to the modifier. next() checks for
 * conflicts and a valid path, then rebuilds the inherited modifiers list from the checked boxes
 * plus the chosen update frequency.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInfo;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.UpdateFrequency;
import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.modifiers.ActionModifier;
import com.valbebex.installer.modifiers.InstallerModifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class InstallerPanelTarget extends InstallerPanel {
    
    private static final long serialVersionUID = 1L;
    
    private JTextField selectedDirText;
    
    private JLabel infoLabel;
    
    private JPanel fileEntryPanel;
    
    /**
     * One checkbox per InstallerModifier, in values() order, filled by the constructor.
     */
    private List<JCheckBox> modifierCheckBoxes = new ArrayList<JCheckBox>();
    
    /**
     * Opens a directory-only chooser with hidden folders shown, starting at the current target.
     * Only an approved choice changes the target; cancelling leaves it and the display as they
     * were.
     */
    private class FileSelectAction extends AbstractAction {
        
        private static final long serialVersionUID = 1L;
        
        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser dirChooser = new JFileChooser();
            dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            dirChooser.setFileHidingEnabled(false);
            dirChooser.ensureFileIsVisible(ModPackInstaller.getInstance().getTargetDir());
            dirChooser.setSelectedFile(ModPackInstaller.getInstance().getTargetDir());
            
            final int response = dirChooser.showOpenDialog(InstallerPanelTarget.this);
            switch (response) {
                case JFileChooser.APPROVE_OPTION:
                    ModPackInstaller.getInstance().setTargetDir(dirChooser.getSelectedFile());
                    updateFilePath();
                break;
            }
        }
    }
    
    /**
     * Shared by every modifier checkbox. Toggling any box reruns updateFilePath, so modifier
     * availability and labels are recomputed.
     */
    private class SelectButtonAction extends AbstractAction {
        
        private static final long serialVersionUID = 1L;
        
        @Override
        public void actionPerformed(ActionEvent e) {
            updateFilePath();
        }
    }
    
    /**
     * A box is enabled only when PROFILE allows modifiers and the modifier reports itself
     * available. Its label is re-read because refresh may have changed it.
     */
    protected void updateModifiers() {
        for (JCheckBox checkBox : modifierCheckBoxes) {
            final InstallerModifier modifier = InstallerModifier.valueOf(checkBox.getActionCommand());
            checkBox.setEnabled(InstallerAction.PROFILE.allowsModifiers() && modifier.isAvailable());
            checkBox.setText(modifier.getButtonLabel());
        }
    }
    
    /**
     * Records the label of each enabled, checked modifier under its exclusivity key and stops at
     * the first clash. Example: enabled boxes A and B share a key and both are checked. A stores
     * key→A, then B finds the key, so the warning names B and A and the check returns false.
     * Disabled and unchecked boxes never record or trigger anything.
     */
    protected boolean exclusivityCheck() {
        Map<String, String> exclusivity = new HashMap<String, String>();
        
        for (JCheckBox modifierCheckBox : modifierCheckBoxes) {
            if (modifierCheckBox.isEnabled()) {
                ActionModifier modifier = InstallerModifier.valueOf(modifierCheckBox.getActionCommand()).getModifier();
                if (exclusivity.containsKey(modifier.getExclusivityKey()) && modifierCheckBox.isSelected()) {
                    String conflictMessage = InstallerUI.getMessage("modifierConflict", modifier.getLabel(),
                            exclusivity.get(modifier.getExclusivityKey()));
                    JOptionPane.showMessageDialog(dialog, conflictMessage, "Conflict", JOptionPane.WARNING_MESSAGE);
                    return false;
                } else if (modifierCheckBox.isSelected()) {
                    exclusivity.put(modifier.getExclusivityKey(), modifier.getLabel());
                }
            }
        }
        
        return true;
    }
    
    /**
     * Create the panel.
     */
    public InstallerPanelTarget() {
        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(390, 360));
        setLayout(new BorderLayout(0, 0));
        
        final SelectButtonAction selectButtonAction = new SelectButtonAction();
        
        JPanel containerPanel = new JPanel();
        containerPanel.setOpaque(false);
        add(containerPanel, BorderLayout.WEST);
        containerPanel.setLayout(new GridLayout(0, 1, 0, 0));
        
        JPanel updatePanel = new JPanel();
        updatePanel.setPreferredSize(new Dimension(390, 40));
        updatePanel.setOpaque(false);
        updatePanel.setLayout(new FlowLayout());
        containerPanel.add(updatePanel);
        
        JLabel updateLabel = new JLabel(InstallerUI.getUpdaterTitle());
        updateLabel.setPreferredSize(new Dimension(390, 32));
        updateLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        updateLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        updateLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
        updateLabel.setForeground(InstallerUI.FORECOLOUR);
        updatePanel.add(updateLabel);
        
        JLabel lblUpdaterPrompt = new JLabel(InstallerUI.getUpdaterPrompt());
        lblUpdaterPrompt.setPreferredSize(new Dimension(390, 20));
        lblUpdaterPrompt.setForeground(InstallerUI.FORECOLOUR);
        updatePanel.add(lblUpdaterPrompt);
        
        // Offers every UpdateFrequency constant and preselects index 2. JComboBox throws
        // IllegalArgumentException if the enum has fewer than three constants.
        cmbUpdateFrequency = new JComboBox<UpdateFrequency>();
        cmbUpdateFrequency.setModel(new DefaultComboBoxModel<UpdateFrequency>(UpdateFrequency.values()));
        cmbUpdateFrequency.setSelectedIndex(2);
        cmbUpdateFrequency.setPreferredSize(new Dimension(390, 20));
        updatePanel.add(cmbUpdateFrequency);
        
        chkAskForUpdate = new JCheckBox(InstallerUI.getUpdaterAskPrompt());
        chkAskForUpdate.setForeground(InstallerUI.FORECOLOUR);
        chkAskForUpdate.setOpaque(false);
        chkAskForUpdate.setPreferredSize(new Dimension(390, 23));
        // Starts from the stored setting; next() writes the checkbox state back.
        chkAskForUpdate.setSelected(ModPackInfo.shouldAskForUpdate());
        updatePanel.add(chkAskForUpdate);
        
        JPanel targetPanel = new JPanel();
        targetPanel.setPreferredSize(new Dimension(390, 10));
        targetPanel.setOpaque(false);
        containerPanel.add(targetPanel);
        targetPanel.setLayout(new GridLayout(0, 1, 0, 0));
        
        JPanel targetPanelInner = new JPanel();
        targetPanelInner.setOpaque(false);
        targetPanel.add(targetPanelInner);
        
        JLabel lblTargetMinecraftFolder = new JLabel(InstallerUI.getTargetFolderTitle());
        lblTargetMinecraftFolder.setPreferredSize(new Dimension(390, 24));
        lblTargetMinecraftFolder.setForeground(InstallerUI.FORECOLOUR);
        lblTargetMinecraftFolder.setFont(new Font("Dialog", Font.BOLD, 16));
        lblTargetMinecraftFolder.setAlignmentY(Component.CENTER_ALIGNMENT);
        lblTargetMinecraftFolder.setAlignmentX(Component.LEFT_ALIGNMENT);
        targetPanelInner.add(lblTargetMinecraftFolder);
        
        JLabel lblSelectHelp = new JLabel(InstallerUI.getTargetFolderPrompt());
        lblSelectHelp.setForeground(InstallerUI.FORECOLOUR);
        lblSelectHelp.setPreferredSize(new Dimension(390, 20));
        targetPanelInner.add(lblSelectHelp);
        
        JPanel entryPanelContainer = new JPanel();
        entryPanelContainer.setOpaque(false);
        targetPanel.add(entryPanelContainer);
        
        JPanel entryPanel = new JPanel();
        entryPanel.setPreferredSize(new Dimension(390, 24));
        entryPanel.setOpaque(false);
        entryPanel.setLayout(new BoxLayout(entryPanel, BoxLayout.X_AXIS));
        
        // Read-only, so the directory can change only through the "..." chooser.
        selectedDirText = new JTextField();
        selectedDirText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        selectedDirText.setEditable(false);
        selectedDirText.setToolTipText(InstallerUI.getTargetFolderTooltip());
        selectedDirText.setColumns(30);
        entryPanel.add(selectedDirText);
        
        JButton dirSelect = new JButton();
        dirSelect.setAction(new FileSelectAction());
        dirSelect.setText("...");
        dirSelect.setToolTipText("Select an alternative minecraft directory");
        entryPanel.add(dirSelect);
        entryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        entryPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        
        infoLabel = new JLabel();
        // Placeholder that stays hidden until updateFilePath, called at the end of the
        // constructor, sets the real message and shows it.
        infoLabel.setText("<infolabel, do not change>");
        infoLabel.setPreferredSize(new Dimension(390, 32));
        infoLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        infoLabel.setVerticalTextPosition(SwingConstants.TOP);
        infoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        infoLabel.setForeground(Color.RED);
        infoLabel.setVisible(false);
        entryPanelContainer.setLayout(new BoxLayout(entryPanelContainer, BoxLayout.X_AXIS));
        
        fileEntryPanel = new JPanel();
        fileEntryPanel.setPreferredSize(new Dimension(390, 10));
        entryPanelContainer.add(fileEntryPanel);
        fileEntryPanel.setOpaque(false);
        fileEntryPanel.setLayout(new BoxLayout(fileEntryPanel, BoxLayout.Y_AXIS));
        fileEntryPanel.add(infoLabel);
        fileEntryPanel.add(entryPanel);
        fileEntryPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        fileEntryPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        
        JPanel choicePanel = new JPanel();
        choicePanel.setPreferredSize(new Dimension(390, 40));
        containerPanel.add(choicePanel);
        choicePanel.setOpaque(false);
        choicePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        
        JLabel chainLabel = new JLabel(InstallerUI.getChainingOptionsTitle());
        chainLabel.setPreferredSize(new Dimension(390, 32));
        chainLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        chainLabel.setForeground(InstallerUI.FORECOLOUR);
        choicePanel.add(chainLabel);
        choicePanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        choicePanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        
        JLabel lblChainingHelp = new JLabel(InstallerUI.getChainingOptionsHelp());
        lblChainingHelp.setPreferredSize(new Dimension(390, 16));
        lblChainingHelp.setForeground(InstallerUI.FORECOLOUR);
        choicePanel.add(lblChainingHelp);
        
        // The action is set before setText, because setAction would otherwise overwrite the text
        // with the action's own name.
        for (InstallerModifier modifier : InstallerModifier.values()) {
            JCheckBox modifierCheckBox = new JCheckBox();
            modifierCheckBoxes.add(modifierCheckBox);
            modifierCheckBox.setAction(selectButtonAction);
            modifierCheckBox.setText(" " + modifier.getButtonLabel());
            modifierCheckBox.setActionCommand(modifier.name());
            modifierCheckBox.setToolTipText(modifier.getTooltip());
            modifierCheckBox.setSelected(false);
            modifierCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
            modifierCheckBox.setAlignmentY(Component.CENTER_ALIGNMENT);
            modifierCheckBox.setPreferredSize(new Dimension(350, 16));
            modifierCheckBox.setOpaque(false);
            modifierCheckBox.setForeground(InstallerUI.FORECOLOUR);
            choicePanel.add(modifierCheckBox);
        }
        
        // Validates the starting directory so the panel opens showing its status. The dialog may
        // still be null here, so the pack step is skipped.
        updateFilePath();
    }
    
    /**
     * Display and validation read the target separately. The shown text is the canonical path, but
     * isPathValid, getFileError and refresh get the directory as stored. If canonicalising throws,
     * the field keeps its old text.
     */
    private void updateFilePath() {
        try {
            final File targetDir = ModPackInstaller.getInstance().getTargetDir().getCanonicalFile();
            selectedDirText.setText(targetDir.getPath());
        } catch (IOException e) {
        }
        
        final boolean valid = InstallerAction.PROFILE.isPathValid(ModPackInstaller.getInstance().getTargetDir());
        
        // Every modifier is refreshed, whether or not its box is checked, before updateModifiers
        // reads availability and labels.
        for (InstallerModifier installerModifier : InstallerModifier.values()) {
            installerModifier.getModifier().refresh(valid, ModPackInstaller.getInstance().getTargetDir());
        }
        
        if (valid) {
            selectedDirText.setForeground(Color.BLACK);
            fileEntryPanel.setBorder(new LineBorder(Color.GREEN));
            infoLabel.setForeground(Color.GREEN);
            infoLabel.setText("<html>" + InstallerUI.getTargetFolderOkayMessage() + "</html>");
            infoLabel.setVisible(true);
            // Repacks the enclosing dialog so the rewritten info label gets room. The null check
            // covers calls made before the panel is in a dialog.
            if (dialog != null) {
                dialog.invalidate();
                dialog.pack();
            }
        } else {
            selectedDirText.setForeground(Color.RED);
            fileEntryPanel.setBorder(new LineBorder(Color.RED));
            infoLabel.setForeground(Color.RED);
            infoLabel.setText("<html>" + InstallerAction.PROFILE.getFileError(ModPackInstaller.getInstance().getTargetDir()) + "</html>");
            infoLabel.setVisible(true);
            if (dialog != null) {
                dialog.invalidate();
                dialog.pack();
            }
        }
        
        updateModifiers();
    }

	@Override
	public boolean back() {
		return true;
	}

	@Override
	public boolean next() {
		// Conflicts are checked before anything is saved, so a refusal here leaves the
		// ask-for-update setting and modifiers untouched.
		if (!exclusivityCheck())
			return false;
		
        // Saved before the path check, so it persists even if next() then refuses.
        ModPackInfo.setAskForUpdate(chkAskForUpdate.isSelected());
        action = InstallerAction.PROFILE;
        // Cleared before validation, so after an invalid-path refusal the inherited list is empty
        // until next() succeeds.
        modifiers.clear();
        if (!action.isPathValid(ModPackInstaller.getInstance().getTargetDir())) {
            JOptionPane.showMessageDialog(dialog, "Please choose a valid minecraft directory for installation",
                    "Error", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        for (JCheckBox modifierCheckBox : modifierCheckBoxes) {
            // Unavailable modifiers are skipped even if their box was left checked.
            if (modifierCheckBox.isEnabled() && modifierCheckBox.isSelected())
                modifiers.add(InstallerModifier.valueOf(modifierCheckBox.getActionCommand()).getModifier());
        }
        
        // The update frequency is always added last. The cast needs UpdateFrequency to implement
        // ActionModifier, otherwise a ClassCastException is thrown here.
        modifiers.add((ActionModifier) cmbUpdateFrequency.getModel().getSelectedItem());
		return true;
	}

	/**
	 * Its model holds UpdateFrequency values, and the selected one becomes the final entry of
	 * modifiers.
	 */
	private JComboBox cmbUpdateFrequency;

	private JCheckBox chkAskForUpdate;

}
