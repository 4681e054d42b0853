/*
 * Starts the ROS 2 dispatcher by building a ROS2Interface from the command-line arguments and
 * passing it, the same arguments and its option help text to RGDispatch.
 */
package org.SymeTix.valneNixROS2.dispatch;

import org.SymeTix.valneNix.dispatch.RGDispatch;
import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;

public class ROS2Dispatch implements Constants {
	static public ROS2Interface interfaceROS2;
  public static void dispatch(String[] args) {
		Debug.setDebug(false);
		// Its argument parsing can turn debug back on with "-d on", and it overwrites the -m and
		// -w entries in args with "#" before RGDispatch receives them.
		interfaceROS2  = new ROS2Interface(args);
		RGDispatch.dispatch(interfaceROS2,args,interfaceROS2.argsOptions());
	}

	public static void main(String[] args) {
		ROS2Dispatch.dispatch(args);
	}
}
