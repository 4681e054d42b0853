package PetriNets.demo.Waiter;

import org.SymeTix.valneNix.dispatch.EventsManager;
import org.SymeTix.valneNix.dispatch_LB.LB_Transition;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;

/** T0 waits for a message on demo_go (of the query_stat type) received after it was enabled. */
public class T0 extends LB_Transition {
	public void initTextEdit(Object window, EventsManager heventsHandler, TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetId) {
		eventsHandler.subscribeEvent("demo_go", "valnenix/valneNix_dispatch_query_stat", petriNetId);
	}

	public boolean evaluateTextEdit() {
		return eventsHandler.getTimeEvent("demo_go") > resetTime;
	}
}
