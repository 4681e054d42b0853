package org.SymeTix.valneNix.guiGraphics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.SymeTix.valneNix.guiModules.Module;

/**
 * Finds the Module classes below the guiModules package, in the jar or the class folder.
 */
public class ModuleLoader {

	static final String MODULES_PACKAGE = "org/SymeTix/valneNix/guiModules/";

	public static Vector<Class> getModuleClasses() {
		Vector<Class> classes = new Vector<Class>();
		URL url = ModuleLoader.class.getClassLoader().getResource(MODULES_PACKAGE);
		if (url == null)
			return classes;
		if (JarUtilities.isJarFile(url)) {
			try (JarFile jarFile = new JarFile(JarUtilities.getJarName(url))) {
				ArrayList<JarEntry> entries = JarUtilities.getJarEntries(jarFile, "guiModules");
				for (int i = 0; i < entries.size(); i++)
					addIfModule(entries.get(i).getName(), classes);
			} catch (IOException e) {
				System.out.println("ModuleLoader: " + e);
			}
		} else {
			try {
				File root = new File(url.toURI());
				addFromDir(root, MODULES_PACKAGE, classes);
			} catch (URISyntaxException e) {
				System.out.println("ModuleLoader: " + e);
			}
		}
		return classes;
	}

	private static void addFromDir(File dir, String path, Vector<Class> classes) {
		File[] children = dir.listFiles();
		if (children == null)
			return;
		ExtensionFilter classFiles = new ExtensionFilter(".class", "Java Class File");
		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory())
				addFromDir(children[i], path + children[i].getName() + "/", classes);
			else if (classFiles.accept(children[i]))
				addIfModule(path + children[i].getName(), classes);
		}
	}

	/**
	 * The Module class of a jar entry of the class path ("a/b/C.class"), or null.
	 */
	public static Class<?> importModule(JarEntry entry) {
		Vector<Class> classes = new Vector<Class>();
		addIfModule(entry.getName(), classes);
		return classes.isEmpty() ? null : classes.get(0);
	}

	/**
	 * The Module class that a class file holds (its name is read from the file), or null.
	 */
	public static Class<?> importModule(File classFile) {
		try {
			byte[] bytes = java.nio.file.Files.readAllBytes(classFile.toPath());
			Class<?> cl = new ClassLoader(ModuleLoader.class.getClassLoader()) {
				Class<?> define() {
					return defineClass(null, bytes, 0, bytes.length);
				}
			}.define();
			if (Module.class.isAssignableFrom(cl) && !cl.isInterface() && !Modifier.isAbstract(cl.getModifiers()))
				return cl;
		} catch (Throwable e) {
			System.out.println("ModuleLoader: cannot load " + classFile + ": " + e);
		}
		return null;
	}

	/**
	 * Adds the class of a ".class" path if it is a concrete Module (inner classes are skipped).
	 */
	private static void addIfModule(String classPath, Vector<Class> classes) {
		if (!classPath.endsWith(".class") || classPath.contains("$"))
			return;
		String className = classPath.substring(0, classPath.length() - 6).replace('/', '.');
		try {
			Class cl = Class.forName(className, false, ModuleLoader.class.getClassLoader());
			if (Module.class.isAssignableFrom(cl) && !cl.isInterface() && !Modifier.isAbstract(cl.getModifiers()))
				classes.add(cl);
		} catch (Throwable e) {
			System.out.println("ModuleLoader: cannot load " + className + ": " + e);
		}
	}
}
