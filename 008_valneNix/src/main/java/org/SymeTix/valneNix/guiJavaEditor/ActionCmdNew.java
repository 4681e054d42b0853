/*
 * Turns a menu choice into a new command attached to a place or transition and queues it on
 * JavaEditorTasks as a pending "new" entry. A constructor records the command type, the name
 * entered for it and the selected object. actionPerformed later marks the net as changed, builds
 * the Command subclass matching the type and hands it to addPendingCommand. An unknown type only
 * prints a warning, so nothing is queued for it.
 */
package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphEditor.CmdPublishMsg;
import org.SymeTix.valneNix.guiGraphEditor.CmdSetTimer;
import org.SymeTix.valneNix.guiGraphEditor.CmdSetVariable;
import org.SymeTix.valneNix.guiGraphEditor.CmdStopPetriNet;
import org.SymeTix.valneNix.guiGraphEditor.Command;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.PetriNetObject;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;

/**
 * This class listens to events generated when creating a command associated with a 
 * place or transition, either generated in the java source code or in the petri net. 
 *
 */
public class ActionCmdNew extends AbstractAction implements Constants{
   
    private String commandType;
    private String commandName;
    private PlaceTransitionObject placeTransSeleccionado;
    /**
     * Read only by the Stop_PetriNet branch; the four-argument constructor leaves it null, so an
     * action built that way passes null as the referred id.
     */
    private String referedCmdId;
    
    private JavaEditorTasks javaEditorTasks;

    /**
     * The selected object must be a PlaceTransitionObject; the cast below throws
     * ClassCastException when the action is built, not when it fires.
     */
    public ActionCmdNew(PetriNetObject placeTransSeleccionado, String commandType, String commandName,  JavaEditorTasks javaEditorTasks){
        super();
        
        this.commandType = commandType;        
        this.commandName = commandName;
        this.placeTransSeleccionado = (PlaceTransitionObject) placeTransSeleccionado;
        this.javaEditorTasks = javaEditorTasks;
    }
    
    public ActionCmdNew(PetriNetObject placeTransSeleccionado, String commandType, String commandName, String referedCmdId, JavaEditorTasks javaEditorTasks){
        super();
        
        this.commandType = commandType;        
        this.commandName = commandName;
        this.placeTransSeleccionado = (PlaceTransitionObject) placeTransSeleccionado;
        this.referedCmdId=referedCmdId;
        this.javaEditorTasks = javaEditorTasks;
    }
        
    @Override
    public void actionPerformed(ActionEvent e) {
        
        Command command = null;
        
         // indicate that there've been changes in the net
        CrearGui.getGuiView().netChanged = true;
        
        // Types are matched case-sensitively with equals, so a null commandType throws
        // NullPointerException here and a value such as "set_timer" falls through to the warning.
        if (commandType.equals("Publish_Msg")){
                        
            command=new CmdPublishMsg(placeTransSeleccionado.getId(),commandType,commandName,null,null,
            		CrearGui.getDataLayer().GEDManager);
            javaEditorTasks.addPendingCommand(new String("new"),command);
        }
        else if (commandType.equals("Start_PN_Msg")){
            // starting a petri net is published as a message on the dispatch topic
            commandType=new String("Publish_Msg");            
         
            // The fixed name "valneNix_dispatch_run_PN" fills the name slot and the user's
            // commandName moves to the next argument; for example, choosing a net "Alarm" gives a
            // Publish_Msg command named valneNix_dispatch_run_PN with "Alarm" as the following
            // argument.
            command=new CmdPublishMsg(placeTransSeleccionado.getId(),commandType,"valneNix_dispatch_run_PN",
                    commandName,null,null,CrearGui.getDataLayer().GEDManager);
            javaEditorTasks.addPendingCommand(new String("new"),command);
        }
        else if (commandType.equals("Set_Timer")){
            command=new CmdSetTimer(placeTransSeleccionado.getId(),commandType,commandName,null);
            javaEditorTasks.addPendingCommand(new String("new"),command);
        }
        else if (commandType.equals("Set_Variable")){
            command=new CmdSetVariable(placeTransSeleccionado.getId(),commandType,commandName,null,
            		CrearGui.getDataLayer().GEDManager);
            javaEditorTasks.addPendingCommand(new String("new"),command);
        }
        else if (commandType.equals("Stop_PetriNet")){
            command=new CmdStopPetriNet(placeTransSeleccionado.getId(),commandType,commandName,null,
            		CrearGui.getDataLayer().GEDManager,referedCmdId);
            javaEditorTasks.addPendingCommand(new String("new"),command);
        }
        else{
            // Returning here still leaves the net flagged as changed, even though no command was
            // queued.
            System.out.println("WARNING ActionCmdNew: wront command type");
            return;
        }
        
        
    }

}
