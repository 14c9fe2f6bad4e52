/*
 * Builds litemods for the tests: a litemod.json plus the class files of the given classes, copied
 * from the test class path into a folder or a zip. It can also run LiteLoaderCoremod.injectData
 * over a game folder. CALLS is the one ordered log that every test reads and clears. SampleMod and
 * OtherMod write into it directly, while other litemods log through LitemodGame.Recorder.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.InitCompleteListener;
import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.core.LiteLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mods.hileb.cleanliteloader.launch.LiteLoaderCoremod;

import net.minecraft.client.Minecraft;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Makes litemods for the tests (a litemod.json and the class files of the mod classes given) and
 * runs the coremod over a game folder as FML does.
 */
public final class TestLitemods {
    /**
     * What the loader called on the test litemods, in order.
     */
    public static final List<String> CALLS = new ArrayList<>();

    /**
     * Holds only static helpers.
     */
    private TestLitemods() {
    }

    public static class SampleMod implements InitCompleteListener {
        @Override
        public String getName() {
            return "Sample";
        }

        @Override
        public void init(File configPath) {
            // Logs only the config folder's name, so tests can check which folder init was given.
            CALLS.add("init Sample in " + configPath.getName());
        }

        @Override
        public void onInitCompleted(Minecraft minecraft, LiteLoader loader) {
            CALLS.add("initCompleted Sample");
        }
    }

    public static class OtherMod implements LiteMod {
        @Override
        public String getName() {
            return "Other";
        }

        @Override
        public void init(File configPath) {
            CALLS.add("init Other");
        }
    }

    /**
     * The class files are copied under their package path, e.g.
     * mods/hileb/cleanliteloader/TestLitemods$SampleMod.class, with litemod.json at the folder's
     * top. Existing files are overwritten and the folder is returned.
     */
    public static File folder(File dir, String json, Class<?>... classes) throws IOException {
        for (Class<?> cls : classes) {
            try (InputStream in = classFile(cls)) {
                FileUtils.copyInputStreamToFile(in, new File(dir, classFileName(cls)));
            }
        }
        FileUtils.write(new File(dir, "litemod.json"), json, StandardCharsets.UTF_8);
        return dir;
    }

    public static File zip(File file, String json, Class<?>... classes) throws IOException {
        // Creates the parent folders first, since FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        // The zip is closed by try-with-resources before the file is returned, so it is complete
        // when a caller reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("litemod.json"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            for (Class<?> cls : classes) {
                zip.putNextEntry(new ZipEntry(classFileName(cls)));
                try (InputStream in = classFile(cls)) {
                    IOUtils.copy(in, zip);
                }
            }
        }
        return file;
    }

    /**
     * Calls the coremod's injectData with the keys it reads and returns the class loader it got.
     */
    public static LaunchClassLoader runCoremod(File gameDir) {
        // Starts with no URLs; the coremod is handed this loader and the caller gets it back to
        // inspect.
        LaunchClassLoader classLoader = new LaunchClassLoader(new URL[0]);
        Map<String, Object> data = new HashMap<>();
        data.put("classLoader", classLoader);
        data.put("mcLocation", gameDir);
        new LiteLoaderCoremod().injectData(data);
        return classLoader;
    }

    private static String classFileName(Class<?> cls) {
        // Nested classes keep their $, so the file name matches the name the class loader uses.
        return cls.getName().replace('.', '/') + ".class";
    }

    private static InputStream classFile(Class<?> cls) {
        // Reads the bytes through the loader that runs the tests, so any class on the test class
        // path can be packed into a litemod.
        return TestLitemods.class.getClassLoader().getResourceAsStream(classFileName(cls));
    }
}
