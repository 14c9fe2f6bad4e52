/*
 * Stand-in for the game's player on the server.
 */
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

public class EntityPlayerMP extends EntityPlayer {

	public EntityPlayerMP(GameProfile gameProfile) {
		super(gameProfile);
	}
}
