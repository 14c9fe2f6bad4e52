/*
 * Stand-in for LaunchWrapper's LaunchClassLoader: a URLClassLoader over the class path whose addURL is public.
 * It keeps the exclusions it is given but transforms nothing.
 */
package net.minecraft.launchwrapper;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {

	private final List<String> classLoaderExceptions = new ArrayList<String>();

	public LaunchClassLoader(URL[] sources) {
		super(sources, LaunchClassLoader.class.getClassLoader());
	}

	@Override
	public void addURL(URL url) {
		super.addURL(url);
	}

	public void addClassLoaderExclusion(String toExclude) {
		this.classLoaderExceptions.add(toExclude);
	}

	public List<String> getClassLoaderExclusions() {
		return this.classLoaderExceptions;
	}
}
