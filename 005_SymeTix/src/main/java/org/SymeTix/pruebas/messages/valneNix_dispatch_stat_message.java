/*
 * Declares the dispatch status message: a host, a timestamp and an array of per-PN status records,
 * each with its own array of variable pairs.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "valneNix/valneNix_dispatch_stat_message")
public class valneNix_dispatch_stat_message implements Message{
	
	static final String NAME = "valneNix/valneNix_dispatch_stat_message";
	
	/**
	 * Unlike the run message's variable pair, both nested types here implement Message.
	 */
	public static class valneNix_PN_stat implements Message{
		
	    public static class PN_Variable implements Message{
	        public String var_name;
	        public String var_data;
	    }
	    
	    public int idPN;
	    public String name;
	    public int priority;
	    public String owner;
	    public double issuedTime;
	    public double statTime;
	    public String status;
	    public int var_number;
	    public PN_Variable vars[];
	}
	
    public String host;
    public double timestamp;
    /**
     * A separate count, and nothing here keeps it equal to PNs.length.
     */
    public int PN_number;
    public valneNix_PN_stat PNs[];

}
