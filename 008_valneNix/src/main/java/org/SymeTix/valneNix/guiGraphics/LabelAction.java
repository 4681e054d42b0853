package org.SymeTix.valneNix.guiGraphics;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.SymeTix.valneNix.guiPetriNet.PetriNetObject;

/**
 * Asks for a new name (label) of a place or transition.
 */
public class LabelAction extends AbstractAction {

	private Container contentPane;
	private PetriNetObject myObject;

	public LabelAction(Container contentPane, PetriNetObject obj) {
		this.contentPane = contentPane;
		myObject = obj;
	}

	public void actionPerformed(ActionEvent e) {
		String newName = JOptionPane.showInputDialog(contentPane, "Name:", myObject.getName());
		// Cancel or an empty name leaves the label as it was.
		if (newName != null && newName.trim().length() > 0 && !newName.equals(myObject.getName())) {
			myObject.setName(newName.trim());
			if (contentPane instanceof GuiView)
				((GuiView) contentPane).netChanged = true;
			contentPane.repaint();
		}
	}
}
