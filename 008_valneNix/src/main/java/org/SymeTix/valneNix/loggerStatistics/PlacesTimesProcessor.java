/*
 * Measures how long each run of one named Petri net stays in a chosen marking. A "published" state
 * message for PNName whose marcado equals the target opens an interval at its timestamp. A later
 * state message with a different marking closes it, and so does the run's end message. Each closed
 * interval is appended to registroTime, added to that run's total in exit, and counted in nveces.
 * primerosPNs tells per run id whether an interval is open, and tiemposPNs holds its start.
 * getReport lists the non-zero per-run totals and then summarises the intervals. reset clears all
 * of this state.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class PlacesTimesProcessor implements MsgProcessorInterface,
		LoggerConstants {
	String name;
	ProcessorType type;
	String PNName;
	/** Tiempos de red de Petri, agrega por cada red de visita **/
	Hashtable<Integer, Double> tiemposPNs;
	/** Contiene el primer booleano de cada lectura **/
	Hashtable<Integer, Boolean> primerosPNs;
	/** Contiene el total del tiempo que una red ha estado sobre la plaza **/
	Hashtable<Integer, Double> exit;
	/** Cantidad de veces que ha estado con ese marcado seleccionado **/
	int nveces;
	/** Marcado deseado **/
	byte[] marcadoc;
	boolean primero;
	/** Instante en que la red alcanzó el marcado deseado **/
	double tiempoa;
	/**
	 * Scratch value holding a run's total while a closed interval is added to it.
	 */
	double auxiliar;
	/**
	 * Holds one Double per closed interval, across all runs, in the order the intervals closed. It
	 * feeds the statistics in getReport.
	 */
	Vector registroTime = new Vector();
	double maxValue;
	double minValue;
	double average;
	double deviation;

	public PlacesTimesProcessor(String name, String PNName, String marcado) {
		primero = false;
		type = ProcessorType.PLACES_TIMES;
		this.name = name;
		this.PNName = PNName;
		char caracteres[] = marcado.toCharArray();
		// Same digit conversion as the places counter, into byte[] like the marking field.
		// Example: "010" gives {0, 1, 0}.
		marcadoc = new byte[caracteres.length];
		for (int i = 0; i < caracteres.length; i++) {
	    	marcadoc[i] = (byte) (caracteres[i] - 48);
		}
		// The three tables are keyed by run id and get their entries together on a run's first
		// state message.
		tiemposPNs = new Hashtable<Integer, Double>();
		primerosPNs = new Hashtable<Integer, Boolean>();
		exit = new Hashtable<Integer, Double>();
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
		// No branch sets retVal, so this method returns false for every batch.
		boolean retVal = false;
		for (int i = 0; i < messages.size(); i++) {
		    MsgContainer msgContainer = messages.get(i);
		    Message msg = msgContainer.message;
		    Debug.print("PNItemsProcessor last Message type = "
				    + msgContainer.type + " action= " + msgContainer.action);
		    // Each message is also printed to standard output, in addition to Debug.
		    System.out.println("PNItemsProcessor last Message type = "
				    + msgContainer.type + " action= " + msgContainer.action);

            if (msgContainer.type.contains("valneNix_dispatch_stat_PN")) {
                if (msgContainer.action.equals("published")) {
                    try {
                        Integer idRdP = (Integer) msg.getFieldVal("idRdP");
                        double timestamp = ((Double) msg
                                .getFieldVal("timestamp")).doubleValue();
                        // marcado must be a byte array for the comparison with marcadoc. Any other
                        // type throws, and the catch skips the message.
                        byte[] marcado = (byte[]) msg.getFieldVal("marcado");
                        if (((String) msg.getFieldVal("nombreRutaRdP"))
                                .equals(PNName)) {
                            // The first state message of a run creates its entries: no open
                            // interval, start 0, total 0.
                            if (!primerosPNs.containsKey(idRdP)) {
                                tiemposPNs.put(idRdP, new Double(0));
                                primerosPNs.put(idRdP, new Boolean(false));
                                exit.put(idRdP, new Double(0));
                            }
                            if (primerosPNs.containsKey(idRdP)) {
                                // Arrays.equals needs the same length and the same byte at each
                                // position.
                                if (Arrays.equals(marcado, marcadoc)) {
                                    // Only the first matching message of a stay opens the
                                    // interval. Repeated states with the same marking keep the
                                    // earlier start.
                                    if (!((Boolean) primerosPNs.get(idRdP))
                                            .booleanValue()) {
                                        primerosPNs.put(idRdP, new Boolean(true));
                                        tiemposPNs.put(idRdP, new Double(
                                                timestamp));
                                    }
                                } else {
                                    // A different marking closes an open interval. For example,
                                    // entering at 100.0 and leaving at 160.0 adds 60.0 to
                                    // registroTime and to the run's total, and raises nveces by
                                    // one.
                                    if (((Boolean) primerosPNs.get(idRdP))
                                            .booleanValue()) {
                                        primerosPNs.put(idRdP, new Boolean(false));
                                        tiempoa = ((Double) tiemposPNs
                                                .get(idRdP)).doubleValue();
                                        auxiliar = (((Double) exit.get(idRdP))
                                                .doubleValue());
                                        registroTime.add(new Double(timestamp
                                                - tiempoa));
                                        auxiliar += (timestamp - tiempoa);
                                        exit.put(idRdP, new Double(auxiliar));
                                        nveces++;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.out
                                .println("PNItemsProcessor exception casting message: ");
                        e.printStackTrace();
                    }

                }
            } else if (msgContainer.type.contains("valneNix_dispatch_end_PN")) {
                if (msgContainer.action.equals("published")) {
                    try {
                        Integer idRdP = (Integer) msg.getFieldVal("idRdP");
                        double timestamp = ((Double) msg
                                .getFieldVal("timestamp")).doubleValue();
                        // Ids never seen in a state message are ignored. Entries are not removed
                        // at the end, so later states for the same id keep adding to the same
                        // total.
                        if (primerosPNs.containsKey(idRdP)) {
                            if (((Boolean) primerosPNs.get(idRdP)).booleanValue()) {
                                primerosPNs.put(idRdP, new Boolean(false));
                                tiempoa = ((Double) tiemposPNs.get(idRdP))
                                        .doubleValue();
                                auxiliar = (((Double) exit.get(idRdP))
                                        .doubleValue());
                                registroTime.add(new Double(timestamp - tiempoa));
                                auxiliar += (timestamp - tiempoa);
                                exit.put(idRdP, new Double(auxiliar));
                                nveces++;
                            }
                        }
                    } catch (Exception e) {
                        System.out
                                .println("PNItemsProcessor exception casting message: ");
                        e.printStackTrace();
                    }

                }
            }
		}
		return retVal;
    }

    public String getReport() {
    	boolean firstTime = true;
    	Double valor = new Double(0);
    	Integer idred = new Integer(0);
    	String report = new String("\n\t" + name + "\t" + type + "\n");
    	// Keys and elements of the same Hashtable are walked in step. The order of the per-run
    	// lines is not defined.
    	Enumeration llaves = exit.keys();
    	Enumeration en = exit.elements();
    	while (en.hasMoreElements()) {
    		idred = (Integer) llaves.nextElement();
        	valor = (Double) en.nextElement();
        	// Runs whose total is 0, such as runs that never reached the marking, are left out of
        	// the listing.
        	if (valor.doubleValue() != 0) {
        		report += "\tTiempo con marcado idRdP " + idred + ": "
            	+ valor + "ms. \n";
        	}
    	}

    	// nveces rises each time an entry is added to registroTime, so it equals the number of
    	// intervals summarised below.
    	report += "\tNº de veces =" + nveces + "\n";
    	maxValue = 0;
    	minValue = 0;
    	average = 0;
    	// The statistics are taken over single intervals, not over the per-run totals.
    	for (int i = 0; i < registroTime.size(); i++) {
    		if (firstTime) {
				maxValue = ((Double) registroTime.get(i)).doubleValue();
				minValue = ((Double) registroTime.get(i)).doubleValue();
				average = ((Double) registroTime.get(i)).doubleValue();
				firstTime = false;
			} else {
			    if (((Double) registroTime.get(i)).doubleValue() > maxValue)
					maxValue = ((Double) registroTime.get(i)).doubleValue();
			    if (((Double) registroTime.get(i)).doubleValue() < minValue)
			    	minValue = ((Double) registroTime.get(i)).doubleValue();
			    average += ((Double) registroTime.get(i)).doubleValue();
			}
    	}
    	// The guard avoids dividing by zero when no interval was closed.
    	if (registroTime.size() > 0)
    		average /= registroTime.size();
    	// calculating std. deviation
    	deviation = 0;
    	for (int i = 0; i < registroTime.size(); i++)
    		deviation += (((Double) registroTime.get(i)).doubleValue() - average)
		    * (((Double) registroTime.get(i)).doubleValue() - average);
    	// This is the population deviation, divided by the number of intervals.
    	if (registroTime.size() > 0)
    		deviation = Math.sqrt(deviation / registroTime.size());
    	report += "\t--------------\n";
    	report += "\tAverage= " + average + "\n";
    	report += "\tMaximun= " + maxValue + "\n";
    	report += "\tMinimun= " + minValue + "\n";
    	report += "\tDeviation= " + deviation + "\n";
    	return report;
    }

    public void reset() {
    	// Open intervals are discarded too, so a run that was in the marking before reset starts
    	// fresh afterwards.
    	tiemposPNs.clear();
    	exit.clear();
    	primerosPNs.clear();
    	tiempoa = 0;
    	auxiliar = 0;
    	nveces = 0;
    	registroTime.clear();
    }

	/* (non-Javadoc)
	 * @see org.SymeTix.valneNix.loggerStatistics.MsgProcessorInterface#Campos()
	 */
	public String[] Campos() {
		// The labels follow the constructor's parameter order: name, net, marking.
		String[] devolver = {"Nombre","Red de Petri","Marcado"};
		return devolver;
	}
}
