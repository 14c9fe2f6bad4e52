package com.mumfrey.liteloader.core;

import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.SPacketJoinGame;
import net.minecraft.world.World;

/**
 * Would keep the key bindings litemods register. Nothing in the program registers any, so it does
 * nothing.
 */
public class Input {
    public void onJoinGame(INetHandler netHandler, SPacketJoinGame packet) {
    }

    public void onWorldChanged(World world) {
    }
}
