package PetriNets.demo.Mission;

import org.SymeTix.valneNix.dispatch_LB.LB_Transition;

/** T1 fires when the timer t1 has expired. */
public class T1 extends LB_Transition {
	public boolean evaluateTextEdit() {
		return !timersHandler.isTiming("t1");
	}
}
