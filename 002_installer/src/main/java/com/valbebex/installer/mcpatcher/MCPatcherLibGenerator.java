/*
 * Builds a jar that holds only the classes and resources MCPatcher changed in a game version jar.
 * buildMCPatcherLib sets up a fresh temp game folder with the launcher profiles and the source
 * version's jar and json. It writes a config whose ${name} placeholders are filled from the
 * options, then runs MCPatcher there in auto mode and catches its ExitException to read the exit
 * code. On code 0, createLibrary uses buildManifest to collect the vanilla jar's SHA-1 digests. It
 * then copies each patched entry whose digest is missing or differs into the output jar, under a
 * new manifest. The instance registers itself as the output watcher, so onLogModified advances
 * progress during the run, and getLibraryPath maps the fixed coordinate to a Maven-style path.
 */
package com.valbebex.installer.mcpatcher;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.io.Files;
import com.prupe.mcpatcher.ExitException;
import com.prupe.mcpatcher.MCPatcher;
import com.valbebex.installer.IOutputWatcher;
import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.actions.MCPatcherInstall;
import com.valbebex.installer.gui.IInstallerMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.bouncycastle.util.encoders.Base64;

public class MCPatcherLibGenerator implements IOutputWatcher
{
	/**
	 * Matches placeholders such as ${mode}, letters only and case-insensitive; group 1 is the bare
	 * name.
	 */
	private static final Pattern optionPattern;
	/**
	 * Maps entry names to Base64 SHA-1 digests of the vanilla jar; it is never cleared, so a
	 * second build on the same instance keeps the earlier entries.
	 */
	private Map<String, String> manifest;
	private String version;
	/**
	 * Name of the version folder read back after patching, e.g. version "abc" gives
	 * "abc-mcpatcher".
	 */
	private String mcPatcherVersion;
	/**
	 * A group:artifact:version coordinate that getLibraryPath splits on colons.
	 */
	private String coordinate;
	private File mcFolder;
	private String fromVersion;
	private String lastError;
	/**
	 * Counts onLogModified calls and is reset to zero at the start of each build.
	 */
	private int progress;
	private IInstallerMonitor monitor;
	
	static
	{
		optionPattern = Pattern.compile("\\$\\{([a-z]+)\\}", Pattern.CASE_INSENSITIVE);
	}
	
	public MCPatcherLibGenerator(File mcFolder, String fromVersion, String version)
	{
		this.manifest = new HashMap<String, String>();
		this.lastError = null;
		this.mcFolder = mcFolder;
		this.fromVersion = fromVersion;
		this.version = version;
		this.mcPatcherVersion = version + "-mcpatcher";
		this.coordinate = String.format("com.prupe:mcpatcher:%s", MCPatcher.VERSION_STRING);
	}
	
	public String getLastError()
	{
		return this.lastError;
	}
	
	/**
	 * Returns the output jar inside the temp folder, or null on failure. The temp folder itself
	 * and the output jar are never deleted here, so the caller owns them.
	 */
	public File buildMCPatcherLib(final IInstallerMonitor monitor, final String configFile, final Map<String, String> options)
	{
		this.monitor = monitor;
		this.progress = 0;
		ModPackInstaller.out.setWatcher(this);
		ModPackInstaller.logger.info("MCPatcherLibGenerator starting...");
		monitor.setProgressMessage("Building MCPatcher library...");
		// A random name keeps runs apart; if TEMP is unset, File treats the null parent as absent
		// and the folder becomes relative to the working directory.
		final File tempFolder = new File(System.getenv("TEMP"), "mcpatchertemp_" + UUID.randomUUID().toString().replace("-", ""));
		final File tempAssets = new File(tempFolder, "assets");
		final File tempLibraries = new File(tempFolder, "libraries");
		final File tempVersions = new File(tempFolder, "versions");
		final File sourceProfiles = new File(this.mcFolder, "launcher_profiles.json");
		final File sourceVersionsFolder = new File(this.mcFolder, "versions");
		final File sourceVersionFolder = new File(sourceVersionsFolder, this.fromVersion);
		final File sourceVersionJar = new File(sourceVersionFolder, this.fromVersion + ".jar");
		final File sourceVersionJson = new File(sourceVersionFolder, this.fromVersion + ".json");
		final File destLauncherProfiles = new File(tempFolder, "launcher_profiles.json");
		final File destVersion = new File(tempVersions, this.version);
		final File destVersionJar = new File(destVersion, this.version + ".jar");
		final File destVersionJson = new File(destVersion, this.version + ".json");
		final File destMCPatcherConfig = new File(tempFolder, "mcpatcher.json");
		final File destMCPatcherVersion = new File(tempVersions, this.mcPatcherVersion);
		final File destMCPatcherVersionJar = new File(destMCPatcherVersion, this.mcPatcherVersion + ".jar");
		final File destMCPatcherVersionJson = new File(destMCPatcherVersion, this.mcPatcherVersion + ".json");
		final File outJar = new File(tempFolder, String.format("mcpatcher-%s.jar", MCPatcher.VERSION_STRING));
		int mcPatcherExitCode = -1;
		monitor.setProgress(5);
		try
		{
			// The folder must not exist beforehand, so a leftover folder fails the build rather
			// than being reused.
			if (tempFolder.exists() || !tempFolder.mkdirs())
			{
				this.lastError = InstallerUI.getMessage("mcPatcherNoTemp");
				return null;
			}
			// Plain mkdir is enough because tempFolder now exists. The mcpatcher version folder is
			// not created here.
			if (!tempAssets.mkdir() || !tempLibraries.mkdir() || !tempVersions.mkdir() || !destVersion.mkdir())
			{
				this.lastError = InstallerUI.getMessage("mcPatcherTempCreationFail");
				return null;
			}
			try
			{
				Files.copy(sourceProfiles, destLauncherProfiles);
				monitor.setProgress(6);
				Files.copy(sourceVersionJar, destVersionJar);
				monitor.setProgress(7);
				Files.copy(sourceVersionJson, destVersionJson);
				monitor.setProgress(8);
			}
			catch (Exception ex)
			{
				ModPackInstaller.logger.log(Level.SEVERE, "Aggregating mcpatcher source libraries failed", ex);
				this.lastError = InstallerUI.getMessage("mcPatcherNoSources");
				return null;
			}
			try
			{
				this.extractConfigFile(destMCPatcherConfig, configFile, options);
				monitor.setProgress(9);
			}
			catch (Exception ex)
			{
				ModPackInstaller.logger.log(Level.SEVERE, "No mcpatcher config json file found", ex);
				this.lastError = InstallerUI.getMessage("mcPatcherNoConfig");
				return null;
			}
			try
			{
				monitor.setProgress(-1);
				// MCPatcher is expected to end by throwing ExitException. If main returns
				// normally, the code stays -1 and the method returns null with lastError unset.
				MCPatcher.main(new String[] { "-mcdir", tempFolder.getAbsolutePath(), "-auto" });
			}
			catch (ExitException exit)
			{
				mcPatcherExitCode = exit.getExitCode();
				ModPackInstaller.logger.info("MCPatcher completed with exit code " + mcPatcherExitCode);
				monitor.setProgressAndMessage(50, "Build complete!");
			}
			catch (Throwable throwable)
	        {
			    ModPackInstaller.logger.log(Level.SEVERE, "Building mcpatcher failed", throwable);
			    monitor.setProgress(50);
		        this.lastError = InstallerUI.getMessage("mcPatcherError");
	            return null;
	        }
			monitor.setProgress(50);
            if (mcPatcherExitCode == 0)
            {
                monitor.setProgressMessage("Extracting modified classes...");
                if (!this.createLibrary(destVersionJar, destMCPatcherVersionJar, outJar, monitor))
                {
                    this.lastError = InstallerUI.getMessage("mcPatcherUnknown");
                    mcPatcherExitCode = -1;
                }
            }
            // Files are deleted before the folders holding them, because File.delete fails on a
            // non-empty directory.
            monitor.setProgressAndMessage(95, "Cleaning up...");
			this.tryDeleteFile(destLauncherProfiles);
			this.tryDeleteFile(destVersionJar);
			this.tryDeleteFile(destVersionJson);
			this.tryDeleteFile(destVersion);
			this.tryDeleteFile(destMCPatcherConfig);
			this.tryDeleteFile(destMCPatcherVersionJar);
			this.tryDeleteFile(destMCPatcherVersionJson);
			this.tryDeleteFile(destMCPatcherVersion);
			this.tryDeleteFile(tempAssets);
			this.tryDeleteFile(tempLibraries);
			this.tryDeleteFile(tempVersions);
			// A nonzero exit code returns null without setting lastError. A library that could not
			// be built has set lastError and the code to -1 above, so it returns null too.
			if (mcPatcherExitCode != 0)
			{
				return null;
			}
			return outJar;
		}
		catch (Exception ex)
		{
		    ModPackInstaller.logger.log(Level.SEVERE, "Building mcpatcher failed", ex);
		    monitor.setProgressMessage("Building library failed!");
			this.lastError = InstallerUI.getMessage("mcPatcherUnknown");
			return null;
		}
	}
	
	/**
	 * Loads the named classpath resource and writes it as UTF-8 with every line ending in "\n".
	 * Lookup uses the name exactly as written, so ${Mode} needs the key "Mode" even though the
	 * pattern ignores case. An unknown name becomes the empty string: "speed=${x}" with no "x"
	 * gives "speed=".
	 */
	private void extractConfigFile(final File destMCPatcherConfig, final String configFile, final Map<String, String> options) throws IOException
	{
		final InputStream config = MCPatcherInstall.class.getResourceAsStream("/" + configFile);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(config));
		final StringBuilder output = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null)
		{
			final Matcher optionPatternMatcher = MCPatcherLibGenerator.optionPattern.matcher(line);
			while (optionPatternMatcher.find())
			{
				final String replacement = options.containsKey(optionPatternMatcher.group(1)) ? options.get(optionPatternMatcher.group(1)) : "";
				line = line.substring(0, optionPatternMatcher.start()) + replacement + line.substring(optionPatternMatcher.end());
				// Rescanning the rebuilt line from its start is needed because the replacement
				// shifts every later offset.
				optionPatternMatcher.reset(line);
			}
			output.append(line).append("\n");
		}
		reader.close();
		Files.write(output.toString(), destMCPatcherConfig, Charsets.UTF_8);
	}
	
	@Override
	public void onLogModified()
	{
		// Maps calls to percent on a 30000-call scale: the 15000th call gives 50, and later calls
		// can exceed 100.
		this.monitor.setProgress((int) (this.progress++ / 30000.0f * 100.0f));
	}
	
	/**
	 * Returns true only when the vanilla jar exists and at least one patched entry differs. It
	 * returns false when the vanilla jar is missing, when no entry differs, or on IOException. The
	 * new manifest lists only the copied entries with their patched digests.
	 */
	protected boolean createLibrary(final File vanillaJar, final File patchedJar, final File outJar, final IInstallerMonitor monitor)
	{
		try
		{
			if (vanillaJar.exists())
			{
				this.buildManifest(vanillaJar);
				final StringBuilder newManifest = new StringBuilder();
				newManifest.append("Manifest-Version: 1.0\n\n");
				final ZipOutputStream output = new ZipOutputStream(new FileOutputStream(outJar));
				final ZipFile jar = new ZipFile(patchedJar);
				int differing = 0;
				final Enumeration<? extends ZipEntry> entries = jar.entries();
				while (entries.hasMoreElements())
				{
					final ZipEntry entry = entries.nextElement();
					final String manifestDigest = this.manifest.get(entry.getName());
					// The digest is computed for every entry, even those later skipped, because
					// the comparison needs it.
					String newDigest = this.calcDigest(jar.getInputStream(entry));
					// An entry is copied when the vanilla jar has no digest for its name or the
					// digests differ.
					if (manifestDigest == null || !manifestDigest.equals(newDigest))
					{
						++differing;
						this.copyZipEntryTo(jar, entry, output);
						// Integer division: 1 differing entry keeps progress at 50, and 10 give
						// 55.
						monitor.setProgress(50 + differing / 2);
						newManifest.append("Name: ").append(entry.getName()).append("\n");
						newManifest.append("SHA1-Digest: ").append(newDigest).append("\n\n");
						ModPackInstaller.logger.info("Contributing modified class/resource " + entry.getName());
					}
				}
				// The manifest is written last, once every copied entry's digest is known.
				this.writeZipEntryTo(new ZipEntry("META-INF/MANIFEST.MF"), newManifest.toString(), output);
				output.close();
				jar.close();
				ModPackInstaller.logger.info("Manifest has " + this.manifest.size() + " entries, differing = " + differing);
				return differing > 0;
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return false;
		}
		return false;
	}
	
	/**
	 * Streams one entry from the patched jar into the open output in 1 KB chunks and closes the
	 * entry so the next can start.
	 */
	protected void copyZipEntryTo(final ZipFile jar, final ZipEntry entry, final ZipOutputStream output) throws IOException
	{
		// The entry is compressed again, so the compressed size read from the patched jar is dropped.
		entry.setCompressedSize(-1);
		output.putNextEntry(entry);
		final byte[] buffer = new byte[1024];
		final InputStream input = jar.getInputStream(entry);
		for (int read = input.read(buffer); read != -1; read = input.read(buffer))
		{
			output.write(buffer, 0, read);
		}
		input.close();
		output.closeEntry();
	}
	
	protected void writeZipEntryTo(final ZipEntry entry, final String content, final ZipOutputStream output) throws IOException
	{
		output.putNextEntry(entry);
		// getBytes uses the platform default charset.
		output.write(content.getBytes());
		output.flush();
		output.closeEntry();
	}
	
	/**
	 * Fills manifest from the Name:/SHA1-Digest: pairs in the vanilla jar's manifest. It then
	 * computes digests for entries the manifest lacks, so every vanilla entry gets a digest to
	 * compare against. A digest line that comes before any Name: line is stored under the empty
	 * name.
	 */
	protected void buildManifest(final File mcJar) throws ZipException, IOException
	{
		ModPackInstaller.logger.info("Reading jar manifest...");
		final ZipFile jar = new ZipFile(mcJar);
		final ZipEntry manifestEntry = jar.getEntry("META-INF/MANIFEST.MF");
		String line = "";
		String name = "";
		final InputStream zis = jar.getInputStream(manifestEntry);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(zis));
		while ((line = reader.readLine()) != null)
		{
			if (line.startsWith("Name: "))
			{
				name = line.substring(6);
			}
			if (line.startsWith("SHA1-Digest: "))
			{
				// The offset 13 is the length of "SHA1-Digest: ", and 6 above is the length of
				// "Name: ".
				this.manifest.put(name, line.substring(13));
			}
		}
		final Enumeration<? extends ZipEntry> entries = jar.entries();
		while (entries.hasMoreElements())
		{
			final ZipEntry entry = entries.nextElement();
			if (!this.manifest.containsKey(entry.getName()))
			{
				final String digest = this.calcDigest(jar.getInputStream(entry));
				ModPackInstaller.logger.info(String.format("Calculating missing digest for %s => %s", entry.getName(), digest));
				this.manifest.put(entry.getName(), digest);
			}
		}
		jar.close();
	}
	
	/**
	 * Reads the stream to its end so the SHA-1 covers every byte, then Base64-encodes the 20-byte
	 * hash into 28 characters. It closes the stream, and on any failure it prints the trace and
	 * returns "".
	 */
	private String calcDigest(final InputStream input)
	{
		DigestInputStream is = null;
		try
		{
			is = new DigestInputStream(input, MessageDigest.getInstance("SHA-1"));
			final byte[] ignored = new byte[65536];
			for (int readBytes = is.read(ignored); readBytes >= 1; readBytes = is.read(ignored))
			{}
			return new String(Base64.encode(is.getMessageDigest().digest()));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return "";
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
			}
			catch (IOException ex)
			{}
		}
	}
	
	/**
	 * File.delete reports failure by returning false, which is ignored. deleteOnExit runs only
	 * when delete throws, for example a SecurityException.
	 */
	private void tryDeleteFile(final File file)
	{
		try
		{
			file.delete();
		}
		catch (Exception ex)
		{
			file.deleteOnExit();
		}
	}
	
	/**
	 * With coordinate com.prupe:mcpatcher:V and folder "libraries", this gives
	 * mcFolder/libraries/com/prupe/mcpatcher/V/mcpatcher-V.jar. Dots in the group become nested
	 * folders.
	 */
	public File getLibraryPath(final String folder)
	{
		final String[] parts = Iterables.toArray(Splitter.on(':').omitEmptyStrings().split(this.coordinate), String.class);
		File dest = new File(this.mcFolder, folder);
		final Iterable<String> groupParts = Splitter.on('.').omitEmptyStrings().split(parts[0]);
		for (final String part : groupParts)
		{
			dest = new File(dest, part);
		}
		dest = new File(new File(dest, parts[1]), parts[2]);
		final String fileName = parts[1] + "-" + parts[2] + ".jar";
		return new File(dest, fileName);
	}
}
