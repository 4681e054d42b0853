/*
 * Swing action that toggles the border of one annotation note bound at construction, reading
 * whether the border shows now and setting the opposite.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.guiPetriNet.AnnotationNote;

public class EditAnnotationBorderAction extends AbstractAction {
	private AnnotationNote selected;
	
	public EditAnnotationBorderAction(AnnotationNote component){
		this.selected = component;
	}
	
	public void actionPerformed(ActionEvent e) {
		selected.showBorder(!selected.isShowingBorder());
	}
	
}
