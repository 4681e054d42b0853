/*
 * Counts completed runs of one named Petri net whose end message holds a chosen value in a chosen
 * public field. Unlike processors that work through Message.getFieldVal, this one picks the branch
 * by the message object's class name and reads the typed fields of the run and end message classes
 * directly. getFieldValue reads campo1 by reflection. Waiting runs stay in runningPNs under idRdP
 * until their "published" end message arrives. getReport prints timesOK, and reset zeroes only
 * that count.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.valneNix_dispatch_end_PN_message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;

public class PNReturnValuesItemsProcessor implements MsgProcessorInterface, LoggerConstants {
	String name;
	ProcessorType	type = ProcessorType.PN_RETURN_VALUES_ITEMS;	
	int timesOK;
	String PNName;
	String campo1;
	String campo2;
	Hashtable <Integer, valneNix_dispatch_run_PN_message> runningPNs;
	
	public PNReturnValuesItemsProcessor(String name,  String PNName, String campo1, String campo2) {
		this.name = name;
		this.PNName = PNName;
		this.campo1 = campo1;
		this.campo2 = campo2;
		this.runningPNs = new Hashtable <Integer, valneNix_dispatch_run_PN_message>();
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
			Object msg = msgContainer.message;
			
			// Tests a substring of the fully qualified class name, not msgContainer.type, so any
			// class whose name contains this text takes the branch.
			if (msg.getClass().getName().contains("valneNix_dispatch_run_PN")) {
				// msg = valneNix_dispatch_run_PN_message
				if (msgContainer.action.equals("received")) {
					try {
						valneNix_dispatch_run_PN_message startPNMessage = 
									(valneNix_dispatch_run_PN_message)msg;
						// A null nombreRutaRdP throws NullPointerException here, which the catch
						// prints; the run is then not stored.
						if (startPNMessage.nombreRutaRdP.equals(this.PNName)) {
							runningPNs.put(startPNMessage.idRdP, startPNMessage);
						}
					} catch (Exception e) {
						System.out.println("PNItemsProcessor exception casting message: ");
						e.printStackTrace();
					}
				}
			}
			else if (msg.getClass().getName().contains("valneNix_dispatch_end_PN")) {
				// msg = valneNix_dispatch_end_PN_message
				if (msgContainer.action.equals("published")) {
					
					// This cast is outside any try, so an object whose class name contains the
					// text but is not this type throws ClassCastException out of processMsgs.
					valneNix_dispatch_end_PN_message endPNMessage = 
																(valneNix_dispatch_end_PN_message)msg;
					
					// End messages for unknown ids or other nets are skipped without changing the
					// result.
					if (runningPNs.containsKey(endPNMessage.idRdP))
					{
						try {
							valneNix_dispatch_run_PN_message startPNMessage = 
											runningPNs.remove(endPNMessage.idRdP);
							
							if (startPNMessage != null) {
								retVal = true;
								// numeric values may be rendered with a trailing ".0"
								if (this.campo2.equals(getFieldValue(endPNMessage, campo1)) ||
									(this.campo2 + ".0").equals(getFieldValue(endPNMessage, campo1))) {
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
			String devolver[] = {"Nombre","Red de Petri","Campo deseado","Valor de retorno"};
			return devolver;
	}
	
	private String getFieldValue(Object obj, String fieldNam) throws Exception
	{	
		// Class.getField finds only public fields, inherited ones included; a missing or
		// non-public name gives NoSuchFieldException, printed and rethrown to the catch in
		// processMsgs. A null field value makes toString throw NullPointerException, which is
		// caught there too.
		Class c=obj.getClass();
		// reads the public field by name through reflection
		try
		{
			Debug.print("fieldNam= " + fieldNam + " Class= " + c.getName());
			Field field=c.getField(fieldNam);
			Object ojeto=field.get(obj);
			return ojeto.toString();
		} catch (NoSuchFieldException e) {
			System.out.println(e);
			throw e;
		} catch (SecurityException e) {
			System.out.println(e);
			throw e;
		} catch (IllegalAccessException e) {
			System.out.println(e);
			throw e;
		}
	}
}
