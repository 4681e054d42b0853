package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;

/**
 *                     
 *  Mouse events handler for the java editor
 */
public class EditAreaMouseEventHandler extends MouseInputAdapter implements ConstantsGui, Constants{

    JavaEditor javaEditor;
    
    /**
     * Builds one object of this class
     * @param javaEditor
     */
    public EditAreaMouseEventHandler(JavaEditor javaEditor){
        this.javaEditor = javaEditor;        
    }
    
    /**
     * Presses and drags are ignored; the menu opens only on release.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        
    }
    
    /**
     * Shows the editor popup menu when the right mouse button is released.
     */
    @Override
    public void mouseReleased(MouseEvent e){  
    	
    	
        // BUTTON3 is the right button on a standard mouse. A fresh menu is built for every release
        // and nothing is cached between clicks.
        if (e.getButton() == MouseEvent.BUTTON3){
        	System.out.println(" JLFKKKKKKK creating menu item inside EditAreaMouseEventHandler");
            PopUpEditorMenu popupMenu = new PopUpEditorMenu(javaEditor);
            popupMenu.showPopUp(e);            
        }
              
    }
        
    @Override
    public void mouseDragged(MouseEvent e) {
        
    }
}
