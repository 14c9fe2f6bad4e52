/*
 * Stand-in for Forge's event of a chat message that reaches the client; a subscriber may replace or cancel it.
 */
package net.minecraftforge.client.event;

import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

@Cancelable
public class ClientChatReceivedEvent extends Event {

	private ITextComponent message;

	public ClientChatReceivedEvent(ITextComponent message) {
		this.message = message;
	}

	public ITextComponent getMessage() {
		return this.message;
	}

	public void setMessage(ITextComponent message) {
		this.message = message;
	}
}
