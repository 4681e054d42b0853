package org.SymeTix.JIPC.jipc;

import java.io.Serializable;

public final class PendingJIPCTask implements Serializable{
	// Identifier of the API function for the pending task.
	// This is used with reflection to find the real function to be executed.
	String rpcType; 	// tasks
	String serviceName;
	Object[]params;

	public PendingJIPCTask(String name, String serviceName, Object[] params){
		this.rpcType = name;
		this.serviceName = serviceName;
		this.params = params;
	}

}
