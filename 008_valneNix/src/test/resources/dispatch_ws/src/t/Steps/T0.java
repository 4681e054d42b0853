/*
 * A test-net transition compiled into the dispatcher workspace. On init it subscribes its net to
 * "go" messages; it fires only when the latest "go" arrived after resetTime, so a message received
 * before the transition was last reset does not count.
 */
package PetriNets.t.Steps;

import org.SymeTix.valneNix.dispatch.EventsManager;
import org.SymeTix.valneNix.dispatch_LB.LB_Transition;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;

/** T0 fires on a "go" message received since it was enabled. */
public class T0 extends LB_Transition {
	public void initTextEdit(Object window, EventsManager heventsHandler, TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetId) {
		eventsHandler.subscribeEvent("go", petriNetId);
	}

	public boolean evaluateTextEdit() {
		return eventsHandler.getTimeEvent("go") > resetTime;
	}
}
