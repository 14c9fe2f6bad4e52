/*
 * Stand-in for the game's renderer of a living entity; draws nothing.
 */
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.EntityLivingBase;

public class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
}
