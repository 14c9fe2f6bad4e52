/*
 * Tests that Forge client events posted on MinecraftForge.EVENT_BUS reach litemods through their
 * listener interfaces. One game is started for the whole class, holding the two recorder mods
 * ClientMod and OtherMod. Each listener call appends a line to TestLitemods.CALLS, and each test
 * compares that list with the expected order. The static allow flag sets what vetoes, outbound
 * filters, screenshot listeners and packet handlers return, so a test flips it to see an event
 * cancelled. post returns true when the bus reports the event cancelled.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mumfrey.liteloader.ChatFilter;
import com.mumfrey.liteloader.ChatListener;
import com.mumfrey.liteloader.EntityRenderListener;
import com.mumfrey.liteloader.HUDRenderListener;
import com.mumfrey.liteloader.OutboundChatFilter;
import com.mumfrey.liteloader.OutboundChatListener;
import com.mumfrey.liteloader.PacketHandler;
import com.mumfrey.liteloader.PlayerClickListener;
import com.mumfrey.liteloader.PlayerInteractionListener.MouseButton;
import com.mumfrey.liteloader.RenderListener;
import com.mumfrey.liteloader.ScreenshotListener;
import com.mumfrey.liteloader.Tickable;
import com.mumfrey.liteloader.ViewportListener;
import com.mumfrey.liteloader.core.LiteLoader;
import com.mumfrey.liteloader.core.LiteLoaderEventBroker.ReturnValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.CPacketChatMessage;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ScreenshotEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Mouse;

/**
 * Client events posted on Forge's bus reach the litemods.
 */
public class ClientEventsTest {
    /**
     * A ClassRule because startGame runs once and every test uses the litemods written into this
     * folder.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    /**
     * What the filters, vetoes and packet handlers answer.
     */
    static boolean allow;

    /**
     * Implements twelve listener interfaces so one mod can report each event kind; onRender,
     * onSetupCameraTransform and onMouseHeld record nothing and never show in CALLS.
     */
    public static class ClientMod extends LitemodGame.Recorder implements Tickable, ViewportListener,
        HUDRenderListener, EntityRenderListener, RenderListener, ChatFilter, ChatListener, OutboundChatFilter,
        OutboundChatListener, PlayerClickListener, ScreenshotListener, PacketHandler {
        @Override
        public void onTick(Minecraft minecraft, float partialTicks, boolean inGame, boolean clock) {
            // Only inGame is recorded; the tests expect false until a WorldClient and an
            // EntityPlayerSP are set on Minecraft.
            call("tick", inGame);
        }

        @Override
        public void onFullScreenToggled(boolean fullScreen) {
            call("fullScreen", fullScreen);
        }

        @Override
        public void onViewportResized(ScaledResolution resolution, int width, int height) {
            // Records both sizes and the resolution's func_78326_a value, e.g. "resized 854 480
            // 427".
            call("resized", width, height, resolution.func_78326_a());
        }

        @Override
        public void onPreRenderHUD(int width, int height) {
            call("preHUD", width, height);
        }

        @Override
        public void onPostRenderHUD(int width, int height) {
            call("postHUD", width, height);
        }

        @Override
        public void onRenderEntity(Render<?> render, Entity entity, double x, double y, double z, float yaw, float partialTicks) {
            call("renderEntity", x, y, z, yaw, partialTicks);
        }

        @Override
        public void onPostRenderEntity(Render<?> render, Entity entity, double x, double y, double z, float yaw, float partialTicks) {
            call("postRenderEntity", x, y, z, yaw, partialTicks);
        }

        @Override
        public void onRender() {
        }

        @Override
        public void onRenderGui(GuiScreen currentScreen) {
            // Only the simple class name is recorded, so the expected line does not depend on the
            // screen instance.
            call("gui", currentScreen.getClass().getSimpleName());
        }

        @Override
        public void onSetupCameraTransform() {
        }

        @Override
        public boolean onChat(ITextComponent chat, String message, ReturnValue<ITextComponent> newMessage) {
            // Delegates to the shared filter; a false return stops the message from going on.
            return filter(message, newMessage);
        }

        @Override
        public void onChat(ITextComponent chat, String message) {
            // Records the component's func_150260_c text next to the string, so the test sees both
            // after every filter has run.
            call("chat", chat.func_150260_c(), message);
        }

        @Override
        public boolean onSendChatMessage(String message) {
            // Records the attempt before answering, so a vetoed message still leaves a "send?"
            // line.
            call("send?", message);
            return allow;
        }

        @Override
        public void onSendChatMessage(CPacketChatMessage packet, String message) {
            // The listener gets the packet and the string; the test expects both to read "hello".
            call("sent", packet.getMessage(), message);
        }

        @Override
        public boolean onMouseClicked(RayTraceResult hit, MouseButton button) {
            // The button is recorded by enum name, e.g. LEFT or RIGHT, and only for calls that
            // reach here.
            call("click", button);
            return allow;
        }

        @Override
        public boolean onMouseHeld(RayTraceResult hit, MouseButton button) {
            // Not recorded, so the held-button tick in mouseClickVetoCancelsAndOtherButtonsPass
            // adds nothing to CALLS and only has to finish without throwing.
            return allow;
        }

        @Override
        public boolean onSaveScreenshot(String name, int width, int height, Framebuffer framebuffer,
            ReturnValue<ITextComponent> message) {
            call("screenshot", name, width, height);
            // The replacement is set whatever allow is; the first screenshot test reads it back as
            // "replaced by ClientMod".
            message.set(text("replaced by " + getName()));
            return allow;
        }

        @Override
        public List<Class<? extends Packet<?>>> getHandledPackets() {
            // Both packet mods claim FMLProxyPacket, so each custom packet is offered to both
            // until one returns false.
            return handled();
        }

        @Override
        public boolean handlePacket(INetHandler netHandler, Packet<?> packet) {
            return handle(packet);
        }
    }

    /**
     * A second chat filter and packet handler, to see what the first one hands on.
     */
    public static class OtherMod extends LitemodGame.Recorder implements ChatFilter, PacketHandler {
        @Override
        public boolean onChat(ITextComponent chat, String message, ReturnValue<ITextComponent> newMessage) {
            return filter(message, newMessage);
        }

        @Override
        public List<Class<? extends Packet<?>>> getHandledPackets() {
            return handled();
        }

        @Override
        public boolean handlePacket(INetHandler netHandler, Packet<?> packet) {
            return handle(packet);
        }
    }

    /**
     * Both filters answer alike, whichever runs first: "spam" is cancelled, anything else gets a "!".
     */
    static boolean filter(String message, ReturnValue<ITextComponent> newMessage) {
        // Records the message as this filter receives it, so the second filter's line shows the
        // first filter's "!" ("filter hi" then "filter hi!").
        LitemodGame.Recorder.call("filter", message);
        // The replacement is set even for spam; only the return value cancels.
        newMessage.set(text(message + "!"));
        // Any message containing "spam" anywhere is cancelled, not just the exact word.
        return !message.contains("spam");
    }

    static boolean handle(Packet<?> packet) {
        // The cast holds only because handled() claims FMLProxyPacket alone.
        LitemodGame.Recorder.call("packet", ((FMLProxyPacket) packet).channel());
        return allow;
    }

    static List<Class<? extends Packet<?>>> handled() {
        return Collections.<Class<? extends Packet<?>>>singletonList(FMLProxyPacket.class);
    }

    static ITextComponent text(String text) {
        // The lambda compiles because ITextComponent has a single abstract method here; the tests
        // read the string back through func_150260_c.
        return () -> text;
    }

    static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @BeforeClass
    public static void startGame() throws Exception {
        // Writes one litemod folder per class, runs the coremod and the FML lifecycle, then clears
        // CALLS, so tests start with an empty list.
        LitemodGame.start(temp.getRoot(), ClientMod.class, OtherMod.class);
    }

    @Before
    public void clearCalls() {
        // Both are reset so no test depends on what an earlier one recorded or left allow set to;
        // true means nothing is vetoed until a test says so.
        TestLitemods.CALLS.clear();
        allow = true;
    }

    @Test
    public void tickReachesTickablesAndViewportChangesReachViewportListeners() {
        Minecraft minecraft = new Minecraft();
        // The START phase adds nothing; on each END the tick comes before any viewport change, so
        // the first END gives "tick false" then the first-seen 854 by 480 size, and the second
        // END, with nothing changed, only "tick false".
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(Arrays.asList("tick false", "resized 854 480 427", "tick false"), TestLitemods.CALLS);

        TestLitemods.CALLS.clear();
        // With full screen set, field_71443_c at 1280 and a world and player present, one END tick
        // reports inGame true, the toggle and then the resize, where func_78326_a goes from 427 to
        // 640, half of 854 and 1280.
        minecraft.fullScreen = true;
        minecraft.field_71443_c = 1280;
        minecraft.field_71441_e = new WorldClient();
        minecraft.field_71439_g = new EntityPlayerSP(new GameProfile(null, "Steve"));
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(Arrays.asList("tick true", "fullScreen true", "resized 1280 480 640"), TestLitemods.CALLS);
    }

    @Test
    public void hudDebugLineEntityRenderAndGuiOpen() {
        Minecraft minecraft = new Minecraft();
        ScaledResolution resolution = new ScaledResolution(minecraft);
        // Only the ALL element reaches the HUD listeners, so the TEXT pre adds nothing and preHUD
        // and postHUD appear once each, at 427 by 240.
        post(new RenderGameOverlayEvent.Pre(resolution, ElementType.ALL));
        post(new RenderGameOverlayEvent.Pre(resolution, ElementType.TEXT));
        post(new RenderGameOverlayEvent.Post(resolution, ElementType.ALL));
        RenderGameOverlayEvent.Text text = new RenderGameOverlayEvent.Text(resolution);
        // The same Text event is posted twice: with field_74330_P false its left list stays empty,
        // and once it is true one line is added naming the version and the two loaded litemods.
        post(text);
        assertTrue("no debug line while the debug screen is closed", text.getLeft().isEmpty());
        minecraft.field_71474_y.field_74330_P = true;
        post(text);
        assertEquals(Collections.singletonList("LiteLoader " + LiteLoader.getVersion() + " (Cleanroom) [2 litemods]"),
            text.getLeft());

        EntityLivingBase entity = new EntityLivingBase();
        // The yaw 90 set here comes back beside the 1, 2, 3 position and 0.5 partial ticks, in
        // both the pre and post entity render calls.
        entity.field_70177_z = 90;
        post(new RenderLivingEvent.Pre<>(entity, new RenderLivingBase<>(), 0.5F, 1, 2, 3));
        post(new RenderLivingEvent.Post<>(entity, new RenderLivingBase<>(), 0.5F, 1, 2, 3));
        // Opening a screen through func_147108_a reaches onRenderGui, recorded as "gui GuiScreen".
        minecraft.func_147108_a(new GuiScreen());
        assertEquals(Arrays.asList("preHUD 427 240", "postHUD 427 240", "renderEntity 1.0 2.0 3.0 90.0 0.5",
            "postRenderEntity 1.0 2.0 3.0 90.0 0.5", "gui GuiScreen"), TestLitemods.CALLS);
    }

    @Test
    public void chatFiltersCancelOrReplaceTheMessageBeforeListeners() {
        // Both filters run in turn, each adding "!" to what it receives, so "hi" becomes "hi!"
        // then "hi!!"; the listener sees only the final text, and the event is not cancelled.
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(text("hi"));
        assertFalse(post(event));
        assertEquals("hi!!", event.getMessage().func_150260_c());
        assertEquals(Arrays.asList("filter hi", "filter hi!", "chat hi!! hi!!"), TestLitemods.CALLS);

        TestLitemods.CALLS.clear();
        // The first filter cancels "spam", so the second filter and the listener never run and
        // CALLS holds one line.
        assertTrue(post(new ClientChatReceivedEvent(text("spam"))));
        assertEquals(Collections.singletonList("filter spam"), TestLitemods.CALLS);
    }

    @Test
    public void outgoingChatGoesThroughFilterToListener() {
        // With allow true "hello" passes the filter and reaches the listener; with allow false
        // "spam" stops at the filter, the post returns true and no "sent" line follows.
        assertFalse(post(new ClientChatEvent("hello")));
        allow = false;
        assertTrue(post(new ClientChatEvent("spam")));
        assertEquals(Arrays.asList("send? hello", "sent hello hello", "send? spam"), TestLitemods.CALLS);
    }

    @Test
    public void mouseClickVetoCancelsAndOtherButtonsPass() {
        // Made only for its side effect: the hooks then read this instance as the current client.
        new Minecraft();
        // Only presses of buttons 0 and 1 reach click listeners: the right click passes, the
        // vetoed left press is cancelled, and the release and button 3 pass unrecorded.
        assertFalse(post(new MouseEvent(1, true)));
        allow = false;
        assertTrue(post(new MouseEvent(0, true)));
        assertFalse(post(new MouseEvent(0, false)));
        assertFalse(post(new MouseEvent(3, true)));
        assertEquals(Arrays.asList("click RIGHT", "click LEFT"), TestLitemods.CALLS);

        // a held button vetoed outside a world, where there is no player controller, ends the tick
        Mouse.setButtonDown(0, true);
        // finally releases the stubbed button so a throwing post cannot leave button 0 down for
        // later tests.
        try {
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        } finally {
            Mouse.setButtonDown(0, false);
        }
    }

    @Test
    public void screenshotListenerReplacesMessageOrCancels() {
        Minecraft minecraft = new Minecraft();
        // field_71443_c at 640 reaches the listener as the first size, beside 480.
        minecraft.field_71443_c = 640;
        ScreenshotEvent event = new ScreenshotEvent(text("Saved screenshot"));
        assertFalse(post(event));
        assertEquals("replaced by ClientMod", event.getResultMessage().func_150260_c());

        allow = false;
        // With allow false the same listener call is recorded again, but the event ends cancelled.
        assertTrue(post(new ScreenshotEvent(text("Saved screenshot"))));
        assertEquals(Arrays.asList("screenshot screenshot 640 480", "screenshot screenshot 640 480"), TestLitemods.CALLS);
    }

    @Test
    public void customPacketsReachHandlersUntilOneReturnsFalse() {
        Minecraft minecraft = new Minecraft();
        minecraft.connection = new NetHandlerPlayClient();
        // With allow true both handlers see CH|A; with allow false the first handler's false stops
        // the packet, so CH|B is recorded once.
        post(new FMLNetworkEvent.ClientCustomPacketEvent(null, new FMLProxyPacket("CH|A", null)));
        assertEquals(Arrays.asList("packet CH|A", "packet CH|A"), TestLitemods.CALLS);

        TestLitemods.CALLS.clear();
        allow = false;
        post(new FMLNetworkEvent.ClientCustomPacketEvent(null, new FMLProxyPacket("CH|B", null)));
        assertEquals(Collections.singletonList("packet CH|B"), TestLitemods.CALLS);
    }
}
