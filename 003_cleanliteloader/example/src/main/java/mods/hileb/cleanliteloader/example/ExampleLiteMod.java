/*
 * A litemod that reports every loader call it receives, for client ticks, init completion, chat,
 * server ticks and the server's player events. Each callback prints one line through received and
 * does nothing else, so the printed lines show which calls arrived and in what order. RunExample
 * packs this class's bytes into the .litemod zip it writes.
 */
package mods.hileb.cleanliteloader.example;

import com.mojang.authlib.GameProfile;
import com.mumfrey.liteloader.ChatListener;
import com.mumfrey.liteloader.InitCompleteListener;
import com.mumfrey.liteloader.ServerPlayerListener;
import com.mumfrey.liteloader.ServerTickable;
import com.mumfrey.liteloader.Tickable;
import com.mumfrey.liteloader.core.LiteLoader;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

/**
 * The example litemod: it prints every call the loader makes on it.
 */
public class ExampleLiteMod implements Tickable, InitCompleteListener, ChatListener, ServerTickable, ServerPlayerListener {
    /**
     * Every callback goes through here so each printed line carries the same prefix and can be
     * told apart from other output.
     */
    private static void received(String what) {
        System.out.println("  [example litemod] " + what);
    }

    @Override
    public String getName() {
        // Matches the "name" field that RunExample writes into litemod.json.
        return "Example";
    }

    @Override
    public void init(File configPath) {
        received("init, config folder " + configPath);
    }

    @Override
    public void onInitCompleted(Minecraft minecraft, LiteLoader loader) {
        received("onInitCompleted");
    }

    @Override
    public void onTick(Minecraft minecraft, float partialTicks, boolean inGame, boolean clock) {
        // Only inGame is printed; partialTicks and clock are ignored.
        received("onTick, in game " + inGame);
    }

    @Override
    public void onChat(ITextComponent chat, String message) {
        received("onChat \"" + message + "\"");
    }

    /**
     * This overload is told apart from the client onTick by its single MinecraftServer parameter:
     * ServerTickable declares this one, Tickable the other.
     */
    @Override
    public void onTick(MinecraftServer server) {
        received("server onTick");
    }

    @Override
    public void onPlayerConnect(EntityPlayerMP player, GameProfile profile) {
        // The printed name comes from the GameProfile argument, not from the player entity.
        received("onPlayerConnect " + profile.getName());
    }

    @Override
    public void onPlayerLoggedIn(EntityPlayerMP player) {
        received("onPlayerLoggedIn");
    }

    @Override
    public void onPlayerLogout(EntityPlayerMP player) {
        received("onPlayerLogout");
    }

    @Override
    public void onPlayerRespawn(EntityPlayerMP player, EntityPlayerMP oldPlayer, int newDimension, boolean playerWonTheGame) {
        received("onPlayerRespawn");
    }
}
