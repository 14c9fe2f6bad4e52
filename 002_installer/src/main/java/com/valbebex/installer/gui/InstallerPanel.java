package com.valbebex.installer.gui;

import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.modifiers.ActionModifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * One page of the wizard. A page may hold the action it adds to the install and the modifiers its
 * choices give; the installer thread gathers both from every page.
 */
public abstract class InstallerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The installer dialog; null until MainPanel hands it on.
     */
    protected JDialog dialog;

    /**
     * Null for a page that adds no action.
     */
    protected InstallerAction action;

    protected List<ActionModifier> modifiers = new ArrayList<ActionModifier>();

    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    public InstallerAction getAction() {
        return this.action;
    }

    public List<ActionModifier> getModifiers() {
        return this.modifiers;
    }

    /**
     * Called when Next is pressed on this page; false keeps the page shown.
     */
    public abstract boolean next();

    /**
     * Called when Back is pressed on this page; false keeps the page shown.
     */
    public abstract boolean back();

    /**
     * Called each time this page becomes the shown card.
     */
    public void onShown() {
    }

}
