package com.mumfrey.liteloader;

import java.util.List;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

/**
 * Receives the packets of the classes it names; false stops the packet from reaching later
 * handlers.
 */
public interface PacketHandler extends LiteMod {
    /**
     * The packet classes to receive; null receives none.
     */
    List<Class<? extends Packet<?>>> getHandledPackets();

    boolean handlePacket(INetHandler netHandler, Packet<?> packet);
}
