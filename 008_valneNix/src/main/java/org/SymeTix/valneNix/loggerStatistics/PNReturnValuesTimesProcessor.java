/*
 * Collects the durations of completed runs of one named Petri net whose end message holds a chosen
 * value in a chosen field. "received" run messages for the net wait in runningPNs under idRdP. A
 * "published" end message for a waiting id removes the entry, tests its own campo1 field against
 * campo2, and on a match stores the end timestamp minus the start timestamp in exit and the id in
 * exitID. getReport lists the durations with their average, maximum, minimum and population
 * deviation. reset clears the two lists only.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class PNReturnValuesTimesProcessor implements MsgProcessorInterface, LoggerConstants {
	String name;
	ProcessorType	type;	
	int timesOK;
	String PNName;
	String campo1;
	String campo2;
	Hashtable <Integer, Message> runningPNs;
	Vector <Double> exit;
	/**
	 * Raw list of the idRdP values, at the same positions as exit; getReport casts each one back
	 * to Integer.
	 */
	Vector exitID = new Vector();
	double maxValue, minValue, average, deviation;
	
	public PNReturnValuesTimesProcessor(String name,  String PNName, String campo1, String campo2) {
		this.type = ProcessorType.PN_RETURN_VALUES_TIMES;
		this.name = name;
		this.PNName = PNName;
		this.campo1 = campo1;
		this.campo2 = campo2;
		this.runningPNs = new Hashtable <Integer, Message>();
		this.exit = new Vector<Double>();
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
						Message startPNMessage = runningPNs.remove((Integer)msg.getFieldVal("idRdP"));
						
						if (startPNMessage != null) {
							retVal = true;
							// numeric values may be rendered with a trailing ".0"
							if (this.campo2.equals(getFieldValue(msg, campo1)) ||
								(this.campo2 + ".0").equals(getFieldValue(msg, campo1))) {
								// Example: an end timestamp of 1500.0 and a start of 1200.0 store
								// 300.0; a non-Double timestamp throws ClassCastException before
								// anything is added.
								exit.add((Double)msg.getFieldVal("timestamp") -
												(Double)(startPNMessage.getFieldVal("timestamp")));
								exitID.add(msg.getFieldVal("idRdP"));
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
		boolean firstTime = true;
		// Zeroing first makes an empty list report 0 for these values, not the figures left from
		// the previous getReport call.
		this.average = this.maxValue = this.minValue = 0;
		int	i;
			
		String	report = new String("\n\t" + this.name + "\t" + this.type + "\n");
		
		for (i = 0; i < exit.size(); i++) {
			report = report + "\tTime, idRdP " + (Integer)exitID.get(i) + "= " + exit.get(i) + "ms. \n";
		  // The first duration seeds max, min and the running sum; later ones update the extremes
		  // and add to the sum.
		  if (firstTime) {
		  		this.maxValue = exit.get(i);
		  		this.minValue = exit.get(i);
		  		this.average = exit.get(i);
		  		
		  		firstTime = false;
		  }
		  else {
		  	if (exit.get(i) > this.maxValue) this.maxValue = exit.get(i);
		  	if (exit.get(i) < this.minValue) this.minValue = exit.get(i);
		  	this.average += exit.get(i);
		  }
		}
		
		if (!exit.isEmpty()) this.average /= exit.size();
		this.deviation = 0;
		for (i = 0; i < exit.size(); i++) {
			this.deviation += ((double)exit.get(i) - this.average) * 
								((double)exit.get(i) - this.average);
		}
		// Divides by the count, so with 10, 20 and 30 the deviation is sqrt(200 / 3) ≈ 8.16; for
		// an empty list the step is skipped and the deviation stays 0.
		if (!exit.isEmpty()) this.deviation = Math.sqrt(this.deviation/exit.size());
		
		report = report + "\t--------------\n";
		report = report + "\tAverage= " + average + "\n";
		report = report + "\tMaximun= " + maxValue + "\n";
		report = report + "\tMinimun= " + minValue + "\n";
		report = report + "\tDeviation= " + deviation + "\n";
		
		return report;
	}

	@Override
	public void reset() {
		// Runs still waiting in runningPNs are kept, so they can add durations after a reset; the
		// statistics fields are recalculated on the next getReport.
		exit.clear();
		exitID.clear();
	}
	
	@Override
	public String[] Campos() {
			String devolver[] = {"Nombre","Red de Petri","Campo deseado","Valor de retorno"};
			return devolver;
	}
	
	/**
	 * Turns a present value into text with toString and throws NoSuchFieldException when the value
	 * is null, which the catch in processMsgs turns into a false result.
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
