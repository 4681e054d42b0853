/*
 * Times runs of one named Petri net, but only records the runs whose start message carries a
 * chosen variable value. processMsgs keeps the whole "received" start message per run id for
 * PNName. On a "published" end message it removes that start and reads the first vars entry whose
 * name contains campo1. If that entry's data starts with campo2, it appends end minus start
 * timestamp, along with the id. getReport lists and summarises these durations the same way as the
 * plain run-time report. reset clears only the results.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;

public class PNVarsValuesTimesProcessor implements MsgProcessorInterface,
		LoggerConstants {

	String name;
	ProcessorType type;
	int timesOK;
	String PNName, campo1, campo2;
	/**
	 * Maps a run id to its start message, so its timestamp and vars can be read when the run ends.
	 */
	Hashtable<Integer, Message> runningPNs;
	Vector<Double> exit;
	Vector exitID = new Vector();
	double maxValue;
	double minValue;
	double average;
	double deviation;

	public PNVarsValuesTimesProcessor(String name, String PNName,
			String campo1, String campo2) {
		type = ProcessorType.PN_PARAMS_VALUES_TIMES;
		this.name = name;
		this.PNName = PNName;
		this.campo1 = campo1;
		this.campo2 = campo2;
		runningPNs = new Hashtable<Integer, Message>();
		exit = new Vector<Double>();
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

	public ProcessorType getType() {
		return type;
	}

	public void setType(ProcessorType type) {
		this.type = type;
	}

	public boolean processMsgs(Vector<MsgContainer> messages) {
		boolean retVal = false;
		for (int i = 0; i < messages.size(); i++) {
			MsgContainer msgContainer = messages.get(i);
			Message msg = msgContainer.message;
			// Uses substring matching on the type, as in the end branch below.
			if (msgContainer.type.contains("valneNix_dispatch_run_PN")) {
				if (msgContainer.action.equals("received"))
					try {
						Integer idRdP = (Integer) msg.getFieldVal("idRdP");
						if (((String) msg.getFieldVal("nombreRutaRdP"))
								.equals(PNName))
							runningPNs.put(new Integer(idRdP.intValue()), msg);
					} catch (Exception e) {
						System.out
								.println("PNItemsProcessor exception casting message: ");
						e.printStackTrace();
					}
			} else if (msgContainer.type.contains("valneNix_dispatch_end_PN")) {
				if (msgContainer.action.equals("published")) {
					// These reads sit outside the try, so a missing or wrongly typed idRdP or
					// timestamp in an end message throws out of processMsgs.
					Integer idRdP = (Integer) msg.getFieldVal("idRdP");
					double timestamp = ((Double) msg.getFieldVal("timestamp"))
							.doubleValue();
					if (runningPNs.containsKey(idRdP))
						try {
							Message startPNMessage = runningPNs.remove(new Integer(idRdP.intValue()));
							if (startPNMessage != null) {
								// This becomes true whenever a start is matched, even if the
								// variable filter below rejects the run.
								retVal = true;
								// A start message without vars makes getFieldValue throw. The
								// catch below then drops the run and sets retVal to false.
								String fieldVal = getFieldValue(startPNMessage, campo1);
								// This is a prefix test: campo2 "AB" accepts data "ABC" but not
								// "XAB". A run with no matching variable name is skipped.
								if (fieldVal != null && fieldVal.startsWith(campo2)) {
									// The duration is the end timestamp minus the timestamp stored
									// in the start message.
									exit.add(new Double(timestamp
											- ((Double) startPNMessage
													.getFieldVal("timestamp"))
													.doubleValue()));
									exitID.add(idRdP);
								}
							} else
								retVal = false;
						} catch (Exception e) {
							System.out
									.println("PNItemsProcessor exception casting message: ");
							e.printStackTrace();
							retVal = false;
						}
				}
			}
		}
		return retVal;
	}

	public String getReport() {
		boolean firstTime = true;
		maxValue = 0;
		minValue = 0;
		average = 0;

		// Each line shows the run id and its duration. The statistics that follow use the same
		// method as the run-time report.
		String report = new String("\n\t" + name + "\t" + type + "\n");
		for (int i = 0; i < exit.size(); i++) {
			report += "\tTime, idRdP " + exitID.get(i) + "= " + exit.get(i)
					+ "ms. \n";
			if (firstTime) {
				maxValue = ((Double) exit.get(i)).doubleValue();
				minValue = ((Double) exit.get(i)).doubleValue();
				average = ((Double) exit.get(i)).doubleValue();
				firstTime = false;
			} else {
				if (((Double) exit.get(i)).doubleValue() > maxValue)
					maxValue = ((Double) exit.get(i)).doubleValue();
				if (((Double) exit.get(i)).doubleValue() < minValue)
					minValue = ((Double) exit.get(i)).doubleValue();
				average += ((Double) exit.get(i)).doubleValue();
			}
		}
		// The guard avoids dividing by zero when no run passed the filter.
		if (exit.size() > 0)
			average /= exit.size();
		// calculating std. deviation
		deviation = 0;
		for (int i = 0; i < exit.size(); i++)
			deviation += (((Double) exit.get(i)).doubleValue() - average)
					* (((Double) exit.get(i)).doubleValue() - average);
		// This is the population deviation: the root of the summed squared differences divided by
		// n.
		if (exit.size() > 0)
			deviation = Math.sqrt(deviation / exit.size());
		report += "\t--------------\n";
		report += "\tAverage= " + average + "\n";
		report += "\tMaximun= " + maxValue + "\n";
		report += "\tMinimun= " + minValue + "\n";
		report += "\tDeviation= " + deviation + "\n";
		return report;
	}

	public void reset() {
		// runningPNs is not cleared, so starts seen before reset can still be matched afterwards.
		exit.clear();
		exitID.clear();
	}

	/* (non-Javadoc)
	 * @see org.SymeTix.valneNix.loggerStatistics.MsgProcessorInterface#Campos()
	 */
	public String[] Campos() {
		// The labels follow the constructor's parameter order: name, net, variable name, and
		// expected value prefix.
		String[] devolver = {"Nombre","Red de Petri","Campo deseado","Valor de entrada"};
		return devolver;
	}

	/**
	 * Returns the data of the first vars entry whose name contains fieldNam, or null if none does.
	 * With fieldNam "x", an entry named "max" listed before "x" is the one returned.
	 */
	private String getFieldValue(Message msg, String fieldNam) throws Exception {
		MessageField[] vars = (MessageField[]) msg.getFieldVal("vars");
		if (vars == null)
			throw new NoSuchFieldException();
		for (int i = 0; i < vars.length; i++) {
			if (((String) vars[i].getFieldVal("var_name")).contains(fieldNam)) {
				return (String) vars[i].getFieldVal("var_data");
			}
		}
		return null;
	}
}
