package com.mumfrey.liteloader.common;

import java.util.List;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.profiler.Profiler;

/**
 * The running game as litemods see it: its client, its server and their state.
 */
public interface GameEngine<TClient, TServer> {
    boolean isClient();

    boolean isServer();

    boolean isInGame();

    boolean isRunning();

    boolean isSinglePlayer();

    TClient getClient();

    TServer getServer();

    Resources<?, ?> getResources();

    Profiler getProfiler();

    List<KeyBinding> getKeyBindings();

    void setKeyBindings(List<KeyBinding> keyBindings);
}
