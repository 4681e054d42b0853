package org.SymeTix.valneNix.guiGraphics.widgets;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.SymeTix.valneNix.guiGraphics.CrearGui;

/**
 * A file chooser starting in a folder, optionally limited to one extension.
 */
public class FileBrowser extends JFileChooser {

	private String ext = null;

	public FileBrowser(String path) {
		super(path);
	}

	public FileBrowser(String filetype, String ext, String path) {
		super(path);
		this.ext = ext;
		setFileFilter(new FileNameExtensionFilter(filetype, ext));
	}

	/**
	 * @return the chosen file, or null if cancelled
	 */
	public File openFile() {
		if (showOpenDialog(CrearGui.getGuiFrame()) == APPROVE_OPTION)
			return getSelectedFile();
		return null;
	}

	/**
	 * Asks for a file to write, adding the extension if it is missing and asking before
	 * overwriting.
	 *
	 * @return the chosen path, or "" if cancelled
	 */
	public String saveFile() {
		if (showSaveDialog(CrearGui.getGuiFrame()) == APPROVE_OPTION) {
			File f = getSelectedFile();
			String path = f.getAbsolutePath();
			if (ext != null && !path.toLowerCase().endsWith("." + ext.toLowerCase()))
				path = path + "." + ext;
			if (new File(path).exists()
					&& JOptionPane.showConfirmDialog(CrearGui.getGuiFrame(), path + " exists. Overwrite?",
							"Save", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return "";
			return path;
		}
		return "";
	}
}
