/*
 * Stand-in for LaunchWrapper's Launch: does the game launcher's part, runs one tweaker and prints the launch
 * target and arguments instead of starting a game.
 * Usage: --tweakClass C --gameDir D [--assetsDir A] [--version V] [other arguments handed to the tweaker]
 */
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {

	public static Map<String, Object> blackboard = new HashMap<String, Object>();

	public static LaunchClassLoader classLoader;

	public static void main(String[] args) throws Exception {
		String tweakClass = null, version = "1.12.2";
		File gameDir = new File("."), assetsDir = null;
		List<String> rest = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (i + 1 < args.length && arg.equals("--tweakClass")) tweakClass = args[++i];
			else if (i + 1 < args.length && arg.equals("--gameDir")) gameDir = new File(args[++i]);
			else if (i + 1 < args.length && arg.equals("--assetsDir")) assetsDir = new File(args[++i]);
			else if (i + 1 < args.length && arg.equals("--version")) version = args[++i];
			else rest.add(arg);
		}
		if (tweakClass == null) throw new IllegalArgumentException("--tweakClass is required");
		if (assetsDir == null) assetsDir = new File(gameDir, "assets");

		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		classLoader = new LaunchClassLoader(urls.toArray(new URL[0]));
		blackboard.put("gameDir", gameDir);
		blackboard.put("assetsDir", assetsDir);

		ITweaker tweaker = (ITweaker) Class.forName(tweakClass, true, classLoader).newInstance();
		tweaker.acceptOptions(rest, gameDir, assetsDir, version);
		tweaker.injectIntoClassLoader(classLoader);

		System.out.println("Launch target: " + tweaker.getLaunchTarget());
		System.out.println("Launch arguments: " + Arrays.toString(tweaker.getLaunchArguments()));
	}
}
