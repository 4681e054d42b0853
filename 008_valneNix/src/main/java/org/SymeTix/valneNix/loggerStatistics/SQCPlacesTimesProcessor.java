/*
 * Measures how long each Petri net instance takes to pass through a given sequence of markings.
 * The sequence text is split into steps, and the next expected step is tracked per idRdP across
 * calls to processMsgs. The timestamp of the first matched step is kept. When the last step
 * matches, the elapsed time and the instance id are appended to two parallel lists. getReport
 * lists each elapsed time with the average, maximum, minimum and standard deviation, and reset
 * clears lists, progress and statistics.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class SQCPlacesTimesProcessor implements MsgProcessorInterface, LoggerConstants {


	String name;
	ProcessorType type;
	
	String PNName;
	/**
	 * Per idRdP, the timestamp at which its current attempt matched the first step.
	 */
	Hashtable<Integer, Double> tiemposPNs;
	Hashtable<Integer, Integer> contadores;
	/**
	 * exit and exitID grow together: entry i holds an elapsed time and the idRdP that produced it.
	 */
	Vector<Double> exit;
	Vector exitID = new Vector();
	int hits;	
	String [] marcadoc;
	int contador=0; // contador para el procesamiento general de mensajes
	
	// estadisticos
	double maxValue;
	double minValue;
	double average;
	double deviation;
	
	public SQCPlacesTimesProcessor( String name, String PNName, String marcado) {
		
		this.type = ProcessorType.SQC_PLACES_TIMES;
		this.name = name;
		this.PNName = PNName;

		this.tiemposPNs = new  Hashtable<Integer, Double>();
		this.exit = new Vector<Double>();
		
		this.contadores = new Hashtable<Integer, Integer>();

		char[] caracteres = marcado.toCharArray();
		
		// el ultimo separador encontrado es el que se usa para dividir la secuencia
		char patron = ' ';
		for (int i = 0; i < caracteres.length; i++)
		{
			if (caracteres[i] == ' ' | caracteres[i] == ',' | caracteres[i] == ';' | caracteres[i] == '-' | caracteres[i] == '.' )
			{
				patron = caracteres[i];
			}
		}
		
		// Quoted so that '.' or '-' split as literal characters; "10-01" gives steps "10" and
		// "01".
		marcadoc = marcado.split(java.util.regex.Pattern.quote(String.valueOf(patron)));
	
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
		return type;
	}
	
	@Override
	public void setType(ProcessorType type) {
		this.type = type;
	}
	
	@Override
	public boolean processMsgs(Vector<MsgContainer> messages) {
		boolean retVal=false;
		
		int tamanoS = marcadoc.length;
		
		for (int k = 0; k < messages.size(); k++) 
		{
			MsgContainer msgContainer = messages.get(k);
			Message msg = msgContainer.message;
	
			Debug.print("PNItemsProcessor last Message type = "+msgContainer.type+ " action= " + msgContainer.action );
			
			if (msgContainer.type.contains("valneNix_dispatch_stat_PN") &&  msgContainer.action.equals("published") )
			{
				try
				{
					
					if ( ((String) msg.getFieldVal("nombreRutaRdP")).equals(PNName) )
					{
						
						Integer key = (Integer) msg.getFieldVal("idRdP");
						// Read before matching so it can serve as either start or end time; a null
						// timestamp fails unboxing and the catch skips the message.
						double timestamp= (Double) msg.getFieldVal("timestamp");
						// The marking field is a byte[], compared against byte[] steps below.
						byte[] marcado = (byte [])  msg.getFieldVal("marcado");
						
						// cogemos el valor del contador para el item Petri Net que estamos buscando
						if (contadores.containsKey(key))
						{
		                    	contador = contadores.get(key);
		                   
						}
						else
						{
								contador=0;
								contadores.put(key, contador);
						}
						
						// buscamos el patron, si coincide sumamos uno
						char[] caracteres = marcadoc[contador].toCharArray();
						byte[] auxiliar = new byte[caracteres.length];
						for (int i=0;i<caracteres.length;i++)
						{
							// Digit characters become their values, so step "10" matches the
							// marking bytes {1, 0}.
							auxiliar[i]=(byte)(caracteres[i]-48);
						}
						
						if ( java.util.Arrays.equals(marcado, auxiliar))
						{
							
							contador++;
							// The first matched step fixes the start time; a later restart from
							// step 0 overwrites it.
							if ( contador == 1) tiemposPNs.put(key, timestamp);
							if (contador==tamanoS)
							{
								retVal=true;
								hits++;
								contador=0;
								// Example: steps A, B with A at 100.0 and B at 250.0 store 150.0;
								// with a single step, start and end come from the same message and
								// 0.0 is stored.
								exit.add(Double.valueOf(timestamp-tiemposPNs.get(key).doubleValue()));
								exitID.add(key);
							}

							contadores.put(key, contador);
							
						}
						else
						{
							// como no ha coincidido devolvemos el puntero al principio del patron
							contador=0;
							// Retrying the first step lets a marking that breaks one attempt begin
							// the next, with a fresh start time.
							caracteres = marcadoc[contador].toCharArray();
							auxiliar = new byte[caracteres.length];
							for (int i=0;i<caracteres.length;i++)
							{
								auxiliar[i]=(byte)(caracteres[i]-48);
							}
							
							// comprobamos si este marcado coincide con el principio del patron
							if ( java.util.Arrays.equals(marcado, auxiliar))
							{
								contador++;
								if ( contador == 1) tiemposPNs.put(key, timestamp);
								if (contador== tamanoS)
								{
									retVal=true;
									hits++;
									contador=0;
									exit.add(Double.valueOf(timestamp-tiemposPNs.get(key).doubleValue()));
									exitID.add(key);
								}
								
								
							}
						
							contadores.put(key, contador);
						}
	
					}
				}
				
				catch (Exception e) {
	    			System.out.println("PNItemsProcessor exception casting message: ");
	    			e.printStackTrace();
	    		}
				
			}
		}
		
		// True if any instance completed the sequence in this batch.
		return retVal;
	}
	
	@Override
	public String getReport() {
		
		boolean firstTime = true;
		
		String report = new String();
	
		report = "\n\t" + this.name + "\t" + this.type + "\n";
		
		// One pass writes the per-run lines and gathers max, min and the sum, which becomes the
		// average below.
		for (int i = 0; i < exit.size(); i++)
		{
			
			report = report + "\tTime, idRdP "+ exitID.get(i) + " =" + exit.get(i) + "ms. \n";
			
			// The first value seeds max, min and the sum, so no sentinel values are needed.
			if (firstTime)
			{
				maxValue = exit.get(i).doubleValue();
				minValue = exit.get(i).doubleValue();
				average = exit.get(i).doubleValue();
				firstTime = false;
			}
			else
			{
				
				if (exit.get(i).doubleValue() > maxValue) maxValue = exit.get(i).doubleValue();
				if (exit.get(i).doubleValue() < minValue) minValue = exit.get(i).doubleValue();
				average = average + exit.get(i).doubleValue();
			}
		}
		
		// With no recorded times this divides by zero, so average and deviation come out NaN,
		// while max and min stay 0.
		average = average / exit.size();
		
		deviation = 0.0;
		for (int i = 0; i < exit.size(); i++)
		{
			deviation = deviation + ((exit.get(i).doubleValue()-average)*(exit.get(i).doubleValue()-average) );
		}

		// Population deviation, dividing by the count rather than count minus one: for times 100
		// and 200 the average is 150 and the deviation 50.
		deviation = Math.sqrt(deviation/exit.size());
		
		report = report + "\t--------------\n";
		report = report + "\tAverage= "+ average + "\n";
		report = report + "\tMaximun= " + maxValue + "\n";
		report = report + "\tMinimun= " + minValue + "\n";
		report = report + "\tDeviation= " + deviation + "\n";
		
		
		
		return report;
	}

	@Override
	public void reset() {
		this.hits = 0;
		this.contador = 0;
		this.exit.clear();
		this.exitID.clear();
		this.tiemposPNs.clear();
		this.contadores.clear();
		this.maxValue = 0;
		this.minValue = 0;
		this.average = 0;
	}

	@Override
    public String[] Campos()
    {
		
		String[] devolver = {"Nombre", "Red de Petri", "Secuencia de Marcados"};
		

		return devolver;
    }

}
