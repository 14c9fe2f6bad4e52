/*
 * Checks the mod pack for updates at game launch, then hands control to LiteLoader's tweaker.
 * acceptOptions stores the launch options and runs handleUpdate, which shows the progress window
 * through tryUpdate and loops on retry dialogs; a false result ends the JVM before the game
 * starts. injectIntoClassLoader then loads LiteLoaderTweaker and forwards the stored options, and
 * getLaunchArguments and getLaunchTarget delegate to it, so they need injectIntoClassLoader to
 * have run first.
 */
package com.valbebex;

import com.valbebex.updater.ModPack;
import com.valbebex.updater.UpdateManager;
import com.valbebex.updater.UpdateResult;
import com.valbebex.updater.gui.StatusFrameUpdate;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import joptsimple.ArgumentAcceptingOptionSpec;
import joptsimple.OptionParser;
import joptsimple.OptionSet;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;

public class Launch implements ITweaker {

	private ITweaker liteLoaderTweaker;
	private List<String> args;
	private File gameDirectory;
	private File assetsDirectory;
	private String profile;

	@Override
	public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {

		this.args = args;
		this.gameDirectory = gameDir;
		this.assetsDirectory = assetsDir;
		this.profile = profile;

		try {
			// The system look and feel is applied on Windows only, and any failure is ignored so
			// the updater still shows with the default look.
			if (System.getProperty("os.name").toLowerCase().contains("win")) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		} catch (Throwable ex) {
		}

		// Exit code 0 stops the launch when the user cancels or the update window gives no result.
		if (!handleUpdate(args, gameDir, profile)) Runtime.getRuntime().exit(0);
	}

	@Override
	public String[] getLaunchArguments() {
		return this.liteLoaderTweaker.getLaunchArguments();
	}

	@Override
	public String getLaunchTarget() {
		return this.liteLoaderTweaker.getLaunchTarget();
	}

	@Override
	public void injectIntoClassLoader(LaunchClassLoader classLoader) {
		try {
			// Excluding this package makes the launch class loader hand those classes to its
			// parent instead of loading them itself.
			classLoader.addClassLoaderExclusion("com.mumfrey.liteloader.launch.");
			// Loaded without initialising and created through its no-argument constructor; any
			// failure aborts the launch as a RuntimeException.
			this.liteLoaderTweaker = (ITweaker) Class
					.forName("com.mumfrey.liteloader.launch.LiteLoaderTweaker", false, classLoader).newInstance();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		this.liteLoaderTweaker.acceptOptions(this.args, this.gameDirectory, this.assetsDirectory, this.profile);
		this.liteLoaderTweaker.injectIntoClassLoader(classLoader);
	}

	/**
	 * Returns true to go on with the launch and false to abort it; each failed result shows a
	 * dialog whose choice decides whether to try again.
	 */
	private boolean handleUpdate(List<String> args, File gameDirectory, String profile) {
		ModPack commandLineModPack = parseCommandLine(args);
		UpdateManager updateManager = new UpdateManager(gameDirectory, commandLineModPack);

		boolean retry = false;
		do {
			UpdateResult result = tryUpdate(updateManager);
			if (result == null) return false;

			int response = JOptionPane.CLOSED_OPTION;

			switch (result) {
			case Good:
				return true;

			case NoRemote:
				response = this.handleNoRemote(updateManager);
				break;

			case Cancelled:
				response = this.handleCancelled(updateManager);
				break;

			case Failed:
				response = this.handleFailed(updateManager);
				break;

			case BadDownload:
				response = this.handleBadDownload(updateManager);
				break;

			case Unknown:
				response = this.handleUnknown(updateManager);
				break;

			}

			// The dialog returns the chosen option's index: 0 "Retry update" equals YES_OPTION and
			// loops, 1 equals NO_OPTION and continues, 2 equals CANCEL_OPTION and aborts. Closing
			// the dialog gives CLOSED_OPTION, which also continues without updating.
			if (response == JOptionPane.CANCEL_OPTION) return false;

			retry = (response == JOptionPane.YES_OPTION);
		} while (retry);

		return true;
	}

	/**
	 * Errors while building or showing the window become Unknown, so they reach the same retry
	 * dialog as other failures.
	 */
	protected UpdateResult tryUpdate(UpdateManager updateManager) {
		try {
			StatusFrameUpdate statusFrame = new StatusFrameUpdate(updateManager);
			updateManager.setListener(statusFrame);
			statusFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			statusFrame.setLocationRelativeTo(null);
			statusFrame.beginUpdate(updateManager);
			statusFrame.setVisible(true);
			// Polls every 100 ms until the window reports a result or is hidden; closing it early
			// returns whatever state it then holds, and a null one makes handleUpdate abort.
			while (statusFrame.isVisible() && statusFrame.getUpdateState() == null) {
				Thread.sleep(100);
			}
			statusFrame.dispose();
			return statusFrame.getUpdateState();
		} catch (Exception ex) {
			ex.printStackTrace();
			return UpdateResult.Unknown;
		}
	}

	
	/**
	 * Solve a recoverable error
	 * @param updateManager 
	 * @param message The message describing the error
	 */
	private int handleRecoverableError(UpdateManager updateManager, String message) {
		
		// When update errors are ignored no dialog appears, and NO_OPTION lets the launch continue
		// without updating.
		if (updateManager.ignoreUpdateErrors()) return JOptionPane.NO_OPTION;
		
		String[] options = { "Retry update", "Continue without updating", "Cancel and return to launcher" };
		return JOptionPane.showOptionDialog(null, message + "\nWould you like to retry the update?",
				"Update cancelled", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
				options[0]);
	}
	
	protected int handleCancelled(UpdateManager updateManager) {
		return handleRecoverableError(updateManager, "The update process was cancelled before all mods were downloaded.");
	}
	
	private int handleNoRemote(UpdateManager updateManager) {
		
		if (updateManager.ignoreUpdateErrors()) return JOptionPane.NO_OPTION;
		
		return handleRecoverableError(updateManager, "The update manager could not connect to the server!"); 
	}

	private int handleFailed(UpdateManager updateManager) {
		return handleRecoverableError(updateManager, "The update manager encountered an error during local mod discovery");
	}

	private int handleBadDownload(UpdateManager updateManager) {
		
		if (updateManager.ignoreUpdateErrors()) return JOptionPane.NO_OPTION;
		
		return handleRecoverableError(updateManager, "One or more mod updates failed to download correctly.");
	}

	private int handleUnknown(UpdateManager updateManager) {

		return handleRecoverableError(updateManager, "An unknown error was encountered during the mod update check");
	}

	/**
	 * A pack is built only when --modpack is given; repo, version and mods options then become
	 * required, and mods split on commas. For example --modpack pack --modpackrepo myrepo
	 * --modpackversion 1.0 --modpackmods a,b gives pack "pack" with mods [a, b] under "mods".
	 */
	private ModPack parseCommandLine(List<String> args) {
		try {
			OptionParser optionParser = new OptionParser();

			ArgumentAcceptingOptionSpec<String> modPackOption = optionParser.accepts("modpack").withRequiredArg()
					.ofType(String.class);

			ArgumentAcceptingOptionSpec<String> modPackRepoOption = optionParser.accepts("modpackrepo")
					.requiredIf(modPackOption).withRequiredArg().ofType(String.class);

			ArgumentAcceptingOptionSpec<String> modPackVersionOption = optionParser.accepts("modpackversion")
					.requiredIf(modPackOption).withRequiredArg().ofType(String.class);

			ArgumentAcceptingOptionSpec<String> modPackModsOption = optionParser.accepts("modpackmods")
					.requiredIf(modPackOption).withRequiredArg().ofType(String.class).withValuesSeparatedBy(',');

			// The whole launch argument list is parsed, so other launcher options must not cause
			// errors.
			optionParser.allowsUnrecognizedOptions();

			OptionSet options = optionParser.parse(args.toArray(new String[args.size()]));
			if (!options.has(modPackOption)) return null;

			String modPackName = modPackOption.value(options);
			String modPackRepo = modPackRepoOption.value(options);
			String modPackVersion = modPackVersionOption.value(options);
			List<String> mods = modPackModsOption.values(options);

			return new ModPack("mods", modPackName, modPackRepo, modPackVersion, mods);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Runs only the update step, with the working directory as game and assets directory;
	 * LiteLoader is never loaded on this path.
	 */
	public static void main(String[] args) {
		new Launch().acceptOptions(Arrays.asList(args), new File(System.getProperty("user.dir")),
				new File(System.getProperty("user.dir")), "none");
	}

}
