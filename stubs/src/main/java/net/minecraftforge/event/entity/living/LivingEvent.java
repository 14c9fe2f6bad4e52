/*
 * Stand-in for Forge's events of a living entity, among them its update each tick.
 */
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Event;

public class LivingEvent extends Event {

	private final EntityLivingBase entity;

	public LivingEvent(EntityLivingBase entity) {
		this.entity = entity;
	}

	public EntityLivingBase getEntityLiving() {
		return this.entity;
	}

	public static class LivingUpdateEvent extends LivingEvent {

		public LivingUpdateEvent(EntityLivingBase entity) {
			super(entity);
		}
	}
}
