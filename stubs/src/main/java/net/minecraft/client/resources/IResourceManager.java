/*
 * Stand-in for the game's resource manager; only its type is used.
 */
package net.minecraft.client.resources;

public interface IResourceManager {
}
