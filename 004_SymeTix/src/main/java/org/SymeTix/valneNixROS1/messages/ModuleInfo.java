package org.SymeTix.valneNixROS1.messages;

import java.util.Hashtable;

/**Simple class to store a module's message definitions*/
public class ModuleInfo {
	/**The commands table key is the command whose value is respective message type.*/
	private Hashtable<String, String> commandsTable;
	/**The event table key is the event whose value is respective message type.*/
	private Hashtable<String, String> eventsTable;
	/**The request table key is the request whose value is respective message type.*/
	private Hashtable<String, String> requestTable;
	/**The reply table key is the reply whose value is respective message type.*/
	private Hashtable<String, String> replyTable;
	
	public ModuleInfo() {
		// Each table starts empty so the put methods never meet a null table.
		commandsTable = new Hashtable<String,String>();
		eventsTable = new Hashtable<String,String>();
		requestTable = new Hashtable<String,String>();
		replyTable = new Hashtable<String,String>();
	}
	
	ModuleInfo(
			Hashtable<String, String> commandsTable,
			Hashtable<String, String> eventsTable,
			Hashtable<String, String> requestTable,
			Hashtable<String, String> replyTable) {
		// The tables are stored as passed, not copied, so later changes the caller makes show up
		// here. A null table makes its getter return null and its put method throw.
		this.commandsTable = commandsTable;
		this.eventsTable = eventsTable;
		this.requestTable = requestTable;
		this.replyTable = replyTable;
	}
	
	/**@return The module's commandsTable*/
	public Hashtable<String, String> getCommandsTable() {
		// This returns the live table, so callers who change it change this module's definitions.
		return commandsTable;
	}
	
	/**@return the module's eventsTable*/
	public Hashtable<String, String> getEventsTable() {
		return eventsTable;
	}
	
	/**@return the module's requestTable*/
	public Hashtable<String, String> getRequestTable() {
		return requestTable;
	}
	
	/**@return the module's replyTable*/
	public Hashtable<String, String> getReplyTable() {
		return replyTable;
	}
	
	/**Puts commandName as the key in the commands table that is associated with messageName*/
	void putCommand(String commandName, String messageName) {
		// Hashtable rejects a null name or message type with NullPointerException, and a repeated
		// name replaces the earlier message type. The other put methods behave the same way.
		commandsTable.put(commandName, messageName);
	}
	
	/**Puts eventName as the key in the events table that is associated with messageName*/
	void putEvent(String eventName, String messageName) {
		eventsTable.put(eventName, messageName);
	}
	
	/**Puts requestName as the key in the request table that is associated with messageName*/
	void putRequest(String requestName, String messageName) {
		requestTable.put(requestName, messageName);
	}
	
	/**Puts replyName as the key in the reply table that is associated with messageName*/
	void putReply(String replyName, String messageName) {
		replyTable.put(replyName, messageName);
	}
}
