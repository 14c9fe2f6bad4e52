/*
 * Stand-in for the game's view frustum; only its type is used.
 */
package net.minecraft.client.renderer.culling;

public interface ICamera {
}
