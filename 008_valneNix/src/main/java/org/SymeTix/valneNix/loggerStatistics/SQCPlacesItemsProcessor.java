/*
 * Counts how many times a Petri net instance passes through a given sequence of markings. The
 * constructor splits the sequence text into steps. For each instance id, processMsgs remembers
 * which step it expects next, across batches of logged messages. A hit is counted each time an
 * instance matches the last step. getReport prints the hit count, and reset clears it along with
 * all per-instance progress.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class SQCPlacesItemsProcessor implements MsgProcessorInterface, LoggerConstants {

	String name;
	ProcessorType type;
	
	String PNName;
	/**
	 * Per idRdP, the index into marcadoc of the step that instance must match next; 0 means it is
	 * at the start of the sequence.
	 */
	Hashtable<Integer, Integer> contadores;
	
	int hits;	
	String [] marcadoc;
	int contador=0; // contador para el procesamiento general de mensajes
	
	public SQCPlacesItemsProcessor(String name, String PNName, String marcado) {
		
		this.type = ProcessorType.SQC_PLACES_ITEMS;
		this.name = name;
		this.PNName = PNName;

		
		this.contadores = new Hashtable<Integer, Integer>();

		char[] caracteres = marcado.toCharArray();
		
		// el ultimo separador encontrado es el que se usa para dividir la secuencia
		char patron = ' ';
		// Only the last separator found counts: for "10;01" the pattern is ';' and the steps are
		// "10" and "01"; with no separator the default space leaves the whole text as one step.
		for (int i = 0; i < caracteres.length; i++)
		{
			if (caracteres[i] == ' ' | caracteres[i] == ',' | caracteres[i] == ';' | caracteres[i] == '-' | caracteres[i] == '.' )
			{
				patron = caracteres[i];
			}
		}
		
		// Pattern.quote makes '.' and '-' split as literal characters instead of regex syntax.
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
					Integer idRdP = (Integer) msg.getFieldVal("idRdP");
					byte[] marcado = (byte []) msg.getFieldVal("marcado");
					
					// A null route name throws here and is caught below, so the message is
					// skipped.
					if ( ((String) msg.getFieldVal("nombreRutaRdP")).equals(PNName) )
					{
						// cogemos el valor del contador para el item Petri Net que estamos buscando
						if (contadores.containsKey(idRdP))
						{
		                    	contador = contadores.get(idRdP);
		                   
						}
						else
						{
								contador=0;
								contadores.put(idRdP, contador);
						}
						
						// buscamos el patron, si coincide sumamos uno
						char[] caracteres = marcadoc[contador].toCharArray();
						byte[] auxiliar = new byte[caracteres.length];
						for (int i=0;i<caracteres.length;i++)
						{
							// Each character becomes its digit value, '1' - 48 = 1, so step "101"
							// is compared as the bytes {1, 0, 1}; one character stands for one
							// place.
							auxiliar[i]=(byte) (caracteres[i]-48);
						}
						
						if ( java.util.Arrays.equals(marcado, auxiliar))
						{
							
							contador++;
							// After the last step the sequence is counted and the instance
							// restarts at step 0, so a later pass is counted again.
							if (contador==tamanoS)
							{
								
								retVal=true;
								hits++;
								contador=0;
							}

							contadores.put(idRdP, contador);
							
						}
						else
						{
							
							// como no ha coincidido devolvemos el puntero al principio del patron
							contador=0;
							// A mismatched marking may itself open a new sequence: with steps A, B
							// and markings A, A, B, the second A fails against B, matches A here,
							// and the following B completes a hit.
							caracteres = marcadoc[contador].toCharArray();
							auxiliar =  new byte[caracteres.length];
							for (int i=0;i<caracteres.length;i++)
							{
								auxiliar[i]=(byte) (caracteres[i]-48);
							}
							
							// comprobamos si este marcado coincide con el principio del patron
							if ( java.util.Arrays.equals(marcado, auxiliar))
							{
								contador++;
								if (contador==tamanoS)
								{
									retVal=true;
									hits++;
									contador=0;
								}
								
								
							}
						
							contadores.put(idRdP, contador);
						}
	
					}
				}
				
				catch (Exception e) {
	    			// A failed cast or missing value only prints a trace; the loop continues with
	    			// the next message.
	    			System.out.println("PNItemsProcessor exception casting message: ");
	    			e.printStackTrace();
	    		}
				
			}
		}
		
		// True when at least one sequence was completed in this batch.
		return retVal;
	}
	
	@Override
	public String getReport() {
		
		String report = new String();
	
		report = "\n\t" + this.name + "\t" + this.type + "\n";
		report = report + "\tNº of sequences =" + this.hits + "\n";
		
		
		
		return report;
	}

	@Override
	public void reset() {
		this.hits = 0;
		this.contador = 0;
		this.contadores.clear();
	}

	
	@Override
    public String[] Campos()
    {
		
		String[] devolver = {"Nombre", "Red de Petri", "Secuencia de Marcados"};
		

		return devolver;
    }

}
