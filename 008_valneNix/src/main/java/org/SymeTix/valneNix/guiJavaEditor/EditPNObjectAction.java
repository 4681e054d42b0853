/*
 * Opens the Java editor for one place or transition of a net and then notifies the data layer's
 * observers with that object. The constructor derives the net name from the file name, and each
 * invocation creates a fresh JavaEditor.
 */
package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;

public class EditPNObjectAction extends AbstractAction implements Constants {
    
    private PlaceTransitionObject placeTransition;
    private String tagName;
    private String pnName;
    private String editMode;
    
    protected boolean inicializado=false;
    
    public EditPNObjectAction(PlaceTransitionObject placeTransicion,String pnmlName, String tag,String editMode) {
      super();
      placeTransition = placeTransicion;
      tagName=tag;
      // net name without the file extension
      pnName = pnmlName.substring(0,pnmlName.lastIndexOf('.'));
      this.editMode = editMode;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {      
        
        // call the editor
        new JavaEditor(CrearGui.getGuiFrame(), pnName, placeTransition,tagName,editMode);
        CrearGui.getDataLayer().notifyObservers(placeTransition);
        
      }
}
