package com.mumfrey.liteloader.core;

import com.mumfrey.liteloader.api.LiteAPI;
import com.mumfrey.liteloader.common.GameEngine;
import com.mumfrey.liteloader.interfaces.PanelManager;
import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.launch.LoaderProperties;
import com.mumfrey.liteloader.modconfig.ConfigManager;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.util.ArrayList;
import java.util.List;

import mods.hileb.cleanliteloader.FmlModListBridge;
import mods.hileb.cleanliteloader.GameEngineClient;
import mods.hileb.cleanliteloader.LiteLoaderPanelManager;
import mods.hileb.cleanliteloader.launch.LiteLoaderBootstrap;

import net.minecraft.client.gui.GuiScreen;

/**
 * The loader at mod time. The coremod has already discovered and injected the litemods and
 * published its environment in LiteLoaderBootstrap; the FML mod creates the loader from it and
 * calls load at init.
 */
public final class LiteLoader {
    private static final GameEngineClient GAME_ENGINE = new GameEngineClient();
    private static final Input INPUT = new Input();
    private static final ClientPluginChannels CLIENT_PLUGIN_CHANNELS = new ClientPluginChannels();
    private static final ServerPluginChannels SERVER_PLUGIN_CHANNELS = new ServerPluginChannels();
    private static final PermissionsManager PERMISSIONS_MANAGER = new PermissionsManager();
    private static LiteLoader instance;

    private final LoaderEnvironment environment;
    private final LoaderProperties properties;
    private final LiteLoaderMods mods = new LiteLoaderMods();
    private final ConfigManager configManager = new ConfigManager();
    private final PanelManager<GuiScreen> panelManager = new LiteLoaderPanelManager();
    private boolean startupComplete;

    private LiteLoader(LoaderEnvironment environment, LoaderProperties properties) {
        this.environment = environment;
        this.properties = properties;
    }

    /**
     * Creates the loader on the first call after the coremod ran; null before that.
     */
    public static LiteLoader getInstance() {
        if (instance == null && LiteLoaderBootstrap.environment() != null) {
            instance = new LiteLoader(LiteLoaderBootstrap.environment(), LiteLoaderBootstrap.properties());
        }
        return instance;
    }

    /**
     * The loader if it exists, without creating it.
     */
    public static LiteLoader peek() {
        return instance;
    }

    /**
     * Finds the mod classes (discovery is not run again), starts the APIs and then each litemod
     * whose dependencies and APIs are present, registers their config panels, lists them in the
     * blackboard "modList" and initialises the panel manager.
     */
    public void load() {
        this.environment.getEnumerator().onInit();
        for (LiteAPI api : this.environment.getAPIProvider().getAPIs()) {
            api.init(this.environment, this.properties);
        }

        this.mods.loadMods(this.environment);
        List<Mod> started = new ArrayList<>();
        for (Mod mod : this.mods.getAllMods()) {
            if (mod.getMod() != null) {
                started.add(mod);
                this.configManager.registerMod(mod.getMod());
            }
        }

        FmlModListBridge.inject(started);
        this.panelManager.init(this.mods, this.configManager);
        LiteLoaderLogger.info("LiteLoader started %d litemod(s), %d startup error(s)", started.size(),
            this.mods.getStartupErrorCount());
    }

    /**
     * Acts on the first call only.
     */
    public void onStartupComplete() {
        if (this.startupComplete) {
            return;
        }

        this.startupComplete = true;
        this.panelManager.onStartupComplete();
    }

    public LiteLoaderMods getModRegistry() {
        return this.mods;
    }

    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    public static GameEngine<?, ?> getGameEngine() {
        return GAME_ENGINE;
    }

    public static Input getInput() {
        return INPUT;
    }

    public static ClientPluginChannels getClientPluginChannels() {
        return CLIENT_PLUGIN_CHANNELS;
    }

    public static ServerPluginChannels getServerPluginChannels() {
        return SERVER_PLUGIN_CHANNELS;
    }

    public static PermissionsManager getClientPermissionsManager() {
        return PERMISSIONS_MANAGER;
    }

    public static String getVersion() {
        return LiteLoaderVersion.CURRENT.getLoaderVersion();
    }

    /**
     * The loaded litemods, resource-only ones included; 0 before the loader exists.
     */
    public static int getLoadedModsCount() {
        return instance == null ? 0 : instance.mods.getLoadedMods().size();
    }
}
