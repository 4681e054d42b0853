/*
 * Sends log text to Debug.print with a "trace: " or "error: " prefix; trace output appears only
 * while the static doTraceLogging flag, false by default, is set.
 */
package org.SymeTix.valneNix.loggerXML;

import org.SymeTix.valneNix.global.Debug;

class SaxMapperLog{
	
	public static boolean doTraceLogging=false;
	
	public static void trace(String msg){
		if(doTraceLogging){
			Debug.print("trace: " + msg);
		}
	}
	

	public static void error(String msg){
		Debug.print("error: "+msg);
	}
	
	public static void main(String[] argv)
	{
		Boolean b = SaxMapperLog.doTraceLogging;
		
		Debug.print("Tracing is: ["+b.toString()+"]");
		SaxMapperLog.trace("test message");
		
	}
}
