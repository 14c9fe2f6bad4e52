/*
 * Stand-in for the game's entity: position this tick and last tick, rotation and dimension.
 */
package net.minecraft.entity;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public class Entity {

	private static final EnumFacing[] HORIZONTALS = {EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.NORTH, EnumFacing.EAST};

	public double posX, posY, posZ;
	public double prevPosX, prevPosY, prevPosZ;
	public float field_70177_z;
	public float rotationPitch;
	public int field_71093_bK;

	public BlockPos func_180425_c() {
		return new BlockPos((int) Math.floor(this.posX), (int) Math.floor(this.posY), (int) Math.floor(this.posZ));
	}

	/**
	 * The horizontal direction the yaw faces: 0 south, 90 west, 180 north, 270 east.
	 */
	public EnumFacing func_174811_aO() {
		return HORIZONTALS[(int) Math.floor(this.field_70177_z / 90.0 + 0.5) & 3];
	}
}
