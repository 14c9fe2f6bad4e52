/*
 * Stand-in for the game's player, with the profile of the account that plays it.
 */
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityLivingBase;

public class EntityPlayer extends EntityLivingBase {

	private final GameProfile gameProfile;

	public EntityPlayer(GameProfile gameProfile) {
		this.gameProfile = gameProfile;
	}

	public GameProfile func_146103_bH() {
		return this.gameProfile;
	}
}
