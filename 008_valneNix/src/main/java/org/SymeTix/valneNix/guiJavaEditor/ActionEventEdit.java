package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphEditor.Event;
import org.SymeTix.valneNix.guiGraphics.CrearGui;

/**
 * This class listens to events generated when deleting or editing an event associated 
 * with a transition, either generated in the java source code or in the petri net.    
 */
public class ActionEventEdit extends AbstractAction implements Constants {

    Event evento;
    
    private JavaEditorTasks javaEditorTasks;
    
    ProcessFile fileProcessor;
    /**
     * Indicates whether to delete (2) or edit (1).
     */
    int mode;

    /**
     * Builds one object of this class.
     * @param fileProcessor
     * @param evento
     * @param javaEditorTasks
     * @param mode
     */
    public ActionEventEdit(ProcessFile fileProcessor, Event evento, JavaEditorTasks javaEditorTasks, int mode) {
        super();
        this.evento = evento;
        this.javaEditorTasks=javaEditorTasks;
        this.mode=mode;
        this.fileProcessor = fileProcessor;
        
    }
    
    /**
     * Sets the changed flag first, so a mode other than 1 or 2 marks the net changed without
     * queuing anything.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // indicate that there've been changes in the net
        CrearGui.getGuiView().netChanged = true;
       // 2 queues a delete and 1 queues an edit, both for the same Event object.
       if (mode==2){
        	javaEditorTasks.addPendingEvent(new String("delete"),evento);
        }
        
        else if (mode==1)
            javaEditorTasks.addPendingEvent(new String("edit"),evento);
    }

}
