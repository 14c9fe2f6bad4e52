/*
 * Hooks the client in two places. When the Minecraft constructor finishes, it queues the resource
 * files drained from LiteModFmlQueue into LiteModResources and injects them into the client. Each
 * pass of runGameLoop starts with a call to LiteLoaderHooks.
 */
package mods.hileb.cleanliteloader.mixin;

import java.io.File;

import mods.hileb.cleanliteloader.LiteLoaderHooks;
import mods.hileb.cleanliteloader.LiteModResources;
import mods.hileb.cleanliteloader.launch.LiteModFmlQueue;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MixinMinecraft {
   @Inject(method = "<init>", at = @At("RETURN"))
   private void cleanliteloader$injectResourcePacks(CallbackInfo ci) {
      // Every drained file is queued before the injection call below, so files gathered during
      // launch are in place when injection runs.
      for (File file : LiteModFmlQueue.drainResources()) {
         LiteModResources.queue(file);
      }
      LiteModResources.injectIntoMinecraft((Minecraft)(Object) this, false);
   }
   /**
    * HEAD runs the hook before any of the loop's own work on every iteration.
    */
   @Inject(method = "runGameLoop", at = @At("HEAD"))
   private void cleanliteloader$runGameLoop(CallbackInfo ci) {
      LiteLoaderHooks.onRunGameLoop((Minecraft)(Object) this);
   }
}
