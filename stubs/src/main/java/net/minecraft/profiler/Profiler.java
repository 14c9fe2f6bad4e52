/*
 * Stand-in for the game's profiler; only its type is used.
 */
package net.minecraft.profiler;

public class Profiler {
}
