/*
 * Stand-in for Forge's events of a player clicking a block or using an item; block clicks may be cancelled.
 */
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Each event stores the item stack given to it, where Forge reads the stack the player holds in
 * that hand.
 */
public class PlayerInteractEvent extends Event {

	private final EntityPlayer player;
	private final EnumHand hand;
	private final ItemStack itemStack;
	private final BlockPos pos;
	private final EnumFacing face;

	public PlayerInteractEvent(EntityPlayer player, EnumHand hand, ItemStack itemStack, BlockPos pos, EnumFacing face) {
		this.player = player;
		this.hand = hand;
		this.itemStack = itemStack;
		this.pos = pos;
		this.face = face;
	}

	public EntityPlayer getEntityPlayer() {
		return this.player;
	}

	public EnumHand getHand() {
		return this.hand;
	}

	public ItemStack getItemStack() {
		return this.itemStack;
	}

	public BlockPos getPos() {
		return this.pos;
	}

	public EnumFacing getFace() {
		return this.face;
	}

	@Cancelable
	public static class RightClickBlock extends PlayerInteractEvent {

		public RightClickBlock(EntityPlayer player, EnumHand hand, ItemStack itemStack, BlockPos pos, EnumFacing face) {
			super(player, hand, itemStack, pos, face);
		}
	}

	@Cancelable
	public static class LeftClickBlock extends PlayerInteractEvent {

		public LeftClickBlock(EntityPlayer player, EnumHand hand, ItemStack itemStack, BlockPos pos, EnumFacing face) {
			super(player, hand, itemStack, pos, face);
		}
	}

	/**
	 * A right click with an item in the air: no block position and no face.
	 */
	public static class RightClickItem extends PlayerInteractEvent {

		public RightClickItem(EntityPlayer player, EnumHand hand, ItemStack itemStack) {
			super(player, hand, itemStack, null, null);
		}
	}
}
