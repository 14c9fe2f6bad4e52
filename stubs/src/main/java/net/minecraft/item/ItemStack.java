/*
 * Stand-in for the game's stack of items; only its type is used.
 */
package net.minecraft.item;

public class ItemStack {
}
