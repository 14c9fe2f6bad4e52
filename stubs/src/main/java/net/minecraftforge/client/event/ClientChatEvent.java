/*
 * Stand-in for Forge's event of a chat message the player sends; a subscriber may cancel it.
 */
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

@Cancelable
public class ClientChatEvent extends Event {

	private final String message;

	public ClientChatEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}
}
