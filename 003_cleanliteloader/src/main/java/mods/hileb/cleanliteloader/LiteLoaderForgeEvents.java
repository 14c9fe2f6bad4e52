/*
 * Bridges Forge and FML events to LiteLoader listener interfaces: each handler takes one Forge
 * event, fetches the litemods implementing one interface through LiteLoaderHooks.of, and calls
 * them in list order. Filter-style listeners return a boolean, and false cancels the Forge event
 * and stops the loop, so later filters never see it. Some filters get a ReturnValue whose set
 * value replaces the event's message or the player's position. Instance fields carry state between
 * client ticks (the init latch, the last viewport state and the last world), while the two static
 * methods take plain arguments and are not bus subscribers.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.ChatFilter;
import com.mumfrey.liteloader.ChatListener;
import com.mumfrey.liteloader.EntityRenderListener;
import com.mumfrey.liteloader.HUDRenderListener;
import com.mumfrey.liteloader.InitCompleteListener;
import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.OutboundChatFilter;
import com.mumfrey.liteloader.OutboundChatListener;
import com.mumfrey.liteloader.PacketHandler;
import com.mumfrey.liteloader.PlayerInteractionListener;
import com.mumfrey.liteloader.PlayerMoveListener;
import com.mumfrey.liteloader.RenderListener;
import com.mumfrey.liteloader.ScreenshotListener;
import com.mumfrey.liteloader.ServerChatFilter;
import com.mumfrey.liteloader.ServerCommandProvider;
import com.mumfrey.liteloader.ServerPlayerListener;
import com.mumfrey.liteloader.ServerTickable;
import com.mumfrey.liteloader.ShutdownListener;
import com.mumfrey.liteloader.Tickable;
import com.mumfrey.liteloader.ViewportListener;
import com.mumfrey.liteloader.core.LiteLoader;
import com.mumfrey.liteloader.core.LiteLoaderEventBroker;
import com.mumfrey.liteloader.util.Position;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.client.CPacketChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ScreenshotEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Mouse;

/**
 * LiteLoader events linked to Forge's FML events
 */
public class LiteLoaderForgeEvents
{
    /**
     * Whether LiteLoader has completed initialisation
     */
    private boolean initComplete;
    /**
     * Last full-screen state seen by checkViewport; it starts false, so a game already in full
     * screen gets one onFullScreenToggled(true) on its first END tick.
     */
    private boolean wasFullScreen;
    /**
     * Both start at 0, so the first checkViewport with a nonzero size fires onViewportResized
     * once, handing listeners the initial window size.
     */
    private int lastWidth, lastHeight;

    /**
     * Compared by reference each client tick; onWorldUnload sets it to null, so if the client
     * world is also null on the next tick no onWorldChanged call is made for that change.
     */
    private World lastWorld;

    private static List<LiteMod> mods()
    {
        return LiteLoaderHooks.mods();
    }

    /**
     * Every dispatch loop below iterates this list front to back, so its order decides which
     * listener runs first and which filter gets the chance to cancel before the others see the
     * event.
     */
    private static <T> List<T> of(Class<T> type)
    {
        return LiteLoaderHooks.of(type);
    }

    /**
     * On server starting
     *
     * @param event Server starting event
     */
    static void onServerStarting(FMLServerStartingEvent event)
    {
        MinecraftServer server = event.getServer();

        // Commands are offered only when the value from func_71187_D is a ServerCommandManager;
        // otherwise no provider is called, but plugin channels are still started below.
        if (server.func_71187_D() instanceof ServerCommandManager) {
            ServerCommandManager commandManager = (ServerCommandManager)server.func_71187_D();
            for (ServerCommandProvider provider : of(ServerCommandProvider.class)) {
                try {
                    // Each provider runs inside its own try/catch, so one failing provider logs a
                    // warning and the remaining providers still add their commands.
                    provider.provideCommands(commandManager);
                } catch (Throwable th) {
                    LiteLoaderLogger.warning(th, "Error providing commands from %s", provider.getName());
                }
            }
        }

        LiteLoader.getServerPluginChannels().onServerStartup();
    }

    /**
     * On server stopping
     */
    static void onServerStopping()
    {
        for (ShutdownListener shutdownListener : of(ShutdownListener.class)) {
            try {
                // Each listener is isolated by try/catch, so an exception in one does not keep
                // later listeners from being told about the shutdown.
                shutdownListener.onShutDown();
            } catch (Throwable th) {
                LiteLoaderLogger.warning(th, "Error in shutdown listener %s", shutdownListener.getName());
            }
        }
    }

    /**
     * Client ticker
     *
     * @param tick Tick event
     */
    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientTick(TickEvent.ClientTickEvent tick)
    {
        // Only the END phase is handled, so the work below runs once per client tick instead of
        // once for each phase.
        if (tick.phase != TickEvent.Phase.END) {
            return;
        }

        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            return;
        }

        // The latch is set only once LiteLoader.getInstance() is non-null; until then it is
        // retried on every tick. It is set before onStartupComplete, which has no try/catch, so an
        // exception there is not retried on later ticks.
        if (!this.initComplete && LiteLoader.getInstance() != null) {
            this.initComplete = true;
            LiteLoader.getInstance().onStartupComplete();

            for (InitCompleteListener initCompleteListener : of(InitCompleteListener.class)) {
                try {
                    initCompleteListener.onInitCompleted(minecraft, LiteLoader.getInstance());
                } catch (Throwable th) {
                    LiteLoaderLogger.warning(th, "Error in InitCompleteListener %s", initCompleteListener.getName());
                }
            }
        }

        // Both fields must be non-null for tickables and the permissions manager to be told they
        // are in game.
        final boolean inGame = minecraft.field_71439_g != null && minecraft.field_71441_e != null;
        float partialTicks = minecraft.func_184121_ak();
        // Every Tickable call from this handler passes true here.
        final boolean clock = true;

        for (Tickable tickable : of(Tickable.class)) {
            try {
                tickable.onTick(minecraft, partialTicks, inGame, clock);
            } catch (Throwable th) {
                LiteLoaderLogger.warning(th, "Error ticking %s", tickable.getName());
            }
        }

        // Viewport changes are checked after all tickables run; ViewportListener calls have no
        // try/catch, so an exception there leaves onClientTick before the world, mouse and
        // permission steps.
        this.checkViewport(minecraft);

        World world = minecraft.field_71441_e;

        // A new world object, or the change to or from null, is reported once to the input manager
        // on the tick it is first seen.
        if (world != this.lastWorld) {
            this.lastWorld = world;
            LiteLoader.getInput().onWorldChanged(world);
        }

        // Polled once per client tick rather than taken from an event, so this runs on every tick
        // while button 0 stays down. The call on field_71442_b is made only when the hook returns
        // false and a player controller exists, which it does not outside a world.
        if (Mouse.isButtonDown(0) && !LiteLoaderHooks.onMouseHeld(minecraft.field_71476_x, PlayerInteractionListener.MouseButton.LEFT)
            && minecraft.field_71442_b != null) {
            minecraft.field_71442_b.func_78767_c();
        }

        // The permissions manager ticks on every END tick whether or not init has completed; the
        // config manager ticks only while a LiteLoader instance exists.
        LiteLoader.getClientPermissionsManager().onTick(LiteLoader.getGameEngine(), partialTicks, inGame);
        if (LiteLoader.getInstance() != null) {
            LiteLoader.getInstance().getConfigManager().onTick();
        }
    }

    /**
     * Notifies viewport listeners when full screen mode or the window size changes
     */
    private void checkViewport(Minecraft minecraft)
    {
        boolean isFullScreen = minecraft.func_71372_G();
        int width = minecraft.field_71443_c;
        int height = minecraft.field_71440_d;
        // The full-screen and size checks are independent, so a tick where both change notifies
        // toggle listeners first and then resize listeners.
        if (isFullScreen != this.wasFullScreen) {
            this.wasFullScreen = isFullScreen;
            for (ViewportListener viewportListener : of(ViewportListener.class)) {
                viewportListener.onFullScreenToggled(isFullScreen);
            }
        }

        if (width != this.lastWidth || height != this.lastHeight) {
            this.lastWidth = width;
            this.lastHeight = height;
            // One ScaledResolution is built per detected size change and shared by all listeners.
            ScaledResolution resolution = new ScaledResolution(minecraft);

            for (ViewportListener viewportListener : of(ViewportListener.class)) {
                viewportListener.onViewportResized(resolution, width, height);
            }
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onRenderOverlay(RenderGameOverlayEvent.Pre event)
    {
        // Pre fires for each overlay element type; keeping only ALL calls HUD listeners once per
        // overlay pass instead of once per element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        ScaledResolution resolution = event.getResolution();

        for (HUDRenderListener hudRenderListener : of(HUDRenderListener.class)) {
            // Return values are not checked, so HUD listeners can draw but cannot stop the overlay
            // from rendering.
            hudRenderListener.onPreRenderHUD(resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onRenderOverlayPost(RenderGameOverlayEvent.Post event)
    {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        ScaledResolution resolution = event.getResolution();

        // Mirrors the Pre handler: called once per pass with the event's resolution values, after
        // the overlay has drawn.
        for (HUDRenderListener hudRenderListener : of(HUDRenderListener.class)) {
            hudRenderListener.onPostRenderHUD(resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onDebugText(RenderGameOverlayEvent.Text event)
    {
        // The Text event fires every frame, so the line is added to the left column only while the
        // debug screen (field_74330_P) is shown.
        if (Minecraft.func_71410_x().field_71474_y.field_74330_P) {
            event.getLeft().add("LiteLoader " + LiteLoader.getVersion() + " (Cleanroom) [" + LiteLoader.getLoadedModsCount() + " litemods]");
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onRenderLiving(RenderLivingEvent.Pre<EntityLivingBase> event)
    {
        RenderLivingBase renderer = event.getRenderer();
        EntityLivingBase entity = event.getEntity();

        for (EntityRenderListener entityRenderListener : of(EntityRenderListener.class)) {
            // Every listener receives the same renderer, coordinates and partial tick, plus the
            // entity's field_70177_z; this handler never cancels the render.
            entityRenderListener.onRenderEntity(renderer, entity, event.getX(), event.getY(), event.getZ(), entity.field_70177_z, event.getPartialRenderTick());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onRenderLivingPost(RenderLivingEvent.Post<EntityLivingBase> event)
    {
        RenderLivingBase renderer = event.getRenderer();
        EntityLivingBase entity = event.getEntity();

        for (EntityRenderListener entityRenderListener : of(EntityRenderListener.class)) {
            // Same arguments as the Pre handler, sent after the entity has been drawn.
            entityRenderListener.onPostRenderEntity(renderer, entity, event.getX(), event.getY(), event.getZ(), entity.field_70177_z, event.getPartialRenderTick());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onGuiOpen(GuiOpenEvent event)
    {
        for (RenderListener renderListener : of(RenderListener.class)) {
            // The event's screen is passed as is, including null when a screen is closed, and
            // listeners cannot cancel or replace it.
            renderListener.onRenderGui(event.getGui());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientChat(ClientChatReceivedEvent event)
    {
        ITextComponent chat = event.getMessage();
        String message = chat.func_150260_c();
        // The ReturnValue starts holding the received component; a filter that sets it swaps in a
        // new message for the filters after it.
        LiteLoaderEventBroker.ReturnValue<ITextComponent> newMessage = new LiteLoaderEventBroker.ReturnValue<ITextComponent>(chat);

        for (ChatFilter chatFilter : of(ChatFilter.class)) {
            // False cancels the received message and skips the remaining filters and every
            // ChatListener; otherwise a set value replaces both the component and its plain text,
            // so filter B sees what filter A rewrote.
            if (!chatFilter.onChat(chat, message, newMessage)) {
                event.setCanceled(true);
                return;
            } else if (newMessage.isSet()) {
                chat = newMessage.get();
                event.setMessage(chat);
                message = chat.func_150260_c();
            }
        }

        // Still here, call chat listeners
        for (ChatListener chatListener : of(ChatListener.class)) {
            // Listeners get the final component from the event together with the plain text of the
            // last replacement.
            chatListener.onChat(event.getMessage(), message);
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onOutboundChat(ClientChatEvent event)
    {
        for (OutboundChatFilter outboundFilter : of(OutboundChatFilter.class)) {
            // The first filter returning false cancels the outgoing message, and the later filters
            // and the outbound listeners are never called.
            if (!outboundFilter.onSendChatMessage(event.getMessage())) {
                event.setCanceled(true);
                return;
            }
        }

        // The packet is built here only to hand to listeners; this handler does not send it.
        CPacketChatMessage message = new CPacketChatMessage(event.getMessage());
        for (OutboundChatListener outboundListener : of(OutboundChatListener.class)) {
            outboundListener.onSendChatMessage(message, event.getMessage());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onMouse(MouseEvent event)
    {
        final Minecraft minecraft = Minecraft.func_71410_x();
        // Negative button numbers and release events return early, so only presses reach the hook.
        if (minecraft == null || event.getButton() < 0 || !event.isButtonstate()) {
            return;
        }

        PlayerInteractionListener.MouseButton button;

        switch (event.getButton()) {
            case 0:
                button = PlayerInteractionListener.MouseButton.LEFT;
                break;

            case 1:
                button = PlayerInteractionListener.MouseButton.RIGHT;
                break;

            case 2:
                button = PlayerInteractionListener.MouseButton.MIDDLE;
                break;

            // Buttons other than 0, 1 and 2 are ignored and never cancel the event.
            default:
                return;
        }

        // The hook receives the value of field_71476_x with the mapped button; false from it
        // cancels the Forge mouse event.
        if (!LiteLoaderHooks.onMouseClicked(minecraft.field_71476_x, button)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onScreenshot(ScreenshotEvent event)
    {
        final Minecraft minecraft = Minecraft.func_71410_x();
        Framebuffer framebuffer = minecraft.func_147110_a();

        // Starts holding the event's current result message, so listeners that leave it unset keep
        // the default message.
        LiteLoaderEventBroker.ReturnValue<ITextComponent> message = new LiteLoaderEventBroker.ReturnValue<ITextComponent>(event.getResultMessage());

        for (ScreenshotListener screenshotListener : of(ScreenshotListener.class)) {
            // Each listener gets the fixed name "screenshot", the same field_71443_c and
            // field_71440_d values checkViewport uses, and the framebuffer from func_147110_a;
            // false cancels the screenshot and stops the loop.
            if (!screenshotListener.onSaveScreenshot("screenshot", minecraft.field_71443_c, minecraft.field_71440_d, framebuffer, message)) {
                event.setCanceled(true);
                return;
            } else if (message.isSet()) {
                event.setResultMessage(message.get());
            }
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientConnected(FMLNetworkEvent.ClientConnectedToServerEvent event)
    {
        // On each connection the client sends its list of registered plugin channels.
        LiteLoader.getClientPluginChannels().sendRegisteredPluginChannels();
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientCustomPacket(FMLNetworkEvent.ClientCustomPacketEvent event)
    {
        FMLProxyPacket packet = event.getPacket();

        // Channel dispatch runs first and only for a non-null packet; the packet handlers are
        // called afterwards with the net handler from func_147114_u.
        if (packet != null) {
            LiteLoader.getClientPluginChannels().onPluginChannelMessage(packet.channel(), new PacketBuffer(packet.payload()));
        }

        this.dispatchPacketHandlers(Minecraft.func_71410_x().func_147114_u(), packet);
    }

    @SubscribeEvent
    public void onServerCustomPacket(FMLNetworkEvent.ServerCustomPacketEvent event)
    {
        FMLProxyPacket packet = event.getPacket();

        // Plugin channels are reached only through a NetHandlerPlayServer, while the packet
        // handlers below receive any handler type.
        if (packet != null && event.getHandler() instanceof NetHandlerPlayServer) {
            LiteLoader.getServerPluginChannels().onPluginChannelMessage((NetHandlerPlayServer)event.getHandler(), packet.channel(), new PacketBuffer(packet.payload()));
        }

        this.dispatchPacketHandlers(event.getHandler(), packet);
    }

    /**
     * Passes the packet to each packet handler registered for its class, stopping
     * as soon as a handler returns false
     */
    private void dispatchPacketHandlers(INetHandler netHandler, Packet<?> packet)
    {
        if (netHandler == null || packet == null) {
            return;
        }

        for (PacketHandler packetHandler : of(PacketHandler.class)) {
            List<Class<? extends Packet<?>>> packetClasses = packetHandler.getHandledPackets();
            // A handler whose list is null is skipped instead of failing the loop.
            if (packetClasses == null) {
                continue;
            }

            for (Class<? extends Packet<?>> packetClass : packetClasses) {
                // A handler is called once for each listed class the packet is an instance of, so
                // listing two matching classes calls it twice; false ends the whole dispatch, so
                // later handlers never see the packet.
                if (packetClass.isInstance(packet) && !packetHandler.handlePacket(netHandler, packet)) {
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event)
    {
        // END phase only; ticks before the server instance exists are skipped, and no try/catch
        // wraps the tickables.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer minecraftServer = FMLCommonHandler.instance().getMinecraftServerInstance();

        if (minecraftServer == null) {
            return;
        }

        for (ServerTickable tickable : of(ServerTickable.class)) {
            tickable.onTick(minecraftServer);
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        // Only EntityPlayerMP instances are passed on; other player objects are ignored by all
        // three player handlers.
        if (!(event.player instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP)event.player;

        // Plugin channels learn of the player before any listener runs.
        LiteLoader.getServerPluginChannels().onPlayerJoined(player);

        for (ServerPlayerListener playerListener : of(ServerPlayerListener.class)) {
            // Each listener gets both calls back to back, so listener A sees connect and login
            // before listener B sees either.
            playerListener.onPlayerConnect(player, player.func_146103_bH());
            playerListener.onPlayerLoggedIn(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        if (!(event.player instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP)event.player;
        for (ServerPlayerListener playerListener : of(ServerPlayerListener.class)) {
            playerListener.onPlayerLogout(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event)
    {
        if (!(event.player instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP)event.player;
        for (ServerPlayerListener playerListener : of(ServerPlayerListener.class)) {
            // The same player object is passed as both player arguments, with field_71093_bK and
            // false as the remaining two.
            playerListener.onPlayerRespawn(player, player, player.field_71093_bK, false);
        }
    }

    @SubscribeEvent
    public void onServerChat(ServerChatEvent event)
    {
        EntityPlayerMP player = event.getPlayer();
        // One packet wrapping the chat text is built per event and shared by every filter.
        CPacketChatMessage message = new CPacketChatMessage(event.getMessage());

        for (ServerChatFilter serverChatFilter : of(ServerChatFilter.class)) {
            // False cancels the chat event and the remaining filters are not called.
            if (!serverChatFilter.onChat(player, message, event.getMessage())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * HIGH priority makes these filters run before NORMAL-priority subscribers, so a cancel here
     * happens before those subscribers see the click.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event)
    {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP)event.getEntityPlayer();

        for (PlayerInteractionListener interactionListener : of(PlayerInteractionListener.class)) {
            // False cancels the right click and stops the loop; only EntityPlayerMP interactions
            // reach the listeners.
            if (!interactionListener.onPlayerClickedBlock(player, PlayerInteractionListener.MouseButton.RIGHT, event.getHand(), event.getItemStack(), event.getPos(), event.getFace())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event)
    {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP)event.getEntityPlayer();

        for (PlayerInteractionListener interactionListener : of(PlayerInteractionListener.class)) {
            // Same rules as the right-click handler, with LEFT as the button.
            if (!interactionListener.onPlayerClickedBlock(player, PlayerInteractionListener.MouseButton.LEFT, event.getHand(), event.getItemStack(), event.getPos(), event.getFace())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event)
    {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP)event.getEntityPlayer();
        // Every call from this handler reports MISS; the position and facing come from
        // func_180425_c and func_174811_aO.
        RayTraceResult.Type hitType = RayTraceResult.Type.MISS;

        for (PlayerInteractionListener interactionListener : of(PlayerInteractionListener.class)) {
            // Return values are ignored, so item right-clicks are reported but never canceled
            // here.
            interactionListener.onPlayerClickedAir(player, PlayerInteractionListener.MouseButton.RIGHT, player.func_180425_c(), player.func_174811_aO(), hitType);
        }
    }

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event)
    {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP)event.getEntityLiving();
        // from and to are both built from the player, differing only in the boolean flag; this
        // runs on every living update of a server player.
        Position from = new Position(player, true);
        Position to = new Position(player, false);
        LiteLoaderEventBroker.ReturnValue<Position> newPosition = new LiteLoaderEventBroker.ReturnValue<Position>();

        for (PlayerMoveListener moveListener : of(PlayerMoveListener.class)) {
            if (!moveListener.onPlayerMove(player, from, to, newPosition)) {
                // A false return moves the player back to from and ends the loop.
                from.applyTo(player);
                return;
            } else if (newPosition.isSet()) {
                // A set ReturnValue is applied to the player immediately and the loop goes on, so
                // later listeners run after that move.
                newPosition.get().applyTo(player);
            }
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event)
    {
        // Only unloads of worlds whose field_72995_K is true reset lastWorld; other unloads leave
        // it as it was.
        if (event.getWorld() == null || !event.getWorld().field_72995_K) {
            return;
        }

        this.lastWorld = null;
    }
}
