package com.mumfrey.liteloader;

import net.minecraft.command.ServerCommandManager;

/**
 * Adds commands when a server starts.
 */
public interface ServerCommandProvider extends LiteMod {
    void provideCommands(ServerCommandManager commandManager);
}
