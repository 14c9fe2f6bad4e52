/*
 * Stand-in for the MCPatcher jar patcher. With "-mcdir DIR -auto" it reads DIR/mcpatcher.json, whose
 * "features" object maps each feature to true or false, copies every versions/<v>/<v>.jar to
 * versions/<v>-mcpatcher/<v>-mcpatcher.jar and marks the copy with mcpatcher.properties and one
 * mcpatcher/<feature>.properties entry per enabled feature. It patches no class. main always ends by
 * throwing ExitException: 0 when a jar was patched, 1 when the config or a version jar is missing, 2 on a
 * read or write error.
 */
package com.prupe.mcpatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class MCPatcher {

	public static String VERSION_STRING = "5.0.3";

	private static final Pattern enabledFeature = Pattern.compile("\"([a-z]+)\"\\s*:\\s*true", Pattern.CASE_INSENSITIVE);

	public static void main(String[] args) {
		File mcDir = new File(".");
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("-mcdir")) mcDir = new File(args[i + 1]);
		}
		File config = new File(mcDir, "mcpatcher.json");
		File[] versions = new File(mcDir, "versions").listFiles();
		if (!config.isFile() || versions == null) {
			System.out.println("MCPatcher: no mcpatcher.json or versions folder in " + mcDir);
			throw new ExitException(1);
		}
		try {
			List<String> features = new ArrayList<String>();
			Matcher matcher = enabledFeature.matcher(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
			while (matcher.find()) features.add(matcher.group(1));
			int patched = 0;
			for (File versionDir : versions) {
				String version = versionDir.getName();
				File jar = new File(versionDir, version + ".jar");
				if (version.endsWith("-mcpatcher") || !jar.isFile()) continue;
				File outDir = new File(versionDir.getParentFile(), version + "-mcpatcher");
				outDir.mkdirs();
				patch(jar, new File(outDir, version + "-mcpatcher.jar"), features);
				patched++;
			}
			if (patched == 0) {
				System.out.println("MCPatcher: no version jar to patch in " + mcDir);
				throw new ExitException(1);
			}
		} catch (IOException ex) {
			System.out.println("MCPatcher: " + ex);
			throw new ExitException(2);
		}
		throw new ExitException(0);
	}

	private static void patch(File in, File out, List<String> features) throws IOException {
		System.out.println("MCPatcher: patching " + in + " with " + features);
		ZipFile jar = new ZipFile(in);
		ZipOutputStream output = new ZipOutputStream(new FileOutputStream(out));
		try {
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> entries = jar.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				output.putNextEntry(new ZipEntry(entry.getName()));
				InputStream input = jar.getInputStream(entry);
				for (int read = input.read(buffer); read != -1; read = input.read(buffer)) output.write(buffer, 0, read);
				input.close();
				output.closeEntry();
				System.out.println("MCPatcher: copied " + entry.getName());
			}
			write(output, "mcpatcher.properties", "version=" + VERSION_STRING + "\nfeatures=" + String.join(",", features) + "\n");
			for (String feature : features) write(output, "mcpatcher/" + feature + ".properties", "enabled=true\n");
		} finally {
			output.close();
			jar.close();
		}
	}

	private static void write(ZipOutputStream output, String name, String content) throws IOException {
		output.putNextEntry(new ZipEntry(name));
		output.write(content.getBytes(StandardCharsets.UTF_8));
		output.closeEntry();
		System.out.println("MCPatcher: added " + name);
	}
}
