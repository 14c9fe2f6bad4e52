/*
 * Stand-in for FML's server stopping lifecycle event; it carries nothing the mod reads.
 */
package net.minecraftforge.fml.common.event;

public class FMLServerStoppingEvent {
}
