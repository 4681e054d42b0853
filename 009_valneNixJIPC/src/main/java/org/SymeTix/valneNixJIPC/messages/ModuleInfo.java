/*
 * Groups four name-to-message tables for one module: commands, events, requests and replies. The
 * getters hand out the live tables, so callers such as readMessages can fill them directly.
 * Construction and the put methods are reachable only from this package.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.util.Hashtable;

public class ModuleInfo {
	
	private Hashtable<String, Object> commandsTable;
	private Hashtable<String, Object> eventsTable;
	private Hashtable<String, Object> requestTable;
	private Hashtable<String, Object> replyTable;
	
	ModuleInfo() {
		commandsTable = new Hashtable<String, Object>();
		eventsTable = new Hashtable<String, Object>();
		requestTable = new  Hashtable<String, Object>();
		replyTable = new  Hashtable<String, Object>();
	}
	
	/**
	 * Stores the given tables as they are, without copying, so later changes by the caller show
	 * here; a null argument makes the matching put method throw NullPointerException.
	 */
	ModuleInfo(Hashtable<String, Object> commandsTable, Hashtable<String, Object> eventsTable,
			Hashtable<String, Object> requestTable, Hashtable<String, Object> replyTable) {
		super();
		this.commandsTable = commandsTable;
		this.eventsTable = eventsTable;
		this.requestTable = requestTable;
		this.replyTable = replyTable;
	}

	public Hashtable<String, Object> getCommandsTable() {
		return commandsTable;
	}

	public Hashtable<String, Object> getEventsTable() {
		return eventsTable;
	}

	public Hashtable<String, Object> getRequestTable() {
		return requestTable;
	}

	public Hashtable<String, Object> getReplyTable() {
		return replyTable;
	}
	
	//metodos para meter las tablas
	void putCommand(String name, Object message) {
		this.commandsTable.put(name, message);	
	}
	void putEvent(String name, Object message) {
		this.eventsTable.put(name, message);	
	}
	void putRequest(String name, Object message) {
		this.requestTable.put(name, message);	
	}
	void putReply(String name, Object message) {
			this.replyTable.put(name, message);	
	}
}
