package PetriNets.demo.Weekly;

import org.SymeTix.valneNix.dispatch_LB.LB_Transition;

/** T0 fires inside the weekly timer w1 (every day, all day). */
public class T0 extends LB_Transition {
	public boolean evaluateTextEdit() {
		return weeklyTimersHandler.getStatus("w1");
	}
}
