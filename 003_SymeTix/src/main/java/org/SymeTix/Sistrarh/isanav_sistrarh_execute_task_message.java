/*
 * Serializable message with a name, a priority and two arrays of paramName/paramValue string
 * pairs, launcher_params and params, each with its own separate count; annotated with
 * MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_execute_task_message.NAME)
public class isanav_sistrarh_execute_task_message implements Serializable{
	
	static final String NAME = "isanav_sistrarh_execute_task";
	public String name;
	public int num_launcher_params;
	public task_param_t[] launcher_params;
	public int priority;
	public int num_params;
	public task_param_t[] params;
	public double timestamp;
	public String host;
	
	/**
	 * Shared by both parameter arrays, so it must stay Serializable for either to serialize.
	 */
	public static class task_param_t implements Serializable{
		public String paramName;
		public String paramValue;
	}

}
