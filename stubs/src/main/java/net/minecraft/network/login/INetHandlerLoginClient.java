/*
 * Stand-in for the game's client's login handler; only its type is used.
 */
package net.minecraft.network.login;

public interface INetHandlerLoginClient extends net.minecraft.network.INetHandler {
}
