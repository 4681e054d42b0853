package PetriNets.demo.Mission;

import org.SymeTix.valneNix.dispatch_LB.LB_Place;

/** P1 starts the timer t1 for the run's delay. */
public class P1 extends LB_Place {
	public int runTextEdit() {
		GlobalVars globals = (GlobalVars) this.globals;
		timersHandler.startTiming("t1", globals.delay);
		return 1;
	}
}
