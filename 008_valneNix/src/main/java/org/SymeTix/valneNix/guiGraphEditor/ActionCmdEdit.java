package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;

/**
 * Action that performs the edition or removal of an existing Command.
 *
 */
public class ActionCmdEdit extends AbstractAction 
                             implements Constants {  
	
	/**
	 * Command that will be modified.
	 */
	Command comando;
	
	/**
	 * Reference to the PlaceTransitionObject the Command is associated to
	 */
	PlaceTransitionObject placeTransition;	 
	
	/**
	 * The name of PNML file associated to this action or function
	 */	
	String pnmlName;
	
	/**
	 * If true the Command is removed and not being edited
	 */
	boolean isDelete;
	

	/**
     * Constructor of the ActionCmdEdit class 
	 * @param comando The Command to be manipulated
	 * @param placeTransition The PlaceTransitionObject where the selected Command is associated
	 * @param fileName The name of the PNML file associated to this action.
	 * @param isDel Indicates if the Command must be removed
	 */
	public ActionCmdEdit(Command comando,PlaceTransitionObject placeTransition,
			          String fileName, 
			          boolean isDel) {
		this.comando = comando;
		this.placeTransition = placeTransition;
		this.pnmlName = fileName;
		this.isDelete = isDel;
	} 

	@Override
    public void actionPerformed(ActionEvent e) { 
        // The net is flagged as changed before either branch runs, so a cancelled edit still marks
        // it modified.
        CrearGui.getGuiView().netChanged = true;
        if(isDelete){
        	CrearGui.getDataLayer().GEDManager.removeComando(null, comando, true);
        	// Only the delete path notifies observers of the place/transition. An edit leaves
        	// updating the stored code to changeCommandCode.
        	CrearGui.getDataLayer().notifyObservers(placeTransition);
        }else{
        	// readDataGui shows the command's own dialog. The stored code is replaced only when it
        	// returns true, so a cancelled or rejected edit leaves the manager untouched.
        	if(comando.readDataGui(CrearGui.getGuiFrame())){
				// The id comes from the command itself, not from the placeTransition field.
				CrearGui.getDataLayer().GEDManager.changeCommandCode(this.comando.placeTransitionId, comando);
        	} 
        }
	}
}
