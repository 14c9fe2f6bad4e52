/*
 * Stand-in for the game's client controller of the player's block breaking.
 */
package net.minecraft.client.multiplayer;

public class PlayerControllerMP {

	public boolean hittingBlock;

	public void func_78767_c() {
		this.hittingBlock = false;
	}
}
