/*
 * Stand-in for the game's handler of a network connection; only its type is used.
 */
package net.minecraft.network;

public interface INetHandler {
}
