/*
 * Entry point that turns debug output off, builds a JIPCInterface from the command-line arguments,
 * then hands it, the same argument array and the usage text to RGDispatch.
 */
package org.SymeTix.valneNixJIPC.Dispatch;

import org.SymeTix.valneNix.dispatch.RGDispatch;
import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;

public class JIPCDispatch implements Constants{
	public static JIPCInterface interfaceJIPC;


	public JIPCDispatch() {}

	static public void dispatch(String args[]){
		Debug.setDebug(false);
		interfaceJIPC = new JIPCInterface(args);
		RGDispatch.dispatch(interfaceJIPC, args, JIPCInterface.argsOptions());
	}



	static public void main(String args[]){
		dispatch(args);
	}

}
