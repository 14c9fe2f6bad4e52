/*
 * Stand-in for the game's entry of a server the client joined; only its type is used.
 */
package net.minecraft.client.multiplayer;

public class ServerData {
}
