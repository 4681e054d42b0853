/*
 * Counts how runs of one named Petri net end, by pairing logged start and end messages.
 * processMsgs keeps each "received" run message whose nombreRutaRdP equals PNName in runningPNs,
 * keyed by idRdP. A later "published" end message with the same idRdP removes that entry and adds
 * one to the counter picked by its idFin. getReport turns the five counters into counts and
 * truncated percentages. reset zeroes the counters but leaves runningPNs, so a run that started
 * before a reset can still be counted after it.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class PNItemsProcessor implements MsgProcessorInterface, LoggerConstants {
	String name;
	ProcessorType	type = ProcessorType.PN_ITEMS;
	/**
	 * One tally per accepted idFin value; getReport adds them up to get the base for the
	 * percentages.
	 */
	int timesOK, timesany, timesDestruida, timesError,
		timesOtro;
	
	String PNName;
	/**
	 * Open runs of this net, from idRdP to the start message; an entry lasts from its run message
	 * until the matching end message removes it.
	 */
	Hashtable <Integer, Message> runningPNs;
	
	public PNItemsProcessor(String name,  String PNName) {
		this.name = name;
		this.PNName = PNName;
		this.runningPNs = new Hashtable <Integer, Message>();
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String newName) {
		this.name = newName;
	}

	@Override
	public ProcessorType getType() {
		return this.type;
	}
	
	@Override
	public void setType(ProcessorType type) {
		this.type = type;
	}

	@Override
	public boolean processMsgs(Vector<MsgContainer>messages) {
		// Stays false when the batch holds no published end message; otherwise each such message
		// overwrites it, so the result reflects only the last one.
		boolean retVal = false;
		for (int i = 0; i < messages.size(); i++) {
			MsgContainer msgContainer = messages.get(i);
			Message	msg = msgContainer.message;
			Debug.print("PNItemsProcessor last Message type = " + msgContainer.type + 
							" action= " + msgContainer.action);
			
			if (msgContainer.type.contains("valneNix_dispatch_run_PN")) {
				// msg = valneNix_dispatch_run_PN_message
				if (msgContainer.action.equals("received")) {
					try {
						Integer idRdP = (Integer)msg.getFieldVal("idRdP");
						Debug.print("----- reported starting Petri net id " + idRdP + " name= " + 
								(String)msg.getFieldVal("nombreRutaRdP"));						
						// Runs of other nets are never stored, so their end messages find no entry
						// and leave the counters alone.
						if (((String)msg.getFieldVal("nombreRutaRdP")).equals(this.PNName))
						{
							runningPNs.put(idRdP, msg);
							Debug.print("----- Adding petri net id " + idRdP);
						}
					} catch (Exception e) {
						System.out.println("PNItemsProcessor exception casting message: ");
						e.printStackTrace();
					}
				}
			}
			else if (msgContainer.type.contains("valneNix_dispatch_end_PN")) {
				// msg = valneNix_dispatch_end_PN_message
				if (msgContainer.action.equals("published")) {
					try {
						Integer idRdP = (Integer)msg.getFieldVal("idRdP");
						String idFin = (String)msg.getFieldVal("idFin");
						// Removing the entry rather than reading it means a repeated end message
						// for the same id finds null and is not counted twice; a null idRdP throws
						// here and lands in the catch below.
						Message startPNMessage = runningPNs.remove(idRdP.intValue());
						Debug.print("----- Reported petri net ends idPN= "+ idRdP +" idFin= " + idFin);
						
						if (startPNMessage != null) {
							retVal = true;
							if (idFin.equals("OK")) {
								timesOK++;
							}
							else if (idFin.equals("any")) {
								timesany++;
							}
							else if (idFin.equals("Destruida")) {
								timesDestruida++;
							}
							else if (idFin.equals("Error")) {
								timesError++;
							}
							else if (idFin.equals("Otro")) {
								timesOtro++;
							}
							else {
								System.out.println("PNItemsProcessor WARNING: " +
										"valneNix_dispatch_end_PN_message with wrong idFin");
								retVal = false;
							}
						}
						else {
							retVal = false;
						}

					} catch (Exception e) {
						System.out.println("PNItemsProcessor exception casting message: ");
						e.printStackTrace();
						retVal = false;
					}
				}
			}
		}
		return retVal;
	}

	@Override
	public String getReport() {
		int	timesTotal = timesOK + timesany + timesDestruida + timesError + timesOtro;
		String	report = new String("\n\t" + this.name + "\t" + this.type + "\n");
		
		if (timesTotal != 0) {
			// Integer division truncates: 2 OK out of 3 runs prints 66%, so the five percentages
			// can add up to less than 100.
			report = report + "\tRuns OK= " + timesOK + "\t" + timesOK * 100 / timesTotal + "%\n";

			report = report + "\tRuns any= " + timesany + "\t" + timesany * 100 / timesTotal + "%\n";

			report = report + "\tRuns Destruida= " + timesDestruida + "\t" + 
			timesDestruida * 100 / timesTotal + "%\n";

			report = report + "\tRuns Error= " + timesError + "\t" + 
			timesError * 100 / timesTotal + "%\n";

			report = report + "\tRuns Otro= " + timesOtro + "\t" + 
			timesOtro * 100 / timesTotal + "%\n";
		}
		else {
			// A zero total covers both a net that never appeared and runs that started but never
			// reached a counted end.
			report = report + "Log file does not have the petri net " + this.PNName + "\n";			
		}
		return report;
	}

	@Override
	public void reset() {
		timesOK = timesany = timesDestruida = timesError = timesOtro = 0;
	}
	
	@Override
	public String[] Campos() {
			String devolver[] = {"Nombre","Red de Petri"};
			return devolver;
	}
		
}
