/*
 * Checks that litemods found by the coremod end up in Minecraft's default resource packs only
 * once, even when queueing and injection each run twice. A second test registers a pack through
 * the game engine's Resources and expects it loaded once after a refresh.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mumfrey.liteloader.common.Resources;
import com.mumfrey.liteloader.core.LiteLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResourcePack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Litemods the coremod found reach Minecraft's default resource packs, once each, through
 * LiteModResources.queueFromEnumerator, and so does a pack registered through the game engine.
 */
public class LiteModResourcesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void discoveredLitemodsBecomeDefaultResourcePacksOnce() throws Exception {
        TestLitemods.folder(temp.newFolder("mods", "textures"), "{\"name\": \"Textures\"}");
        TestLitemods.zip(temp.newFile("mods/sounds.litemod"), "{\"name\": \"Sounds\"}");
        TestLitemods.runCoremod(temp.getRoot());
        Minecraft minecraft = new Minecraft();

        // Each call is made twice to show repeats add no second pack.
        LiteModResources.queueFromEnumerator();
        LiteModResources.queueFromEnumerator();
        LiteModResources.injectIntoMinecraft(minecraft, true);
        LiteModResources.injectIntoMinecraft(minecraft, true);

        List<String> packs = new ArrayList<>();
        for (IResourcePack pack : minecraft.defaultResourcePacks) {
            // func_130077_b is expected to give the file or folder name, e.g. "sounds.litemod".
            packs.add(pack.getClass().getSimpleName() + " " + pack.func_130077_b());
        }
        packs.sort(null);
        assertEquals("[FileResourcePack sounds.litemod, FolderResourcePack textures]", packs.toString());
        // After injecting with true the loaded packs equal the default ones.
        assertEquals(minecraft.defaultResourcePacks, minecraft.loadedResourcePacks);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void packRegisteredThroughTheGameEngineIsLoadedOnce() {
        Minecraft minecraft = new Minecraft();
        // The lambda stands in for a pack because IResourcePack has a single abstract method here.
        IResourcePack pack = () -> "own pack";
        Resources<Object, Object> resources = (Resources<Object, Object>) LiteLoader.getGameEngine().getResources();
        // The second registration of the same pack returns false.
        assertTrue(resources.registerResourcePack(pack));
        assertFalse(resources.registerResourcePack(pack));
        resources.refreshResources(false);
        // Counted rather than checked with contains, so a pack added twice fails the test.
        assertEquals(1, Collections.frequency(minecraft.loadedResourcePacks, pack));
    }
}
