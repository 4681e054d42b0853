/*
 * Sends debug messages through Debug.print with a "trace:" or "error:" prefix. Trace messages
 * print only while the shared static doTraceLogging flag is true, and errors always print.
 */
package org.SymeTix.valneNix.guiGraphics;

import org.SymeTix.valneNix.global.Debug;

/////////////////////////////////////////////////////////////////////////////////
// logging for debugging purposes
/////////////////////////////////////////////////////////////////////////////////
class SaxMapperLog {
    public static boolean doTraceLogging = false;

    public static void trace(String msg) {
        if (doTraceLogging) {
	    Debug.print("trace: " + msg);
        }
    }

    public static void error(String msg) {
      Debug.print("error: " + msg);
    }
}
