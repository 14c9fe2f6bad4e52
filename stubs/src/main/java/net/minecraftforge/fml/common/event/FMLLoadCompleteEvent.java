/*
 * Stand-in for FML's load complete lifecycle event; it carries nothing the mod reads.
 */
package net.minecraftforge.fml.common.event;

public class FMLLoadCompleteEvent {
}
