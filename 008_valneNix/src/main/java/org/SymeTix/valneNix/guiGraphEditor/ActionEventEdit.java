package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;

/**
 * Action that performs the edition or removal of an existing Event
 */
public class ActionEventEdit extends AbstractAction 
                             implements Constants {  
	
	/**
	 * Event that will be modified
	 */
	Event evento;
	
	/**
	 * If true the Event is removed and not being edited
	 */
	boolean isDelete;
	

	/**
     * Constructor of the ActionEventEdit class 
	 * @param evento The event to be edited
	 * @param isDel Indicates if the event must be removed
	 */
	public ActionEventEdit(Event evento,boolean isDel) {
		this.evento = evento;
		this.isDelete = isDel;
	} 

	@Override
    public void actionPerformed(ActionEvent e) { 
        // The net is flagged as changed before the branch, so a cancelled edit still marks it
        // modified.
        CrearGui.getGuiView().netChanged = true;
        if(this.isDelete){
        	System.out.println("Removing Event");
			// Removal is left entirely to removeEvento. No observer notification is sent from
			// here.
			CrearGui.getDataLayer().GEDManager.removeEvento(null, this.evento,true);

        }else{
        	System.out.println("Editing Event");
        	// changeEventCode runs only when the event's dialog returns true.
        	if(this.evento.readDataGui(CrearGui.getGuiFrame())){
				CrearGui.getDataLayer().GEDManager.changeEventCode(this.evento.getPlaceTransitionId(), this.evento,true);
        	} 
        }
	}
}
