package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphEditor.Command;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;

/**
 * This class listens to events generated when deleting or editing a command associated 
 * with a place, either generated in the java source code or in the petri net.    
 */
public class ActionCmdEdit extends AbstractAction implements Constants {

    Command comando;
    PlaceTransitionObject placeTransition;
    
    private JavaEditorTasks javaEditorTasks;
    
    /**
     * Indicates whether to delete (2) or edit (1).
     */
    int mode;

    /**
     * Builds one object of this class.
     * @param comando
     * @param placeTransition
     * @param javaEditorTasks
     * @param mode 
     */
    public ActionCmdEdit(Command comando, PlaceTransitionObject placeTransition,  JavaEditorTasks javaEditorTasks, int mode) {
        super();

        this.comando = comando;
        this.placeTransition = placeTransition;
        this.javaEditorTasks=javaEditorTasks;
        this.mode=mode;
        
    }
    
    /**
     * Marks the net as changed before checking the mode, so any mode other than 1 or 2 still sets
     * the flag but queues nothing. The command is only queued here, not applied.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // indicate that there've been changes in the net
        CrearGui.getGuiView().netChanged = true;

        // 2 queues a delete and 1 queues an edit, keyed by the same Command object.
        if (mode==2){
        	javaEditorTasks.addPendingCommand(new String("delete"),comando);
        }
        
        else if (mode==1)
        	javaEditorTasks.addPendingCommand(new String("edit"),comando);
    }

}
