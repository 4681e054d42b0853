/*
 * ROS message of type ixlemex/dispatch_end_PN holding a PN id, an end id, a return value, a
 * timestamp and a host. Each with setter assigns one field and returns this, so the message can be
 * built in one chained expression.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

/**
 * md5sum must match the ROS definition of ixlemex/dispatch_end_PN, so it changes whenever fields
 * changes.
 */
@MessageMetadata(name = "ixlemex/dispatch_end_PN", md5sum = "720bc4615d32e258ee2837406430a107", fields = {"idRdP", "idFin", "returnVal", "timestamp", "host"})
public class dispatch_end_PN_message implements Message {
	static final String NAME = "ixlemex/dispatch_end_PN";
	
    // Declared in the same order as the annotation's fields list, which sets the serialized order.
    public int idRdP;
    public String idFin = "";
	public String returnVal = "";
	public double timestamp;
	public String host = ""; 

	public dispatch_end_PN_message withHost(String host) {
		this.host = host;
		return this;
	}
	
	public dispatch_end_PN_message withTimeStamp(double timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public dispatch_end_PN_message withReturnVal(String val) {
		this.returnVal = val;
		return this;
	}

	public dispatch_end_PN_message withIdFin(String idFin) {
		this.idFin = idFin;
		return this;
	}

	public dispatch_end_PN_message withIdRdP(int idRdP) {
		this.idRdP = idRdP;
		return this;
	}

}
