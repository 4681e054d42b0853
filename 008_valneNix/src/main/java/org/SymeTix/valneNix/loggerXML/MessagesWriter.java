/*
 * Writes messages as an indented XML log file through a SAX TransformerHandler. The constructor
 * opens the document, startLogging opens the LOGGER root, each write method adds one MESSAGE
 * element around a CLASS element, and closeLogger closes the root and the document, so calls are
 * expected in that order. Fields are written recursively: writeClassFields walks a Hashtable of
 * MessageField and writeField emits PRIMITIVE, STRING, CLASS or array elements, where nested class
 * values are Hashtables again. Exceptions are caught and printed, and the public methods report
 * them by returning false.
 */
package org.SymeTix.valneNix.loggerXML;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.xml.sax.helpers.AttributesImpl;

public class MessagesWriter {
	
	
	File outputFile=null;
	/**
	 * The single SAX handler that every method writes its events to; if the constructor fails it
	 * stays null and later calls fail inside their own catch blocks and return false.
	 */
	TransformerHandler hd;
	/**
	 * Next value for the ID attribute, shared by the published and received writers, so IDs form
	 * one sequence: the first message written gets "0", the next "1", and so on.
	 */
	long counter=0;

	public MessagesWriter(File outputFile){
		try{		
			this.outputFile=outputFile;
			StreamResult		streamResult = new StreamResult(outputFile);
			SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
			hd = tf.newTransformerHandler();

			Transformer serializer = hd.getTransformer();
			// Output is declared and encoded as ISO-8859-1, and indentation puts nested elements
			// on separate lines.
			serializer.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
			serializer.setOutputProperty(OutputKeys.INDENT,"yes");
			// The result must be set before startDocument, because the handler has nowhere to send
			// events until it has a target.
			hd.setResult(streamResult);

			hd.startDocument();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public boolean startLogging(){
		try{
			AttributesImpl   atts = new AttributesImpl();
			// Opens the root element; closeLogger's endElement must match this name, and every
			// MESSAGE written in between ends up nested inside it.
			hd.startElement("","","LOGGER",atts);
			SaxMapperLog.trace("MessagesToXML Start logging");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean closeLogger(){
		try{
			SaxMapperLog.trace( "MessagesToXML End logging");
			hd.endElement("","","LOGGER");
			// Ends the SAX stream so the serializer can finish the file; nothing should be written
			// after this call.
			hd.endDocument();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Published record with the minimal attributes, for example TYPE from the message type's class
	 * name, NAME "topicA", ACTION "published", ID "0" and T_LEAVE as current epoch milliseconds.
	 */
	public boolean writePublishedMessage(Message message, String topicName){
		try{
			AttributesImpl   atts = new AttributesImpl();
			atts.addAttribute("","","TYPE","CDATA",message.type.className);
			atts.addAttribute("","","NAME","CDATA",topicName);
			atts.addAttribute("","","ACTION","CDATA","published");
			atts.addAttribute("","","ID","CDATA",String.valueOf(counter));
			atts.addAttribute("","","T_LEAVE","CDATA",String.valueOf(System.currentTimeMillis()));
			// The counter is advanced only after the attributes are built, so a failure at the
			// message.type lookup above does not use up an ID.
			counter++;
			
			hd.startElement("","", "MESSAGE", atts);
			
			writeMessage(message,topicName);
			
			hd.endElement("","", "MESSAGE");

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Same as the shorter published writer, plus PUBLISHERNAME and PUBLISHERTYPE, which are added
	 * only when non-null, and a PRIORITY attribute that is always added.
	 */
	public boolean writePublishedMessage(String topicName, String publisherName, String publisherType, int priority, Message message){
		try{
			AttributesImpl   atts = new AttributesImpl();
			atts.addAttribute("","","TYPE","CDATA",message.type.className);
			atts.addAttribute("","","NAME","CDATA",topicName);
			atts.addAttribute("","","ACTION","CDATA","published");
			atts.addAttribute("","","ID","CDATA",String.valueOf(counter));
			atts.addAttribute("","","T_LEAVE","CDATA",String.valueOf(System.currentTimeMillis()));
			counter++;
			if(publisherName!=null)
				atts.addAttribute("","","PUBLISHERNAME","CDATA",publisherName);
			if(publisherType!=null)
				atts.addAttribute("","","PUBLISHERTYPE","CDATA",publisherType);
			atts.addAttribute("","","PRIORITY","CDATA",Integer.valueOf(priority).toString());

			hd.startElement("","", "MESSAGE", atts);
			writeMessage(message,topicName);
			hd.endElement("","", "MESSAGE");

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	

	/**
	 * Received record: identical to the published one except that ACTION is "received" and the
	 * timestamp attribute is T_ARRIVE instead of T_LEAVE.
	 */
	public boolean writeReceivedMessage(Message message, String topicName){
		try{
			AttributesImpl   atts = new AttributesImpl();
			atts.addAttribute("","","TYPE","CDATA",message.type.className);
			atts.addAttribute("","","NAME","CDATA",topicName);
			atts.addAttribute("","","ACTION","CDATA","received");
			atts.addAttribute("","","ID","CDATA",String.valueOf(counter));
			atts.addAttribute("","","T_ARRIVE","CDATA",String.valueOf(System.currentTimeMillis()));
			counter++;
			hd.startElement("","", "MESSAGE", atts);
			
			writeMessage(message,topicName);
			
			hd.endElement("","", "MESSAGE");

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean writeReceivedMessage(String topicName, String publisherName, String publisherType, int priority, Message message){
		try{
			AttributesImpl   atts = new AttributesImpl();
			atts.addAttribute("","","TYPE","CDATA",message.type.className);
			atts.addAttribute("","","NAME","CDATA",topicName);
			atts.addAttribute("","","ACTION","CDATA","received");
			atts.addAttribute("","","ID","CDATA",String.valueOf(counter));
			atts.addAttribute("","","T_ARRIVE","CDATA",String.valueOf(System.currentTimeMillis()));
			counter++;
			
			if(publisherName!=null)
				atts.addAttribute("","","PUBLISHERNAME","CDATA",publisherName);
			if(publisherType!=null)
				atts.addAttribute("","","PUBLISHERTYPE","CDATA",publisherType);
			atts.addAttribute("","","PRIORITY","CDATA",Integer.valueOf(priority).toString());

			hd.startElement("","", "MESSAGE", atts);
			writeMessage(message,topicName);
			hd.endElement("","", "MESSAGE");

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Writes the message body as a CLASS element, with TYPE taken from the message type's data
	 * type and NAME from the topic; callers do not check its return value.
	 */
	private boolean writeMessage(Message msg, String topicName){
		try{
			AttributesImpl   atts = new AttributesImpl();
			atts.addAttribute("","","TYPE","CDATA",msg.type.dataType.getValue());
			atts.addAttribute("","","NAME","CDATA",topicName);

			hd.startElement("","", "CLASS", atts);
			SaxMapperLog.trace( "MessagesToXML writing message:"+msg.type.dataType.getValue());
			
			writeClassFields(msg.fieldsTable);

			hd.endElement("","", "CLASS");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Emits one child element per field, in Hashtable enumeration order, which is not the
	 * insertion order. Each field gets NAME and TYPE attributes. Fields with a null value produce
	 * no element because writeField returns false first. There is no try block, so exceptions
	 * reach the caller's catch.
	 */
	private boolean writeClassFields(Hashtable<String, MessageField> fields){
		Enumeration<String> fieldNames=fields.keys();
		while(fieldNames.hasMoreElements()){
			String fieldName=fieldNames.nextElement();
			MessageField field=fields.get(fieldName);
			FieldDataTypes fieldType=field.dataType;
			SaxMapperLog.trace( "MessagesToXML message field "+fieldName+" Type "+fieldType.getValue());
			AttributesImpl   atts = new AttributesImpl();
			atts.addAttribute("","","NAME","CDATA",fieldName);
			atts.addAttribute("","","TYPE","CDATA",fieldType.getValue());
			writeField(atts,field,fieldName);
		}
		return true;
	}
	

	/**
	 * Chooses the element shape from field.dataType. For arrays, a second switch on
	 * arrayElementsType decides how the elements are written.
	 */
	public boolean writeField(AttributesImpl atts, MessageField field, String fieldName){
		// A null value writes nothing at all, so the field is absent from the XML rather than
		// empty.
		if(field.value==null){
			return false;
		}
		try{
			switch (field.dataType){ 
			// Scalar types share one branch: the value's toString is written as text, so an int
			// field of 42 becomes <PRIMITIVE NAME=... TYPE=...>42</PRIMITIVE>.
			case BYTE_T:
			case CHAR_T:
			case BOOLEAN_T:
			case INT_T:
			case LONG_T:
			case FLOAT_T:
			case DOUBLE_T:
			case SHORT_T:
			{
				SaxMapperLog.trace( "\t Class: "+fieldName);
				hd.startElement("","", "PRIMITIVE", atts);

				String stringObj=field.value.toString();
				hd.characters(stringObj.toString().toCharArray(), 0, stringObj.toString().length());

				hd.endElement("","", "PRIMITIVE");
				return true;
			}

			case STRING_T:
			{				
				hd.startElement("","", "STRING", atts);

				// The value must really be a String; any other object throws ClassCastException,
				// which the outer catch turns into false.
				String stringObj=(String) field.value;
				hd.characters(stringObj.toString().toCharArray(), 0, stringObj.toString().length());

				hd.endElement("","", "STRING");
				return true;
			}
			case CLASS_T:
			{
				SaxMapperLog.trace( "\t Class: "+fieldName);
				hd.startElement("","", "CLASS", atts);
				// A nested class value must be a Hashtable of MessageField, which is written by
				// recursing back into writeClassFields.
				writeClassFields((Hashtable)field.value);
				hd.endElement("","", "CLASS");
				return true;
			}
				

			case ARRAY_T :
			{
				switch (field.arrayElementsType){ 
				// Array of primitives
				case BYTE_T:
				{
					byte[] elementsByte=(byte[]) field.value;
					int n_elements=elementsByte.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					// Each element is followed by one space, so int[]{1,2,3} produces the text "1
					// 2 3 " including a trailing space; N_ELEMENTS lets a reader know the count
					// without splitting the text.
					for(int j=0;j<n_elements;j++){
						String data=Byte.toString(elementsByte[j])+" ";   
						hd.characters(data.toString().toCharArray(), 0, data.toString().length());
					}
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case CHAR_T:
				{
					char[] elementsChar=(char[]) field.value;
					int n_elements=elementsChar.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					SaxMapperLog.trace( "\t Array of CHARS= "+new String(elementsChar)+"END");
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case BOOLEAN_T:
				{
					boolean[] elementsBool=(boolean[]) field.value;
					int n_elements=elementsBool.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					for(int j=0;j<n_elements;j++){
						String data=Boolean.toString(elementsBool[j])+" ";   
						hd.characters(data.toString().toCharArray(), 0, data.toString().length());
					}
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case INT_T:
				{
					int[] elementsInt=(int[]) field.value;
					int n_elements=elementsInt.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					for(int j=0;j<n_elements;j++){
						String data=Integer.toString(elementsInt[j])+" ";   
						hd.characters(data.toString().toCharArray(), 0, data.toString().length());
					}
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case LONG_T:
				{
					long[] elementsLong=(long[]) field.value;
					int n_elements=elementsLong.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					for(int j=0;j<n_elements;j++){
						String data=Long.toString(elementsLong[j])+" ";   
						hd.characters(data.toString().toCharArray(), 0, data.toString().length());
					}
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case FLOAT_T:
				{
					float[] elementsFloat=(float[]) field.value;
					int n_elements=elementsFloat.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					for(int j=0;j<n_elements;j++){
						String data=Float.toString(elementsFloat[j])+" ";   
						hd.characters(data.toString().toCharArray(), 0, data.toString().length());
					}
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case DOUBLE_T:
				{
					double[] elementsDouble=(double[]) field.value;
					int n_elements=elementsDouble.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					for(int j=0;j<n_elements;j++){
						String data=Double.toString(elementsDouble[j])+" ";   
						hd.characters(data.toString().toCharArray(), 0, data.toString().length());
					}
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case SHORT_T:
				{
					short[] elementsShort=(short[]) field.value;
					int n_elements=elementsShort.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					atts.addAttribute("","","TYPE","CDATA",field.arrayElementsType.getValue());
					hd.startElement("","", "PRIMITIVE_ARRAY", atts);
					for(int j=0;j<n_elements;j++){
						String data=Short.toString(elementsShort[j])+" ";   
						hd.characters(data.toString().toCharArray(), 0, data.toString().length());
					}
					hd.endElement("","", "PRIMITIVE_ARRAY");
					return true;
				}
				case STRING_T:
				{
					String[] elementsString=(String[]) field.value;
					int n_elements=elementsString.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					hd.startElement("","", "STRING_ARRAY", atts);
					
					// Each string becomes its own ITEM child. A null entry still yields an empty
					// ITEM, so item positions and N_ELEMENTS stay aligned.
					for(int j=0;j<n_elements;j++){
						AttributesImpl   atts_str = new AttributesImpl();
						hd.startElement("","", "ITEM", atts_str);
						if(elementsString[j]!=null)
							hd.characters(elementsString[j].toString().toCharArray(), 0, elementsString[j].toString().length());
						hd.endElement("","", "ITEM");
					}
					hd.endElement("","", "STRING_ARRAY");
					return true;
				}
				case CLASS_T:
				{
					// Class arrays hold MessageField entries. Each one becomes a CLASS element
					// named by its data type's value name, and its value must be a Hashtable of
					// fields.
					MessageField[] values=(MessageField[]) field.value;
					int n_elements=values.length;
					atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
					SaxMapperLog.trace( "\t Array of classes: length= "+n_elements);
					hd.startElement("","", "CLASS_ARRAY", atts);
					
					for(int j=0;j<n_elements;j++){
						AttributesImpl   attsCls = new AttributesImpl();
						attsCls.addAttribute("","","TYPE","CDATA",values[j].dataType.getValue());
						attsCls.addAttribute("","","NAME","CDATA",values[j].dataType.getValueName());
						hd.startElement("","", "CLASS", attsCls);
						SaxMapperLog.trace( "MessagesToXML writing message:"+values[j].dataType.getValue());
						
						writeClassFields((Hashtable)values[j].value);
						
						hd.endElement("","", "CLASS");					
					}
					
					hd.endElement("","", "CLASS_ARRAY");
					return true;
				}
				
				// An unknown element type writes nothing for this field but still returns true.
				default:
					SaxMapperLog.error("\tWARMING: Array of primitives- unknoown type: "+field.arrayElementsType.getValue());
					System.out.println("MsgObjectConverter: wrong array componentType "+field.arrayElementsType.getValue());
					return true;
				}
			}
			// An unknown field type only prints a notice; control then reaches the final return
			// false.
			default:  
				System.out.println("MessageField: wrong componentType "+field.dataType.getValue());
			
			}
		return false;
		}catch(Exception e){
			// Cast failures and handler errors land here; the field counts as not written and
			// false is returned.
			e.printStackTrace();
			return false;
		}
		
	}

}
