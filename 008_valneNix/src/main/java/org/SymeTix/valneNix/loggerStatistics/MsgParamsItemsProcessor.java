/*
 * Counts the messages whose type ends with the configured name and whose field campo1 has the text
 * campo2, across batches until reset. The report gives only that count.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class MsgParamsItemsProcessor implements MsgProcessorInterface,LoggerConstants{

	 String name;
	 LoggerConstants.ProcessorType type = ProcessorType.MSG_PARAMS_ITEMS;
	 String msgClass;
	 String fieldName;
	 int hits;
	/**
	 * The expected field value as text; campo1 holds the field's name.
	 */
	String campo2;
	String campo1;
	 Vector <Double> values;
	 
	public  MsgParamsItemsProcessor(String name, String msgClass, String campo1, String campo2) {
		super();
		this.msgClass = msgClass;
		this.name = name;
		this.campo1 = campo1;
		this.campo2 = campo2;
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
		Message msg = null;
		Enumeration en = messages.elements();
		while( en.hasMoreElements() ) {
			msgContainer = ( MsgContainer)en.nextElement();
			msg = msgContainer.message;
			Debug.print("++++++++MsgParamValuesProcessor last Message type = "+msgContainer.type + " action= " + msgContainer.action);
		if( msgContainer.type.endsWith( msgClass ) ) {
				try {
				// A match needs the field's text to equal campo2 or campo2 followed by ".0", so a
				// rule value "5" also counts a field that prints as "5.0".
				if ((campo2.equals( getFieldValue( msg, this.campo1 ))) || ((campo2+".0").equals( getFieldValue( msg, this.campo1 )))){
				hits++;
				}
				} catch (Exception ex) {
					// A missing or null field is logged at SEVERE and the message is not counted;
					// the rest of the batch goes on.
					Logger.getLogger(MsgParamsItemsProcessor.class.getName()).log(Level.SEVERE, null, ex);
				}
		}
		}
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
		// Sets the counter back to zero so that a new run starts counting afresh.
		this.hits=0;
	}
	 public String[] Campos(){
	    	// Labels in constructor order: the name, the message suffix, the field name (campo1)
	    	// and the expected value (campo2).
	    	String[] devolver={"Nombre","Mensaje","Campo deseado","Valor del campo"};
	    	return devolver;
	    }
	

	private String getFieldValue( Message msg, String fieldNam ) throws Exception {
		Object field = msg.getFieldVal(fieldNam);
		if( null != field ) {
			return  field.toString();
		}
		throw new NoSuchFieldException();
	}
		

}
