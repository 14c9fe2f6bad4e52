/*
 * Stand-in for the game's player on the client.
 */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;

public class EntityPlayerSP extends EntityPlayer {

	public EntityPlayerSP(GameProfile gameProfile) {
		super(gameProfile);
	}
}
