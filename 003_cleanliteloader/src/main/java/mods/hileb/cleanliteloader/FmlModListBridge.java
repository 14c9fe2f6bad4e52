/*
 * Publishes LiteLoader mods to FML in two ways. injectRawList drains LiteModFmlQueue and appends a
 * LiteModContainer for each queued mod whose id is not already in the given ModContainer list.
 * inject records each loaded Mod as a map of strings inside the shared "modList" map on
 * Launch.blackboard, keyed "liteloader:" plus its identifier.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.core.Mod;
import com.mumfrey.liteloader.interfaces.LoadableMod;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mods.hileb.cleanliteloader.launch.LiteModFmlQueue;

import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.ModContainer;

public final class FmlModListBridge {
    private FmlModListBridge() {
    }

    public static void injectRawList(List<ModContainer> mods) {
        // A null list is ignored. In that case the queue is not drained.
        if (mods == null) {
            return;
        }

        List<LoadableMod<?>> queued = LiteModFmlQueue.drain();
        if (queued.isEmpty()) {
            return;
        }

        int added = 0;
        for (LoadableMod<?> container : queued) {
            LiteModContainer liteModContainer = new LiteModContainer(container);
            // The check also sees containers added earlier in this loop. With mods [a, b] and a
            // queue of [b, c, c], only one c is appended and added ends at 1.
            if (!contains(mods, liteModContainer.getModId())) {
                mods.add(liteModContainer);
                added++;
            }
        }
        LiteLoaderLogger.info("Injected %d LiteMod container(s) into FML raw mod list", added);
    }

    public static void inject(List<Mod> loadedMods) {
        writeSharedModList(loadedMods);
    }

    /**
     * Linear scan by mod id that skips null entries. modId must be non-null, because equals is
     * called on it.
     */
    private static boolean contains(List<ModContainer> mods, String modId) {
        for (ModContainer container : mods) {
            if (container != null && modId.equals(container.getModId())) {
                return true;
            }
        }
        return false;
    }

    private static void writeSharedModList(List<Mod> loadedMods) {
        try {
            // Unchecked cast. Any failure here or below, such as a blackboard value that is not a
            // Map, is caught and logged at debug level, and the remaining mods are not written.
            Map<String, Map<String, String>> shared = (Map<String, Map<String, String>>) Launch.blackboard.get("modList");
            if (shared == null) {
                // The map is created and stored under "modList" only when no entry exists yet, so
                // other writers share the same map.
                shared = new HashMap<String, Map<String, String>>();
                Launch.blackboard.put("modList", shared);
            }

            for (Mod mod : loadedMods) {
                Map<String, String> info = new LinkedHashMap<String, String>();
                info.put("modsystem", "liteloader");
                info.put("id", mod.getIdentifier());
                info.put("version", mod.getVersion());
                info.put("name", mod.getDisplayName());
                // A null url, author or description is stored as "". Version and name are stored
                // exactly as returned.
                info.put("url", mod.getURL() == null ? "" : mod.getURL());
                info.put("authors", mod.getAuthor() == null ? "" : mod.getAuthor());
                info.put("description", mod.getDescription() == null ? "" : mod.getDescription());
                // The "liteloader:" prefix keeps these keys apart from other mod systems. Writing
                // the same identifier again replaces the earlier entry.
                shared.put("liteloader:" + mod.getIdentifier(), info);
            }
        } catch (Throwable th) {
            LiteLoaderLogger.debug(th, "Unable to write Launch.blackboard modList");
        }
    }
}
