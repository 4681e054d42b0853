/*
 * Gives the logger package static trace and error helpers, both of which pass prefixed text to
 * Debug.print. The public doTraceLogging flag switches trace output on or off, while error output
 * always prints.
 */
package org.SymeTix.JIPC.commLogger;

    class SaxMapperLog {

        static public boolean doTraceLogging = true;

        public static void trace(String msg) {

            if (doTraceLogging) {

                Debug.print("trace: " + msg);

            }

        }



        public static void error(String msg) {

            Debug.print("error: " + msg);

        }



        public static void main(String[] argv) {

            Boolean b = doTraceLogging;

            Debug.print("Tracing is: [" + b.toString() + "]");

            SaxMapperLog.trace("test message");

        }

    }
