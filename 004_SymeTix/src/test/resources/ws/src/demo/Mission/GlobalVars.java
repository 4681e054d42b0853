package PetriNets.demo.Mission;

import org.SymeTix.valneNix.dispatch_LB.LB_GlobalVars;

/** Test net demo.Mission, written by hand as the editor would generate it. */
public class GlobalVars extends LB_GlobalVars {
	public String returnVal;
	public int delay = 100;
}
