/*
 * Measures how long runs of one named Petri net take, using logged start and end messages, and
 * reports the spread of those durations. processMsgs stores each run's start timestamp under its
 * id when a "received" run message names the configured net. On a "published" end message it
 * removes that start and appends the elapsed time and the id to two parallel vectors. getReport
 * walks those vectors to list each run and to compute average, maximum, minimum and population
 * standard deviation. processMsgs relies on the table created by the two-argument constructor,
 * because the no-argument one leaves name, type and the table unset.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

/**
 * Esta clase implementa guarda los datos sobre los tiempos en que tarda la
 * ejecución de la Red de Petri.
 * 
 * 
 */

public class PNTimesProcessor implements MsgProcessorInterface,
		LoggerConstants {

	String name;
	ProcessorType type;
	String PNName;
	double maxValue;
	double minValue;
	double average;
	double deviation;
	Hashtable<Integer, Double> tiemposPNs; // registra los tiempos de los RdPs
											// lanzados.
	Vector exit = new Vector();
	/**
	 * Holds the run id at the same index as its duration in exit. Both vectors grow together in
	 * processMsgs and are read by index in getReport.
	 */
	Vector exitID = new Vector();

	/**
	 * Constructor donde llama variable con un nombre asignado y la red de Petri
	 * a usar.
	 * 
	 * @param name
	 *            Nombre del procesador.
	 * @param PNName
	 *            Nombre de la red de Petri seleccionada.
	 */
	public PNTimesProcessor(String name, String PNName) {
		// The report header prints this type next to the name.
		type = ProcessorType.PN_TIMES;
		this.name = name;
		this.PNName = PNName;
		tiemposPNs = new Hashtable<Integer, Double>();
	}

	public PNTimesProcessor() {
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

	/**
	 * Procesa los mensajes antes guardados.
	 * 
	 * @param messages
	 *            Lista de mensajes.
	 */
	public boolean processMsgs(Vector<MsgContainer> messages) {
		// Becomes true once a duration is added in this batch. An exception in the end branch sets
		// it back to false, even if earlier messages in the same batch added durations.
		boolean retVal = false;
		for (int i = 0; i < messages.size(); i++) {
			MsgContainer msgContainer = messages.get(i);
			Message msg = msgContainer.message;
			Debug.print("PNItemsProcessor last Message type = "
					+ msgContainer.type + " action= " + msgContainer.action);

			// Uses substring matching, so any message type containing this text counts as a run
			// start.
			if (msgContainer.type.contains("valneNix_dispatch_run_PN")) {
				if (msgContainer.action.equals("received"))
					try {
						Integer idRdP = (Integer) msg.getFieldVal("idRdP");
						double timestamp = ((Double) msg
								.getFieldVal("timestamp")).doubleValue();
						Debug
								.print("----- reported starting petri net id "
										+ idRdP
										+ " name= "
										+ (String) msg.getFieldVal("nombreRutaRdP"));
						// Only runs of the configured net are timed. A message without
						// nombreRutaRdP throws a NullPointerException here, which is caught below,
						// and that run is skipped.
						if (((String) msg.getFieldVal("nombreRutaRdP"))
								.equals(PNName)) {
							// A second start for the same id replaces the earlier timestamp.
							tiemposPNs.put(new Integer(idRdP.intValue()),
									new Double(timestamp));
							Debug.print("----- Adding petri net id " + idRdP)
									;
						}
					} catch (Exception e) {
						System.out
								.println("PNItemsProcessor exception casting message: ");
						e.printStackTrace();
					}
			} else if (msgContainer.type.contains("valneNix_dispatch_end_PN")) {
				if (msgContainer.action.equals("published")) {
					try {
						Integer idRdP = (Integer) msg.getFieldVal("idRdP");
						double timestamp = ((Double) msg
								.getFieldVal("timestamp")).doubleValue();
						// End messages for ids with no stored start, such as runs of other nets,
						// are ignored.
						if (tiemposPNs.containsKey(idRdP)) {
							// Removing the start means a repeated end message for the same id
							// finds nothing and adds no second duration.
							double tempini = ((Double) tiemposPNs
									.remove(new Integer(idRdP.intValue())))
									.doubleValue();
							Debug.print("----- Reported petri net ends idPN= "
									+ idRdP + " idFin= "
									+ msg.getFieldVal("idFin").toString());
							// A start timestamp of exactly 0 is treated as no start, so that run
							// is dropped. For example, a start at 1200.0 and an end at 1450.5 add
							// 250.5.
							if (tempini != 0) {
								retVal = true;
								exit.add(new Double(timestamp - tempini));
								exitID.add(idRdP);
							}
						}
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

	/**
	 * Extrae el reporte con los valores a observar.
	 * 
	 * @return String con el promedio, mínimo, máximo y desviación.
	 */
	public String getReport() {
		boolean firstTime = true;
		// The statistics are cleared first, so an empty result list reports zeros.
		maxValue = 0;
		minValue = 0;
		average = 0;

		String report = new String("\n\t" + name + "\t" + type + "\n");
		for (int i = 0; i < exit.size(); i++) {
			report += "\tRun #" + (i + 1) + ", idRdP " + exitID.get(i) + "= "
					+ exit.get(i) + " ms.\n";
			// The first duration seeds max, min and the running sum. Later ones update them.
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
		// The guard avoids dividing by zero when no run finished.
		if (exit.size() > 0)
			average /= exit.size();
		// calculating std. deviation
		deviation = 0;
		// This is the population standard deviation (divided by n). For durations 10 and 30 the
		// average is 20, the squares sum to 200, 200/2 = 100, and the root is 10.
		for (int i = 0; i < exit.size(); i++)
			deviation += (((Double) exit.get(i)).doubleValue() - average)
					* (((Double) exit.get(i)).doubleValue() - average);
		if (exit.size() > 0)
			deviation = Math.sqrt(deviation / exit.size());
		report += "\t--------------\n";
		report += "\tAverage= " + average + "\n";
		report += "\tMaximun= " + maxValue + "\n";
		report += "\tMinimun= " + minValue + "\n";
		report += "\tDeviation= " + deviation + "\n";
		return report;
	}

	/**
	 * Hace reset de las variables utilizadas.
	 */
	public void reset() {
		// Pending starts in tiemposPNs are kept, so a run started before reset can still be timed
		// after it.
		exit.clear();
		exitID.clear();
	}

	/* (non-Javadoc)
	 * @see org.SymeTix.valneNix.loggerStatistics.MsgProcessorInterface#Campos()
	 */
	public String[] Campos() {
		// The labels follow the order of the constructor's name and net parameters.
		String[] devolver = {"Nombre","Red de Petri"};
		return devolver;
	}

}
