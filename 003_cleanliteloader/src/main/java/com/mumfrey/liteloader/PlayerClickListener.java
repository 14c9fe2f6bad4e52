package com.mumfrey.liteloader;

import net.minecraft.util.math.RayTraceResult;

/**
 * Asked when the player clicks or holds a mouse button; false vetoes the click.
 */
public interface PlayerClickListener extends LiteMod {
    boolean onMouseClicked(RayTraceResult hit, PlayerInteractionListener.MouseButton button);

    boolean onMouseHeld(RayTraceResult hit, PlayerInteractionListener.MouseButton button);
}
