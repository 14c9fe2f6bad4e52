/*
 * Describes one LiteLoader mod, either a zip/jar or a directory, built from the text of its
 * litemod.json. readMetaData fetches that text, and the constructor parses it leniently into a key
 * map, trying a sanitized copy and then the raw text. parseMetaData then copies the name, version,
 * target, revision, injection and list keys into fields. The loader registers missing dependencies
 * and APIs, which turn off isEnabled and replace the description, and calls injectIntoClassPath to
 * add the file's URL to the launch class loader. The class names inside the file are listed on
 * first request and then cached.
 */
package mods.hileb.cleanliteloader;

import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.mumfrey.liteloader.interfaces.LoadableMod;
import com.mumfrey.liteloader.launch.InjectionStrategy;
import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.launchwrapper.LaunchClassLoader;

import org.apache.commons.io.IOUtils;

public class LoadableModFile implements LoadableMod<File> {
   /**
    * Lenient so that loosely written JSON, such as unquoted keys or single-quoted strings, still
    * parses; the JsonReaders below are also set lenient for the same reason.
    */
   private static final Gson GSON = new GsonBuilder().setLenient().create();
   private final File file;
   /**
    * Stays false when there is no metadata text or when both parse attempts fail.
    */
   private boolean valid;
   private boolean injected;
   private String modName;
   private String displayName;
   private String version = "Unknown";
   private String author = "Unknown";
   private String targetVersion;
   private float revision;
   private boolean hasRevision;
   private InjectionStrategy injectionStrategy;
   private String tweakClassName;
   private final List<String> classTransformerClassNames;
   private final Set<String> mixinConfigs;
   private final Map<String, Object> metaData;
   private final Set<String> dependencies;
   private final Set<String> missingDependencies;
   private final Set<String> requiredAPIs;
   private final Set<String> missingAPIs;
   /**
    * Null until getContainedClassNames first runs; after that it holds the cached result.
    */
   private List<String> classNames;

   /**
    * The collections are created and file is assigned before init runs, because parsing fills
    * those collections and getDefaultName reads file.
    */
   public LoadableModFile(File file, String metaDataJson) {
      this.injectionStrategy = InjectionStrategy.DEFAULT;
      this.classTransformerClassNames = new ArrayList<>();
      this.mixinConfigs = new HashSet<>();
      this.metaData = new HashMap<>();
      this.dependencies = new HashSet<>();
      this.missingDependencies = new HashSet<>();
      this.requiredAPIs = new HashSet<>();
      this.missingAPIs = new HashSet<>();
      this.file = file;
      this.init(metaDataJson);
   }

   /**
    * Empty or null text leaves every field at its default and valid false. If parsing or field
    * extraction throws, a second pass runs on pre-sanitized text, and its failure is only logged.
    */
   private void init(String metaDataJson) {
      if (metaDataJson == null || metaDataJson.isEmpty()) {
         return;
      }

      try {
         Map<String, Object> parsed = parseMetaJson(metaDataJson);
         if (parsed != null) {
            this.metaData.putAll(parsed);
         }
         this.valid = this.parseMetaData();
      } catch (Exception ex) {
         LiteLoaderLogger.warning(ex, "Error reading litemod.json in %s, attempting fallback parse", this.file);
         try {
            Map<String, Object> parsed = parseMetaJson(sanitizeJson(metaDataJson));
            if (parsed != null) {
               this.metaData.putAll(parsed);
               this.valid = this.parseMetaData();
            }
         } catch (Exception second) {
            LiteLoaderLogger.warning(second, "Failed to parse litemod.json in %s", this.file);
         }
      }
   }

   /**
    * Tries the sanitized text first, then the original. If both fail, the first error is rethrown,
    * so the reported cause matches the sanitized input.
    */
   private static Map<String, Object> parseMetaJson(String json) {
      try {
         String sanitized = sanitizeJson(json);
         try (JsonReader reader = new JsonReader(new StringReader(sanitized))) {
            reader.setLenient(true);
            return (Map<String, Object>) GSON.fromJson(reader, HashMap.class);
         } catch (Exception first) {
            try (JsonReader reader = new JsonReader(new StringReader(json))) {
               reader.setLenient(true);
               return (Map<String, Object>) GSON.fromJson(reader, HashMap.class);
            } catch (Exception second) {
               throw first instanceof RuntimeException ? (RuntimeException) first : new JsonSyntaxException(first);
            }
         }
      } catch (Throwable ex) {
         // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow check.
         throw sneakyThrow(ex);
      }
   }

   // Strips a BOM, block and line comments and trailing commas so that hand-written JSON still parses
   private static String sanitizeJson(String json) {
      // Callers pass non-empty text only, because init returns early on empty input, so charAt(0)
      // has a character to read.
      String withoutBom = json.charAt(0) == '\uFEFF' ? json.substring(1) : json;
      String withoutBlockComments = withoutBom.replaceAll("/\\*[\\s\\S]*?\\*/", "");
      StringBuilder withoutLineComments = new StringBuilder();
      for (String line : withoutBlockComments.split("\\r?\\n", -1)) {
         String trimmed = line.trim();
         // Only whole lines that start with // or # are dropped; a comment after a value on the
         // same line is kept.
         if (trimmed.startsWith("//") || trimmed.startsWith("#")) {
            continue;
         }
         withoutLineComments.append(line).append('\n');
      }
      // For example, {"a":1,} becomes {"a":1}.
      return withoutLineComments.toString().replaceAll(",\\s*([}\\]])", "$1");
   }

   private boolean parseMetaData() {
      // The default name comes from the file name, so my-mod_1.2.litemod gives mymod12litemod;
      // displayName then falls back to whatever name was chosen.
      this.modName = this.getMetaValue("name", this.getDefaultName());
      this.displayName = this.getMetaValue("displayName", this.modName);
      this.version = this.getMetaValue("version", "Unknown");
      this.author = this.getMetaValue("author", "Unknown");
      if (!this.parseVersions()) {
         return false;
      }

      // An absent injectAt value is passed as null, and DEFAULT is the fallback strategy.
      this.injectionStrategy = InjectionStrategy.parseStrategy(this.getMetaValue("injectAt", null), InjectionStrategy.DEFAULT);
      this.tweakClassName = this.getMetaValue("tweakClass", null);
      this.getMetaValuesInto(this.classTransformerClassNames, "classTransformerClasses", ",");
      this.getMetaValuesInto(this.dependencies, "dependsOn", ",");
      this.getMetaValuesInto(this.requiredAPIs, "requiredAPIs", ",");
      this.getMetaValuesInto(this.mixinConfigs, "mixinConfigs", ",");
      return true;
   }

   /**
    * A missing or empty mcversion means any target, stored as *. Gson reads bare numbers as
    * Double, so "revision": 12 arrives as "12.0" and parses to 12.0f. The values *, ? and blank
    * leave revision at 0 with hasRevision false.
    */
   private boolean parseVersions() {
      this.targetVersion = this.getMetaValue("mcversion", null);
      if (this.targetVersion == null || this.targetVersion.isEmpty()) {
         this.targetVersion = "*";
      }

      try {
         String revisionValue = this.getMetaValue("revision", null);
         if (revisionValue != null && !revisionValue.isEmpty() && !"*".equals(revisionValue) && !"?".equals(revisionValue)) {
            // hasRevision is set only after parseFloat succeeds, so text like "abc" leaves it
            // false.
            this.revision = Float.parseFloat(revisionValue);
            this.hasRevision = true;
         }
      } catch (NumberFormatException ex) {
         LiteLoaderLogger.debug("Mod in %s has a non-numeric revision, ignoring", this.file);
      }

      return true;
   }

   private String getDefaultName() {
      return this.file.getName().replaceAll("[^a-zA-Z0-9]", "");
   }

   @Override
   public File getTarget() {
      return this.file;
   }

   @Override
   public String getName() {
      return this.file.getName();
   }

   @Override
   public String getDisplayName() {
      return this.displayName != null ? this.displayName : this.getName();
   }

   @Override
   public String getLocation() {
      return this.file.getAbsolutePath();
   }

   @Override
   public String getIdentifier() {
      // The name is lowercased, so MyMod gives mymod. Without metadata the stripped file name is
      // used instead.
      return this.modName == null ? this.getDefaultName().toLowerCase() : this.modName.toLowerCase();
   }

   @Override
   public String getVersion() {
      return this.version;
   }

   @Override
   public String getAuthor() {
      return this.author;
   }

   /**
    * Missing APIs are reported before missing dependencies. Otherwise key EN_US looks up
    * description.en_us, then plain description, then an empty string.
    */
   @Override
   public String getDescription(String key) {
      if (!this.missingAPIs.isEmpty()) {
         return "Missing APIs: " + this.missingAPIs;
      }

      if (!this.missingDependencies.isEmpty()) {
         return "Missing dependencies: " + this.missingDependencies;
      }

      String descriptionKey = "description";
      if (key != null && !key.isEmpty()) {
         descriptionKey = descriptionKey + "." + key.toLowerCase();
      }

      return this.getMetaValue(descriptionKey, this.getMetaValue("description", ""));
   }

   @Override
   public boolean isExternalJar() {
      return false;
   }

   @Override
   public boolean isToggleable() {
      return true;
   }

   @Override
   public boolean isEnabled(LoaderEnvironment environment) {
      // The environment argument is not consulted; any registered missing dependency or API turns
      // the mod off.
      return this.missingDependencies.isEmpty() && this.missingAPIs.isEmpty();
   }

   @Override
   public boolean isFile() {
      return this.file.isFile();
   }

   @Override
   public boolean isDirectory() {
      return this.file.isDirectory();
   }

   @Override
   public File toFile() {
      return this.file;
   }

   @Override
   public boolean requiresPreInitInjection() {
      // Unlike hasTweakClass, an empty tweakClass string also counts here.
      return this.tweakClassName != null || !this.classTransformerClassNames.isEmpty() || !this.mixinConfigs.isEmpty();
   }

   @Override
   public URL getURL() throws MalformedURLException {
      return this.file.toURI().toURL();
   }

   @Override
   public boolean isInjected() {
      return this.injected;
   }

   /**
    * Adds the URL once; later calls return false. injectIntoParent is not used.
    */
   @Override
   public boolean injectIntoClassPath(LaunchClassLoader classLoader, boolean injectIntoParent) throws MalformedURLException {
      if (this.injected) {
         return false;
      }

      classLoader.addURL(this.getURL());
      this.injected = true;
      return true;
   }

   @Override
   public InjectionStrategy getInjectionStrategy() {
      return this.injectionStrategy;
   }

   @Override
   public Set<String> getModSystems() {
      return Collections.singleton("liteloader");
   }

   @Override
   public String getModName() {
      return this.modName;
   }

   @Override
   public String getTargetVersion() {
      return this.targetVersion;
   }

   @Override
   public float getRevision() {
      return this.revision;
   }

   @Override
   public boolean hasValidMetaData() {
      return this.valid;
   }

   @Override
   public boolean hasDependencies() {
      return !this.dependencies.isEmpty();
   }

   @Override
   public Set<String> getDependencies() {
      return this.dependencies;
   }

   @Override
   public void registerMissingDependency(String dependency) {
      this.missingDependencies.add(dependency);
   }

   @Override
   public Set<String> getMissingDependencies() {
      return this.missingDependencies;
   }

   @Override
   public Set<String> getRequiredAPIs() {
      return this.requiredAPIs;
   }

   @Override
   public void registerMissingAPI(String identifier) {
      this.missingAPIs.add(identifier);
   }

   @Override
   public Set<String> getMissingAPIs() {
      return this.missingAPIs;
   }

   private Object getRawMetaValue(String metaKey) {
      Object value = this.metaData.get(metaKey);
      // The exact key is tried first, then its lowercase form, so displayName also matches a
      // stored displayname key.
      return value != null ? value : this.metaData.get(metaKey.toLowerCase());
   }

   @Override
   public String getMetaValue(String metaKey, String defaultValue) {
      Object value = this.getRawMetaValue(metaKey);
      // Values that are not strings, such as Gson's Doubles and lists, are turned into text with
      // toString.
      return value != null ? value.toString() : defaultValue;
   }

   @Override
   public Set<String> getMetaDataKeys() {
      return Collections.unmodifiableSet(this.metaData.keySet());
   }

   @Override
   public boolean hasResources() {
      return true;
   }

   @Override
   public List<String> getContainedClassNames() {
      if (this.classNames == null) {
         // Any listing failure leaves an empty or partial list, and that list is still cached.
         this.classNames = this.file.isDirectory() ? enumerateDirectory(this.file, "", 0) : enumerateZipFile(this.file);
      }

      return this.classNames;
   }

   @Override
   public void addContainedMod(String modName) {
   }

   public boolean hasTweakClass() {
      return this.tweakClassName != null && !this.tweakClassName.isEmpty();
   }

   public String getTweakClassName() {
      return this.tweakClassName;
   }

   public boolean hasClassTransformers() {
      return !this.classTransformerClassNames.isEmpty();
   }

   public List<String> getClassTransformerClassNames() {
      return this.classTransformerClassNames;
   }

   public boolean hasMixins() {
      return !this.mixinConfigs.isEmpty();
   }

   public Set<String> getMixinConfigs() {
      return this.mixinConfigs;
   }

   @Override
   public int compareTo(File other) {
      return this.file.compareTo(other);
   }

   /**
    * A string is split on separator and each part trimmed, so "a, b,,c" gives a, b and c. List
    * entries are converted with toString but not trimmed. Other value types add nothing. Sets
    * collapse duplicates, while the transformer list keeps them.
    */
   private void getMetaValuesInto(Collection<String> collection, String metaKey, String separator) {
      Object value = this.getRawMetaValue(metaKey);
      if (value instanceof String) {
         for (String part : ((String) value).split(separator)) {
            if (!part.trim().isEmpty()) {
               collection.add(part.trim());
            }
         }
      } else if (value instanceof Collection) {
         for (Object entry : (Collection<?>) value) {
            if (entry != null && !entry.toString().isEmpty()) {
               collection.add(entry.toString());
            }
         }
      }
   }

   /**
    * Returns the raw metadata text, or null when there is none. A directory must hold litemod.json
    * directly; any other file is opened as a zip, and a non-zip file ends in a logged IOException
    * and null.
    */
   public static String readMetaData(File file) {
      if (file.isDirectory()) {
         File meta = new File(file, "litemod.json");
         if (!meta.exists()) {
            return null;
         }

         try {
            return Files.asCharSource(meta, StandardCharsets.UTF_8).read();
         } catch (IOException ex) {
            LiteLoaderLogger.warning(ex, "Unable to read %s", meta);
            return null;
         }
      }

      try (ZipFile zip = new ZipFile(file)) {
         ZipEntry entry = zip.getEntry("litemod.json");
         if (entry == null) {
            return null;
         }

         try (InputStream stream = zip.getInputStream(entry)) {
            return IOUtils.toString(stream, StandardCharsets.UTF_8);
         }
      } catch (IOException ex) {
         LiteLoaderLogger.debug(ex, "Unable to inspect %s", file);
         return null;
      }
   }

   private static List<String> enumerateZipFile(File file) {
      List<String> classes = new ArrayList<>();

      try (ZipFile zipFile = new ZipFile(file)) {
         Enumeration<? extends ZipEntry> entries = zipFile.entries();
         while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (!entry.isDirectory() && name.endsWith(".class")) {
               // Drops the six characters of .class and turns slashes into dots, so
               // com/foo/Bar.class gives com.foo.Bar.
               classes.add(name.substring(0, name.length() - 6).replace('/', '.'));
            }
         }
      } catch (IOException ignored) {
      }

      return classes;
   }

   /**
    * packageName carries a trailing dot per level, starting empty at the root, so
    * com/foo/Bar.class gives com.foo.Bar. Recursion stops below depth 16, and an unreadable
    * directory, where listFiles returns null, adds nothing.
    */
   private static List<String> enumerateDirectory(File packagePath, String packageName, int depth) {
      List<String> classes = new ArrayList<>();
      if (depth > 16) {
         return classes;
      }

      File[] files = packagePath.listFiles();
      if (files == null) {
         return classes;
      }

      for (File child : files) {
         if (child.isDirectory()) {
            classes.addAll(enumerateDirectory(child, packageName + child.getName() + ".", depth + 1));
         } else if (child.getName().endsWith(".class")) {
            String classFileName = child.getName();
            classes.add(packageName + classFileName.substring(0, classFileName.length() - 6));
         }
      }

      return classes;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
