/*
 * Collects one field's value from every message whose type ends with the configured name. On
 * getReport it summarises them as average, count, maximum, minimum and standard deviation. Values
 * are kept as strings until the report parses them, and they accumulate across batches until
 * reset.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Enumeration;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class MsgParamValuesProcessor implements MsgProcessorInterface,LoggerConstants{

	 String name;
	 LoggerConstants.ProcessorType type = ProcessorType.MSG_PARAM_VALUES;
	 String msgClass;
	 String fieldName;
	 double maxValue;
	 double minValue;
	 double average;
	 double deviation;
	 Vector <String> values;
	
	public  MsgParamValuesProcessor(String name, String msgClass, String fieldName) {
		super();
		this.msgClass = msgClass;
		this.name = name;
		this.fieldName = fieldName;
		this.values = new Vector<String>();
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
			try{				
					Debug.print("\t ++++++++ Added value");
					String value = getFieldValue( msg, fieldName);
					// The value is kept as text; a message lacking the field is skipped by the
					// catch and adds nothing.
					values.add(value);
				
			} catch( Exception e ) {
				Debug.print("MsgParamValuesProcessor exception casting message: ");
				e.printStackTrace();
			}
				
		} //if
		} //while

		return retVal;
	}
	
	public String getReport(){
		
		double valueD, val=0;
		boolean firstTime=true;
		String report = new String("\n\t" + name + "\t" + type +"\n");
		if( values.size() > 0 ) {
			Enumeration en = values.elements();
			while( en.hasMoreElements() ) {
				try {
					// Text that does not parse as a double counts as 0, and it still counts
					// towards Items and the average.
					valueD = Double.parseDouble(((String)en.nextElement()));
					val=valueD;
				} catch( Exception e) {
					val =0;
				}
				// The first value seeds the maximum, the minimum and the sum, and every later one
				// updates them; these fields are recomputed on each call.
				if( firstTime ){
					maxValue = val;
					minValue = val;
					average = val;
					firstTime=false;
				} else {
					if( val > maxValue ) {
						maxValue=val;
					}
					if( val < minValue ) {
						minValue=val;
					}
					average += val;
				}
			}
			// For example, the values "2", "4" and "x" read as 2, 4 and 0, which gives sum 6,
			// average 2, maximum 4 and minimum 0.
			average = average/values.size();

			deviation=0;
			Enumeration en1 = values.elements();
			while( en1.hasMoreElements() ) {
				try {
					valueD = Double.parseDouble(((String)en1.nextElement()));
					val=valueD;
				} catch( Exception e) {
					val =0;
				}
				deviation += (val-average)*(val-average);
			}
			// Population deviation, dividing by n: for 2, 4 and 0 around an average of 2 the
			// squares sum to 8, giving sqrt(8/3), about 1.63.
			deviation = java.lang.Math.sqrt(deviation/values.size() );
			
			
			report=report  +"\t--------------"+"\n";
			report=report  +"\t"+"Average= "+average+"\n";
			report=report  +"\t"+"Items= "+values.size()+"\n";
			report=report  +"\t"+"Maximun= "+maxValue+"\n";
			report=report  +"\t"+"Minimun= "+minValue+"\n";
			report=report  +"\t"+"Deviation= "+deviation+"\n";
					
		} else {
			// With no values collected, this notice replaces the statistics lines.
			report=report+"Log file does not have the message "+msgClass+ " with field "+fieldName+"\n";

		}
		return report;
	}

	/**
	 * This method clears the message processor's data.
	 */
	public void reset() {
		values.clear();
	}
	
	 public String[] Campos(){
	    	// Labels in constructor order: the name, the message suffix and the field to read.
	    	String[] devolver={"Nombre","Mensaje","Campo deseado"};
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
