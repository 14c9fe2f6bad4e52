/*
 * Drives the full installer through its MainPanel with next and back, as a user would, on a
 * temporary Minecraft folder from InstallerFixture. The install tests walk to the Status page and
 * wait until its install thread reports completion. They then check the tick and cross icons in
 * the status label and the files written: launcher profiles, version JSON, modpack.json, config
 * files and the patched MCPatcher library. One test loads PackageEnumerator from a folder with a
 * plus in its name to check its resource listing.
 */
package com.valbebex.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import argo.jdom.JdomParser;
import argo.jdom.JsonRootNode;

import com.prupe.mcpatcher.MCPatcher;
import com.valbebex.installer.gui.MainPanel;
import com.valbebex.installer.gui.panels.InstallerPanelStatus;
import com.valbebex.installer.gui.panels.InstallerPanelTarget;
import com.valbebex.installer.gui.panels.InstallerPanelWelcome;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer window's navigation and music, and the install the wizard runs.
 */
public class InstallerWizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void windowStartsOnWelcomeAndNavigates() throws Exception {
        ModPackInstaller installer = InstallerFixture.start(InstallerFixture.minecraftFolder(tmp.newFolder()));
        MainPanel main = installer.getMainPanel();
        // Seven pages; updateButtons returns the page shown, which the navigation asserts below
        // compare.
        assertEquals(7, main.getInstallerPanels().size());
        assertTrue(main.updateButtons() instanceof InstallerPanelWelcome);
        assertFalse(InstallerFixture.find(main, JButton.class, "Back").isEnabled());

        main.next(null);
        assertTrue(main.updateButtons() instanceof InstallerPanelTarget);
        assertTrue(InstallerFixture.find(main, JButton.class, "Back").isEnabled());
        main.back(null);
        assertTrue(main.updateButtons() instanceof InstallerPanelWelcome);

        assertNotNull(Music.class.getResource(InstallerUI.getMusicFile()));
        // toggleMusic returns the new state: the first call turns music on, the second turns it
        // off.
        assertTrue(installer.toggleMusic());
        assertFalse(installer.toggleMusic());
    }

    @Test
    public void installWritesProfileModPackLibraryAndResources() throws Exception {
        File mc = InstallerFixture.minecraftFolder(tmp.newFolder());
        // The old Valbebex profile and both config files exist before the install, to see which of
        // them it overwrites.
        InstallerFixture.write(new File(mc, "launcher_profiles.json"),
                "{\"profiles\": {\"Other\": {\"name\": \"Other\"}, \"Valbebex\": {\"lastVersionId\": \"old\"}}}");
        File packDir = new File(mc, "modpacks/valbebex");
        InstallerFixture.write(new File(packDir, "config/valbebex.properties"), "old");
        InstallerFixture.write(new File(packDir, "config/keys.properties"), "mine");

        InstallerPanelStatus status = runWizard(mc);
        // Four ticks: each task that ran reported success.
        assertEquals(4, count(statusText(status), "tick.png"));
        assertNotNull(InstallerFixture.find(status, JLabel.class, InstallerUI.getMessage("installSuccess")));

        JsonRootNode profiles = parse(new File(mc, "launcher_profiles.json"));
        assertEquals("1.12.2-Valbebex", profiles.getStringValue("profiles", "Valbebex", "lastVersionId"));
        assertEquals(packDir.getAbsolutePath(), profiles.getStringValue("profiles", "Valbebex", "gameDir"));
        // Two profiles, Other and Valbebex, show that the old Valbebex entry was replaced rather
        // than joined by a second one.
        assertEquals(2, profiles.getObjectNode("profiles").size());

        JsonRootNode version = parse(new File(mc, "versions/1.12.2-Valbebex/1.12.2-Valbebex.json"));
        assertEquals("net.minecraft.launchwrapper.Launch", version.getStringValue("mainClass"));
        assertTrue(version.getStringValue("minecraftArguments").endsWith("--tweakClass com.valbebex.Launch"));
        // Index 0: the MCPatcher modifier puts its library ahead of the others.
        assertEquals("com.prupe:mcpatcher:" + MCPatcher.VERSION_STRING, version.getStringValue("libraries", 0, "name"));

        JsonRootNode modPack = parse(new File(packDir, "modpack.json"));
        assertEquals("localhost:8000", modPack.getStringValue("repo"));
        assertEquals("1", modPack.getStringValue("updateFrequency"));
        assertEquals(3, modPack.getArrayNode("mods").size());
        assertEquals("waypoints", modPack.getStringValue("mods", 1));

        // valbebex.properties is overwritten with the pack's copy, while keys.properties keeps the
        // user's content.
        assertTrue(InstallerFixture.read(new File(packDir, "config/valbebex.properties")).contains("guiScale"));
        assertEquals("mine", InstallerFixture.read(new File(packDir, "config/keys.properties")));

        // The library holds what the patcher added and a new manifest, none of the unchanged classes.
        String lib = String.format("libraries/com/prupe/mcpatcher/%1$s/mcpatcher-%1$s.jar", MCPatcher.VERSION_STRING);
        ZipFile library = new ZipFile(new File(mc, lib));
        List<String> entries = new ArrayList<String>();
        for (ZipEntry entry : Collections.list(library.entries())) {
            entries.add(entry.getName());
        }
        library.close();
        assertEquals(9, entries.size());
        assertTrue(entries.contains("mcpatcher/betterskies.properties"));
        assertFalse(entries.contains("net/minecraft/client/Main.class"));
    }

    @Test
    public void failedTaskGetsCrossAndStopsInstall() throws Exception {
        // Only an empty launcher_profiles.json and no versions folder: the profile can still be
        // written, but the MCPatcher task fails with the mcPatcherNoSources message.
        File mc = tmp.newFolder();
        InstallerFixture.write(new File(mc, "launcher_profiles.json"), "{}");

        InstallerPanelStatus status = runWizard(mc);
        String text = statusText(status);
        // Two tasks tick and one gets a cross; no later task runs, which is why the config folder
        // is never created while the profile written earlier remains.
        assertEquals(2, count(text, "tick.png"));
        assertEquals(1, count(text, "cross.png"));
        assertTrue(text.contains(InstallerUI.getMessage("mcPatcherNoSources")));
        assertNotNull(InstallerFixture.find(status, JLabel.class, InstallerUI.getMessage("installFailed")));
        assertTrue(parse(new File(mc, "launcher_profiles.json")).isStringValue("profiles", "Valbebex", "lastVersionId"));
        assertFalse(new File(mc, "modpacks/valbebex/config").exists());
    }

    @Test
    public void cancelledInstallWritesNothing() throws Exception {
        File mc = InstallerFixture.minecraftFolder(tmp.newFolder());
        ModPackInstaller installer = InstallerFixture.start(mc);
        List<?> panels = installer.getMainPanel().getInstallerPanels();
        ((InstallerPanelStatus) panels.get(5)).cancel();
        InstallerPanelStatus status = waitForStatus(installer);
        assertNotNull(InstallerFixture.find(status, JLabel.class, InstallerUI.getMessage("userCancelled")));
        assertFalse(new File(mc, "versions/1.12.2-Valbebex").exists());
    }

    @Test
    public void resourcesAreListedFromAFolderWithAPlusInItsName() throws Exception {
        // A folder name with a plus, which URL decoding turns into a space, checks that
        // PackageEnumerator still finds the files under it.
        File classes = tmp.newFolder("a+b");
        InstallerFixture.write(new File(classes, "resources/config/x.properties"), "x");
        String name = PackageEnumerator.class.getName();
        File copy = new File(classes, name.replace('.', '/') + ".class");
        copy.getParentFile().mkdirs();
        // The class file is copied from the test classpath; getResourceAsStream with the simple
        // file name resolves relative to PackageEnumerator's package.
        Files.copy(PackageEnumerator.class.getResourceAsStream(copy.getName()), copy.toPath());
        // Loads the enumerator itself from the folder, so that folder is the package it lists.
        ClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                // Only the enumerator is loaded child-first from the folder; every other class
                // goes to the parent as usual, so the copy's code source is a+b.
                return className.equals(name) ? findClass(className) : super.loadClass(className, resolve);
            }
        };
        // The new instance's Class differs from the test's PackageEnumerator, so its method is
        // called through reflection rather than a cast.
        Object enumerator = loader.loadClass(name).newInstance();
        assertEquals(Collections.singletonList("resources/config/x.properties"),
                enumerator.getClass().getMethod("getManifestEntries").invoke(enumerator));
    }

    private InstallerPanelStatus runWizard(File mc) throws Exception {
        return waitForStatus(InstallerFixture.start(mc));
    }

    /**
     * Next from Welcome to Status, then waits for the install thread the Status page starts.
     */
    private InstallerPanelStatus waitForStatus(ModPackInstaller installer) throws Exception {
        MainPanel main = installer.getMainPanel();
        // Five Next presses move from Welcome (page 0) to Status (page 5).
        for (int i = 0; i < 5; i++) {
            main.next(null);
        }
        InstallerPanelStatus status = (InstallerPanelStatus) main.updateButtons();
        // Polls every 100 ms up to 300 times, so a stuck install fails the test after about 30
        // seconds.
        for (int i = 0; i < 300 && !status.isCompleted(); i++) {
            Thread.sleep(100);
        }
        assertTrue(status.isCompleted());
        return status;
    }

    private static String statusText(InstallerPanelStatus status) {
        // The task list is the label whose HTML holds img tags; without one the text is empty and
        // every count is 0.
        JLabel label = InstallerFixture.find(status, JLabel.class, "<img");
        return label == null ? "" : label.getText();
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts
        // occurrences even at the end: "a tick.png" splits into 2 pieces, count 1.
        return text.split(part, -1).length - 1;
    }

    private static JsonRootNode parse(File file) throws Exception {
        return new JdomParser().parse(InstallerFixture.read(file));
    }

}
