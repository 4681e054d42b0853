package org.SymeTix.valneNix.dispatch_LB;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Holds the state of one scheduled transition run: its id, return value, priority, owner and the
 * local host name.
 */
public class LB_GlobalVars {  
	/** Unique id of the scheduled transition in a PN. This way we can send it to evaluate to see if the execution approves the pre-conditions.*/
	public int idRdP;
	
	/** Save the return value coming from the PN execution.*/
	public String returnVal;
	
	/** Save the priority of the rule that runs in the host. */
	public int priority;
	
	/** 
	 * To save the useful name of the module that fired the rule. This information is to show in the history log. 
	 * This string has a meaningful content if the transition has a linked event. Else is void.
	 */
	public String owner;
	
	/** Host name*/
	public String hostName;
	
	/** 
	 * List of the Petri Nets Ids that have been fired. This list must be cleared
	 * when the evaluation is performed. To avoid running two times the same rule because the events
	 * still in the memory after one evaluation.
	 */
	public Hashtable FiredPetriNetIds = new Hashtable();
	
	/** Constructor */
	public LB_GlobalVars() {
		InetAddress localMachine;
		try {
			// If the local host cannot be resolved, hostName falls back to the literal
			// "ErrorHost", so it is never left null after construction.
			localMachine = InetAddress.getLocalHost();
			hostName = localMachine.getHostName();
		} catch (UnknownHostException uhe) {
			hostName = "ErrorHost";
			System.out.println("LB_GlobalVars: Problems to get hostname");
		}
	}
}
