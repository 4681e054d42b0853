/*
 * Prints debug text to standard output only while the static flag is set.
 */
package org.SymeTix.valneNix.global;

public class Debug {
	public static boolean debugging = false;

	public static void setDebug(boolean debug) {
		debugging = debug;
	}

	public static void print(String str) {
		if (debugging) {
			System.out.println(str);
			System.out.flush();
		}
	}

}
