/*
 * Serializable payload asking the dispatcher to run a PN: its nombreRutaRdP and idRdP, name/value
 * variables, a mode string, priority and owner.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_dispatch_run_PN_message implements Serializable{

	 public String nombreRutaRdP;
	 public int idRdP;
	 /**
	  * Nothing here keeps var_number equal to vars.length; the sender sets both.
	  */
	 public int var_number;
	 
	 public PN_Variable[] vars;

	 /**
	  * Defaults to "s" when the sender leaves it unchanged.
	  */
	 public String ejecucionSerieParalelo = "s";
	 
	 public int priority;
	 
	 public String owner;

	 //Debug
	 public double timestamp;	
	 public String host;


	 
	// Structure for pn variable
    public static class PN_Variable implements Serializable {
    		public String var_name;
		public String var_data;
    }
	   

}
