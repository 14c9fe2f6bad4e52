package com.mumfrey.liteloader;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;

/**
 * Asked when a player on the server clicks a block or the air.
 */
public interface PlayerInteractionListener extends LiteMod {
    /**
     * The mouse button of a click.
     */
    enum MouseButton {
        LEFT,
        RIGHT,
        MIDDLE
    }

    /**
     * False cancels the click.
     */
    boolean onPlayerClickedBlock(EntityPlayerMP player, MouseButton button, EnumHand hand, ItemStack stack,
        BlockPos pos, EnumFacing side);

    void onPlayerClickedAir(EntityPlayerMP player, MouseButton button, BlockPos tracePos,
        EnumFacing traceSide, RayTraceResult.Type traceHitType);
}
