/*
 * Stand-in for the game's result of what the mouse points at.
 */
package net.minecraft.util.math;

public class RayTraceResult {

	public final Type type;

	public RayTraceResult(Type type) {
		this.type = type;
	}

	public enum Type {
		MISS,
		BLOCK,
		ENTITY
	}
}
