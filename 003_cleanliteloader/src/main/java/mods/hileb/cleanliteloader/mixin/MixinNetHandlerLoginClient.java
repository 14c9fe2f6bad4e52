/*
 * After the client's login handler has processed a login-success packet, passes the handler and
 * that packet to LiteLoaderHooks.
 */
package mods.hileb.cleanliteloader.mixin;

import mods.hileb.cleanliteloader.LiteLoaderHooks;

import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.network.login.INetHandlerLoginClient;
import net.minecraft.network.login.server.SPacketLoginSuccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NetHandlerLoginClient.class)
public abstract class MixinNetHandlerLoginClient {
   /**
    * Injecting at RETURN means the hook runs only once handleLoginSuccess has done its own
    * processing of the packet.
    */
   @Inject(method = "handleLoginSuccess", at = @At("RETURN") )
   private void cleanliteloader$onPostLogin(SPacketLoginSuccess packetIn, CallbackInfo ci) {
      // The cast through Object lets this mixin, which does not itself implement the interface,
      // pass the handler it is merged into.
      LiteLoaderHooks.onPostLogin((INetHandlerLoginClient)(Object)this, packetIn);
   }
}
