/*
 * Static switches gate console logging: d prints when debug is on, and v prints only when both
 * verbose and debug are on.
 */
package org.SymeTix.valneNixROS1.rosdebug;

public class ROSDebug {

    static public Boolean debug = false;
    static public Boolean verbose = false;

    /**
     * A null argument is stored as given, and the next d or v call then throws
     * NullPointerException when its condition unboxes it.
     */
    static public void setDebug(Boolean _active) {
        debug = _active;
    }


    static public void setVerbose(Boolean _active) {
        verbose = _active;
    }

    static public void d(String text) {
        if (debug) {
            System.out.println(text);
        }
    }

    static public void v(String text) {
        if (verbose && debug) {
            System.out.println(text);
        }
    }
}
