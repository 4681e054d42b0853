/*
 * Fires on a dispatcher end-of-net event that arrived after the transition's last reset and
 * carries the idRdP that T0 stored under C0.
 */
package PetriNets.demo.Parent;

import org.SymeTix.valneNix.dispatch.EventsManager;
import org.SymeTix.valneNix.dispatch_LB.LB_Transition;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;

/** T1 fires on the end of the net that T0 ran, as the editor's end of net event does. */
public class T1 extends LB_Transition {
	public void initTextEdit(Object window, EventsManager heventsHandler, TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetId) {
		eventsHandler.subscribeEvent("valneNix_dispatch_end_PN", "valnenix/valneNix_dispatch_end_PN", "ALL", "ALL", 1, petriNetId);
	}

	public boolean evaluateTextEdit() {
		// The key read here is the subscribed event name with the two "ALL" arguments appended.
		long evenTime = eventsHandler.getTimeEvent("valneNix_dispatch_end_PNALLALL");
		// An event no newer than resetTime came before this enabling, so it is ignored.
		if (evenTime <= resetTime)
			return false;
		Message tmp0 = eventsHandler.getEventVal("valneNix_dispatch_end_PNALLALL");
		// The ends of other runs carry another idRdP and leave the transition disabled.
		return ((Integer) tmp0.getFieldVal("idRdP")).intValue() == ((Integer) globals.FiredPetriNetIds.get("C0")).intValue();
	}
}
