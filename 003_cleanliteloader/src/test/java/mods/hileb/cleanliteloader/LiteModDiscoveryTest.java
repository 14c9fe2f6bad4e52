/*
 * Builds a mods folder with six candidates and runs the coremod, then checks which files went onto
 * the LaunchClassLoader, which containers LiteModFmlQueue holds for FML, which one the enumerator
 * disabled, the dependencies read from hand-written metadata, and that liteloader.properties was
 * written.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mumfrey.liteloader.core.ModInfo;
import com.mumfrey.liteloader.interfaces.LoadableMod;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import mods.hileb.cleanliteloader.launch.LiteLoaderBootstrap;
import mods.hileb.cleanliteloader.launch.LiteModFmlQueue;

import net.minecraft.launchwrapper.LaunchClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The coremod finds litemods, puts them on the class path, queues them for FML and writes
 * liteloader.properties.
 */
public class LiteModDiscoveryTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void coremodDiscoversInjectsAndQueuesLitemods() throws Exception {
        File game = temp.getRoot();
        File mods = new File(game, "mods");
        // The metadata has a byte order mark, line and block comments and trailing commas; all
        // must be tolerated to give the name FolderMod and dependencies a and b.
        File folder = TestLitemods.folder(new File(mods, "folder"), "\uFEFF// hand-written\n{\n  /* the name */\n"
            + "  \"name\": \"FolderMod\",\n  \"dependsOn\": [\"a\", \"b\",],\n}\n", TestLitemods.SampleMod.class);
        // An upper-case extension is still found and injected.
        File litemod = TestLitemods.zip(new File(mods, "Zipped.LITEMOD"), "{\"name\": \"ZipMod\"}");
        File versioned = TestLitemods.zip(new File(mods, "1.12.2/versioned.jar"), "{\"name\": \"VersionedMod\", \"mcversion\": \"1.12.2\"}");
        // The mcversion 1.7.10 mod is queued but disabled and kept off the class path.
        File old = TestLitemods.zip(new File(mods, "old.zip"), "{\"name\": \"OldMod\", \"mcversion\": \"1.7.10\"}");
        // Truncated JSON: neither injected nor queued.
        File broken = TestLitemods.zip(new File(mods, "broken.litemod"), "{\"name\": ");
        // A .txt file is not read as a mod even with valid metadata, so NotAMod never appears.
        TestLitemods.zip(new File(mods, "notes.txt"), "{\"name\": \"NotAMod\"}");

        LaunchClassLoader classLoader = TestLitemods.runCoremod(game);

        List<URL> urls = Arrays.asList(classLoader.getURLs());
        for (File injected : new File[] {folder, litemod, versioned}) {
            assertTrue(injected.getName(), urls.contains(injected.toURI().toURL()));
        }
        assertFalse(urls.contains(old.toURI().toURL()));
        assertFalse(urls.contains(broken.toURI().toURL()));

        // Containers with valid metadata are queued for FML; the broken one is not.
        List<String> queued = new ArrayList<>();
        for (LoadableMod<?> container : LiteModFmlQueue.peek()) {
            queued.add(container.getIdentifier());
        }
        queued.sort(null);
        // Identifiers are the lower-cased names; sorting removes any dependence on discovery
        // order.
        assertEquals(Arrays.asList("foldermod", "oldmod", "versionedmod", "zipmod"), queued);

        LiteLoaderEnumerator enumerator = LiteLoaderBootstrap.liteEnvironment().getLiteEnumerator();
        // Only the first disabled container is read; oldmod is the one expected.
        ModInfo<?> disabled = enumerator.getDisabledContainers().iterator().next();
        assertEquals("oldmod", disabled.getIdentifier());
        LoadableMod<?> folderMod = enumerator.getDiscoveredContainers().stream()
            .filter(container -> container.toFile().equals(folder)).findFirst().get();
        // The trailing comma in the list adds no empty dependency.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), folderMod.getDependencies());

        assertTrue(new File(game, "liteconfig/liteloader.properties").isFile());
    }
}
