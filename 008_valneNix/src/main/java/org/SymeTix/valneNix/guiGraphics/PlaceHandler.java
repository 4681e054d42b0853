/*
 * Handles clicks on a Petri net place in the editor. After the common handling in
 * PlaceTransitionObjectHandler, the current drawing mode decides whether a left click adds a
 * token, removes one, or sets or clears the place as final in the data layer. Each change marks
 * the view's net as changed and repaints the place.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Container;
import java.awt.event.MouseEvent;

import org.SymeTix.valneNix.guiPetriNet.Place;

public class PlaceHandler extends PlaceTransitionObjectHandler 
{	
    public PlaceHandler(Container contentpane, Place obj)
    {
        super(contentpane, obj);
    }
    
    public void mouseClicked(MouseEvent e)
    {
        super.mouseClicked(e);
        // The marking is read from the data layer by the place's id, and any change is written
        // back under the same id.
        int currentMarking = CrearGui.getDataLayer().getMarcadoActual(myObject.getId());
        // Only the left button acts in each mode below; in modes not listed the place is left
        // untouched.
        switch (CrearGui.getModoDibujo()){
            
            // Marking a place
            case 107:
                if (e.getButton() == MouseEvent.BUTTON1)
                {
                    // A marking of zero becomes 1, the same result as the increment below, which
                    // turns e.g. 2 into 3.
                    if (currentMarking ==0)
                        CrearGui.getDataLayer().setMarcadoActual(((Place) myObject).getId(),1);
                    else
                    {
                        currentMarking++;
                        CrearGui.getDataLayer().setMarcadoActual(((Place) myObject).getId(),currentMarking);
                    }
                    CrearGui.getGuiView().netChanged = true;
                    ((Place) myObject).repaint();
                }
                break;
                
                // Unmarking a place
            case 108:
                // Removal stops at zero: with a marking of 0 the click does nothing, and with 1
                // the marking becomes 0.
                if (e.getButton() == MouseEvent.BUTTON1 && currentMarking>0)
                {
                    currentMarking--;
                    CrearGui.getDataLayer().setMarcadoActual(((Place) myObject).getId(),currentMarking);
                    CrearGui.getGuiView().netChanged = true;
                    ((Place) myObject).repaint();
                }
                break;
                
                // Setting a final place
            case 120:
                if (e.getButton() == MouseEvent.BUTTON1)
                {
                    CrearGui.getDataLayer().setMarcadoFin(((Place) myObject).getId(),true);
                    CrearGui.getGuiView().netChanged = true;
                    myObject.repaint();
                }
                break;
                
                // Unsetting a final place
            case 121:
                if (e.getButton() == MouseEvent.BUTTON1)
                {
                    CrearGui.getDataLayer().setMarcadoFin(((Place) myObject).getId(),false);
                    CrearGui.getGuiView().netChanged = true;
                    myObject.repaint();
                }
                break;
        }
    }
}
