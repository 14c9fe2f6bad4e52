/*
 * Lists the wizard's optional modifiers as enum constants, each wrapping one modifier object and
 * passing its label, tooltip and availability through.
 */
package com.valbebex.installer.modifiers;

/**
 * The modifiers offered as check boxes on the target page.
 */
public enum InstallerModifier {
    /**
     * The one ForgeModifier instance, so the state its refresh sets is shared.
     */
    FORGE(new ForgeModifier());

    private final ActionModifier modifier;

    InstallerModifier(ActionModifier modifier) {
        this.modifier = modifier;
    }

    public ActionModifier getModifier() {
        return this.modifier;
    }

    public boolean isAvailable() {
        return this.modifier.isAvailable();
    }

    public String getButtonLabel() {
        return this.modifier.getLabel();
    }

    public String getTooltip() {
        return this.modifier.getTooltip();
    }
}
