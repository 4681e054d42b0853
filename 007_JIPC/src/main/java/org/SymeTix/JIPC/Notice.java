/*
 * Serializable record of one message, filled by its constructor and read through public fields.
 * Every field is final except idMsg, which the constructor sets from magicCorrelationNumber and
 * which stays writable afterwards.
 */
package org.SymeTix.JIPC;

import java.io.Serializable;

/**
* This program is the java-ipc utility class Notice. 
*/
public final class Notice  implements Serializable { 
	public final String type;
	public final String serviceName;
	public final String userName;
	public final String userType;
	public final Integer priority;
	public final long arrivalTime;
	public final Object message;
	public long idMsg=0;
	
    public Notice(String type, String serviceName, String userName, String userType,
    					Integer priority, Object message, long magicCorrelationNumber,
    					long arrivalTime)
	{
		this.message=message;
		this.arrivalTime=arrivalTime;
		this.idMsg =magicCorrelationNumber;
		this.type=type;
		this.serviceName = serviceName;
		this.userName = userName;
		this.userType = userType;
    	this.priority = priority;
    }

}
