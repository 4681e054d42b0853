/*
 * Serializable message carrying an int state and an int idRdP, plus timestamp and host, annotated
 * with MessageMetadata under NAME.
 */
package org.SymeTix.ValneNix_Dispatch;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = ride_PN_task_state_message.NAME)

public class ride_PN_task_state_message implements Serializable{
	
	static final String NAME = "ride_PN_task_state";
	
	public int state;
	public int idRdP;
	public double timestamp;
	public String host;

}
