/*
 * Stand-in for FML's version of a mod; only its type is used.
 */
package net.minecraftforge.fml.common.versioning;

public interface ArtifactVersion {
}
