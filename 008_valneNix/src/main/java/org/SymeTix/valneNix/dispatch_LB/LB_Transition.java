package org.SymeTix.valneNix.dispatch_LB;

import org.SymeTix.valneNix.dispatch.EventsManager;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;

/**
 * Code that will be used when a transition is executed in a Petri Net.
 * The code is executed in different moments depending of the Petri Net running state.
 * The function with the code must work correctly if <TT>null </TT> arguments are received
 *
 */
public abstract class LB_Transition implements LB_PN_Obj {
	/** time in milliseconds to reset the PN*/
	public long resetTime;

	/** Events Manager object program*/
	public EventsManager eventsHandler;
	/** Timers Manager object program*/
	public TimersManager timersHandler;
	/** Weekly Timers Manager object program*/
	public WeeklyTimersManager weeklyTimersHandler;
	/** Id of the Petri Net that belongs the object*/
	public long petriNetId;
	/** Global variables of the Petri Net that the object belongs to (its generated GlobalVars), set before init*/
	public LB_GlobalVars globals;
	
	/**
	 * Initialization function for any PN Place or Transition, code that is executed at the PN start up.
	 * @param window - link to the java frame that make the initialization
	 * @param heventsHandler - link to events manager
	 * @param htimersHandler - link to timers manager
	 * @param hweeklyTimersHandler - link to weekly timers manager
	 * @param PetriNetId - Id of the Petri Net that belongs the object
	 */
	public void init(Object window, EventsManager heventsHandler,TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetId) {
		// The managers and id are stored before reset and the two init hooks are called, so
		// overrides of those methods can already read them. Any manager may be null when called
		// from the graphical GUI.
		Debug.print("calling init for a transition");
		this.eventsHandler = heventsHandler;
		this.timersHandler = htimersHandler;
		this.weeklyTimersHandler = hweeklyTimersHandler;
		this.petriNetId = petriNetId;
		// reset runs on every init, so resetTime holds the start-up time; a subclass reset that
		// does not call super.reset() leaves resetTime at 0.
		this.reset();
		// Both hooks always run, graphical first and textual second; each is empty by default, so
		// a subclass overrides only the mode it is written in.
		this.initGraphEdit(window, heventsHandler,htimersHandler,hweeklyTimersHandler,petriNetId);
		this.initTextEdit(window, heventsHandler,htimersHandler,hweeklyTimersHandler,petriNetId);
	}
	
	/**
	 * Initialization function for any PN Place or Transition. 
	 * Code that is executed at the PN start up only when the program has been used using the graphical editor
	 * @param window - link to the java frame that make the initialization.
	 * <TT>null </TT> argument is received when the commands is called from the dispatcher.
	 * @param heventsHandler - link to events manager. <TT>null </TT> argument is received when the commands is called from the Graphical GUI
	 * @param htimersHandler - link to timers manager. <TT>null </TT> argument is received when the commands is called from the Graphical GUI
	 * @param hweeklyTimersHandler - link to weekly timers manager.<TT>null </TT> argument is received when the commands is called from the Graphical GUI
	 * @param PetriNetId - Id of the Petri Net that belongs the object that calls the function
	 */
	public void initGraphEdit(Object window, EventsManager heventsHandler,TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetId) {}

	/**
	 * Initialization function for any PN Place or Transition. 
	 * Code that is executed at the PN start up only when the program has been used using the textual editor.
	 * @param window - link to the java frame that make the initialization.
	 * <TT>null </TT> argument is received when the commands is called from the dispatcher.
	 * @param heventsHandler - link to events manager. <TT>null </TT> argument is received when the commands is called from the Graphical GUI
	 * @param htimersHandler - link to timers manager. <TT>null </TT> argument is received when the commands is called from the Graphical GUI
	 * @param hweeklyTimersHandler - link to weekly timers manager.<TT>null </TT> argument is received when the commands is called from the Graphical GUI
	 * @param PetriNetId - Id of the Petri Net that belongs the object that calls the function
	 */
	public void initTextEdit(Object window, EventsManager heventsHandler,TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetId) {}
	
	/**
	 * Reset function for any PN Place or Transition, code that is executed to initialize if the PN is executed again.
	 * Could be used to clean all the information that is persistent to a running.
	 */
	public void reset() {
		Debug.print("Reseting the transition");
		// resetTime is wall-clock milliseconds, so the time elapsed since the last reset is
		// System.currentTimeMillis() - resetTime.
		resetTime = System.currentTimeMillis();
	}
	
	/**
	 * Run function for any PN Place or Transition, code that is executed when the rule is executed.
	 * It is divided in a graphical mode run (runGraphEdit) and a textual mode run (runTextEdit).
	 * @return -1 if there is any problem, 0 corresponds to a normal executions, >0 corresponds to an execution of a transition joined to an event.
	 */
	public int run() {
		Debug.print("calling run for a transition");
		// The textual run happens only if the graphical run did not fail. Any negative graphical
		// result becomes -1 and the textual part is skipped. Otherwise the textual result is
		// returned, so with both defaults run returns 1.
		int ret = this.runGraphEdit();

		if(ret >= 0)
			ret = this.runTextEdit();
		else
			ret = -1;

		return(ret);
	}

	/**
	 * Run function for any PN Place or Transition, code that is executed when the rule is executed
	 * but from the graphical mode .
	 * @return -1 if there is any problem, 0 corresponds to a normal executions, >0 corresponds to an execution of a transition joined to an event.
	 */
	public int runGraphEdit() {
		// The default is 1, a positive value under the return convention, not 0.
		return(1);
	}

	/**
	 * Run function for any PN Place or Transition, code that is executed when the rule is executed
	 * but from the textual mode.
	 * @return -1 if there is any problem, 0 corresponds to a normal executions, >0 corresponds to an execution of a transition joined to an event.
	 */
	public int runTextEdit() {
		return(1);
	}

	/**
	 * Evaluate function for any PN Place or Transition, code that the rule uses to evaluate the Conditions.
	 * It is divided in a graphical mode evaluation (evaluateGraphEdit) and a textual mode evaluation (evaluateTextEdit).
	 * @return false if there is any problem, FALSE close the condition.
	 */
	public boolean evaluate() {
		// Both parts must be true. Because && short-circuits, evaluateTextEdit is not called when
		// evaluateGraphEdit returns false.
		Debug.print("called evaluate funcion for a transition");
		return( (this.evaluateGraphEdit() && this.evaluateTextEdit()) );
	}
	
	/**
	 * Evaluate function for any PN Place or Transition, code that the place put extra conditions for this transition.
	 * It is divided in evaluate functions to allow a graphical programming mode.
	 * @return false if there is any problem, FALSE close the condition.
	 */
	public boolean evaluateGraphEdit() {
		// Returning true by default means a part that is not overridden never closes the
		// condition.
		return(true);
	}

	/**
	 * Evaluate function for any PN Place or Transition, code that the place put extra conditions for this transition.
	 * It is divided in evaluate functions to allow a textual programming mode.
	 * @return false if there is any problem, FALSE close the condition.
	 */
	public boolean evaluateTextEdit() {
		return(true);
	}
}
