/*
 * Loads ServerMod and OtherMod as litemods. The tests call the mod's FML server start and stop
 * methods directly, or post Forge events on MinecraftForge.EVENT_BUS, then compare the ordered
 * entries the litemods log in TestLitemods.CALLS. allow is what the chat filter, block click and
 * move listeners answer, so a test can check that a false answer cancels the event or puts the
 * player back. All tests share one player, whose position fields each test sets before it reads
 * them.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mumfrey.liteloader.PlayerInteractionListener;
import com.mumfrey.liteloader.PlayerMoveListener;
import com.mumfrey.liteloader.ServerChatFilter;
import com.mumfrey.liteloader.ServerCommandProvider;
import com.mumfrey.liteloader.ServerPlayerListener;
import com.mumfrey.liteloader.ServerTickable;
import com.mumfrey.liteloader.ShutdownListener;
import com.mumfrey.liteloader.core.LiteLoaderEventBroker.ReturnValue;
import com.mumfrey.liteloader.util.Position;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CPacketChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Server events, from FML's lifecycle handlers and Forge's bus, reach the litemods.
 */
public class ServerEventsTest {
    /**
     * Shared by the class because the litemods are started once in startGame.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    /**
     * The mod that start returns; the lifecycle test calls its onServerStarting and
     * onServerStopping directly instead of going through FML.
     */
    static CleanLiteLoaderMod mod;
    /**
     * Answer of onChat, onPlayerClickedBlock and onPlayerMove; true lets the action through, false
     * vetoes it. Reset before each test.
     */
    static boolean allow;
    /**
     * The one player every event carries; the listeners compare by identity against it.
     */
    static EntityPlayerMP player;

    public static class ServerMod extends LitemodGame.Recorder implements ServerCommandProvider, ShutdownListener,
        ServerTickable, ServerPlayerListener, ServerChatFilter, PlayerInteractionListener, PlayerMoveListener {
        @Override
        public void provideCommands(ServerCommandManager commandManager) {
            call("commands", commandManager.getClass().getSimpleName());
        }

        @Override
        public void onShutDown() {
            call("shutdown", getName());
            // Throws after logging; the expected list still holds OtherMod's entry, so one failing
            // shutdown listener must not stop the others.
            throw new IllegalStateException("broken");
        }

        @Override
        public void onTick(MinecraftServer server) {
            call("serverTick", server.getClass().getSimpleName());
        }

        @Override
        public void onPlayerConnect(EntityPlayerMP player, GameProfile profile) {
            call("connect", profile.getName());
        }

        @Override
        public void onPlayerLoggedIn(EntityPlayerMP player) {
            call("loggedIn", player == ServerEventsTest.player);
        }

        @Override
        public void onPlayerLogout(EntityPlayerMP player) {
            call("logout", player == ServerEventsTest.player);
        }

        @Override
        public void onPlayerRespawn(EntityPlayerMP player, EntityPlayerMP oldPlayer, int dimension, boolean won) {
            // The dimension is the -1 set in startGame, so the entry reads "respawn -1 false".
            call("respawn", dimension, won);
        }

        @Override
        public boolean onChat(EntityPlayerMP player, CPacketChatMessage packet, String message) {
            call("chat", packet.getMessage());
            // False should cancel the ServerChatEvent, which the test sees as post returning true.
            return allow;
        }

        @Override
        public boolean onPlayerClickedBlock(EntityPlayerMP player, MouseButton button, EnumHand hand, ItemStack stack,
            BlockPos pos, EnumFacing side) {
            // button is derived from the event kind: a LeftClickBlock arrives as LEFT, a
            // RightClickBlock as RIGHT.
            call("block", button, hand, side);
            return allow;
        }

        @Override
        public void onPlayerClickedAir(EntityPlayerMP player, MouseButton button, BlockPos pos, EnumFacing side,
            RayTraceResult.Type type) {
            // pos.x logs as 7 for a player at x 7.5, so the position handed over is a whole block
            // coordinate.
            call("air", button, pos.x, side, type);
        }

        @Override
        public boolean onPlayerMove(EntityPlayerMP player, Position from, Position to, ReturnValue<Position> newPos) {
            call("move", from.getX(), to.getX());
            // False should put the player back at the previous position, as
            // moveVetoPutsThePlayerBack checks.
            return allow;
        }
    }

    /**
     * A second shutdown listener, which throws too.
     */
    public static class OtherMod extends LitemodGame.Recorder implements ShutdownListener {
        /**
         * Logs its own name before throwing, so both shutdown entries can be told apart by name.
         */
        @Override
        public void onShutDown() {
            call("shutdown", getName());
            throw new IllegalStateException("broken");
        }
    }

    static boolean post(Event event) {
        // Returns the result of Forge's post, which is true when the event ended up cancelled; the
        // veto tests assert on it.
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @BeforeClass
    public static void startGame() throws Exception {
        // Two litemods, so the shutdown test can show that both listeners are reached.
        mod = LitemodGame.start(temp.getRoot(), ServerMod.class, OtherMod.class);
        player = new EntityPlayerMP(new GameProfile(null, "Steve"));
        // The respawn entry reports this value as the dimension.
        player.field_71093_bK = -1;
    }

    @Before
    public void clearCalls() {
        TestLitemods.CALLS.clear();
        allow = true;
    }

    @Test
    public void startOffersCommandsAndStopReachesEveryShutdownListener() {
        mod.onServerStarting(new FMLServerStartingEvent(new MinecraftServer()));
        // Both shutdown listeners throw, and this call must return normally for the assertions
        // below to run.
        mod.onServerStopping(new FMLServerStoppingEvent());
        assertEquals("commands ServerCommandManager", TestLitemods.CALLS.get(0));
        TestLitemods.CALLS.remove(0);
        // The two shutdown entries may come in either order, so they are sorted by natural String
        // order before comparing; "commands" is taken off first since it always comes first.
        TestLitemods.CALLS.sort(null);
        assertEquals(Arrays.asList("shutdown OtherMod", "shutdown ServerMod"), TestLitemods.CALLS);
    }

    @Test
    public void serverTickAndPlayerLoginLogoutRespawn() {
        // The tick listener logs the server's class, so the game's integratedServer must exist for
        // the "serverTick IntegratedServer" entry.
        new Minecraft().integratedServer = new IntegratedServer();
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Two ticks, START and END, produce one "serverTick" entry in the list, so only one phase
        // is forwarded.
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        // One login event yields two entries, "connect Steve" then "loggedIn true"; the profile
        // name comes from the player's GameProfile.
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        post(new PlayerEvent.PlayerRespawnEvent(player));
        assertEquals(Arrays.asList("serverTick IntegratedServer", "connect Steve", "loggedIn true", "logout true",
            "respawn -1 false"), TestLitemods.CALLS);
    }

    @Test
    public void chatFilterAndBlockClickVetoCancel() {
        // With allow true, neither the chat nor the block click is cancelled, so post returns
        // false.
        assertFalse(post(new ServerChatEvent(player, "hello")));
        assertFalse(post(new PlayerInteractEvent.LeftClickBlock(player, EnumHand.MAIN_HAND, null, null, EnumFacing.UP)));
        allow = false;
        // With allow false, both events come back cancelled, e.g. the chat "spam" and the off-hand
        // right click.
        assertTrue(post(new ServerChatEvent(player, "spam")));
        assertTrue(post(new PlayerInteractEvent.RightClickBlock(player, EnumHand.OFF_HAND, null, null, EnumFacing.DOWN)));
        assertEquals(Arrays.asList("chat hello", "block LEFT MAIN_HAND UP", "chat spam", "block RIGHT OFF_HAND DOWN"),
            TestLitemods.CALLS);
    }

    @Test
    public void itemRightClickIsAClickInTheAir() {
        // x 7.5 is logged as block 7, and a yaw of 180 as NORTH; the click type is MISS because an
        // item right click hits no block.
        player.field_70165_t = 7.5;
        player.field_70177_z = 180;
        post(new PlayerInteractEvent.RightClickItem(player, EnumHand.MAIN_HAND, null));
        assertEquals(Collections.singletonList("air RIGHT 7 NORTH MISS"), TestLitemods.CALLS);
    }

    @Test
    public void moveVetoPutsThePlayerBack() {
        // Previous x 1, current x 5: the listener sees the move from 1.0 to 5.0.
        player.field_70169_q = 1;
        player.field_70165_t = 5;
        post(new LivingEvent.LivingUpdateEvent(player));
        // Allowed, so the position is untouched.
        assertEquals(5, player.field_70165_t, 0);
        allow = false;
        // Same positions again, so the second entry is also "move 1.0 5.0", but this time the veto
        // should reset x to the previous 1.
        post(new LivingEvent.LivingUpdateEvent(player));
        assertEquals(1, player.field_70165_t, 0);
        assertEquals(Arrays.asList("move 1.0 5.0", "move 1.0 5.0"), TestLitemods.CALLS);
    }
}
