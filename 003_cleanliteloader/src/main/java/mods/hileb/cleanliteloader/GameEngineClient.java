/*
 * Implements LiteLoader's GameEngine for the client by reading live state on each call instead of
 * caching it. Most accessors fetch Minecraft.func_71410_x() and fall back to false, null, an empty
 * list or a fresh Profiler when it is null. getResources returns a new stateless Resources adapter
 * on each call; the adapter refreshes the client's resources, exposes its resource manager and
 * adds packs through LiteModResources. getRunningServer asks FMLClientHandler instead of the
 * client.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.common.GameEngine;
import com.mumfrey.liteloader.common.Resources;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraftforge.fml.client.FMLClientHandler;

public class GameEngineClient implements GameEngine<Minecraft, IntegratedServer> {

    @Override
    public boolean isClient() {
        // Always true, because this engine is only for the client side.
        return true;
    }

    @Override
    public boolean isServer() {
        // True only while getServer finds a non-null server through the client.
        return this.getServer() != null;
    }

    @Override
    public boolean isInGame() {
        Minecraft client = this.getClient();
        // Both fields must be non-null, besides the client itself.
        return client != null && client.field_71439_g != null && client.field_71441_e != null;
    }

    @Override
    public boolean isRunning() {
        return this.getClient() != null;
    }

    @Override
    public boolean isSinglePlayer() {
        // getClient is fetched twice. The second call runs only after the first returned non-null.
        return this.getClient() != null && this.getClient().func_71356_B();
    }

    @Override
    public Minecraft getClient() {
        return Minecraft.func_71410_x();
    }

    @Override
    public IntegratedServer getServer() {
        Minecraft client = this.getClient();
        return client == null ? null : client.func_71401_C();
    }

    @Override
    public Resources<?, ?> getResources() {
        // A fresh anonymous adapter is built on each call. It keeps no fields, so separate
        // instances behave the same.
        return new Resources<Object, Object>() {
            @Override
            public void refreshResources(boolean clientSideOnly) {
                Minecraft client = Minecraft.func_71410_x();
                if (client != null) {
                    client.func_110436_a();
                }
            }

            @Override
            public Object getResourceManager() {
                Minecraft client = Minecraft.func_71410_x();
                return client == null ? null : client.func_110442_L();
            }

            // Adds the pack to Minecraft's default resource packs, which the next refresh loads.
            // Returns false for anything that is not an IResourcePack, when no client exists or its
            // default packs cannot be read, or when the pack is already among them.
            @Override
            public boolean registerResourcePack(Object resourcePack) {
                if (!(resourcePack instanceof IResourcePack)) {
                    return false;
                }

                Minecraft client = Minecraft.func_71410_x();
                if (client == null) {
                    return false;
                }

                // Runs before the default pack list is read, so the list is taken only after
                // LiteModResources has acted on the client.
                LiteModResources.injectIntoMinecraft(client, false);
                List<IResourcePack> defaultPacks = LiteModResources.getDefaultResourcePacks(client);
                // Order matters. add runs only when the list exists and lacks the pack, so a pack
                // already present returns false and is not added twice.
                return defaultPacks != null && !defaultPacks.contains(resourcePack)
                    && defaultPacks.add((IResourcePack) resourcePack);
            }

            @Override
            public boolean unRegisterResourcePack(Object resourcePack) {
                // Always false: nothing is ever removed.
                return false;
            }
        };
    }

    @Override
    public Profiler getProfiler() {
        Minecraft client = this.getClient();
        // A detached new Profiler is returned when there is no client, so callers never get null.
        return client == null ? new Profiler() : client.field_71424_I;
    }

    @Override
    public List<KeyBinding> getKeyBindings() {
        Minecraft client = this.getClient();
        if (client == null || client.field_71474_y == null) {
            return Collections.emptyList();
        }
        // Arrays.asList gives a fixed-size view backed by the array. set writes through to the
        // array, while add and remove throw UnsupportedOperationException.
        return Arrays.asList(client.field_71474_y.field_74324_K);
    }

    @Override
    public void setKeyBindings(List<KeyBinding> keyBindings) {
        Minecraft client = this.getClient();
        if (client == null || client.field_71474_y == null || keyBindings == null) {
            return;
        }
        // The whole array is replaced by a copy of the list, so later changes to the list do not
        // reach the client. A null list leaves the bindings unchanged.
        client.field_71474_y.field_74324_K = keyBindings.toArray(new KeyBinding[0]);
    }
    
    public MinecraftServer getRunningServer() {
        // Declared as MinecraftServer and obtained from FMLClientHandler, not through the client
        // as getServer does.
        return FMLClientHandler.instance().getServer();
    }
}
