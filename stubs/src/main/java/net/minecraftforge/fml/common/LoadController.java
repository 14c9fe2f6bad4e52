/*
 * Stand-in for FML's loading state machine; only its type is used.
 */
package net.minecraftforge.fml.common;

public class LoadController {
}
