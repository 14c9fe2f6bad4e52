/*
 * Hooks the start and every return of GuiNewChat.drawChat and passes LiteLoaderHooks the chat
 * instance and two values from a new ScaledResolution, so that listeners run once before and once
 * after each chat draw.
 */
package mods.hileb.cleanliteloader.mixin;

import mods.hileb.cleanliteloader.LiteLoaderHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.ScaledResolution;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiNewChat.class)
public abstract class MixinGuiNewChat {
   /**
    * Runs before the chat is drawn, with the scaled screen size.
    */
   @Inject(method = "drawChat", at = @At("HEAD"))
   private void cleanliteloader$onPreRenderChat(int updateCounter, CallbackInfo ci) {
      // A ScaledResolution is built on each call rather than kept, so the values always match the
      // current Minecraft state.
      ScaledResolution resolution = new ScaledResolution(Minecraft.func_71410_x());
      // The cast through Object compiles only because this method runs inside GuiNewChat once
      // mixed in; the compiler sees an unrelated type.
      LiteLoaderHooks.onPreRenderChat(resolution.func_78326_a(), resolution.func_78328_b(), (GuiNewChat)(Object)this);
   }

   /**
    * Runs after the chat has been drawn.
    */
   @Inject(method = "drawChat", at = @At("RETURN"))
   private void cleanliteloader$onPostRenderChat(int updateCounter, CallbackInfo ci) {
      // Rebuilt here because the two injections are separate calls and share no state.
      ScaledResolution resolution = new ScaledResolution(Minecraft.func_71410_x());
      LiteLoaderHooks.onPostRenderChat(resolution.func_78326_a(), resolution.func_78328_b(), (GuiNewChat)(Object)this);
   }
}
