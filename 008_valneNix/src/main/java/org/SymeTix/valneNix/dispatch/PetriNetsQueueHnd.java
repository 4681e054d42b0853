/*
 * Holds queued Petri net run requests in ten FIFO lists indexed by priority 1 to 10, and lets the
 * dispatcher add, take, inspect and remove them. Each list is locked on its own object, so callers
 * on different threads can work on different priorities at the same time. Removals can check
 * permissions against a request's priority and owner. A removal can also announce the removed net
 * by publishing an end message through the shared EventsManager. reportQueueStatus turns the
 * waiting entries into a nested Message of fields for status queries.
 */
package org.SymeTix.valneNix.dispatch;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.LinkedList;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;

public class PetriNetsQueueHnd{

	/**
	 * Array length for PNQueues; only slots 1 to NUM_PRIORITIES-1 get a list, so ten priority
	 * levels are usable.
	 */
	protected static final int NUM_PRIORITIES = 11;
	
	EventsManager eventManager;

	/**
	 * Slot 0 stays null because every loop in this class starts at index 1.
	 */
	private LinkedList<valneNix_dispatch_run_PN_message>[] PNQueues = new LinkedList[NUM_PRIORITIES];
	
	protected PetriNetsQueueHnd(EventsManager eventMng){
		eventManager = eventMng;
		for(int i=1; i<NUM_PRIORITIES; i++)	
			PNQueues[i] = new LinkedList<valneNix_dispatch_run_PN_message>();
	}	
	
	/**
	 * Sums the list sizes without taking the per-list locks, so the total is only a snapshot.
	 */
	protected int size(){
		int numPetriNets = 0;
		for(int i=1; i<NUM_PRIORITIES; i++)
			numPetriNets += PNQueues[i].size();
		return numPetriNets;
	}
	
	/**
	 * queueNumber must be 1 to 10, the slots that hold a list. add appends at the tail, which
	 * together with removeFirst in dequeue keeps each priority first-in first-out.
	 */
	protected boolean enqueue(valneNix_dispatch_run_PN_message element, int queueNumber){
		boolean retVal;
		
		synchronized(PNQueues[queueNumber]){
			Debug.print("Start enqueue " + queueNumber);
			retVal = PNQueues[queueNumber].add(element);
			Debug.print("End enqueue");
		}
		return(retVal);
	}
	
	/**
	 * Files the request under its own priority field, so that field must already be in the 1 to 10
	 * range.
	 */
	protected boolean enqueue(valneNix_dispatch_run_PN_message element){
		return enqueue(element, element.priority);
	}
	
	/**
	 * Announces a removed net on the valneNix_dispatch_end_PN topic. The message is marked as
	 * destroyed in both idFin and returnVal and carries the net id, the current time in
	 * milliseconds and the local host name. If the host cannot be resolved, a fixed placeholder
	 * string is sent instead.
	 */
	protected void publish_killedPN(int idPN){
		Debug.print("Destruyendo RdP "+idPN);
		Message finMsg;
		finMsg = new Message();
		finMsg.type = null;
		finMsg.sender = new String("ALL");
		finMsg.senderType = new String("ALL");
		// create slot table
		Hashtable<String, MessageField> fieldsTable = new Hashtable<String,MessageField>();
		finMsg.fieldsTable = fieldsTable;
	
		// idFin
		fieldsTable.put("idFin",new MessageField(FieldDataTypes.STRING_T, "Destruida"));
		//returnVal
		fieldsTable.put("returnVal",new MessageField(FieldDataTypes.STRING_T, "Destruida"));
		//idRdP
		fieldsTable.put("idRdP",new MessageField(FieldDataTypes.INT_T, new Integer(idPN)));
		//timestamp
		fieldsTable.put("timestamp",new MessageField(FieldDataTypes.DOUBLE_T, new Double((double)System.currentTimeMillis())));
		//host
		try{
			InetAddress localMachine = InetAddress.getLocalHost();
			fieldsTable.put("host",	new MessageField(FieldDataTypes.STRING_T, localMachine.getHostName()));
		}catch(UnknownHostException uhe){
			fieldsTable.put("host",	new MessageField(FieldDataTypes.STRING_T, "ErrorEnLecturaDeHost"));
			System.out.println("No se puede leer hostname");
		}
		eventManager.publish_command("valneNix_dispatch_end_PN", "valnenix/valneNix_dispatch_end_PN",finMsg);
		Debug.print("protectedando fin de ejecucion de red por destruccion");
	}
	
	/**
	 * Returns the oldest entry of one priority, or null when that list is empty. The check and the
	 * removal happen under the same lock, so two callers cannot both take the same element.
	 */
	protected valneNix_dispatch_run_PN_message dequeue(int queueNumber){
		synchronized(PNQueues[queueNumber]){
			if(PNQueues[queueNumber].size() > 0)
				return (PNQueues[queueNumber].removeFirst());
			else
				return null;
		}
	}

	/**
	 * Scans from index 1 upward, so every entry at priority 1 is served before any entry at
	 * priority 2, and so on. The size test here is unlocked; dequeue(i) checks again under the
	 * lock and returns its result, which can be null.
	 */
	protected valneNix_dispatch_run_PN_message dequeue(){
		for(int i=1; i<NUM_PRIORITIES; i++)
			if(PNQueues[i].size() > 0)
				return (dequeue(i));
		return null;
	}

	/**
	 * Builds a status message with PN_number and a PNs array. Each PNs entry is a CLASS_T field
	 * describing one waiting request, including its variables as a nested array. Every entry
	 * reports the status "WAITING".
	 */
	protected Message reportQueueStatus(){
		int numPetriNets = 0;
		int cont=0;
		Message msg = new Message();
		msg.type = null;
		msg.sender = new String("ALL");
		msg.senderType = new String("ALL");
		Hashtable<String, MessageField> msgFieldsTable = new Hashtable<String,MessageField>();
		msg.fieldsTable = msgFieldsTable;

    // number of objects in the array
		for(int i=1; i<NUM_PRIORITIES; i++){
			// This total fixes the array size before any list is locked.
			numPetriNets += PNQueues[i].size();
		}
		msgFieldsTable.put("PN_number",new MessageField(FieldDataTypes.INT_T, new Integer(numPetriNets)));

    // the array

    MessageField[] PNs_Field = new MessageField[numPetriNets];
		msgFieldsTable.put("PNs",new MessageField(FieldDataTypes.ARRAY_T, FieldDataTypes.CLASS_T,PNs_Field));

		for(int i=1; i<NUM_PRIORITIES; i++){

			synchronized(PNQueues[i]){
		    // The cont bound keeps writes inside PNs_Field if the lists grew after counting. If
		    // they shrank, the trailing slots stay null.
		    for(int j=0; j < PNQueues[i].size() && cont < PNs_Field.length; j++){
		      valneNix_dispatch_run_PN_message run = (valneNix_dispatch_run_PN_message)PNQueues[i].get(j);
					// object
					Hashtable<String, MessageField> valneNix_PN_stat_fieldTable = new Hashtable<String,MessageField>();

					valneNix_PN_stat_fieldTable.put("idPN", new MessageField(FieldDataTypes.INT_T, new Integer(run.idRdP)));
					valneNix_PN_stat_fieldTable.put("issuedTime", new MessageField(FieldDataTypes.DOUBLE_T, new Double(run.timestamp)));
					// Time spent waiting so far. For example, a timestamp of 1000 read at 4500
					// gives 3500.
					valneNix_PN_stat_fieldTable.put("statTime", new MessageField(FieldDataTypes.DOUBLE_T, new Double((System.currentTimeMillis() - run.timestamp))));
					valneNix_PN_stat_fieldTable.put("name",new MessageField(FieldDataTypes.STRING_T, run.nombreRutaRdP));
					valneNix_PN_stat_fieldTable.put("owner",new MessageField(FieldDataTypes.STRING_T, run.owner));
					valneNix_PN_stat_fieldTable.put("priority",new MessageField(FieldDataTypes.INT_T, new Integer(run.priority)));
					valneNix_PN_stat_fieldTable.put("status",new MessageField(FieldDataTypes.STRING_T, new String("WAITING")));
					valneNix_PN_stat_fieldTable.put("var_number",new MessageField(FieldDataTypes.INT_T, new Integer(run.vars.length)));

					MessageField[] varsField = new MessageField[run.vars.length];

					for(int k=0; k<run.vars.length; k++){
						Hashtable<String, MessageField> PN_Variable_fieldTable = new Hashtable<String,MessageField>();
						PN_Variable_fieldTable.put("var_name",new MessageField(FieldDataTypes.STRING_T, run.vars[k].var_name));
						PN_Variable_fieldTable.put("var_data",new MessageField(FieldDataTypes.STRING_T, run.vars[k].var_data));
						varsField[k] = new MessageField(FieldDataTypes.CLASS_T, PN_Variable_fieldTable);
					}
					valneNix_PN_stat_fieldTable.put("vars",new MessageField(FieldDataTypes.ARRAY_T, FieldDataTypes.CLASS_T,varsField));

					PNs_Field[cont] = new MessageField(FieldDataTypes.CLASS_T, valneNix_PN_stat_fieldTable);
					cont++;
				}
			}
		}

		//timestamp
		msgFieldsTable.put("timestamp",new MessageField(FieldDataTypes.DOUBLE_T, new Double((double)System.currentTimeMillis())));
		//host
		try{
			InetAddress localMachine = InetAddress.getLocalHost();
			msgFieldsTable.put("host",	new MessageField(FieldDataTypes.STRING_T, localMachine.getHostName()));
		}catch(UnknownHostException uhe){
			msgFieldsTable.put("host",	new MessageField(FieldDataTypes.STRING_T, "ErrorEnLecturaDeHost"));
			System.out.println("No se puede leer hostname");
		}
		return msg;
	}

	/**
	 * Removes element j of list i, unless the request's priority is at or above the caller's and
	 * its owner does not start with the caller's owner string. For example, with a caller at
	 * priority 5, a net at priority 3 is removed whatever its owner. A net at priority 7 is
	 * removed only when its owner starts with the caller's string, as "ops" does for "ops1". Must
	 * be called while holding list i's lock.
	 */
	protected boolean removePN(int idRdP, int idRdP_logic, char runing_mode, String name, int priority, String owner, int i, int j, valneNix_dispatch_run_PN_message run, boolean report){
		if(run.priority >= priority && !run.owner.startsWith(owner)){
			System.out.println("user "+owner+" has no privileges to kill "+run.idRdP);
				return false;
		}else{
			PNQueues[i].remove(j);
				if(report)
					publish_killedPN(run.idRdP);
				return true;
		}
	}

// removePNs
// removes PNs according with parameters
// idRdP: if not 0, idRdP_logic 0 removes the PN with such id, otherwise the PNs with another id
// name_logic: 0 removes PNs named name (all of them with "ALL"), otherwise the PNs not named name
// runing_mode: s serial, p paralelo, a todos, 0 any (only when idRdP is 0)
// priority, owner: PNs with equal or higher priority are only removed if owner matches

	protected boolean removePNs(int idRdP, int idRdP_logic, char runing_mode, int name_logic, String name, int priority, String owner, boolean report){
		// Becomes true once any call to removePN succeeds.
		boolean changed = false;
		if (idRdP != 0){
			for(int i=1; i<NUM_PRIORITIES; i++){
				synchronized(PNQueues[i]){
						for(int j=0; j < PNQueues[i].size(); j++){
							valneNix_dispatch_run_PN_message run = (valneNix_dispatch_run_PN_message)PNQueues[i].get(j);
							// With idRdP_logic 0, only the exact id matches; the mode and name
							// filters are not applied.
							if (idRdP_logic == 0){
								if(run.idRdP == idRdP){
									if (removePN(idRdP, idRdP_logic, runing_mode, name, priority, owner, i, j, run, report))
										changed = true;
								}
							} else if(run.idRdP != idRdP){
								// The mode is matched against the first character of the request's
								// serial/parallel string; 'a' accepts either.
								if(runing_mode == run.ejecucionSerieParalelo.charAt(0) || runing_mode == 'a'){
									if(name_logic == 0){ // rutaRid
										if((name.equals(run.nombreRutaRdP) || name.equals("ALL"))){	
											if (removePN(idRdP, idRdP_logic, runing_mode, name, priority, owner, i, j, run, report)) {
												changed = true;
												// The removal shifts the following element into
												// index j, so j is stepped back to examine it on the
												// next pass.
												j--;
											}
									  }	
									} else { // nombre definido pero no rutaRid
										if(!(name.equals(run.nombreRutaRdP))){
											if (removePN(idRdP, idRdP_logic, runing_mode, name, priority, owner, i, j, run, report)) {
												changed = true;
												j--;
											}
										}
									}
								}
							}
						}
				}
			}
		} else {
			for(int i=1; i<NUM_PRIORITIES; i++){
				synchronized(PNQueues[i]){
					for(int j=0; j < PNQueues[i].size(); j++){
						valneNix_dispatch_run_PN_message run = (valneNix_dispatch_run_PN_message)PNQueues[i].get(j);
						// Here a mode of character 0 also matches everything, in addition to 'a'.
						if(runing_mode == run.ejecucionSerieParalelo.charAt(0) || runing_mode == 'a' || runing_mode == 0){
							if(name_logic == 0){ // rutaRid
								// "ALL" matches every name, but only when name_logic is 0; with
								// any other name_logic, only entries named differently from name
								// are removed.
								if(run.nombreRutaRdP.equals(name) || name.equals("ALL")){
									if (removePN(idRdP, idRdP_logic, runing_mode, name, priority, owner, i, j, run, report)) {
										changed = true;
										j--;
									}
								}	
							} else { // nombre
								if (!run.nombreRutaRdP.equals(name)) {
									if (removePN(idRdP, idRdP_logic, runing_mode, name, priority, owner, i, j, run, report)) {
										changed = true;
										j--;
									}
								}
							}
						}
					}
				}
			}
		}
		return changed;
	}

// removePNsByOwner
// removes the PNs owned by killer
	protected int removePNsByOwner(String killer, boolean report){ 
		int pnsremoved = 0;
		for(int i=1; i<NUM_PRIORITIES; i++){
			synchronized(PNQueues[i]){
					for(int j=0; j < PNQueues[i].size(); j++){
						valneNix_dispatch_run_PN_message run = (valneNix_dispatch_run_PN_message)PNQueues[i].get(j);
						if(run.owner.equals(killer)) {
							PNQueues[i].remove(j);
							// Steps back so the element that shifted into slot j is not skipped.
							j--;
							if(report)
								publish_killedPN(run.idRdP);
							pnsremoved++;
						}
					}
			}
		}
		return pnsremoved;
	}

	/**
	 * Linear search over all lists, locking each one in turn; it returns as soon as the first
	 * matching id is found.
	 */
	protected boolean exists(int id){
		for(int i=1; i<NUM_PRIORITIES; i++){
			synchronized(PNQueues[i]){
					for(int j=0; j < PNQueues[i].size(); j++){
						valneNix_dispatch_run_PN_message run = (valneNix_dispatch_run_PN_message)PNQueues[i].get(j);
						if(run.idRdP == id)
							return true;
					}
			}
		}
		return false;
	}
}
