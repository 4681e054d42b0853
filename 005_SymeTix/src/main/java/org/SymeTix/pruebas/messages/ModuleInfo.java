/*
 * Groups one module's messages into four tables for commands, events, requests and replies, each
 * keyed by name. ROS2_MSGS creates instances with the no-argument constructor and fills them
 * through the package-private put methods. The getters hand back the tables themselves, so callers
 * can change the stored contents.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;

import java.util.Hashtable;

public class ModuleInfo   {

	private Hashtable<String,Message> commandsTable;
	private Hashtable<String,Message> eventsTable;
	private Hashtable<String,Message> requestTable;
	private Hashtable<String,Message> replyTable;

	ModuleInfo ()
	{
		commandsTable= new Hashtable<String,Message>();
		eventsTable = new Hashtable<String,Message>();
		requestTable = new Hashtable<String,Message>();
		replyTable = new Hashtable<String,Message>();
	}
	
	/**
	 * Keeps the given tables by reference, so a null argument makes the matching getter return
	 * null and the matching put throw NullPointerException.
	 */
	ModuleInfo (Hashtable<String,Message> commandsTable,
					Hashtable<String,Message> eventsTable,
					Hashtable<String,Message> requestTable,
					Hashtable<String,Message> replyTable)
	{
		this.commandsTable= commandsTable;
		this.eventsTable = eventsTable;
		this.requestTable = requestTable;
		this.replyTable = replyTable;
	}

	public Hashtable<String,Message> getCommandsTable() {
		return commandsTable;
	}

	public Hashtable<String,Message> getEventsTable() {
		return eventsTable;
	}

	public Hashtable<String,Message> getRequestTable() {
		return requestTable;
	}

	public Hashtable<String,Message> getReplyTable() {
		return replyTable;
	}
	
	/**
	 * Hashtable.put replaces any message already stored under the same name, and it throws
	 * NullPointerException on a null name or message.
	 */
	void putCommand(String name, Message message)  {
		commandsTable.put(name, message);
	}

	void putEvent(String name, Message message)  {
		eventsTable.put(name, message);
	}

	void putRequest(String name, Message message)  {
		requestTable.put(name, message);
	}
	
	void putReply(String name, Message message)  {
		replyTable.put(name, message);
	}
}
