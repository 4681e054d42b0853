/*
 * A titled row for choosing the net a module works on: either the net passed in, or a net file
 * typed in the field or picked with Browse. Ticking the check box disables the field and the
 * button, and unticking enables them again. getDataLayer returns the given net when the box is
 * ticked. Otherwise it loads the typed path into a new DataLayer on each call.
 */
package org.SymeTix.valneNix.guiGraphics.widgets;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;

/**
 * Chooses the net a module works on: the net being edited, or one read from a file.
 */
public class PetriNetChooserPanel extends JPanel {

	private DataLayer defaultNet;
	private JCheckBox useCurrent;
	private JTextField fileName;

	public PetriNetChooserPanel(String title, DataLayer defaultNetInput) {
		super(new FlowLayout(FlowLayout.LEFT));
		defaultNet = defaultNetInput;
		setBorder(BorderFactory.createTitledBorder(title));
		// With no default net, the box starts unticked and disabled, so only a file can be chosen.
		// With one, the field starts disabled and shows the net's URI.
		useCurrent = new JCheckBox("Current net", defaultNet != null);
		useCurrent.setEnabled(defaultNet != null);
		fileName = new JTextField(defaultNet != null ? defaultNet.getURI() : "", 25);
		fileName.setEnabled(defaultNet == null);
		JButton browse = new JButton("Browse");
		browse.setEnabled(defaultNet == null);
		useCurrent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileName.setEnabled(!useCurrent.isSelected());
				browse.setEnabled(!useCurrent.isSelected());
			}
		});
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens in CrearGui.userPath and is filtered to .xml. Cancelling
				// leaves the field as it was.
				File f = new FileBrowser("Petri net (.xml)", "xml", CrearGui.userPath).openFile();
				if (f != null)
					fileName.setText(f.getAbsolutePath());
			}
		});
		add(useCurrent);
		add(fileName);
		add(browse);
	}

	/**
	 * @return the chosen net, or null if its file cannot be read
	 */
	public DataLayer getDataLayer() {
		// Returns the same object that was passed in, not a loaded copy.
		if (useCurrent.isSelected())
			return defaultNet;
		DataLayer dataLayer = new DataLayer(Double.valueOf(System.currentTimeMillis()));
		try {
			dataLayer.loadPNML(fileName.getText());
			return dataLayer;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Could not read " + fileName.getText() + ":\n" + e,
					"Petri net", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
}
