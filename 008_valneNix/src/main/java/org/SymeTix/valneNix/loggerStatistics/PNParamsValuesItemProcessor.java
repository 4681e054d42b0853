/*
 * Counts completed runs of one named Petri net whose end message holds a chosen value in a chosen
 * field. "received" run messages with a matching nombreRutaRdP wait in runningPNs under idRdP. A
 * "published" end message for a waiting id removes the entry, and if the end message's campo1
 * field reads as campo2, timesOK goes up by one. getReport prints that single count, and reset
 * zeroes it without touching runningPNs.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class PNParamsValuesItemProcessor implements MsgProcessorInterface, LoggerConstants {
	String name;
	ProcessorType	type = ProcessorType.PN_PARAMS_VALUES_ITEMS;
	int timesOK;
	String PNName;
	String campo1;
	String campo2;
	Hashtable <Integer, Message> runningPNs;
	
	public PNParamsValuesItemProcessor(String name,  String PNName, String campo1, String campo2) {
		this.name = name;
		this.PNName = PNName;
		this.campo1 = campo1;
		this.campo2 = campo2;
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
		// Overwritten by every published end message for a waiting run, so it reports only the
		// last such message in the batch.
		boolean retVal = false;
		for (int i = 0; i < messages.size(); i++) {
			MsgContainer msgContainer = messages.get(i);
			Message	msg = msgContainer.message;
			
			if (msgContainer.type.contains("valneNix_dispatch_run_PN")) {
				// msg = valneNix_dispatch_run_PN_message
				if (msgContainer.action.equals("received")) {
					try {
						if (msg.getFieldVal("nombreRutaRdP").equals(this.PNName)) {
							runningPNs.put((Integer)msg.getFieldVal("idRdP"), msg);
						}
					} catch (Exception e) {
						System.out.println("PNItemsProcessor exception casting message: ");
						e.printStackTrace();
					}
				}
			}
			else if (msgContainer.type.contains("valneNix_dispatch_end_PN")) {
				// msg = valneNix_dispatch_end_PN_message
				if (msgContainer.action.equals("published") && 
						runningPNs.containsKey((Integer)msg.getFieldVal("idRdP"))) {
					try {
						// The entry is removed before the field test, so the run is used up even
						// when the test fails or throws.
						Message startPNMessage = runningPNs.remove((Integer)msg.getFieldVal("idRdP"));
						
						if (startPNMessage != null) {
							retVal = true;
							// numeric values may be rendered with a trailing ".0"
							if (this.campo2.equals(getFieldValue(msg, campo1)) ||
								(this.campo2 + ".0").equals(getFieldValue(msg, campo1))) {
								timesOK++;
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
			
		String	report = new String("\n\t" + this.name + "\t" + this.type + "\n");
		report = report + "\tCoincidencias= " + timesOK + "\t\n";
		return report;
	}

	@Override
	public void reset() {
		timesOK = 0;
	}
	
	@Override
	public String[] Campos() {
			String devolver[] = {"Nombre","Red de Petri","Campo deseado","Valor de entrada"};
			return devolver;
	}
	
	/**
	 * Returns the field value as text; an absent (null) value throws NoSuchFieldException, which
	 * processMsgs catches, setting false and counting nothing.
	 */
	private String getFieldValue(Message msg, String fieldNam) throws Exception
	{	
		Object field = null;
	
		field = msg.getFieldVal(fieldNam);
		if (field != null) {
		  return field.toString();
	  }
		throw new NoSuchFieldException();
	}
}
