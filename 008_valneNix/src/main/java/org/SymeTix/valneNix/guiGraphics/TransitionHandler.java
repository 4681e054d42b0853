/*
 * Builds a transition's popup by adding a "Rotar" submenu to the menu from the base handler. The
 * submenu holds three RotateTransitionAction items that rotate the handled transition by 45, 90 or
 * 135.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.SymeTix.valneNix.guiPetriNet.Transition;

public class TransitionHandler extends PlaceTransitionObjectHandler
 {
	/**
	 * Used only for the first rotate item; the other two pass their angles as literals.
	 */
	static final int ROTATE_ANGLE = 45;
	
	public TransitionHandler(Container contentpane, Transition obj)
	{
		super(contentpane, obj);
	}
	
	public JPopupMenu getPopup(MouseEvent e)
	 {
		// Starting from the superclass menu keeps the shared items first, with the rotate submenu
		// appended last.
		JPopupMenu popup = super.getPopup(e);
		
		//Adding Items To rotate the Transition
		JMenu rotateMenu = new JMenu("Rotar");
		//Rotate +45
		rotateMenu.add(new JMenuItem(new RotateTransitionAction(
				contentPane, (Transition)myObject, ROTATE_ANGLE, "+45\ufffd")));
		//Rotate 90
		rotateMenu.add(new JMenuItem(new RotateTransitionAction(
				contentPane, (Transition)myObject, 90, "\ufffd90\ufffd")));
		//Rotate 135
		rotateMenu.add(new JMenuItem(new RotateTransitionAction(
				contentPane, (Transition)myObject, 135, "-45\ufffd")));
		popup.add(rotateMenu);
		
		return popup;
	}
}
