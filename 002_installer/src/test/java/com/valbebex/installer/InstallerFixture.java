/*
 * Test helpers: start builds a real ModPackInstaller for a target folder and registers it as the
 * static instance before init, and minecraftFolder lays out a minimal Minecraft install. write,
 * read and find handle the files and Swing components the assertions look at.
 */
package com.valbebex.installer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Builds the installer as main does, without showing its dialog, and a .minecraft folder to install to.
 */
public class InstallerFixture {

    public static ModPackInstaller start(File targetDir) throws Exception {
        ModPackInstaller installer = new ModPackInstaller(targetDir);
        // The field is private and static, so reflection sets it; it is set before init, so
        // anything init reaches through it already finds this installer.
        Field instance = ModPackInstaller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, installer);
        installer.init();
        return installer;
    }

    /**
     * launcher_profiles.json with one other profile, and versions/1.12.2 with a jar (a manifest and
     * one class) and its JSON.
     */
    public static File minecraftFolder(File dir) throws IOException {
        // Holds a profile other than the modpack's, which tests count to see that the install adds
        // or replaces only its own.
        write(new File(dir, "launcher_profiles.json"), "{\"profiles\": {\"Other\": {\"name\": \"Other\"}}, \"selectedProfile\": \"Other\"}");
        File version = new File(dir, "versions/1.12.2");
        write(new File(version, "1.12.2.json"), "{\"id\": \"1.12.2\"}");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(version, "1.12.2.jar")), manifest);
        jar.putNextEntry(new ZipEntry("net/minecraft/client/Main.class"));
        jar.write(new byte[] { 1, 2, 3 });
        jar.close();
        return dir;
    }

    public static void write(File file, String content) throws IOException {
        // Parent folders are created first, so nested paths like versions/1.12.2/1.12.2.json work
        // in an empty folder; the result of mkdirs is ignored because the folder may already
        // exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The first button or label under parent whose text contains text.
     */
    public static <T extends Component> T find(Container parent, Class<T> type, String text) {
        // Depth-first in component order, each child tested before its own children; isInstance
        // means a JButton.class search skips check boxes and labels even when their text matches.
        for (Component child : parent.getComponents()) {
            String childText = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            if (type.isInstance(child) && childText != null && childText.contains(text)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
