package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.LiteMod;

import java.io.File;
import java.io.IOException;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * Starts the program as FML does over a game folder whose litemods hold the given mod classes, for
 * the tests that deliver game events to litemods.
 */
public final class LitemodGame {
    private LitemodGame() {
    }

    /**
     * A test litemod: its calls go to TestLitemods.CALLS.
     */
    public abstract static class Recorder implements LiteMod {
        @Override
        public String getName() {
            return getClass().getSimpleName();
        }

        @Override
        public void init(File configPath) {
        }

        protected static void call(Object... parts) {
            StringBuilder call = new StringBuilder();
            for (Object part : parts) {
                call.append(call.length() == 0 ? "" : " ").append(part);
            }
            TestLitemods.CALLS.add(call.toString());
        }
    }

    /**
     * One litemod folder per mod class, named after the class, then the coremod and the mod's
     * pre-init, init and load complete.
     */
    public static CleanLiteLoaderMod start(File gameDir, Class<?>... modClasses) throws IOException {
        for (Class<?> modClass : modClasses) {
            String name = modClass.getSimpleName().toLowerCase();
            TestLitemods.folder(new File(gameDir, "mods/" + name), "{\"name\": \"" + name + "\"}", modClass);
        }
        TestLitemods.runCoremod(gameDir);
        CleanLiteLoaderMod mod = new CleanLiteLoaderMod();
        mod.onPreInit(new FMLPreInitializationEvent());
        mod.onInit(new FMLInitializationEvent());
        mod.onLoadComplete(new FMLLoadCompleteEvent());
        TestLitemods.CALLS.clear();
        return mod;
    }
}
