/*
 * Stand-in for FML's init lifecycle event; it carries nothing the mod reads.
 */
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
