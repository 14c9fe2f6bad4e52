/*
 * Tests the target page and the MCPatcher page by driving their check boxes and calling next
 * directly, then reading the action and modifiers each page gives. One test runs the PROFILE
 * action on its own against a folder that already has a Valbebex profile. Forge is made available
 * by writing a Forge version JSON under versions, which the Forge modifier's refresh looks for.
 */
package com.valbebex.installer.gui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import argo.jdom.JdomParser;

import com.valbebex.installer.InstallerFixture;
import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInfo;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.UpdateFrequency;
import com.valbebex.installer.VersionInfo;
import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.modifiers.ActionModifier;
import com.valbebex.installer.modifiers.ForgeModifier;
import com.valbebex.installer.modifiers.MCPatcherModifier;

import java.awt.HeadlessException;
import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The target page (folder validity, update settings, the Forge option and the exclusivity
 * check) and the MCPatcher page.
 */
public class InstallerPanelsTest {

    /**
     * Starts with 1.12.2 and contains forge, so ForgeModifier.refresh accepts it once its JSON
     * exists.
     */
    private static final String FORGE = "1.12.2-forge-14.23.5.2860";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void targetWithoutLauncherProfilesIsRefused() throws Exception {
        // An empty folder has no launcher_profiles.json, so the profile action and the target page
        // both refuse it.
        File dir = tmp.newFolder();
        assertFalse(InstallerAction.PROFILE.isPathValid(dir));
        assertEquals(InstallerUI.getMessage("targetNoProfiles"), InstallerAction.PROFILE.getFileError(dir));
        assertEquals(InstallerUI.getMessage("targetMissing"), InstallerAction.PROFILE.getFileError(new File(dir, "none")));

        InstallerPanelTarget target = (InstallerPanelTarget) panel(InstallerFixture.start(dir), 1);
        assertTrue(refused(target));
        // A refused target page gathers no modifiers.
        assertTrue(target.getModifiers().isEmpty());
    }

    @Test
    public void targetGivesProfileActionWithUpdateSettings() throws Exception {
        InstallerPanelTarget target = (InstallerPanelTarget) panel(InstallerFixture.start(InstallerFixture.minecraftFolder(tmp.newFolder())), 1);
        // Ticking the ask prompt is what makes shouldAskForUpdate true after next.
        InstallerFixture.find(target, JCheckBox.class, InstallerUI.getUpdaterAskPrompt()).setSelected(true);
        JCheckBox forge = InstallerFixture.find(target, JCheckBox.class, "Forge");
        // Without a Forge version the box is disabled, and a tick on it counts for nothing.
        assertFalse(forge.isEnabled());
        forge.setSelected(true);

        assertTrue(target.next());
        assertEquals(InstallerAction.PROFILE, target.getAction());
        assertTrue(ModPackInfo.shouldAskForUpdate());
        assertEquals(1, target.getModifiers().size());
        // The single modifier is the update frequency, DAILY here; the disabled Forge box adds
        // nothing.
        assertEquals(UpdateFrequency.DAILY, target.getModifiers().get(0));
        // The ask setting is static in ModPackInfo, so it is reset to keep it from reaching later
        // tests.
        ModPackInfo.setAskForUpdate(false);
    }

    @Test
    public void forgeOptionMakesVersionInheritFromForge() throws Exception {
        File mc = InstallerFixture.minecraftFolder(tmp.newFolder());
        InstallerFixture.write(new File(mc, "versions/" + FORGE + "/" + FORGE + ".json"), "{}");
        InstallerPanelTarget target = (InstallerPanelTarget) panel(InstallerFixture.start(mc), 1);
        JCheckBox forge = InstallerFixture.find(target, JCheckBox.class, "Forge");
        // With the Forge JSON in place the box is enabled and its label names the version found.
        assertTrue(forge.isEnabled());
        assertTrue(forge.getText().contains(FORGE));
        forge.setSelected(true);

        // With Forge selected alone, no other chosen modifier shares its inheritsFrom key.
        assertTrue(target.exclusivityCheck());
        assertTrue(target.next());
        ActionModifier modifier = target.getModifiers().get(0);
        assertTrue(modifier instanceof ForgeModifier);
        // modifyVersion sets inheritsFrom to the id that refresh found.
        String version = modifier.modifyVersion(VersionInfo.getVersionInfo()).getStringValue("inheritsFrom");
        assertEquals(FORGE, version);
    }

    @Test
    public void mcPatcherMasterAndSubBoxesStayInStep() throws Exception {
        InstallerPanelMCPatcher page = (InstallerPanelMCPatcher) panel(InstallerFixture.start(InstallerFixture.minecraftFolder(tmp.newFolder())), 3);
        JCheckBox master = InstallerFixture.find(page, JCheckBox.class, InstallerUI.getMCPatcherCheckBoxLabel(true));
        JCheckBox glass = InstallerFixture.find(page, JCheckBox.class, "Better Glass");

        // The master click leaves no sub-box checked.
        master.doClick();
        assertEquals(0, page.getCheckedCount());
        glass.doClick();
        // The master box follows its sub-boxes: one checked turns it on, none turns it off.
        assertTrue(master.isSelected());
        assertEquals(1, page.getCheckedCount());
        glass.doClick();
        assertFalse(master.isSelected());
        // With nothing checked the page adds no action and no modifier.
        assertTrue(page.next());
        assertNull(page.getAction());
        assertTrue(page.getModifiers().isEmpty());

        master.doClick();
        // Clicking the master again checks all seven, which brings the MCPATCHER action and
        // MCPatcherModifier.
        assertEquals(7, page.getCheckedCount());
        assertTrue(page.next());
        assertEquals(InstallerAction.MCPATCHER, page.getAction());
        assertTrue(page.getModifiers().get(0) instanceof MCPatcherModifier);
        String library = page.getModifiers().get(0).modifyVersion(VersionInfo.getVersionInfo()).getStringValue("libraries", 0, "name");
        assertTrue(library.startsWith("com.prupe:mcpatcher:"));
    }

    @Test
    public void forgeDisablesMCPatcherPage() throws Exception {
        File mc = InstallerFixture.minecraftFolder(tmp.newFolder());
        InstallerFixture.write(new File(mc, "versions/" + FORGE + "/" + FORGE + ".json"), "{}");
        ModPackInstaller installer = InstallerFixture.start(mc);
        // Forge is ticked on page 1 before leaving it; three Next presses go from Welcome through
        // target and mods to the MCPatcher page, and the target's next takes the Forge choice
        // along.
        InstallerFixture.find(panel(installer, 1), JCheckBox.class, "Forge").setSelected(true);
        for (int i = 0; i < 3; i++) {
            installer.getMainPanel().next(null);
        }
        InstallerPanelMCPatcher page = (InstallerPanelMCPatcher) installer.getMainPanel().updateButtons();
        // With Forge chosen, the master box carries the false label and is disabled, its sub-boxes
        // are hidden, and next adds nothing.
        JCheckBox master = InstallerFixture.find(page, JCheckBox.class, InstallerUI.getMCPatcherCheckBoxLabel(false));
        assertFalse(master.isEnabled());
        assertFalse(InstallerFixture.find(page, JCheckBox.class, "Better Glass").isVisible());
        assertTrue(page.next());
        assertNull(page.getAction());
        assertTrue(page.getModifiers().isEmpty());
    }

    @Test
    public void profileReplacesSameNamedProfileAndAppliesModifiers() throws Exception {
        File mc = InstallerFixture.minecraftFolder(tmp.newFolder());
        InstallerFixture.write(new File(mc, "launcher_profiles.json"), "{\"profiles\": {\"Valbebex\": {\"javaArgs\": \"-Xmx1G\"}}}");
        // The Status page serves only as the monitor the action reports to; the action runs here
        // without the wizard.
        InstallerPanelStatus monitor = (InstallerPanelStatus) panel(InstallerFixture.start(mc), 5);
        // NEVER is an update frequency passed as a modifier alongside MCPatcher's library change.
        List<ActionModifier> modifiers = java.util.Arrays.<ActionModifier>asList(new MCPatcherModifier(), UpdateFrequency.NEVER);
        assertTrue(InstallerAction.PROFILE.run(mc, modifiers, monitor));
        String profiles = InstallerFixture.read(new File(mc, "launcher_profiles.json"));
        // The old javaArgs is gone, so the same-named profile was replaced, not merged.
        assertFalse(profiles.contains("-Xmx1G"));
        assertEquals("custom", new JdomParser().parse(profiles).getStringValue("profiles", "Valbebex", "type"));
        String version = InstallerFixture.read(new File(mc, "versions/1.12.2-Valbebex/1.12.2-Valbebex.json"));
        assertTrue(version.contains("com.prupe:mcpatcher:"));
    }

    private static InstallerPanel panel(ModPackInstaller installer, int index) {
        return installer.getMainPanel().getInstallerPanels().get(index);
    }

    /**
     * A refused next() shows a warning, which needs a screen; headless, the warning's exception shows
     * that the refusal was reached.
     */
    static boolean refused(InstallerPanel panel) {
        try {
            return !panel.next();
        } catch (HeadlessException ex) {
            return true;
        }
    }

}
