package PetriNets.demo.Mission;

import org.SymeTix.valneNix.dispatch_LB.LB_Place;

/** P2, the final place, sets the return value. */
public class P2 extends LB_Place {
	public int runTextEdit() {
		GlobalVars globals = (GlobalVars) this.globals;
		globals.returnVal = "done after " + globals.delay;
		return 1;
	}
}
