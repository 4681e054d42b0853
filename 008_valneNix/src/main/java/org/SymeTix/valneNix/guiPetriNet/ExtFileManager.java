package org.SymeTix.valneNix.guiPetriNet;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

/**
 *<p>
 *Carga de clases externas (modulos, reglas) desde rutas anadidas en tiempo de ejecucion.
 *</p>
 */
public class ExtFileManager {

	private static ArrayList<URL> searchPath = new ArrayList<URL>();
	private static URLClassLoader loader = null;

	/**
	 * Directorio (o jar) desde el que se cargo la clase dada.
	 */
	public static File getClassRoot(Class thisClass) {
		try {
			return new File(thisClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException | NullPointerException e) {
			System.out.println("ExtFileManager: no se encuentra la raiz de " + thisClass.getName());
			return new File(".");
		}
	}

	public static void addSearchPath(File dir) {
		try {
			addSearchPath(new URL[] {dir.toURI().toURL()});
		} catch (MalformedURLException e) {
			System.out.println("ExtFileManager: ruta incorrecta " + dir);
		}
	}

	public static synchronized void addSearchPath(URL[] urls) {
		boolean added = false;
		for (int i = 0; i < urls.length; i++) {
			if (!searchPath.contains(urls[i])) {
				searchPath.add(urls[i]);
				added = true;
			}
		}
		// A class loader cannot take new paths, so a new one is made over all of them.
		if (added || loader == null)
			loader = new URLClassLoader(searchPath.toArray(new URL[0]), ExtFileManager.class.getClassLoader());
	}

	public static synchronized Class loadExtClass(String className) throws ClassNotFoundException {
		if (loader == null)
			return Class.forName(className);
		return loader.loadClass(className);
	}
}
