/*
 * Key listener used while an arc is being drawn. Holding Shift sets the owning GuiView's shift
 * mode on press and clears it on release. Escape or Delete cancels the arc: it clears CrearGui's
 * current arc, deletes the arc and repaints the view.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.SymeTix.valneNix.guiPetriNet.Arc;

public class ArcKeyboardEventHandler implements KeyListener {
	
	// Instance variables.
	public static boolean shiftDown = false;
	
	private Arc arcBeingDrawn;

	// Constructors
	public ArcKeyboardEventHandler(Arc anArc){

		arcBeingDrawn = anArc;
		shiftDown = false;
		
	}

	public void keyPressed(KeyEvent e) {

		// The arc's parent must be a GuiView, or these casts throw ClassCastException.
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			((GuiView) arcBeingDrawn.getParent()).setShiftDown(true);

		}
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_DELETE) {

			GuiView aView = (GuiView ) arcBeingDrawn.getParent();
			
			CrearGui.setArcoCreado(null);

			// Deallocate
			arcBeingDrawn.delete();

			aView.repaint();
		}
	}
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT){
			((GuiView) arcBeingDrawn.getParent()).setShiftDown(false);
		}
		e.consume();
	}
	public void keyTyped(KeyEvent e) {
		// Unused
	}
}
