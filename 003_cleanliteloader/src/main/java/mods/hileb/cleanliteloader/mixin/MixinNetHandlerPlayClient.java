/*
 * Wraps the play handler's join-game processing in two LiteLoaderHooks calls. The first runs at
 * the start and can stop the packet from being handled. The second runs after the packet has been
 * processed.
 */
package mods.hileb.cleanliteloader.mixin;

import mods.hileb.cleanliteloader.LiteLoaderHooks;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.SPacketJoinGame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NetHandlerPlayClient.class)
public abstract class MixinNetHandlerPlayClient {
   @Inject(method = "handleJoinGame", at = @At("HEAD"), cancellable = true)
   private void cleanliteloader$onPreJoinGame(SPacketJoinGame packet, CallbackInfo ci) {
      // A false result from onPreJoinGame cancels handleJoinGame at its head, so none of the
      // original method body runs for that packet.
      if (!LiteLoaderHooks.onPreJoinGame((INetHandler)(Object)this, packet)) {
         ci.cancel();
      }
   }

   /**
    * Runs at each normal return of handleJoinGame, after the join packet has been handled.
    */
   @Inject(method = "handleJoinGame", at = @At("RETURN"))
   private void cleanliteloader$onJoinGame(SPacketJoinGame packet, CallbackInfo ci) {
      LiteLoaderHooks.onJoinGame((INetHandler)(Object)this, packet);
   }
}
