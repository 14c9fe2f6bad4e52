/*
 * Three separate checks: LiteLoaderEnvironment's API lookup by name, LiteLoaderProperties reading
 * and writing a file in a temporary folder, and the GameEngine from LiteLoader following the
 * Minecraft instance the test creates.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mumfrey.liteloader.common.GameEngine;
import com.mumfrey.liteloader.core.LiteLoader;
import com.mumfrey.liteloader.core.LiteLoaderVersion;
import com.mumfrey.liteloader.launch.LoaderEnvironment;

import java.io.File;
import java.net.URL;

import net.minecraft.client.Minecraft;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.server.integrated.IntegratedServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The environment's API lookup, the properties file and the game engine.
 */
public class LiteLoaderServicesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void environmentLooksUpApisIgnoringCase() {
        LiteLoaderEnvironment environment = new LiteLoaderEnvironment(LoaderEnvironment.EnvironmentType.CLIENT,
            temp.getRoot(), null, new LaunchClassLoader(new URL[0]));
        // The lookup ignores case: "LiteLoader" and "liteloader" reach the same first API,
        // carrying LiteLoaderVersion.CURRENT's loader version.
        assertSame(environment.getAPIs().get(0), environment.getAPI("LiteLoader"));
        assertEquals(LiteLoaderVersion.CURRENT.getLoaderVersion(), environment.getAPI("liteloader").getVersion());
        // An unknown name gives null and isAPIAvailable false, not an exception.
        assertNull(environment.getAPI("other"));
        assertFalse(environment.isAPIAvailable("other"));
        // For the current version the inflected path is the versioned config folder itself.
        assertEquals(environment.getVersionedConfigFolder(), environment.inflectVersionedConfigPath(LiteLoaderVersion.CURRENT));
    }

    @Test
    public void propertiesReachTheFileOnlyWhenWritten() {
        File file = new File(temp.getRoot(), "liteconfig/liteloader.properties");
        LiteLoaderProperties properties = new LiteLoaderProperties(file);
        // The unset key returns the default true and stores it, which is why loadTweaksEnabled
        // reads true after a reload.
        assertTrue(properties.getAndStoreBooleanProperty("load.tweaks", true));
        properties.setIntegerProperty("count", 7);
        // Getting and setting change only memory; the file does not exist until writeProperties.
        assertFalse(file.exists());

        properties.writeProperties();
        // A new instance over the same file proves both values were written out.
        LiteLoaderProperties reread = new LiteLoaderProperties(file);
        assertEquals(7, reread.getIntegerProperty("count"));
        assertTrue(reread.loadTweaksEnabled());
    }

    @Test
    public void gameEngineFollowsTheCurrentClient() {
        GameEngine<?, ?> engine = LiteLoader.getGameEngine();
        assertFalse(engine.isRunning());

        // The engine returns the instance just created, with no need to register it.
        Minecraft minecraft = new Minecraft();
        assertSame(minecraft, engine.getClient());
        assertFalse(engine.isSinglePlayer());
        // Assigning an integrated server makes isServer true and getServer return it; isInGame
        // stays false with no world or player set.
        minecraft.integratedServer = new IntegratedServer();
        assertTrue(engine.isServer());
        assertSame(minecraft.integratedServer, engine.getServer());
        assertFalse(engine.isInGame());
    }
}
