/*
 * Stand-in for Forge's event base class: carries the cancelled flag, which only a @Cancelable event may set.
 */
package net.minecraftforge.fml.common.eventhandler;

public class Event {

	private boolean canceled;

	public boolean isCancelable() {
		return this.getClass().isAnnotationPresent(Cancelable.class);
	}

	public boolean isCanceled() {
		return this.canceled;
	}

	public void setCanceled(boolean cancel) {
		if (!this.isCancelable()) throw new UnsupportedOperationException(this.getClass().getName() + " is not cancelable");
		this.canceled = cancel;
	}
}
