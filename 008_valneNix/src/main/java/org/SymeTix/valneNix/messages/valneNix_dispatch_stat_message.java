package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_dispatch_stat_message implements Serializable{
	 public int PN_number;
		 
	 /**
	  * Elements and their nested variables must stay Serializable for default serialization to
	  * work.
	  */
	 public valneNix_PN_stat[] PNs;
		 
	 //Debug
	 public double timestamp;	
	 public String host;

	 //Structure for pn infos
	public static class valneNix_PN_stat implements Serializable{
		public int idPN;
		public int priority;
		public String status;
		public String name;
		public double statTime;
		public double issuedTime;
		public String owner;
		public int var_number;
	 
		/**
		 * This PN_Variable is a separate class from valneNix_dispatch_run_PN_message.PN_Variable,
		 * so the two cannot be assigned to each other.
		 */
		public PN_Variable[] vars;
	    	
		//Structure for pn variables
	    	public static class PN_Variable implements Serializable{
	    		public String var_name;
    			public String var_data;
	    	}  
	}

}
