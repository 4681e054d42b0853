/*
 * Program entry point: turns Debug tracing off, builds an MQTTInterface from the arguments (which
 * can turn it back on with -d on and blanks the options it consumes), then passes it, the same
 * array and its usage text to RGDispatch.
 */
package org.SymeTix.valneNixMQTT.dispatch;

import org.SymeTix.valneNix.dispatch.RGDispatch;
import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;

public class MQTTDispatch implements Constants {

	public static MQTTInterface interfaceMQTT;

	public static void dispatch(String[] args) {
		Debug.setDebug(false);

		interfaceMQTT = new MQTTInterface(args);
		RGDispatch.dispatch(interfaceMQTT, args, MQTTInterface.argsOptions());

	}

	public static void main(String[] args) {
		dispatch(args);
	}

}
