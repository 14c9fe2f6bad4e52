/*
 * Stand-in for the game's key binding; only its type is used.
 */
package net.minecraft.client.settings;

public class KeyBinding {
}
