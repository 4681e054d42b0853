package org.SymeTix.valneNix.dispatch_LB;

import org.SymeTix.valneNix.dispatch.EventsManager;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;

/**
 * Common contract for Petri Net places and transitions: init once with the managers, reset before
 * running again, run to execute, evaluate to test the conditions. run returns -1 on a problem, 0
 * normally, and a positive value when the transition is joined to an event.
 */
public interface LB_PN_Obj {
	/**
	 * Initialitation function for any PN Place or TRansition, code that is executed at the PN start up
	 * @param window - link to the java frame that make the initialization
	 * @param heventsHandler - link to events manager
	 * @param htimersHandler - link to timers manager
	 * @param hweeklyTimersHandler - link to weekly timers manager
	 * @param PetriNetid - Id of the Petri Net that belongs the object that calls the function
	 */
	public void init(Object window, EventsManager heventsHandler, TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetid);

	/**
	 * Reset function for any PN Place or Transition, code that is executed to initialize if the PN is executed again
	 */
	public void reset();
	 
	/**
	 * Run function for any PN Place or Transition, code that is executed when the rule is executed
	 * @return -1 if there is any problem, 0 corresponds to a normal executions, >0 corresponds to an execution of a transition joined to an event.
	 */
	public int run();

	/**
	 * Evaluate function for any PN Place or Transition, code that the rule uses to evaluate the Conditions.
	 * @return false if there is any problem, FALSE close the condition.
	 */
	public boolean evaluate();
}
