/*
 * Forge mod entry point that forwards FML lifecycle events to the LiteLoader singleton. Pre-init
 * registers a LiteLoaderForgeEvents listener on the Forge bus, init calls load, load-complete
 * calls onStartupComplete, and server start and stop go to static hooks on LiteLoaderForgeEvents.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.core.LiteLoader;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;

/**
 * Under Forge's rules, acceptableRemoteVersions "*" lets this mod connect to a remote side that
 * runs any version of it, or none.
 */
@Mod(
    modid = "liteloader",
    name = "CleanLiteLoader",
    version = "1.0.0",
    acceptableRemoteVersions = "*"
)
public class CleanLiteLoaderMod {
    @Mod.EventHandler
    public void onPreInit(FMLPreInitializationEvent event) {
        // A new listener instance is put on the Forge event bus once, in pre-init, before any
        // later phase.
        MinecraftForge.EVENT_BUS.register(new LiteLoaderForgeEvents());
        // Called only for its effect. The returned instance is not kept here.
        LiteLoader.getInstance();
    }

    @Mod.EventHandler
    public void onInit(FMLInitializationEvent event) {
        LiteLoader loader = LiteLoader.getInstance();
        // Loading is skipped when getInstance yields null. Load-complete uses the same guard.
        if (loader != null) {
            loader.load();
        }
    }

    @Mod.EventHandler
    public void onPostInit(FMLPostInitializationEvent event) {
    }

    @Mod.EventHandler
    public void onLoadComplete(FMLLoadCompleteEvent event) {
        LiteLoader loader = LiteLoader.getInstance();
        if (loader != null) {
            loader.onStartupComplete();
        }
    }

    @Mod.EventHandler
    public void onServerStarting(FMLServerStartingEvent event) {
        // Server hooks are static on LiteLoaderForgeEvents, so they need no reference to the bus
        // listener.
        LiteLoaderForgeEvents.onServerStarting(event);
    }

    @Mod.EventHandler
    public void onServerStopping(FMLServerStoppingEvent event) {
        LiteLoaderForgeEvents.onServerStopping();
    }
}
