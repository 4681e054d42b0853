/*
 * Counts the messages whose type ends with the configured name, across every batch since the last
 * reset, and reports that count.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Enumeration;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;

public class MsgItemsProcessor implements MsgProcessorInterface,LoggerConstants{

	 String name;
	 LoggerConstants.ProcessorType type = ProcessorType.MSG_ITEMS;
	 String msgClass;
	 String fieldName;
	 /**
	  * Running count; getReport reads it without clearing it, so only reset sets it back to zero.
	  */
	 int hits;
	 Vector <Double> values;
	 
	public  MsgItemsProcessor(String name, String msgClass) {
		super();
		this.msgClass = msgClass;
		this.name = name;
		this.values = new Vector<Double>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String newName) {
		this.name = newName;
	}

	public ProcessorType getType() {
		return type;
	}
	public void setType(ProcessorType type) {
		this.type = type;
	}
	
	public boolean processMsgs( Vector <MsgContainer> messages ){
		boolean retVal = false;
		MsgContainer msgContainer = null;
		Object msg = null;
		Enumeration en = messages.elements();
		while( en.hasMoreElements() ) {
			msgContainer = ( MsgContainer)en.nextElement();
			msg = msgContainer.message;
			Debug.print("++++++++MsgParamValuesProcessor last Message type = "+msgContainer.type + " action= " + msgContainer.action);
		// This is a suffix match: a name "Foo" counts the types "x.Foo" and "BarFoo" alike.
		if( msgContainer.type.endsWith( msgClass ) ) {
				hits++;
		}
		}
		// Returns false in every case, whatever was counted.
		return retVal;
	}
	
	public String getReport(){
		
		String report = new String("\n\t" + name + "\t" + type +"\n");
		report=report +"\t"+"Number of Messages= "+hits+"\n";

		return report;
	}

	/**
	 * This method clears the message processor's data.
	 */
	public void reset() {
		this.hits=0;
	}
	 public String[] Campos(){
	    	// Labels in constructor order: the name, then the message suffix.
	    	String[] devolver={"Nombre","Mensaje"};
	    	return devolver;
	    }

}
