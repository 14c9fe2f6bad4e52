/*
 * Stand-in for the game's network packet handled by a T; only its type is used.
 */
package net.minecraft.network;

public interface Packet<T extends INetHandler> {
}
