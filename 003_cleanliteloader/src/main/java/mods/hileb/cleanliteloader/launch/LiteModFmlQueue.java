/*
 * Holds static hand-off state between the coremod and Forge mod registration. It keeps validated
 * litemod containers waiting for identifyDuplicates, resource files to add, and a per-thread mod
 * id for the GUI factory. The drain methods return copies and empty their queue, so each item is
 * handed out once; peek gives a read-only live view instead.
 */
package mods.hileb.cleanliteloader.launch;

import com.mumfrey.liteloader.interfaces.LoadableMod;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared state between the coremod runner and the forge mod registration flow.
 */
public final class LiteModFmlQueue {

    private static final List<LoadableMod<?>> PENDING = new ArrayList<LoadableMod<?>>();
    private static final List<File> PENDING_RESOURCES = new ArrayList<File>();
    private static final ThreadLocal<String> GUI_MOD_ID = new ThreadLocal<String>();

    private LiteModFmlQueue() {
    }

    public static void queueDiscovered(List<? extends LoadableMod<?>> containers) {
        // Cleared first, so each call, even with null, replaces earlier containers rather than
        // adding to them.
        PENDING.clear();
        if (containers == null) {
            return;
        }

        for (LoadableMod<?> container : containers) {
            if (container == null) {
                continue;
            }
            // Containers without valid metadata are dropped and not counted; for example, three
            // containers with one null and one invalid log "Queued 1".
            if (container.hasValidMetaData()) {
                PENDING.add(container);
            }
        }
        LiteLoaderLogger.info("Queued %d LiteMod container(s) for FML identifyDuplicates", PENDING.size());
    }

    public static List<LoadableMod<?>> drain() {
        if (PENDING.isEmpty()) {
            // The empty case returns a shared immutable list, so callers must not add to the
            // result.
            return Collections.emptyList();
        }
        List<LoadableMod<?>> copy = new ArrayList<LoadableMod<?>>(PENDING);
        PENDING.clear();
        return copy;
    }

    public static List<LoadableMod<?>> peek() {
        // A view, not a snapshot: it shows later queueing and draining.
        return Collections.unmodifiableList(PENDING);
    }

    /**
     * Queues an existing resource file, ignoring files already queued.
     */
    public static void queueResource(File file) {
        if (file == null || !file.exists()) return;
        for (File existing : PENDING_RESOURCES) {
            // Paths are compared as absolute strings, without resolving ".." or links.
            if (existing.getAbsolutePath().equals(file.getAbsolutePath())) return;
        }
        PENDING_RESOURCES.add(file);
    }

    /**
     * Returns the queued resources and clears the queue.
     */
    public static List<File> drainResources() {
        if (PENDING_RESOURCES.isEmpty()) return Collections.emptyList();
        List<File> copy = new ArrayList<File>(PENDING_RESOURCES);
        PENDING_RESOURCES.clear();
        return copy;
    }

    public static void prepareGui(String modId) {
        // Per thread; it overwrites any id that has not been taken yet.
        GUI_MOD_ID.set(modId);
    }

    public static String takeGuiModId() {
        String modId = GUI_MOD_ID.get();
        // Removed so that each prepared id is returned by at most one takeGuiModId call.
        GUI_MOD_ID.remove();
        return modId;
    }
}
