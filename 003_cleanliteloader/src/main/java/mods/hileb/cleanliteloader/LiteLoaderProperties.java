/*
 * Stores loader settings in a java.util.Properties that is read once, from a file, in the
 * constructor. Reads and writes then work only on the in-memory copy until writeProperties saves
 * it back. The getAndStore methods put a missing key's default into memory, so the next write
 * persists it.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.core.LiteLoaderVersion;
import com.mumfrey.liteloader.launch.LoaderProperties;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class LiteLoaderProperties implements LoaderProperties {
   private final File file;
   private final Properties properties = new Properties();

   /**
    * Loading happens in the constructor, so any values present in the file are available as soon
    * as construction finishes.
    */
   public LiteLoaderProperties(File file) {
      this.file = file;
      this.load();
   }

   /**
    * A missing file simply leaves the properties empty. A read error is logged rather than thrown,
    * so construction still succeeds.
    */
   private void load() {
      if (!this.file.exists()) {
         return;
      }
      try (FileInputStream input = new FileInputStream(this.file)) {
         this.properties.load(input);
      }
      catch (Exception ex) {
         LiteLoaderLogger.warning(ex, "Unable to load properties from %s", this.file);
      }
   }

   @Override
   public boolean loadTweaksEnabled() {
      return this.getAndStoreBooleanProperty("load.tweaks", true);
   }

   @Override
   public String getBranding() {
      // Returns null when no brand key is set.
      return this.properties.getProperty("brand", null);
   }

   @Override
   public void setBooleanProperty(String key, boolean value) {
      this.properties.setProperty(key, Boolean.toString(value));
   }

   @Override
   public boolean getBooleanProperty(String key) {
      // A missing key reads as false. Boolean.parseBoolean treats any text other than "true",
      // ignoring case, as false.
      return Boolean.parseBoolean(this.properties.getProperty(key, "false"));
   }

   @Override
   public boolean getAndStoreBooleanProperty(String key, boolean defaultValue) {
      // A key that is present is parsed rather than defaulted. A stored "yes" returns false even
      // when the default is true.
      if (!this.properties.containsKey(key)) {
         this.setBooleanProperty(key, defaultValue);
         return defaultValue;
      }
      return this.getBooleanProperty(key);
   }

   @Override
   public void setIntegerProperty(String key, int value) {
      this.properties.setProperty(key, Integer.toString(value));
   }

   @Override
   public int getIntegerProperty(String key) {
      try {
         // A missing key reads as "0", and a non-numeric value also yields 0.
         return Integer.parseInt(this.properties.getProperty(key, "0"));
      }
      catch (NumberFormatException ex) {
         return 0;
      }
   }

   @Override
   public int getAndStoreIntegerProperty(String key, int defaultValue) {
      if (!this.properties.containsKey(key)) {
         this.setIntegerProperty(key, defaultValue);
         return defaultValue;
      }
      return this.getIntegerProperty(key);
   }

   @Override
   public int getLastKnownModRevision(String key) {
      // Keys are namespaced: "foo" is stored under "revision.foo".
      return this.getIntegerProperty("revision." + key);
   }

   @Override
   public void storeLastKnownModRevision(String key) {
      // Stores the loader's current revision under the key, not a revision tied to any mod.
      this.setIntegerProperty("revision." + key, LiteLoaderVersion.CURRENT.getLoaderRevision());
   }

   @Override
   public void writeProperties() {
      try {
         File parentFile = this.file.getParentFile();
         if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
         }
         try (FileOutputStream output = new FileOutputStream(this.file)) {
            this.properties.store(output, "CleanLiteLoader properties");
         }
      }
      catch (Exception ex) {
         LiteLoaderLogger.warning(ex, "Unable to write properties to %s", this.file);
      }
   }
}
