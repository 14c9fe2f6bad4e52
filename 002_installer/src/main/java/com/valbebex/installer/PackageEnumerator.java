/*
 * Builds a list of the non-class resource paths packaged with the installer. It reads them from
 * the jar it runs from or, when running from a class directory, walks that directory. The list is
 * built once in the constructor with errors only logged, and queries then return the entries under
 * a package prefix with that prefix stripped. Paths are relative to the package root with forward
 * slashes, and META-INF entries, class files and directory entries are left out.
 */
package com.valbebex.installer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

public class PackageEnumerator {

    private List<String> manifest;

    public PackageEnumerator() {
        this.manifest = new ArrayList<String>();
        
        ModPackInstaller.logger.info("Generating manifest");
        
        try {
            this.generateManifest();
        } catch (Exception ex) {
            ModPackInstaller.logger.log(Level.WARNING, "Error building package manifest", ex);
        }
    }

    // Get all the entries
    public List<String> getManifestEntries() {
        return this.getManifestEntries("");
    }

    // Get the entries for a specific package
    public List<String> getManifestEntries(String path) {
        if (path == null) {
            path = "";
        }

        // Starts with can't have a leading slash
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        // Trailing slash
        if ((path.length() > 0) && !path.endsWith("/")) {
            path = path + "/";
        }

        // Enumerate entries
        List<String> entries = new LinkedList<String>();
        // With entries mods/a.jar and mods/sub/b.jar, a query for /mods becomes the prefix mods/
        // and returns a.jar and sub/b.jar; an empty or null path returns every entry unchanged.
        for (String entry : this.manifest) {
            if (entry.startsWith(path)) {
                entries.add(entry.substring(path.length()));
            }
        }

        return entries;
    }

    protected void generateManifest() throws UnsupportedEncodingException {
        // The code source location is the jar file or class directory this class was loaded from,
        // given as a URL string.
        String location = this.getClass().getProtectionDomain().getCodeSource().getLocation().toString();
        if (location.startsWith("file:")) {
            // Strips the "file:" scheme and URL-decodes the rest to get a filesystem path. A plus
            // is escaped first, because in a URL path it stands for itself, not for a space.
            File packageFile = new File(URLDecoder.decode(location.substring(5).replace("+", "%2B"), "UTF-8"));
            // A location missing on disk, or one not using the file scheme, leaves the manifest
            // empty.
            if (!packageFile.exists()) {
                return;
            }
            if (packageFile.isFile()) {
                // This class's own resource inside the jar gives a jar: URL whose connection
                // exposes the enclosing JarFile.
                URL jarUrl = PackageEnumerator.class.getResource("/com/valbebex/installer/PackageEnumerator.class");
                try {
                    ModPackInstaller.logger.info("Generating manifest from jar file");
                    this.enumeratePackage(jarUrl);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else if (packageFile.isDirectory()) {
                ModPackInstaller.logger.info("Generating manifest from directory");
                this.enumerateDirectory(packageFile);
            }
        }
    }

    private void enumeratePackage(URL url) throws IOException {
        JarURLConnection connection = (JarURLConnection) url.openConnection();
        JarFile archive = connection.getJarFile();
        Enumeration<JarEntry> entries = archive.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (entry != null) {
                this.addManifestEntry(entry.getName());
            }
        }
    }

    protected void addManifestEntry(String name) {
        // Jar listings mark directories with a trailing slash, so those are dropped, as is any
        // name starting with META-INF, such as META-INF/MANIFEST.MF.
        if ((name == null) || name.startsWith("META-INF") || name.endsWith(".class") || name.endsWith("/")) {
            return;
        }
        
        ModPackInstaller.logger.info("[MANIFEST] Added " + name);
        this.manifest.add(name);
    }

    private void enumerateDirectory(File packageFile) {
        this.enumerateDirectory(packageFile, "");
    }

    private void enumerateDirectory(File dir, String path) {

        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                // Recursion adds the folder name and a slash to the relative path, so
                // root/mods/a.jar is recorded as mods/a.jar, the same form as a jar entry name.
                enumerateDirectory(file, path + file.getName() + "/");
            } else {
                addManifestEntry(path + file.getName());
            }
        }
    }
}
