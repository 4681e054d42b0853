package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.TimerPN;
import org.SymeTix.valneNix.guiPetriNet.Transition;
import org.SymeTix.valneNix.guiPetriNet.WeeklyTimerPN;

/**
 * Action that performs the addition of a new Event, which by default associates
 * the Event to the Transition.
 */
public class ActionEventNew extends AbstractAction 
                             implements Constants, ConstantsGui {  
	
	/**
	 * The name of the Event to be created
	 */
	private String eventName;

	/**
	 * The type of the Event to be created
	 */
	private String eventType;

	/**
	 * The Transition associated to the Event to be created
	 */
    private Transition transSeleccionado;    

    /**
     * The reference Event ID when the event type is End PetriNet
     */
    private String referedEventId;
    
    /**
     * True if the Event to be created is temporizador
     */
    private boolean esTemporizador;

    /**
     * True if the Event to be created is a weekly temporizador
     */
    private boolean isWeeklyTimer;
    
    /**
     * Timer event
     */
    private TimerPN temporizador;

    /**
     * WeeklyTimer event
     */
    private WeeklyTimerPN weeklyTimer;
    
    /**
     * True if the message has to be recent
     */
    boolean recently=true;   

    /**
     * True if the Msg Event has to be evaluated the Field values as well
     */

    boolean evalFields=false;;   

    
    /**
     * Constructor that defines a new Event
     * @param transSeleccionado The Transition where the Event will be associated
     * @param type The type of the event
     * @param name The name of the event
     * @param recent True if message has to be recent		 
    */
    public ActionEventNew(Transition transSeleccionado,String type, String name, 
             boolean recent){ 
        eventType = type;
        eventName = name;
        this.transSeleccionado =transSeleccionado;
        esTemporizador =false; 
        isWeeklyTimer = false;
        // esTemporizador and isWeeklyTimer start false in every constructor. Only the setters
        // change them.
        this.recently=recent;

      }	
    
    /**
     * Constructor that defines a new Event
     * @param transSeleccionado The Transition where the Event will be associated
     * @param type The type of the event
     * @param name The name of the event
     * @param referedEventId The reference Event ID when the event type is End PetriNet
     * @param recent True if message has to be recent		 
    */

    public ActionEventNew(Transition transSeleccionado,String type, String name, 
    		String referedEventId, boolean recent){ 
        eventType = type;
        eventName = name;
        this.transSeleccionado =transSeleccionado;
        esTemporizador =false; 
        isWeeklyTimer = false;       
        // referedEventId is set only by this constructor and stays null otherwise. Only the
        // Evaluate_EndPN branch reads it.
        this.referedEventId = referedEventId;
        this.recently=recent;
      }	
    
    /**
     * Constructor that defines a new Event
     * @param transSeleccionado The Transition where the Event will be associated
     * @param type The type of the event
     * @param name The name of the event
     * @param recent True if message has to be recent		 
     * @param evalFields True if the Field values have to be evaluated as well
    */
    public ActionEventNew(Transition transSeleccionado,String type, String name,  
    		boolean recent, boolean evalFields){ 
        this.eventType = type;
        this.eventName = name;
        this.transSeleccionado =transSeleccionado;
        this.esTemporizador =false; 
        isWeeklyTimer = false; 
        this.recently=recent;
        // evalFields is set only by this constructor. The others leave it false.
        this.evalFields=evalFields;
    }	
    
    /**
     * The event is a timer
     * @param esTemporizador True if the new event is TimerPN
     */
    public void esTemporizador(boolean esTemporizador){ 
        this.esTemporizador =esTemporizador; 
    }	

    /**
     * The event is a weekly timer
     * @param isWeeklyTimer True if the new event is WeeklyTimerPN
     */
    public void isWeeklyTimer(boolean isWeeklyTimer){ 
    	this.isWeeklyTimer =isWeeklyTimer; 
    }	

    /**
     * Assigns the reference TimerPN associated to the created event 
     * @param temporizador The assigning timer
     */
    public void setTemporizador(TimerPN temporizador){ 
        this.temporizador =temporizador; 
    }	    	
    
    /**
     * Assigns the reference WeeklyTimerPN associated to the created event 
     * @param temporizador The assigning weekly timer
     */
    public void setWeeklyTimer(WeeklyTimerPN temporizador){ 
    	this.weeklyTimer =temporizador; 
    }
    
    /**
     * Saves the new event in case the associated user parameters are correctly set
     * @param event The event to be saved
     * @return True if the event was created, or false in other case
     */
    public boolean readDataGuiSaveEvent(Event event){    	
		    if(event!=null){    
			    	// When the dialog is rejected this returns false without storing anything. The
			    	// event is registered before its code is attached to the transition, and
			    	// observers are notified only after the transition is marked as having a task.
			    	if(event.readDataGui(CrearGui.getGuiFrame())){ 
			    		CrearGui.getGuiView().netChanged = true;
						CrearGui.getDataLayer().GEDManager.addEvento(event);
		    		    CrearGui.getDataLayer().GEDManager.addEventCode(null,
									    			    		transSeleccionado.getId(),event,true);
			    		transSeleccionado.setTareaAsignada(true);
			    		CrearGui.getDataLayer().notifyObservers(transSeleccionado); 
			    		return true;
			    	}else{
			    		return false;
			    	}	    	
		    }else{
		    	System.out.println("WARNING ActionCmdNew: could not create "+eventType);
		    	return false;
		    }
	}

	@Override
    public void actionPerformed(ActionEvent e) {
		Event event=null; 
        // This runs before the type is checked, so an unknown type or a cancelled dialog still
        // marks the net as changed.
        CrearGui.getGuiView().netChanged = true;
		// Type matching is exact. An unlisted type returns before anything is saved.
		if(eventType.equals("Evaluate_Timer")){ 
			event = new EventEvaluateTimer(transSeleccionado.getId(), eventType, eventName,null);
		}else if(eventType.equals("Evaluate_WeeklyTimer")){ 
			event = new EventEvaluateWeeklyTimer(transSeleccionado.getId(), eventType, eventName,null);
			// A weekly timer event always gets recently true, whatever the constructor received.
			event.setRecently(true);
		}else if(eventType.equals("Evaluate_Msg")){ 
			Debug.print("ActionEventNew: Evaluate_Msg "+eventName+" Associated to transition "+
					transSeleccionado.getId());
			event = new EventEvaluateMsg(transSeleccionado.getId(), 
					eventType, eventName,null,
					null,
					CrearGui.getDataLayer().GEDManager);
			// Only Evaluate_Msg and Evaluate_EndPN apply the recently and evalFields settings. The
			// other types keep whatever their event class holds.
			event.setRecently(this.recently); 
			event.setEvalFields(this.evalFields);
		}else if(eventType.equals("Evaluate_Variable")){ 
			event = new EventEvaluateVariable(transSeleccionado.getId(), 
					eventType, eventName,null,
					CrearGui.getDataLayer().GEDManager);
		}else if(eventType.equals("Evaluate_EndPN")){ 
			event = new EventEvaluateEndPN(transSeleccionado.getId(), 
					eventType, eventName,null, referedEventId,
					CrearGui.getDataLayer().GEDManager);
			event.setRecently(this.recently); 
			event.setEvalFields(this.evalFields);
		}else {
		     System.out.println("WARNING ActionCmdNew: wront command type");
		     return;
		}
        if(this.readDataGuiSaveEvent(event)){
    		transSeleccionado.setTareaAsignada(true);
        }
	}
}
