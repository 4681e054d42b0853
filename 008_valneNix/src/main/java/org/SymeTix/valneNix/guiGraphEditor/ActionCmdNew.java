package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.PetriNetObject;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;

/**
 * Action that performs the addition of a new Command, which by default associates
 * the Command to the Transition.
 */
public class ActionCmdNew extends AbstractAction 
                             implements Constants {  
	
	/**
	 * The type of the command to be created
	 */
	private String commandType;

	/**
	 * The name of the command
	 */
    private String commandName;
    
	/**
	 * The PlaceTransition object to be associated with the creating command	 
	 */	 
    private PlaceTransitionObject placeTransSeleccionado;    

	/**
	 * The reference Command ID when the command type is stop PetriNet
	 */	 
    private String referedCmdId;    

	/**
     * Constructor of the ActionCmdNew class 
	 * @param placeTransSeleccionado The PlaceTransitionObject where the created Command will be associated
	 * @param commandType The type of the command to be created
	 * @param commandName The name of the command to be created
	 */
    public ActionCmdNew(PetriNetObject placeTransSeleccionado, String commandType, String commandName){ 
        this.commandType = commandType;
        this.commandName = commandName;
        // The cast throws ClassCastException unless the argument is a PlaceTransitionObject.
        this.placeTransSeleccionado = (PlaceTransitionObject)placeTransSeleccionado;
        }	
    
    	/**
	     * Constructor of the ActionCmdNew class 
		 * @param placeTransSeleccionado The PlaceTransitionObject where the created Command will be associated
		 * @param commandType The type of the command to be created
		 * @param commandName The name of the command to be created
		 * @param referedCmdId The reference Command ID
		 */
    	public ActionCmdNew(PetriNetObject placeTransSeleccionado, 
    			String commandType, 
    			String commandName,
    			String referedCmdId ){ 
            this.commandType = commandType;
            this.commandName = commandName;
            this.placeTransSeleccionado = (PlaceTransitionObject)placeTransSeleccionado;
            // referedCmdId is set only by this constructor. With the other one it stays null, and
            // only the Stop_PetriNet branch reads it.
            this.referedCmdId = referedCmdId;
        }	
    
    

    /**
     * Saves the new command in case the associated user parameters are correctly set
     * @param command The command to be saved
     */
	public void readDataGuiSaveCommand(Command command){
		    if(command!=null){ 
		    	CrearGui.getGuiView().netChanged = true;
				// Nothing is stored unless readDataGui returns true. On success the command is
				// registered, its code is attached to its place/transition, and the object is
				// marked as having a task, in that order. Observers are notified last so they see
				// all of it.
				if(command.readDataGui(CrearGui.getGuiFrame())){
					CrearGui.getDataLayer().GEDManager.addComando(command);
					CrearGui.getDataLayer().GEDManager.addCommandCode(
							command.placeTransitionId,command);
		    		placeTransSeleccionado.setTareaAsignada(true);
		    		CrearGui.getDataLayer().notifyObservers(placeTransSeleccionado);
				}		    	
		    }else{
		    	System.out.println("WARNING ActionCmdNew: could not created "+commandType);
		    }
	}

	@Override
    public void actionPerformed(ActionEvent e) {
		Command command=null;
		// Type matching is exact and case-sensitive. Any type not listed falls to the final
		// warning and creates nothing.
		if(commandType.equals("Temporizador")){
	        readDataGuiSaveCommand(command);   
		}else if(commandType.equals("Publish_Msg")){
			command =new CmdPublishMsg(
					placeTransSeleccionado.getId(),
					commandType, 
					commandName,
					null,null,
					CrearGui.getDataLayer().GEDManager);
			readDataGuiSaveCommand(command);
		}else if(commandType.equals("Start_PN_Msg")){
            // A start_PN commando is defined as a special type of Publish_msg
        	commandType = new String("Publish_Msg");
			// The fixed name "valneNix_dispatch_run_PN" goes in the name position, and
			// commandName moves to the following argument.
			command =new CmdPublishMsg(
					placeTransSeleccionado.getId(),
					commandType, 
					"valneNix_dispatch_run_PN", commandName,
					null,
					null,
					CrearGui.getDataLayer().GEDManager);
			readDataGuiSaveCommand(command);			
		}else if(commandType.equals("Set_Timer")){
			command =new CmdSetTimer( 
					placeTransSeleccionado.getId(),
					commandType, 
					commandName,					
					null);
			readDataGuiSaveCommand(command);
		}else if (commandType.equals("Set_Variable")){
			command =new CmdSetVariable( placeTransSeleccionado.getId(),
					commandType, commandName, 
					null,
					CrearGui.getDataLayer().GEDManager);
			readDataGuiSaveCommand(command);
		}else if (commandType.equals("Stop_PetriNet")){
			// This is the only branch that passes referedCmdId.
			command =new CmdStopPetriNet( 
					placeTransSeleccionado.getId(),
					commandType, commandName, 
					null,
					CrearGui.getDataLayer().GEDManager,this.referedCmdId);
			readDataGuiSaveCommand(command);
		}else {
		     System.out.println("WARNING ActionCmdNew: wront command type");
		     return;
		}  		          
	}
}
