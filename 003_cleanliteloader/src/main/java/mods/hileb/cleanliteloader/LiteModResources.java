/*
 * Makes LiteMod files with resources visible to the game. Each queued file is added to the launch
 * class loader's URLs right away, and is later wrapped as a folder or file resource pack and
 * appended, through reflection, to Minecraft's default pack list. PENDING is shared static state:
 * it is deduplicated by absolute path and never emptied, so each injection re-walks every entry
 * and skips packs that are already present. Files can be queued before Minecraft exists;
 * injectIntoMinecraft must run afterwards to turn them into packs.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.interfaces.LoadableMod;
import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mods.hileb.cleanliteloader.launch.LiteLoaderBootstrap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.FileResourcePack;
import net.minecraft.client.resources.FolderResourcePack;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.launchwrapper.LaunchClassLoader;

public final class LiteModResources {
   private static final List<File> PENDING = new ArrayList<File>();
   private static boolean injectedIntoMinecraft;

   private LiteModResources() {
   }

   /**
    * Only runs when the bootstrap environment is a LiteLoaderEnvironment. It skips null
    * containers, containers with invalid metadata or no resources, and files that are null or
    * missing.
    */
   public static void queueFromEnumerator() {
      LoaderEnvironment environment = LiteLoaderBootstrap.environment();
      if (!(environment instanceof LiteLoaderEnvironment)) {
         return;
      }
      for (LoadableModFile modFile : ((LiteLoaderEnvironment)environment).getLiteEnumerator().getDiscoveredContainers()) {
         File file;
         if (modFile == null || !modFile.hasValidMetaData() || !modFile.hasResources() || (file = modFile.toFile()) == null || !file.exists()) continue;
         LiteModResources.queue(file);
      }
   }

   /**
    * Deduplicates by absolute path, so the same file is never queued or added to the class path
    * twice.
    */
   public static void queue(File file) {
      if (file == null || !file.exists()) {
         return;
      }
      for (File existing : PENDING) {
         if (!existing.getAbsolutePath().equals(file.getAbsolutePath())) continue;
         return;
      }
      PENDING.add(file);
      LiteModResources.injectOntoClassPath(file);
   }

   /**
    * Queues the mod's file and tries to inject it at once without reloading. If the Minecraft
    * value is null, the file simply stays queued for a later injection.
    */
   public static void register(LoadableMod<?> mod) {
      if (mod == null) {
         return;
      }
      LiteModResources.queue(mod.toFile());
      LiteModResources.injectIntoMinecraft(Minecraft.func_71410_x(), false);
   }

   /**
    * Each pending file is compared with the existing packs by the value of func_130077_b(), so
    * already-added files are skipped on repeat calls. A resource reload is triggered only when
    * pendingReload is true and at least one pack was added.
    */
   public static void injectIntoMinecraft(Minecraft minecraft, boolean pendingReload) {
        if (minecraft == null || PENDING.isEmpty()) return;
        List<IResourcePack> defaultPacks = getDefaultResourcePacks(minecraft);
        // Returns without changes if the field holding the default pack list cannot be read.
        if (defaultPacks == null) return;
        boolean changed = false;
        for (File file : PENDING) {
            IResourcePack pack = file.isDirectory() ? new FolderResourcePack(file) : new FileResourcePack(file);
            boolean duplicate = false;
            for (IResourcePack existing : defaultPacks) {
                if (existing.func_130077_b().equals(pack.func_130077_b())) {
                    duplicate = true;
                    break;
                }
            }
            if (duplicate) continue;
            defaultPacks.add(pack);
            changed = true;
            LiteLoaderLogger.info("Registered resource pack for litemod %s", file.getAbsolutePath());
        }
        injectedIntoMinecraft = true;
        if (pendingReload && changed) {
            minecraft.func_110436_a();
        }
    }

   /**
    * Only acts when this class was loaded by a LaunchClassLoader. It skips a URL that is already
    * present and logs failures at debug level.
    */
   private static void injectOntoClassPath(File file) {
      try {
         ClassLoader classLoader = LiteModResources.class.getClassLoader();
         if (!(classLoader instanceof LaunchClassLoader)) {
            return;
         }
         URL url = file.toURI().toURL();
         LaunchClassLoader launchClassLoader = (LaunchClassLoader)classLoader;
         for (URL existing : launchClassLoader.getURLs()) {
            if (!existing.equals(url)) continue;
            return;
         }
         launchClassLoader.addURL(url);
      }
      catch (Throwable th) {
         LiteLoaderLogger.debug(th, "Unable to add %s to classpath for resources", file);
      }
   }

   /**
    * Tries each field name in order, moving to the next one only on NoSuchFieldException. Any
    * other failure, or finding neither name, gives null. The list returned is Minecraft's own
    * field value, so adding to it changes the game's pack list.
    */
   static List<IResourcePack> getDefaultResourcePacks(Minecraft minecraft) {
      for (String name : new String[]{"defaultResourcePacks", "field_110449_ao"}) {
         try {
            Field field = Minecraft.class.getDeclaredField(name);
            field.setAccessible(true);
            return (List)field.get(minecraft);
         }
         catch (NoSuchFieldException ex) {
            continue;
         }
         catch (Throwable th) {
            LiteLoaderLogger.debug(th, "Unable to read Minecraft default resource packs");
            return null;
         }
      }
      return null;
   }
}
