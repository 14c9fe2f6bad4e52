/*
 * Stand-in for the game's world renderer; only its type is used.
 */
package net.minecraft.client.renderer;

public class RenderGlobal {
}
