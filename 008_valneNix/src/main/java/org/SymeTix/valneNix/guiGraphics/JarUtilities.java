package org.SymeTix.valneNix.guiGraphics;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Helpers for resources that live inside a jar.
 */
public class JarUtilities {

	/**
	 * true when the URL points inside a jar ("jar:file:/a.jar!/dir/").
	 */
	public static boolean isJarFile(URL url) {
		return url != null && "jar".equals(url.getProtocol());
	}

	/**
	 * The path of the jar file of a "jar:" URL.
	 */
	public static String getJarName(URL url) {
		String path = url.getPath();
		if (path.startsWith("file:"))
			path = path.substring(5);
		int bang = path.indexOf('!');
		if (bang >= 0)
			path = path.substring(0, bang);
		return URLDecoder.decode(path, StandardCharsets.UTF_8);
	}

	/**
	 * The entries of jarFile whose path has a folder whose name ends with dirName ("Modules"
	 * takes guiModules/).
	 */
	public static ArrayList<JarEntry> getJarEntries(JarFile jarFile, String dirName) {
		ArrayList<JarEntry> entries = new ArrayList<JarEntry>();
		Enumeration<JarEntry> all = jarFile.entries();
		while (all.hasMoreElements()) {
			JarEntry entry = all.nextElement();
			String name = "/" + entry.getName();
			if (!entry.isDirectory() && name.contains(dirName + "/"))
				entries.add(entry);
		}
		return entries;
	}

	/**
	 * The path of an entry, as a file path inside the jar.
	 */
	public static File getFile(JarEntry entry) {
		return new File(entry.getName());
	}
}
