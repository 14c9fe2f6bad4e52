/*
 * Forwards three framebuffer events to LiteLoaderHooks, each time passing the framebuffer
 * instance. The events are the start of bindFramebuffer, the point in framebufferRenderExt just
 * before the texture is bound, and the return of framebufferRenderExt. Within one
 * framebufferRenderExt call, onRenderFBO runs before postRenderFBO.
 */
package mods.hileb.cleanliteloader.mixin;

import mods.hileb.cleanliteloader.LiteLoaderHooks;

import net.minecraft.client.shader.Framebuffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Framebuffer.class)
public abstract class MixinFramebuffer {
   @Inject(method = "bindFramebuffer", at = @At("HEAD") )
   private void cleanliteloader$preRenderFBO(boolean viewport, CallbackInfo ci) {
      // The cast through Object is needed because this mixin class does not extend Framebuffer,
      // yet at runtime it is the Framebuffer it is merged into.
      LiteLoaderHooks.preRenderFBO((Framebuffer)(Object)this);
   }

   /**
    * An INVOKE point with no ordinal matches every call to bindFramebufferTexture in the method,
    * so the hook fires just before each one.
    */
   @Inject(method = "framebufferRenderExt", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/shader/Framebuffer;bindFramebufferTexture()V"))
   private void cleanliteloader$onRenderFBO(int width, int height, boolean alpha, CallbackInfo ci) {
      LiteLoaderHooks.onRenderFBO((Framebuffer)(Object)this, width, height);
   }

   /**
    * RETURN matches each normal return instruction, so this hook does not run if an exception
    * leaves the method.
    */
   @Inject(method = "framebufferRenderExt", at = @At("RETURN"))
   private void cleanliteloader$postRenderFBO(int width, int height, boolean alpha, CallbackInfo ci) {
      LiteLoaderHooks.postRenderFBO((Framebuffer)(Object)this);
   }
}
