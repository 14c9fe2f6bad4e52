/*
 * Routes game events from hook points to every loaded LiteMod that implements the matching
 * listener interface. Each dispatcher calls of(type), which calls mods() to rebuild the mod list
 * from the LiteLoader registry, so there is no cached state between calls. Each listener call sits
 * in its own try/catch, so a failing mod is logged and the remaining listeners still run. The
 * boolean hooks act as a veto chain: the first listener that returns false stops the loop, and the
 * caller gets false.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.ChatRenderListener;
import com.mumfrey.liteloader.EntityRenderListener;
import com.mumfrey.liteloader.FrameBufferListener;
import com.mumfrey.liteloader.GameLoopListener;
import com.mumfrey.liteloader.JoinGameListener;
import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.PlayerClickListener;
import com.mumfrey.liteloader.PlayerInteractionListener;
import com.mumfrey.liteloader.PostLoginListener;
import com.mumfrey.liteloader.PostRenderListener;
import com.mumfrey.liteloader.PreJoinGameListener;
import com.mumfrey.liteloader.PreRenderListener;
import com.mumfrey.liteloader.RenderListener;
import com.mumfrey.liteloader.core.LiteLoader;
import com.mumfrey.liteloader.core.ModInfo;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.login.INetHandlerLoginClient;
import net.minecraft.network.login.server.SPacketLoginSuccess;
import net.minecraft.network.play.server.SPacketJoinGame;
import net.minecraft.util.math.RayTraceResult;

public final class LiteLoaderHooks {
   private LiteLoaderHooks() {
   }

   /**
    * Builds a new list on each call from the registry's loaded ModInfo entries, keeping registry
    * order and skipping entries whose mod instance is null. When LiteLoader.peek() yields no
    * loader, it returns an empty list, so every hook below becomes a no-op.
    */
   public static List<LiteMod> mods() {
      LiteLoader loader = LiteLoader.peek();
      if (loader == null) {
         return Collections.emptyList();
      }
      List result = new ArrayList();
      for (ModInfo info : loader.getModRegistry().getLoadedMods()) {
         if (info.getMod() != null) {
            result.add(info.getMod());
         }
      }
      return result;
   }

   /**
    * Filters mods() by a runtime isInstance check and keeps their order. The raw list lets the add
    * compile without a cast. A mod that implements several listener interfaces appears in the
    * result for each of them. For example, a mod implementing both RenderListener and
    * PostRenderListener is called by onRender and by onPostRender.
    */
   public static <T> List<T> of(Class<T> type) {
      List result = new ArrayList();
      for (LiteMod mod : LiteLoaderHooks.mods()) {
         if (!type.isInstance(mod)) continue;
         result.add(mod);
      }
      return result;
   }

   /**
    * Catching Throwable means even an Error from a listener is logged with that listener's
    * getName() and never reaches the game loop.
    */
   public static void onRunGameLoop(Minecraft minecraft) {
      for (GameLoopListener listener : LiteLoaderHooks.of(GameLoopListener.class)) {
         try {
            listener.onRunGameLoop(minecraft);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in GameLoopListener %s", listener.getName());
         }
      }
   }

   /**
    * Returns true only if no listener vetoes the click. With listeners A (true), B (false) and C,
    * C is never called and the result is false. With no listeners the result is true. A listener
    * that throws is logged and counts as no veto.
    */
   public static boolean onMouseClicked(RayTraceResult hit, PlayerInteractionListener.MouseButton button) {
      for (PlayerClickListener listener : LiteLoaderHooks.of(PlayerClickListener.class)) {
         try {
            if (listener.onMouseClicked(hit, button)) continue;
            return false;
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PlayerClickListener %s", listener.getName());
         }
      }
      return true;
   }

   /**
    * Same veto chain as onMouseClicked, applied to a button being held rather than clicked.
    */
   public static boolean onMouseHeld(RayTraceResult hit, PlayerInteractionListener.MouseButton button) {
      for (PlayerClickListener listener : LiteLoaderHooks.of(PlayerClickListener.class)) {
         try {
            if (listener.onMouseHeld(hit, button)) continue;
            return false;
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PlayerClickListener %s", listener.getName());
         }
      }
      return true;
   }

   /**
    * The three framebuffer hooks each re-query the listeners, so the caller must invoke pre,
    * render and post separately and in that order for listeners to see a full frame.
    */
   public static void preRenderFBO(Framebuffer frameBuffer) {
      for (FrameBufferListener listener : LiteLoaderHooks.of(FrameBufferListener.class)) {
         try {
            listener.preRenderFBO(frameBuffer);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in FrameBufferListener %s", listener.getName());
         }
      }
   }

   /**
    * Width and height pass through unchanged; nothing here checks them.
    */
   public static void onRenderFBO(Framebuffer frameBuffer, int width, int height) {
      for (FrameBufferListener listener : LiteLoaderHooks.of(FrameBufferListener.class)) {
         try {
            listener.onRenderFBO(frameBuffer, width, height);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in FrameBufferListener %s", listener.getName());
         }
      }
   }

   public static void postRenderFBO(Framebuffer frameBuffer) {
      for (FrameBufferListener listener : LiteLoaderHooks.of(FrameBufferListener.class)) {
         try {
            listener.postRenderFBO(frameBuffer);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in FrameBufferListener %s", listener.getName());
         }
      }
   }

   /**
    * The pre and post chat hooks share one listener type, and each call re-queries the mod list.
    */
   public static void onPreRenderChat(int width, int height, GuiNewChat chat) {
      for (ChatRenderListener listener : LiteLoaderHooks.of(ChatRenderListener.class)) {
         try {
            listener.onPreRenderChat(width, height, chat);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in ChatRenderListener %s", listener.getName());
         }
      }
   }

   public static void onPostRenderChat(int width, int height, GuiNewChat chat) {
      for (ChatRenderListener listener : LiteLoaderHooks.of(ChatRenderListener.class)) {
         try {
            listener.onPostRenderChat(width, height, chat);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in ChatRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * No return value, so login listeners can observe the success packet but cannot stop it.
    */
   public static void onPostLogin(INetHandlerLoginClient clientHandler, SPacketLoginSuccess packet) {
      for (PostLoginListener listener : LiteLoaderHooks.of(PostLoginListener.class)) {
         try {
            listener.onPostLogin(clientHandler, packet);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PostLoginListener %s", listener.getName());
         }
      }
   }

   /**
    * Veto chain before joining. The first listener returning false skips the rest and returns
    * false. A throw counts as no veto, and an empty list yields true.
    */
   public static boolean onPreJoinGame(INetHandler clientHandler, SPacketJoinGame packet) {
      for (PreJoinGameListener listener : LiteLoaderHooks.of(PreJoinGameListener.class)) {
         try {
            if (listener.onPreJoinGame(clientHandler, packet)) continue;
            return false;
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PreJoinGameListener %s", listener.getName());
         }
      }
      return true;
   }

   /**
    * Server data is read from the Minecraft instance when one exists, and is otherwise passed as
    * null. The fourth listener argument is always null here.
    */
   public static void onJoinGame(INetHandler clientHandler, SPacketJoinGame packet) {
      Minecraft minecraft = Minecraft.func_71410_x();
      ServerData server = minecraft == null ? null : minecraft.func_147104_D();
      for (JoinGameListener listener : LiteLoaderHooks.of(JoinGameListener.class)) {
         try {
            listener.onJoinGame(clientHandler, packet, server, null);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in JoinGameListener %s", listener.getName());
         }
      }
      // This runs after every listener, and only when a loader instance exists, matching the
      // empty-list case in mods().
      if (LiteLoader.peek() != null) {
         LiteLoader.getInput().onJoinGame(clientHandler, packet);
         LiteLoader.getClientPluginChannels().sendRegisteredPluginChannels();
      }
   }

   /**
    * RenderListener receives three separate events here: onRender, onRenderGui and the no-argument
    * onSetupCameraTransform.
    */
   public static void onRender() {
      for (RenderListener listener : LiteLoaderHooks.of(RenderListener.class)) {
         try {
            listener.onRender();
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in RenderListener %s", listener.getName());
         }
      }
   }

   public static void onRenderGui(GuiScreen currentScreen) {
      for (RenderListener listener : LiteLoaderHooks.of(RenderListener.class)) {
         try {
            listener.onRenderGui(currentScreen);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in RenderListener %s", listener.getName());
         }
      }
   }

   /**
    * The overload below calls this first, so every RenderListener sees the camera setup before any
    * PreRenderListener.
    */
   public static void onSetupCameraTransform() {
      for (RenderListener listener : LiteLoaderHooks.of(RenderListener.class)) {
         try {
            listener.onSetupCameraTransform();
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in RenderListener %s", listener.getName());
         }
      }
   }

   /**
    * The PreRenderListener hooks all share the same catch-and-continue pattern, each with its own
    * listener query.
    */
   public static void onRenderWorld(float partialTicks) {
      for (PreRenderListener listener : LiteLoaderHooks.of(PreRenderListener.class)) {
         try {
            listener.onRenderWorld(partialTicks);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PreRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * Calling order matters here: RenderListeners get the plain event first, then
    * PreRenderListeners get the detailed one with pass and finish time.
    */
   public static void onSetupCameraTransform(float partialTicks, int pass, long finishTimeNano) {
      LiteLoaderHooks.onSetupCameraTransform();
      for (PreRenderListener listener : LiteLoaderHooks.of(PreRenderListener.class)) {
         try {
            listener.onSetupCameraTransform(partialTicks, pass, finishTimeNano);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PreRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * Pass is forwarded unchanged, so a listener sees one call per render pass the caller makes.
    */
   public static void onRenderSky(float partialTicks, int pass) {
      for (PreRenderListener listener : LiteLoaderHooks.of(PreRenderListener.class)) {
         try {
            listener.onRenderSky(partialTicks, pass);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PreRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * The RenderGlobal context goes to listeners as is, and they may use it to draw extra cloud
    * geometry.
    */
   public static void onRenderClouds(float partialTicks, int pass, RenderGlobal context) {
      for (PreRenderListener listener : LiteLoaderHooks.of(PreRenderListener.class)) {
         try {
            listener.onRenderClouds(partialTicks, pass, context);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PreRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * Terrain hook, invoked once per call with the caller's partial tick and pass.
    */
   public static void onRenderTerrain(float partialTicks, int pass) {
      for (PreRenderListener listener : LiteLoaderHooks.of(PreRenderListener.class)) {
         try {
            listener.onRenderTerrain(partialTicks, pass);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PreRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * The PostRenderListener hooks run after the caller's own entity and frame rendering.
    */
   public static void onPostRenderEntities(float partialTicks) {
      for (PostRenderListener listener : LiteLoaderHooks.of(PostRenderListener.class)) {
         try {
            listener.onPostRenderEntities(partialTicks);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PostRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * Final per-frame hook; each call re-queries the listeners.
    */
   public static void onPostRender(float partialTicks) {
      for (PostRenderListener listener : LiteLoaderHooks.of(PostRenderListener.class)) {
         try {
            listener.onPostRender(partialTicks);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in PostRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * Receives the renderer, entity, position, yaw and partial ticks for a single entity draw.
    */
   public static void onRenderEntity(Render<?> renderer, Entity entity, double renderX, double renderY, double renderZ, float entityYaw, float partialTicks) {
      for (EntityRenderListener listener : LiteLoaderHooks.of(EntityRenderListener.class)) {
         try {
            listener.onRenderEntity(renderer, entity, renderX, renderY, renderZ, entityYaw, partialTicks);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in EntityRenderListener %s", listener.getName());
         }
      }
   }

   /**
    * Counterpart to onRenderEntity with the same arguments, for work after the entity has been
    * drawn.
    */
   public static void onPostRenderEntity(Render<?> renderer, Entity entity, double renderX, double renderY, double renderZ, float entityYaw, float partialTicks) {
      for (EntityRenderListener listener : LiteLoaderHooks.of(EntityRenderListener.class)) {
         try {
            listener.onPostRenderEntity(renderer, entity, renderX, renderY, renderZ, entityYaw, partialTicks);
         }
         catch (Throwable error) {
            LiteLoaderLogger.warning(error, "Error in EntityRenderListener %s", listener.getName());
         }
      }
   }
}
