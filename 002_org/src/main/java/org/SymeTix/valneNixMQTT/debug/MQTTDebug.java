/*
 * Holds two process-wide console tracing switches: d prints its text when debug is on, and v
 * prints only when both debug and verbose are on.
 */
package org.SymeTix.valneNixMQTT.debug;

public class MQTTDebug {
	static public Boolean debug = false;
	static public Boolean verbose = false;

	static public void setDebug(Boolean _active) {
		debug = _active;
	}

	static public void setVerbose(Boolean _active) {
		verbose = _active;
	}

	static public void d(String text) {
		if (debug)
			System.out.println(text);
	}

	static public void v(String text) {
		if (verbose && debug)
			System.out.println(text);
	}

}
