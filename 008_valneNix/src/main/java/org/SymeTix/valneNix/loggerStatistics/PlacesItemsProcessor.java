package org.SymeTix.valneNix.loggerStatistics;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

/**
 * Counts stat messages of PNName whose marking equals the configured one exactly.
 */
public class PlacesItemsProcessor implements MsgProcessorInterface,
		LoggerConstants {

    String name;
    ProcessorType type = ProcessorType.PLACES_ITEMS;
    String PNName;
    Hashtable<Integer, Double> tiemposPNs;
    int hits;
    byte[] marcadoc;

    /**
     * Método Constructor de la clase que guarda los mensajes sobre la IO (entrada y
     * salida).
     * 
     * @param name
     *            Nombre del procesador.
     * @param PNName
     *            Nombre de la red de Petri que se recibe.
     * @param marcado
     *            Se entrega el marcado esperado.
     */
    public PlacesItemsProcessor(String name, String PNName, String marcado) {
		this.name = name;
		this.PNName = PNName;
		// Each character becomes one place count by subtracting '0'. Example: "102" gives {1, 0,
		// 2}. Only single-digit counts per place can be expressed.
		char caracteres[] = marcado.toCharArray();
		marcadoc = new byte[caracteres.length];
		for (int i = 0; i < caracteres.length; i++) {
	    	marcadoc[i] = (byte) (caracteres[i] - 48);
		}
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
		boolean retVal = false;
		for (int i = 0; i < messages.size(); i++) {
	    	MsgContainer msgContainer = messages.get(i);
	    	Message msg = msgContainer.message;
	    	Debug.print("PNItemsProcessor last Message type = "
	            + msgContainer.type + " action= " + msgContainer.action);

	    	if (msgContainer.type.contains("valneNix_dispatch_stat_PN")) {
				if (msgContainer.action.equals("published")) {
		    		try {
		    			// The marking must arrive as byte[]; any other type throws and the message
		    			// is skipped. Arrays.equals also requires the same length.
		    			byte[] marcado = (byte[]) msg.getFieldVal("marcado");
		    			if (((String) msg.getFieldVal("nombreRutaRdP")).equals(PNName))
		    				if (Arrays.equals(marcado, marcadoc)) {
		    					retVal = true;
		    					// hits accumulates across calls until reset.
		    					hits++;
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

    /**
     * Extrae el reporte con los valores a observar.
     * 
     * @return String con el número de hits.
     */
    public String getReport() {
		String report = new String("\n\t" + name + "\t" + type + "\n");
		report += "\tNº of markups =" + hits + "\n";
		return report;
    }

    /**
     * Hace reset de las variables utilizadas.
     */
    public void reset() {
		hits = 0;
    }

	/* (non-Javadoc)
	 * @see org.SymeTix.valneNix.loggerStatistics.MsgProcessorInterface#Campos()
	 */
	public String[] Campos() {
		String[] devolver = {"Nombre","Red de Petri","Marcado"};
		return devolver;
	}
}
