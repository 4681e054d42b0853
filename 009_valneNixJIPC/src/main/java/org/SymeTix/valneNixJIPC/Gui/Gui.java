package org.SymeTix.valneNixJIPC.Gui;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.gui.PCMain;
import org.SymeTix.valneNixJIPC.Dispatch.JIPCInterface;

/** This class instantiates the PCMain and provides
 *  a JIPC interface to valneNix.
 */
public class Gui {
    /**
     * Assigned in main before PCMain is built, and stays null if the JIPCInterface constructor
     * throws.
     */
    public static JIPCInterface interfaceJIPC;

    public static void main(String args[]) {
	    Debug.setDebug(true);
	    try {
	    	// The interface must exist before PCMain, which receives it together with the argument
	    	// options it accepts.
	    	interfaceJIPC = new JIPCInterface(args);
	    	new PCMain(args, " ValneNix JIPC", interfaceJIPC, false,
	            JIPCInterface.argsOptions());
	  }
	  catch (Exception e) {
	    e.printStackTrace();
	  }
  }
}
