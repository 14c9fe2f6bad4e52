/*
 * Stand-in for Forge's event of a chat message a player sends to the server; a subscriber may cancel it.
 */
package net.minecraftforge.event;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

@Cancelable
public class ServerChatEvent extends Event {

	private final EntityPlayerMP player;
	private final String message;

	public ServerChatEvent(EntityPlayerMP player, String message) {
		this.player = player;
		this.message = message;
	}

	public EntityPlayerMP getPlayer() {
		return this.player;
	}

	public String getMessage() {
		return this.message;
	}
}
