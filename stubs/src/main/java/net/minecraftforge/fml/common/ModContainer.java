/*
 * Stand-in for FML's entry of one mod in its mod list.
 */
package net.minecraftforge.fml.common;

import java.io.File;

public interface ModContainer {

	String getModId();

	File getSource();
}
