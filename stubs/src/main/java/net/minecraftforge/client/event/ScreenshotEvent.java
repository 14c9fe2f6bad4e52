/*
 * Stand-in for Forge's event of a screenshot being saved; a subscriber may cancel it or replace its chat message.
 */
package net.minecraftforge.client.event;

import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

@Cancelable
public class ScreenshotEvent extends Event {

	private ITextComponent resultMessage;

	public ScreenshotEvent(ITextComponent resultMessage) {
		this.resultMessage = resultMessage;
	}

	public ITextComponent getResultMessage() {
		return this.resultMessage;
	}

	public void setResultMessage(ITextComponent resultMessage) {
		this.resultMessage = resultMessage;
	}
}
