package mods.hileb.cleanliteloader.mixin;

import mods.hileb.cleanliteloader.LiteLoaderHooks;

import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public abstract class MixinEntityRenderer {
   /**
    * Runs at the start of every frame.
    */
   @Inject(method = "updateCameraAndRender", at = @At("HEAD"))
   private void cleanliteloader$onRender(float partialTicks, long nanoTime, CallbackInfo ci) {
      LiteLoaderHooks.onRender();
   }

   /**
    * Runs before the world is rendered.
    */
   @Inject(method = "renderWorld", at = @At("HEAD"))
   private void cleanliteloader$onRenderWorld(float partialTicks, long finishTimeNano, CallbackInfo ci) {
      LiteLoaderHooks.onRenderWorld(partialTicks);
   }

   /**
    * Runs after the world has been rendered.
    */
   @Inject(method = "renderWorld", at = @At("RETURN"))
   private void cleanliteloader$onPostRender(float partialTicks, long finishTimeNano, CallbackInfo ci) {
      LiteLoaderHooks.onPostRender(partialTicks);
   }

   /**
    * Runs in each render pass once the camera is set up.
    */
   @Inject(method = "renderWorldPass", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/EntityRenderer;setupCameraTransform(FI)V", shift = At.Shift.AFTER))
   private void cleanliteloader$onSetupCameraTransform(int pass, float partialTicks, long finishTimeNano, CallbackInfo ci) {
      LiteLoaderHooks.onSetupCameraTransform(partialTicks, pass, finishTimeNano);
   }

   /**
    * Runs in each render pass just before the sky is drawn.
    */
   @Inject(method = "renderWorldPass", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/RenderGlobal;renderSky(FI)V"))
   private void cleanliteloader$onRenderSky(int pass, float partialTicks, long finishTimeNano, CallbackInfo ci) {
      LiteLoaderHooks.onRenderSky(partialTicks, pass);
   }

   /**
    * Runs in each render pass just before the first terrain layer is drawn.
    */
   @Inject(method = "renderWorldPass", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/RenderGlobal;renderBlockLayer(Lnet/minecraft/util/BlockRenderLayer;DILnet/minecraft/entity/Entity;)I", ordinal = 0))
   private void cleanliteloader$onRenderTerrain(int pass, float partialTicks, long finishTimeNano, CallbackInfo ci) {
      LiteLoaderHooks.onRenderTerrain(partialTicks, pass);
   }

   /**
    * Runs in each render pass after the entities have been drawn.
    */
   @Inject(method = "renderWorldPass", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/RenderGlobal;renderEntities(Lnet/minecraft/entity/Entity;Lnet/minecraft/client/renderer/culling/ICamera;F)V", shift = At.Shift.AFTER))
   private void cleanliteloader$onPostRenderEntities(int pass, float partialTicks, long finishTimeNano, CallbackInfo ci) {
      LiteLoaderHooks.onPostRenderEntities(partialTicks);
   }

   /**
    * Runs when a render pass comes to the clouds, with the world renderer that draws them.
    */
   @Inject(method = "renderCloudsCheck", at = @At("HEAD"))
   private void cleanliteloader$onRenderClouds(RenderGlobal renderGlobal, float partialTicks, int pass, double x, double y, double z, CallbackInfo ci) {
      LiteLoaderHooks.onRenderClouds(partialTicks, pass, renderGlobal);
   }
}
