/*
 * Stand-in for LaunchWrapper's IClassTransformer; not served by any registry.
 */
package net.minecraft.launchwrapper;

public interface IClassTransformer {

	byte[] transform(String name, String transformedName, byte[] basicClass);
}
