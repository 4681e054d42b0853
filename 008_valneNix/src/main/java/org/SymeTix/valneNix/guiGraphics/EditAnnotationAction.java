/*
 * Swing action that puts one annotation note, bound at construction, into edit mode, first
 * disabling the GUI menu through the frame held by CrearGui.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.guiPetriNet.AnnotationNote;

public class EditAnnotationAction extends AbstractAction {
	private AnnotationNote selected;
	
	public EditAnnotationAction(AnnotationNote component){
		this.selected = component;
	}
	
	public void actionPerformed(ActionEvent e) {
		CrearGui.getGuiFrame().disableGuiMenu();
		selected.enableEditMode();
	}
	
}
