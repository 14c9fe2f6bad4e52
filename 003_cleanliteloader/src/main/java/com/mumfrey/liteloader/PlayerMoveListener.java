package com.mumfrey.liteloader;

import com.mumfrey.liteloader.core.LiteLoaderEventBroker.ReturnValue;
import com.mumfrey.liteloader.util.Position;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Asked when a player on the server moves; false puts the player back, and a value set on newPos
 * moves the player there.
 */
public interface PlayerMoveListener extends LiteMod {
    boolean onPlayerMove(EntityPlayerMP player, Position from, Position to, ReturnValue<Position> newPos);
}
