/*
 * Stand-in for the game's renderer of an entity; draws nothing.
 */
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

public class Render<T extends Entity> {
}
