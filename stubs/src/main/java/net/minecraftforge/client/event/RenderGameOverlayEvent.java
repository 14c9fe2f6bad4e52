/*
 * Stand-in for Forge's events around drawing each element of the in-game overlay.
 */
package net.minecraftforge.client.event;

import java.util.ArrayList;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Unlike Forge, Pre is not cancelable here, ElementType has only two values, and Text keeps no
 * right column.
 */
public class RenderGameOverlayEvent extends Event {

	private final ScaledResolution resolution;
	private final ElementType type;

	public RenderGameOverlayEvent(ScaledResolution resolution, ElementType type) {
		this.resolution = resolution;
		this.type = type;
	}

	public ElementType getType() {
		return this.type;
	}

	public ScaledResolution getResolution() {
		return this.resolution;
	}

	public enum ElementType {
		ALL,
		TEXT
	}

	public static class Pre extends RenderGameOverlayEvent {

		public Pre(ScaledResolution resolution, ElementType type) {
			super(resolution, type);
		}
	}

	public static class Post extends RenderGameOverlayEvent {

		public Post(ScaledResolution resolution, ElementType type) {
			super(resolution, type);
		}
	}

	/**
	 * The debug text: subscribers add lines to the left column.
	 */
	public static class Text extends Pre {

		private final ArrayList<String> left = new ArrayList<String>();

		public Text(ScaledResolution resolution) {
			super(resolution, ElementType.TEXT);
		}

		public ArrayList<String> getLeft() {
			return this.left;
		}
	}
}
