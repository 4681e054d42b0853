/*
 * Declares the dispatch end message carrying idRdP, idFin, returnVal, timestamp and host, set
 * through chainable with-methods. getType creates a publisher under the message's own name.
 */
package org.SymeTix.pruebas.messages;

import id.jrosclient.TopicSubmissionPublisher;
import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "valneNix/valneNix_dispatch_end_PN_message")
public class valneNix_dispatch_end_PN_message implements Message{
	
	/**
	 * Differs from ROS2_MSGS.VALNENIX_DISPATCH_END_PN_NAME, which is the key this message is
	 * stored under.
	 */
	static final String NAME = "valneNix/valneNix_dispatch_end_PN_message";
	
	public int idRdP;
	/**
	 * The string fields start empty and the numbers start at zero, so a field left unset holds ""
	 * or 0.
	 */
	public String idFin = "";
	public String returnVal = "";
	public double timestamp;
	public String host = "";

    public valneNix_dispatch_end_PN_message withHost(String host) {	
	    this.host = host;
	    return this;
    }
    public valneNix_dispatch_end_PN_message withTimeStamp(double timestamp) {	
	    this.timestamp = timestamp;
	    return this;
    }
    public valneNix_dispatch_end_PN_message withReturnVal(String returnVal) {	
	    this.returnVal = returnVal;
	    return this;
    }
    public valneNix_dispatch_end_PN_message withIdFin(String idFin) {	
	    this.idFin = idFin;
	    return this;
    }
    public valneNix_dispatch_end_PN_message withIdRdP(int idRdP) {	
	    this.idRdP = idRdP;
	    return this;
    }

    /**
     * Each call returns a new publisher whose topic is NAME, not the ROS2_MSGS key, and nothing
     * here passes it to a client.
     */
    public TopicSubmissionPublisher<valneNix_dispatch_end_PN_message> getType() {
    	return new TopicSubmissionPublisher<>(valneNix_dispatch_end_PN_message.class, NAME);
	}
}
