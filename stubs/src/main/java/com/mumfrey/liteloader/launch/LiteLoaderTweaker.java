/*
 * Stand-in for LiteLoader's launch tweaker, which com.valbebex.Launch hands over to once the mods are up to
 * date; not served by any registry. It keeps the options it is given and answers a fixed game main class.
 */
package com.mumfrey.liteloader.launch;

import java.io.File;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;

public class LiteLoaderTweaker implements ITweaker {

	private List<String> args;
	private File gameDir;
	private File assetsDir;
	private String profile;

	@Override
	public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
		this.args = args;
		this.gameDir = gameDir;
		this.assetsDir = assetsDir;
		this.profile = profile;
	}

	@Override
	public void injectIntoClassLoader(LaunchClassLoader classLoader) {
	}

	@Override
	public String getLaunchTarget() {
		return "net.minecraft.client.main.Main";
	}

	@Override
	public String[] getLaunchArguments() {
		return this.args.toArray(new String[this.args.size()]);
	}
}
