/*
 * Lets the user resize an annotation note by dragging one of its resize points. A press turns off
 * the note's own dragging and edit mode, each drag moves the point by the grid-adjusted offset
 * from the press, and release turns dragging back on.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import org.SymeTix.valneNix.guiPetriNet.AnnotationNote;

public class ResizePointHandler extends MouseInputAdapter 
{
    private AnnotationNote.ResizePoint myPoint;
    private int startX;
    private int startY;

        
    public ResizePointHandler(AnnotationNote.ResizePoint point) 
    {
        myPoint = point;
    }
    
    
    
    public void mousePressed(MouseEvent e)
    {
        CrearGui.getGuiFrame().enableGuiMenu();
        myPoint.getMyNote().disableEditMode();

        myPoint.getMyNote().setDraggable(false);
        myPoint.setIsPressed(true);
        myPoint.repaint();
        // The press position is kept so each drag passes the distance from it, e.g. pressed at x 5
        // and dragged to x 17 gives an offset of 12 before grid adjustment.
        startX = e.getX();
        startY = e.getY();
    }

    
    public void mouseDragged(MouseEvent e) {
        myPoint.drag(Grid.getModifiedX(e.getX()-startX), 
			Grid.getModifiedY(e.getY()-startY));
    }


    
    public void mouseReleased(MouseEvent e) {
		myPoint.getMyNote().setDraggable(true);
		myPoint.setIsPressed(false);
		myPoint.repaint();
	}
	
}
