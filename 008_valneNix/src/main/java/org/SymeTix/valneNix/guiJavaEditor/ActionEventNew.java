/*
 * Builds a new event for a selected transition from its type string, queues it on JavaEditorTasks
 * as a pending "new" entry, and then marks the transition as having a task assigned. The three
 * constructors differ only in whether they also take a referred event id or the evalFields flag;
 * timer-related fields are set through separate setters. actionPerformed flags the net as changed
 * and picks the Event subclass for the type. It applies the recently and evalFields flags only
 * where that type uses them and then queues the result.
 */
package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiGraphEditor.Event;
import org.SymeTix.valneNix.guiGraphEditor.EventEvaluateEndPN;
import org.SymeTix.valneNix.guiGraphEditor.EventEvaluateMsg;
import org.SymeTix.valneNix.guiGraphEditor.EventEvaluateTimer;
import org.SymeTix.valneNix.guiGraphEditor.EventEvaluateVariable;
import org.SymeTix.valneNix.guiGraphEditor.EventEvaluateWeeklyTimer;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.TimerPN;
import org.SymeTix.valneNix.guiPetriNet.Transition;
import org.SymeTix.valneNix.guiPetriNet.WeeklyTimerPN;

/**
 * This class listens to events generated when creating events associated with a 
 * transition, either generated in the java source code or in the petri net. 
 *
 */
public class ActionEventNew extends AbstractAction implements Constants, ConstantsGui {
    
    private String eventName;
    private String eventType;
    private Transition transSeleccionado;
    /**
     * Set only by the second constructor and read only by the Evaluate_EndPN branch; with the
     * other constructors it stays null.
     */
    private String referedEventId;
    
    private boolean esTemporizador;
    private boolean isWeeklyTimer;
    
    private WeeklyTimerPN weeklyTimer;
    private TimerPN temporizador;
    
    /**
     * Defaults to true, but every constructor overwrites it with its recent argument.
     */
    boolean recently=true;
    
    /**
     * Only the third constructor sets this; with the others it stays false, and that false is what
     * the Evaluate_Msg and Evaluate_EndPN branches pass on.
     */
    boolean evalFields = false;
    
    private JavaEditorTasks javaEditorTasks;
    
    private ProcessFile processFile;

    public ActionEventNew(Transition transSeleccionado, String type, String name, boolean recent, 
    		              JavaEditorTasks javaEditorTasks, ProcessFile processFile){
        super();
        
        this.eventType=type;        
        this.eventName=name;
        this.transSeleccionado = transSeleccionado;
        esTemporizador=false;
        isWeeklyTimer=false;
        this.recently=recent;
        this.javaEditorTasks = javaEditorTasks;
        this.processFile = processFile;
    }
    
    public ActionEventNew(Transition transSeleccionado, String type, String name, String referedEvent, 
    					  boolean recent, JavaEditorTasks javaEditorTasks, ProcessFile processFile){
        super();
        
        this.eventType=type;        
        this.eventName=name;
        this.transSeleccionado = transSeleccionado;
        esTemporizador=false;
        isWeeklyTimer=false;
        this.referedEventId=referedEvent;
        this.recently=recent;
        this.javaEditorTasks = javaEditorTasks;
        this.processFile = processFile;
    }
    
    /**
     * Same as the first constructor plus the evalFields flag; no referred event id is taken here,
     * so it stays null.
     */
    public ActionEventNew(Transition transSeleccionado, String type, String name, boolean recent, boolean evalFields, 
    		              JavaEditorTasks javaEditorTasks, ProcessFile processFile){
        super();
        
        this.eventType=type;        
        this.eventName=name;
        this.transSeleccionado = transSeleccionado;
        esTemporizador=false;
        isWeeklyTimer=false;
        this.recently=recent;
        this.evalFields = evalFields;
        this.javaEditorTasks = javaEditorTasks;
        this.processFile = processFile;
    }
    
    public void esTemporizador(boolean esTemporizador){
        this.esTemporizador=esTemporizador;
    }
    
    public void setTemporizador(TimerPN temporizador){
        this.temporizador=temporizador;
    }
    
    public void isWeeklyTimer(boolean esTemporizador){
        this.isWeeklyTimer=esTemporizador;
    }
    
    public void setWeeklyTimer(WeeklyTimerPN temporizador){
        this.weeklyTimer=temporizador;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Event event=null;
        
       // indicate that there've been changes in the net
        CrearGui.getGuiView().netChanged = true;
        
        if (eventType.equals("Evaluate_Timer")){
            event=new EventEvaluateTimer(transSeleccionado.getId(), eventType,eventName, null);
            javaEditorTasks.addPendingEvent(new String("new"),event);
            
        }
        else if (eventType.equals("Evaluate_WeeklyTimer")){
            event=new EventEvaluateWeeklyTimer(transSeleccionado.getId(), eventType,eventName, null);
            // Weekly timer events are always marked recent, whatever value was passed to the
            // constructor.
            event.setRecently(true);            
            javaEditorTasks.addPendingEvent(new String("new"),event);
        }
        else if (eventType.equals("Evaluate_Msg")){
            Debug.print("ActionEventNew: Evaluate_Msg "+eventName+" Associated to transition "+transSeleccionado.getId());
            event=new EventEvaluateMsg(transSeleccionado.getId(),eventType,eventName,null,null,
            		CrearGui.getDataLayer().GEDManager);
            // Only message and end-of-net events take both flags from the constructor; timer and
            // variable events get neither set here.
            event.setRecently(recently);
            event.setEvalFields(evalFields);
                                    
            javaEditorTasks.addPendingEvent(new String("new"),event);
        }
        else if (eventType.equals("Evaluate_Variable")){
            event=new EventEvaluateVariable(transSeleccionado.getId(),eventType,eventName,null,
            		CrearGui.getDataLayer().GEDManager);
             
            javaEditorTasks.addPendingEvent(new String("new"),event);
        }
        else if (eventType.equals("Evaluate_EndPN")){
            // referedEventId is passed before the data-layer manager; an action built without a
            // referred event passes null here.
            event=new EventEvaluateEndPN(transSeleccionado.getId(), eventType, eventName, null, referedEventId, 
            		CrearGui.getDataLayer().GEDManager);            
            event.setRecently(recently);
            event.setEvalFields(evalFields);
            
            javaEditorTasks.addPendingEvent(new String("new"),event);
        }
        else{
            // An unknown type returns before the transition is flagged, so only a queued event
            // marks it; the net has already been flagged as changed.
            System.out.println("WARNING ActionCmdNew: wront command type");
            return;
        }
        
        // Reached only after one of the five branches has queued an event.
        transSeleccionado.setTareaAsignada(true);
        
    }

}
