/*
 * Stand-in for Forge's subscriber priorities, highest first.
 */
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
	HIGH,
	NORMAL
}
