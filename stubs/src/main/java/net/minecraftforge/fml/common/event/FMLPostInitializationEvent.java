/*
 * Stand-in for FML's post-init lifecycle event; it carries nothing the mod reads.
 */
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent {
}
