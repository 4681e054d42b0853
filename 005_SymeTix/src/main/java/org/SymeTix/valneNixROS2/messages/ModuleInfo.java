package org.SymeTix.valneNixROS2.messages;

import java.util.Hashtable;

/**
 * The messages of one ROS 2 module: prototypes of its events and commands, keyed by message name.
 */
public class ModuleInfo {

	private Hashtable<String,Object> commandsTable = new Hashtable<String,Object>();
	private Hashtable<String,Object> eventsTable = new Hashtable<String,Object>();

	/**
	 * The getters return the live tables, not copies.
	 */
	public Hashtable<String,Object> getCommandsTable() {
		return commandsTable;
	}

	public Hashtable<String,Object> getEventsTable() {
		return eventsTable;
	}
}
