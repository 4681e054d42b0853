/*
 * Lists the message types of one module in four tables keyed by name: commands, events, query
 * requests and query replies. The no-argument constructor creates empty tables. The four-argument
 * one keeps the caller's tables by reference, so puts made through this object and changes made by
 * the caller are seen by both. The getters return the same live tables. printInfo prints only the
 * names, under four headings.
 */
package org.SymeTix.valneNix.messages;

import java.util.Enumeration;
import java.util.Hashtable;

public class ModuleInfo {
		private Hashtable<String,TypeClass> commandsTable;
		private Hashtable<String,TypeClass> eventsTable;
		private Hashtable<String,TypeClass> requestTable;
		private Hashtable<String,TypeClass> replyTable;
		
		public ModuleInfo(){
			commandsTable = new Hashtable<String,TypeClass>();
			eventsTable = new Hashtable<String,TypeClass>();
			requestTable = new Hashtable<String,TypeClass>();
			replyTable = new Hashtable<String,TypeClass>();
		}
		
		/**
		 * A null table is stored as given, and any later put or printInfo touching it throws
		 * NullPointerException.
		 */
		public ModuleInfo(Hashtable<String,TypeClass> commandsTable, 
			Hashtable<String,TypeClass> eventsTable,
			Hashtable<String,TypeClass> requestTable,
			Hashtable<String,TypeClass> replyTable){
			this.commandsTable = commandsTable;
			this.eventsTable = eventsTable;
			this.requestTable = requestTable;
			this.replyTable = replyTable;
		}
		public Hashtable<String,TypeClass> getCommandsTable(){
			return commandsTable;
		}
		public Hashtable<String,TypeClass> getEventsTable(){
			return eventsTable;
		}
		public Hashtable<String,TypeClass> getRequestTable(){
			return requestTable;
		}
		public Hashtable<String,TypeClass> getReplyTable(){
			return replyTable;
		}
		
		/**
		 * Each put replaces any earlier entry under the same name; a null name or type throws
		 * NullPointerException.
		 */
		public void putCommand(String name, TypeClass message){
			commandsTable.put(name, message);
		}
		public void putEvent(String name, TypeClass message){
			eventsTable.put(name, message);
		}
		public void putRequest(String name, TypeClass message){
			requestTable.put(name, message);
		}
		public void putReply(String name, TypeClass message){
			replyTable.put(name, message);
		}

		public String printInfo(){
			// With one command "move" and the other tables empty, the result is "\tCommands:
			// \n\t\tmove\n\n\tEvents: \n\n\tQueries request: \n\n\tQueries reply: \n".
			String returnString= new String("\tCommands: \n" ); 
			Enumeration commandsEnum= commandsTable.keys();
			while (commandsEnum.hasMoreElements()){
				returnString += "\t\t" + (String)commandsEnum.nextElement() + "\n";
			}
			returnString+="\n\tEvents: \n";
			Enumeration eventsEnum= eventsTable.keys();
			while (eventsEnum.hasMoreElements()){
				returnString += "\t\t" + (String)eventsEnum.nextElement() + "\n";
			}
			returnString+="\n\tQueries request: \n";
			Enumeration requestEnum= requestTable.keys();
			while (requestEnum.hasMoreElements()){
				returnString += "\t\t" + (String)requestEnum.nextElement() + "\n";
			}
			returnString+="\n\tQueries reply: \n";
			Enumeration replyEnum= replyTable.keys();
			while (replyEnum.hasMoreElements()){
				returnString += "\t\t" + (String)replyEnum.nextElement() + "\n";
			}
			return returnString;
		}	
		
}
