/*
 * Check box tied to one ModInfo, which getMod exposes and whose label toString returns.
 */
package com.valbebex.installer.gui;

import com.valbebex.installer.ModInfo;

import javax.swing.JCheckBox;

public class ModCheckBox extends JCheckBox {

    private static final long serialVersionUID = -8266409310831441513L;

    private ModInfo mod;

    public ModCheckBox(ModInfo mod) {
        this.mod = mod;
    }

    public ModInfo getMod() {
        return this.mod;
    }

    @Override
    public String toString() {
        return this.mod.getLabel();
    }

}
