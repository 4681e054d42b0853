/*
 * Starts the MQTT tool: it turns on debug output, builds an MQTTInterface from the command-line
 * arguments and hands it, the same arguments and MQTTInterface's option list to PCMain. An
 * exception during setup is printed and main returns.
 */
package org.SymeTix.valneNixMQTT.gui;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.gui.PCMain;
import org.SymeTix.valneNixMQTT.dispatch.MQTTInterface;

public class Gui {
	/**
	 * Remains null if the MQTTInterface constructor throws.
	 */
	public static MQTTInterface interfaceMQTT;

	/*
	 * ***********************************************************************
	 */
	/**
	 *@param args Optional option string.
	 *
	 */
	
	public static void main(String[] args) 
	{
      	Debug.setDebug(true);
	    //Handler Graphical User Interface generator
	    try 
	    {
	        interfaceMQTT = new MQTTInterface(args);

	        new PCMain(args,
	        		   " ValneNix MQTT", 
	        		   interfaceMQTT,
	        		   false,
                       MQTTInterface.argsOptions() );
            
	    }
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }

	}
	//***************************************************************************


}
