/*
 * Runs one FML lifecycle over two folder litemods, Sample and Other, where Other depends on Sample
 * and on a missing mod and requires the LiteLoader API and an absent one. Before the coremod runs
 * there must be no loader, and a client tick must pass over that. After pre-init, init and load
 * complete only Sample is started, and Other is kept as a startup error that names its missing
 * dependency and API. Init-complete listeners then run on the first client tick only.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mumfrey.liteloader.core.LiteLoader;
import com.mumfrey.liteloader.core.LiteLoaderMods;
import com.mumfrey.liteloader.core.Mod;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FML lifecycle creates the loader, starts each litemod whose dependencies and APIs are
 * there, and calls the init-complete listeners once.
 */
public class LiteLoaderLoadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void lifecycleStartsLitemodsAndSkipsOneWithMissingDependencyOrApi() throws Exception {
        TestLitemods.folder(temp.newFolder("mods", "sample"), "{\"name\": \"Sample\"}", TestLitemods.SampleMod.class);
        // "sample" is met by Sample, so only "Missing" is expected missing, showing the string is
        // split at the comma and trimmed; "LiteLoader" is met while "absent" is not.
        TestLitemods.folder(temp.newFolder("mods", "other"), "{\"name\": \"Other\", \"dependsOn\": \"sample, Missing\", "
            + "\"requiredAPIs\": [\"LiteLoader\", \"absent\"]}", TestLitemods.OtherMod.class);
        assertNull("no loader before the coremod ran", LiteLoader.getInstance());
        // A client tick before then passes over the missing loader.
        new Minecraft();
        // Called directly rather than through the bus; passes if it returns without throwing while
        // no loader exists.
        new LiteLoaderForgeEvents().onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

        TestLitemods.runCoremod(temp.getRoot());
        CleanLiteLoaderMod mod = new CleanLiteLoaderMod();
        mod.onPreInit(new FMLPreInitializationEvent());
        assertNotNull(LiteLoader.peek());
        mod.onInit(new FMLInitializationEvent());
        mod.onLoadComplete(new FMLLoadCompleteEvent());
        // Only Sample is initialised; Other is never constructed.
        assertEquals(Collections.singletonList("init Sample in common"), TestLitemods.CALLS);

        LiteLoaderMods registry = LiteLoader.getInstance().getModRegistry();
        // One loaded litemod and one startup error, the error being Other.
        assertEquals(1, registry.getLoadedMods().size());
        assertEquals(1, registry.getStartupErrorCount());
        for (Mod entry : registry.getAllMods()) {
            if (entry.getModClass() == TestLitemods.OtherMod.class) {
                // Other's class was found but no instance was made, so getMod is null.
                assertNull(entry.getMod());
                assertEquals(Collections.singleton("Missing"), entry.getContainer().getMissingDependencies());
                assertEquals(Collections.singleton("absent"), entry.getContainer().getMissingAPIs());
            } else {
                assertSame(TestLitemods.SampleMod.class, entry.getMod().getClass());
            }
        }

        // Init-complete listeners run on the first client tick only.
        new Minecraft();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(Arrays.asList("init Sample in common", "initCompleted Sample"), TestLitemods.CALLS);
    }
}
