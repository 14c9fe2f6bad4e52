/*
 * Stand-in for the game's chat box; only its type is used.
 */
package net.minecraft.client.gui;

public class GuiNewChat {
}
