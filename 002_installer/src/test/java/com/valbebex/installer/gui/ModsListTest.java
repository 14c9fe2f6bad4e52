/*
 * Checks the mods page's check box list through updateCheck, the route a click takes. It then
 * checks what next gathers: the MODPACK action and one modifier per ticked mod, or a refusal when
 * none is ticked.
 */
package com.valbebex.installer.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valbebex.installer.InstallerFixture;
import com.valbebex.installer.ModInfo;
import com.valbebex.installer.actions.InstallerAction;

import java.awt.HeadlessException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mods page. Clicks go through the list's own check box handling; the bundled pack has minimap,
 * waypoints (requires minimap) and chatlog.
 */
public class ModsListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void requiresFollowClicksAndEmptyChoiceIsRefused() throws Exception {
        // Page index 2 is the mods page.
        InstallerPanel mods = InstallerFixture.start(InstallerFixture.minecraftFolder(tmp.newFolder())).getMainPanel().getInstallerPanels().get(2);
        JListWithCheckBoxes list = findList(mods);
        JCheckBox minimap = box(list, 0), waypoints = box(list, 1), chatlog = box(list, 2);

        // After this click neither minimap nor waypoints is ticked: waypoints, which requires
        // minimap, follows it.
        list.updateCheck(0, true);
        assertFalse(minimap.isSelected());
        assertFalse(waypoints.isSelected());

        // Ticking waypoints ticks minimap too and shows the waypoints description label.
        list.updateCheck(1, true);
        assertTrue(waypoints.isSelected());
        assertTrue(minimap.isSelected());
        assertNotNull(InstallerFixture.find(mods, JLabel.class, "About Waypoints"));

        list.updateCheck(2, true);
        assertFalse(chatlog.isSelected());
        assertTrue(mods.next());
        assertEquals(InstallerAction.MODPACK, mods.getAction());
        // The modifiers are the ticked mods in list order: minimap at 0, waypoints at 1, and
        // chatlog left out.
        assertEquals(2, mods.getModifiers().size());
        assertEquals("waypoints", ((ModInfo) mods.getModifiers().get(1)).getName());

        // Clearing minimap clears waypoints too, leaving nothing ticked.
        list.updateCheck(0, true);
        try {
            assertFalse(mods.next());
        } catch (HeadlessException ex) {
            // The refusal's warning needs a screen.
        }
        // The list is empty even when the warning threw, so next clears the modifiers before
        // refusing.
        assertTrue(mods.getModifiers().isEmpty());
    }

    private static JCheckBox box(JListWithCheckBoxes list, int index) {
        // The list model's elements are the check boxes themselves.
        return (JCheckBox) list.getModel().getElementAt(index);
    }

    private static JListWithCheckBoxes findList(java.awt.Container parent) {
        for (java.awt.Component child : parent.getComponents()) {
            if (child instanceof JListWithCheckBoxes) {
                return (JListWithCheckBoxes) child;
            }
            if (child instanceof java.awt.Container && findList((java.awt.Container) child) != null) {
                return findList((java.awt.Container) child);
            }
        }
        return null;
    }

}
