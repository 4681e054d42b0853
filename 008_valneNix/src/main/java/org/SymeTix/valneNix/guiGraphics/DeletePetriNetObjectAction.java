/*
 * Swing action bound at construction to one Petri-net object; each time it fires, it calls that
 * object's delete method and ignores the event.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.guiPetriNet.PetriNetObject;

public class DeletePetriNetObjectAction extends AbstractAction {
	private PetriNetObject selected;
	
	public DeletePetriNetObjectAction(PetriNetObject component){
		this.selected = component;
	}
	
	public void actionPerformed(ActionEvent e) {
		selected.delete();
	}
	
}
