package org.SymeTix.valneNix.guiGraphics;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one extension (given with its dot, e.g. ".class").
 */
public class ExtensionFilter extends FileFilter implements java.io.FileFilter {

	private String extension;
	private String description;

	public ExtensionFilter(String extension, String description) {
		this.extension = extension.toLowerCase();
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	public String getDescription() {
		return description;
	}
}
