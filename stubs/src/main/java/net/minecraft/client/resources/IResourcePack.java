/*
 * Stand-in for the game's resource pack.
 */
package net.minecraft.client.resources;

public interface IResourcePack {

	String func_130077_b();
}
