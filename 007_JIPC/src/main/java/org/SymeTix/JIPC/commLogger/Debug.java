/*
 * print writes messages to standard output only while the shared debugging flag is true.
 */
package org.SymeTix.JIPC.commLogger;

public class Debug {
    static boolean debugging = true;

    public static void setDebug(boolean debug) {
        debugging = debug;
    }

    public static void print(String msg) {
        if (debugging) System.out.println(msg);

    }
}
