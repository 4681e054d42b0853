package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.guiPetriNet.ArcPathPoint;

/**
 * Action to toggle the type of the selected ArcPathPoint
 */
public class ToggleArcPointAction extends AbstractAction
 {
	private ArcPathPoint selected;
	
	/**
	 * Keeps the point given here, so every invocation toggles that same point's type.
	 */
	public ToggleArcPointAction(ArcPathPoint component)
	 {
		selected = component;
	}
	
	public void actionPerformed(ActionEvent e)
	 {
		selected.togglePointType();
	}
}
