/*
 * Stand-in for the game's entity: position this tick and last tick, rotation and dimension.
 */
package net.minecraft.entity;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public class Entity {

	private static final EnumFacing[] HORIZONTALS = {EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.NORTH, EnumFacing.EAST};

	public double field_70165_t, field_70163_u, field_70161_v;
	public double field_70169_q, field_70167_r, field_70166_s;
	public float field_70177_z;
	public float field_70125_A;
	public int field_71093_bK;

	public BlockPos func_180425_c() {
		return new BlockPos((int) Math.floor(this.field_70165_t), (int) Math.floor(this.field_70163_u), (int) Math.floor(this.field_70161_v));
	}

	/**
	 * The horizontal direction the yaw faces: 0 south, 90 west, 180 north, 270 east.
	 */
	public EnumFacing func_174811_aO() {
		return HORIZONTALS[(int) Math.floor(this.field_70177_z / 90.0 + 0.5) & 3];
	}
}
