/*
 * Writes logged messages to an XML file as they happen, streaming SAX events into a
 * TransformerHandler that serializes them as indented ISO-8859-1 text. The handler is the one
 * piece of shared state: the constructor starts the document, startLogging opens the LOGGER root,
 * each write method appends one MESSAGE element, and closeLogger closes the root and ends the
 * document. Calls must follow that order for the file to be well formed. Message bodies go through
 * writeClass and writeClassFields, which walk public fields by reflection and hand primitive
 * arrays to PrimitiveArrayToXML. Every boolean method catches any exception, prints its stack
 * trace and returns false instead of throwing.
 */
package org.SymeTix.JIPC.commLogger;

import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>Title: MessagesWriter</p>
 * <p>Description:This class writes java objects data to a XML formated file </p>
 *
 */

public class MessagesWriter {

	 /**
	  * The file given to the constructor; output reaches it through the StreamResult that wraps
	  * it.
	  */
	 File outputFile=null;
	 /**
	  * SAX event sink for the whole document, fed start and end events in nesting order. If
	  * creating it fails it stays null, so later calls throw NullPointerException, which they
	  * catch before returning false.
	  */
	 TransformerHandler hd;

	 public MessagesWriter (File outputFile) {

		 try{

			 this.outputFile=outputFile;

			 StreamResult streamResult = new StreamResult(outputFile);
			 // The cast is needed because only the SAX form of the factory can create a
			 // TransformerHandler.
			 SAXTransformerFactory tf = (SAXTransformerFactory)  SAXTransformerFactory.newInstance();

			 hd = tf.newTransformerHandler();

			 Transformer serializer = hd.getTransformer();
			 // The encoding is written into the XML declaration and used for the output bytes.
			 serializer.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
			 serializer.setOutputProperty(OutputKeys.INDENT,"yes");

			 hd.setResult(streamResult);
			 // Starting the document here means the writer is ready for startLogging as soon as it
			 // is constructed.
			 hd.startDocument();

		 }
		 catch (Exception e) {
			 e.printStackTrace();
		 }

	 }


	 public boolean startLogging() {
		 try{

			 AttributesImpl atts = new AttributesImpl();


			 // Opens the root element, which stays open across all later writes until closeLogger
			 // ends it, so this must run once before any write method.
			 hd.startElement( "", "", "LOGGER", atts );
			 SaxMapperLog.trace("MessagesToXML Start logging");
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 public boolean closeLogger() {
		 try {
			 SaxMapperLog.trace("MessagesToXML End logging");
			 // Closing the root before endDocument keeps the document well formed, and endDocument
			 // lets the serializer finish the file.
			 hd.endElement( "", "", "LOGGER" );
			 hd.endDocument();
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 public boolean writePublishedMessage(Object message,String msgName) {
		 try{

			 AttributesImpl atts = new AttributesImpl();
			 // A null message makes getClass throw before startElement, so nothing is written and
			 // the method returns false.
			 atts.addAttribute("","","TYPE","CDATA",message.getClass().getName());
			 atts.addAttribute("","","NAME","CDATA",msgName);
			 atts.addAttribute("","","ACTION","CDATA","published");
			 // ID is fixed at "0" here; only the overloads taking a messageId record a real ID.
			 atts.addAttribute("","","ID","CDATA","0");

			 hd.startElement( "", "", "MESSAGE", atts );

			 // The object's public fields become a CLASS child of this MESSAGE element.
			 writeClass(message,msgName);

			 hd.endElement( "", "", "MESSAGE" );
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }

	 }

	 public boolean writeReceivedMessage(Object message,String msgName) {
		 try{

			 AttributesImpl atts = new AttributesImpl();
			 atts.addAttribute("","","TYPE","CDATA",message.getClass().getName());
			 atts.addAttribute("","","NAME","CDATA",msgName);
			 // Same layout as writePublishedMessage(Object,String), except that ACTION is
			 // "received".
			 atts.addAttribute("","","ACTION","CDATA","received");
			 atts.addAttribute("","","ID","CDATA","0");

			 hd.startElement( "", "", "MESSAGE", atts );

			 writeClass(message,msgName);

			 hd.endElement( "", "", "MESSAGE" );
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 public boolean writeReceivedJIPCMessage(String msgName,String publisherName,String publisherType,int priority,Object message) {
		 try{

			 AttributesImpl atts = new AttributesImpl();
			 atts.addAttribute("","","TYPE","CDATA",message.getClass().getName());
			 atts.addAttribute("","","NAME","CDATA",msgName);
			 atts.addAttribute("","","ACTION","CDATA","received");
			 atts.addAttribute("","","ID","CDATA","0");
			 atts.addAttribute("","","PUBLISHERNAME","CDATA",publisherName);
			 atts.addAttribute("","","PUBLISHERTYPE","CDATA",publisherType);
			 // Priority is written in decimal, so 5 becomes PRIORITY="5".
			 atts.addAttribute("","","PRIORITY","CDATA",Integer.valueOf(priority).toString());

			 hd.startElement( "", "", "MESSAGE", atts );

			 writeClass(message,msgName);

			 hd.endElement( "", "", "MESSAGE" );
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 /**
	  * Records only the event's attributes, so the MESSAGE element has no children. Times and IDs
	  * become decimal text, so messageId 17 gives ID="17".
	  */
	 public boolean writeReceivedAction(String type,String msgName,int senderId,long timeArrivalJcentral,long messageId) {
		 try{

			 AttributesImpl atts = new AttributesImpl();
			 atts.addAttribute("","","TYPE","CDATA",type);
			 atts.addAttribute("","","NAME","CDATA",msgName);
			 atts.addAttribute("","","ACTION","CDATA","received");
			 atts.addAttribute("","","SENDER_ID","CDATA",String.valueOf(senderId));
			 atts.addAttribute("","","T_ARRIVE","CDATA",String.valueOf(timeArrivalJcentral));
			 atts.addAttribute("","","ID","CDATA",String.valueOf(messageId));

			 hd.startElement( "", "", "MESSAGE", atts );
			 hd.endElement( "", "", "MESSAGE" );
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }


	 public boolean writeReceivedMessage(Object message,String msgName,int senderId,long timeArrivalJcentral,long messageId) {
		 try{

			 AttributesImpl atts = new AttributesImpl();
			 // A null message is allowed here: TYPE falls back to "publish" and the CLASS child is
			 // left out.
			 if(message!=null)
				 atts.addAttribute("","","TYPE","CDATA",message.getClass().getName());
			 else
				 atts.addAttribute("","","TYPE","CDATA","publish");

			 atts.addAttribute("","","NAME","CDATA",msgName);
			 atts.addAttribute("","","ACTION","CDATA","received");
			 atts.addAttribute("","","SENDER_ID","CDATA",String.valueOf(senderId));
			 atts.addAttribute("","","T_ARRIVE","CDATA",String.valueOf(timeArrivalJcentral));
			 atts.addAttribute("","","ID","CDATA",String.valueOf(messageId));

			 hd.startElement( "", "", "MESSAGE", atts );

			 if(message!=null)
				 writeClass(message,msgName);

			 hd.endElement( "", "", "MESSAGE" );
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 /**
	  * Connection events carry sender details instead of a NAME attribute and, like
	  * writeReceivedAction, produce an empty MESSAGE element.
	  */
	 public boolean writeConnection(String type,String sender,String senderType,int senderId,long idMsg,long timeArrivalJcentral) {
		 try{

			 AttributesImpl atts = new AttributesImpl();
			 atts.addAttribute("","","TYPE","CDATA",type);
			 atts.addAttribute("","","ACTION","CDATA","received");
			 atts.addAttribute("","","SENDER","CDATA",sender);
			 atts.addAttribute("","","SENDER_TYPE","CDATA",senderType);
			 atts.addAttribute("","","SENDER_ID","CDATA",String.valueOf(senderId));
			 atts.addAttribute("","","T_ARRIVE","CDATA",String.valueOf(timeArrivalJcentral));
			 atts.addAttribute("","","ID","CDATA",String.valueOf(idMsg));

			 hd.startElement( "", "", "MESSAGE", atts );

			 hd.endElement( "", "", "MESSAGE" );
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 public boolean writePublishedMessage(Object message,String msgName, int senderId, int receiverId,long timeArrivalJcentral,long timeLeaveJcentral,long messageId,String type) {
		 try{

			 AttributesImpl atts = new AttributesImpl();

			 // In this overload TYPE is always "publish", and NAME is left out when msgName is
			 // null.
			 atts.addAttribute("","","TYPE","CDATA","publish");
			 if (msgName!=null)
				 atts.addAttribute("","","NAME","CDATA",msgName);

			 atts.addAttribute("","","ACTION","CDATA","published");
			 atts.addAttribute("","","SENDER_ID","CDATA",String.valueOf(senderId));
			 atts.addAttribute("","","RECEIVER_ID","CDATA",String.valueOf(receiverId));
			 atts.addAttribute("","","T_ARRIVE","CDATA",String.valueOf(timeArrivalJcentral));
			 atts.addAttribute("","","T_LEAVE","CDATA",String.valueOf(timeLeaveJcentral));
			 atts.addAttribute("","","ID","CDATA",String.valueOf(messageId));

			 hd.startElement( "", "", "MESSAGE", atts );

			 hd.endElement( "", "", "MESSAGE" );
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }

	 }

	 /**
	  * Wraps an object's fields in a CLASS element named after the message or field. A null obj
	  * throws at getClass before any output. writeClassFields catches its own failures, so the
	  * CLASS element is still closed after one.
	  */
	 private boolean writeClass(Object obj,String msgName) {
		 try{
			 AttributesImpl atts = new AttributesImpl();
			 atts.addAttribute("","","TYPE","CDATA",obj.getClass().getName());
			 atts.addAttribute("","","NAME","CDATA",msgName);

			 hd.startElement( "", "", "CLASS", atts );

			 SaxMapperLog.trace("MessagesToXML writing message:" + obj.getClass().getName());
			 writeClassFields(obj);

			 hd.endElement( "", "", "CLASS" );

			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 /**
	  * Only public fields are visited, inherited and static ones included, except static fields
	  * whose type the object itself belongs to. They come in the order
	  * reflection returns them, which Java does not fix. A field whose value is null produces no
	  * element.
	  */
	 private boolean writeClassFields(Object message) {

		 // The runtime class drives both getFields and the static self-type test below.
		 Class msgClass = message.getClass();
		 Field[] campos = msgClass.getFields();
		 int n = campos.length;

		 try{

			 for (int i = 0; i < n; i++) {
				 Field f = campos[i];
				 String fieldName=f.getName();
				 String fieldType=f.getType().getName();
				 SaxMapperLog.trace("MessagesToXML message field " + fieldName + " Type " + fieldType );

				 Object valueObj= f.get(message);

				 // Leaving out static fields of the object's own type keeps a class that holds a
				 // static instance of itself, such as a public static DEFAULT, from being expanded
				 // again and again without end.
				 if(valueObj!=null && !(Modifier.isStatic(f.getModifiers()) && f.getType().isAssignableFrom(msgClass))) {

					 AttributesImpl atts = new AttributesImpl();
					 atts.addAttribute("","","NAME","CDATA",fieldName);
					 atts.addAttribute("","","TYPE","CDATA",fieldType);

					 // Array class names start with '[', as in "[I" for int[] or
					 // "[Ljava.lang.String;" for String[], so this test catches every array field.
					 if(fieldType.indexOf("[")!=-1)
					 {
						 // This is false only for primitive component types. Arrays of any
						 // reference type are written element by element: String and boxed
						 // wrapper elements as STRING or PRIMITIVE, the others through writeClass.
						 if (Object.class.isAssignableFrom(f.getType().getComponentType())) {

							 // An array of classes
							 int n_elements=((Object [])valueObj).length;

							 // The count includes null slots, which get no child element, so a
							 // three-slot array holding one null gives N_ELEMENTS="3" but only two
							 // children.
							 atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
							 atts.addAttribute("","","ELEMENT_TYPE","CDATA",f.getType().getComponentType().getName());

							 SaxMapperLog.trace("\t Array of classes: length= " + n_elements);
							 hd.startElement( "", "", "CLASS_ARRAY", atts );

							 for (int j=0;j<n_elements;j++) {
								 Object element=((Object [])valueObj)[j];
								 // hasWrappers, applied to a method type whose return type is the
								 // element's class, is true for boxed types such as Integer or
								 // Boolean. Those elements, like Strings, are written as text
								 // rather than expanded.
								 if (element instanceof String || element!=null && MethodType.methodType(element.getClass()).hasWrappers()) {
									 AttributesImpl elementAtts = new AttributesImpl();
									 elementAtts.addAttribute("","","NAME","CDATA",fieldName);
									 elementAtts.addAttribute("","","TYPE","CDATA",element.getClass().getName());
									 String tag=(element instanceof String) ? "STRING" : "PRIMITIVE";
									 hd.startElement( "", "", tag, elementAtts );
									 // The serializer escapes markup characters in this text, so
									 // values containing < or & keep the document well formed.
									 hd.characters( element.toString().toCharArray(), 0, element.toString().length() );
									 hd.endElement( "", "", tag );
								 }
								 else
									 writeClass(element,fieldName);
							 }

							 hd.endElement( "", "", "CLASS_ARRAY" );

						 }
						 else{
							 // Array of primitive types object
							 Class componentType=f.getType().getComponentType();
							 // PrimitiveArrayToXML adds TYPE back as the component name, so an
							 // int[] field ends with TYPE="int" instead of "[I".
							 atts.removeAttribute(atts.getIndex("TYPE"));
							 PrimitiveArrayToXML(componentType, valueObj, atts,fieldName);
						 }

					 }
					 else if (f.getType().getName().compareTo("java.lang.String")==0) {

						 hd.startElement( "", "", "STRING", atts );

						 String stringObj=(String)valueObj;
						 hd.characters( stringObj.toCharArray(), 0, stringObj.length() );

						 hd.endElement( "", "", "STRING" );


					 }
					 else if (Object.class.isAssignableFrom(f.getType()) && !MethodType.methodType(f.getType()).hasWrappers()) {

						 // Every reference type that is neither an array, a String nor a boxed
						 // wrapper such as Integer lands here. Such values are expanded field by
						 // field.
						 SaxMapperLog.trace("\t Class: " + fieldName);

             // A nested object reuses the field's NAME and TYPE on a CLASS element whose children
             // are the nested object's public fields.
             hd.startElement( "", "", "CLASS", atts );

						 // Failures inside the nested call are caught and reported there, so this
						 // element is still closed and the loop goes on.
						 writeClassFields(valueObj);

             hd.endElement( "", "", "CLASS" );


					 }
					 else {

						 // An primitive object
						 SaxMapperLog.trace("\t Class: " + fieldName);

						 // Only primitive and boxed wrapper fields reach this branch. f.get has
						 // boxed a primitive value, so toString gives text such as "42" or "true".
						 hd.startElement( "", "", "PRIMITIVE", atts );

						 hd.characters( valueObj.toString().toCharArray(), 0, valueObj.toString().length() );

						 hd.endElement( "", "", "PRIMITIVE" );

					 }

				 }

			 }


			 // An exception anywhere above skips the remaining fields of this object and returns
			 // false from the catch.
			 return true;
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }


	 }


	 /**
	  * Picks a branch by component type name and writes a PRIMITIVE_ARRAY element whose text is
	  * the values, each followed by a space: int[]{1,2,3} gives N_ELEMENTS="3" and text "1 2 3 ".
	  * Component types other than int, long, float, double, boolean and char only log an error, so
	  * such a field gets no element. Exceptions reach the catch in writeClassFields.
	  */
	 private void PrimitiveArrayToXML(Class componentType, Object valueObj,AttributesImpl atts,String fieldName) throws Exception{

		 if (componentType.getName().compareTo("int")==0)
		 {
			 int[] elements=(int[])valueObj;
			 int n_elements=elements.length;

			 atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
			 atts.addAttribute("","","TYPE","CDATA",componentType.getName());

			 hd.startElement( "", "", "PRIMITIVE_ARRAY", atts );

			 for (int j=0;j<n_elements;j++) {
				 // Every value is followed by a space, so non-empty text always ends with one.
				 String data =Integer.toString(elements[j]) + " ";
				 hd.characters( data.toString().toCharArray(), 0, data.toString().length() );
			 }

			 hd.endElement( "", "", "PRIMITIVE_ARRAY" );


		 }
		 else if  (componentType.getName().compareTo("long")==0)
		 {
			 long[] elements=(long[])valueObj;
			 int n_elements=elements.length;

			 atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
			 atts.addAttribute("","","TYPE","CDATA",componentType.getName());

			 hd.startElement( "", "", "PRIMITIVE_ARRAY", atts );

			 for (int j=0;j<n_elements;j++) {
				 String data =Long.toString(elements[j]) + " ";
				 hd.characters( data.toString().toCharArray(), 0, data.toString().length() );
			 }
			 hd.endElement( "", "", "PRIMITIVE_ARRAY" );

		 }
		 else if  (componentType.getName().compareTo("float")==0)
		 {
			 float[] elements=(float[])valueObj;
			 int n_elements=elements.length;

			 atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
			 atts.addAttribute("","","TYPE","CDATA",componentType.getName());

			 hd.startElement( "", "", "PRIMITIVE_ARRAY", atts );

			 for (int j=0;j<n_elements;j++) {
				 // Float.toString gives the shortest decimal that identifies the value, so 0.1f
				 // becomes "0.1".
				 String data =Float.toString(elements[j]) + " ";
				 hd.characters( data.toString().toCharArray(), 0, data.toString().length() );
			 }
			 hd.endElement( "", "", "PRIMITIVE_ARRAY" );

		 }
		 else if  (componentType.getName().compareTo("double")==0)
		 {
			 double[] elements=(double[])valueObj;
			 int n_elements=elements.length;

			 atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
			 atts.addAttribute("","","TYPE","CDATA",componentType.getName());

			 hd.startElement( "", "", "PRIMITIVE_ARRAY", atts );

			 for (int j=0;j<n_elements;j++) {
				 String data =Double.toString(elements[j]) + " ";
				 hd.characters( data.toString().toCharArray(), 0, data.toString().length() );
			 }

			 hd.endElement( "", "", "PRIMITIVE_ARRAY" );

		 }
		 else if  (componentType.getName().compareTo("boolean")==0)
		 {
			 boolean[] elements=(boolean[])valueObj;
			 int n_elements=elements.length;

			 atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
			 atts.addAttribute("","","TYPE","CDATA",componentType.getName());

			 hd.startElement( "", "", "PRIMITIVE_ARRAY", atts );

			 for (int j=0;j<n_elements;j++) {
				 String data =Boolean.toString(elements[j]) + " ";
				 hd.characters( data.toString().toCharArray(), 0, data.toString().length() );
			 }

			 hd.endElement( "", "", "PRIMITIVE_ARRAY" );


		 }
		 else if  (componentType.getName().compareTo("char")==0)
		 {
			 char[] elements=(char[])valueObj;
			 int n_elements=elements.length;

			 atts.addAttribute("","","N_ELEMENTS","CDATA",Integer.valueOf(n_elements).toString());
			 atts.addAttribute("","","TYPE","CDATA",componentType.getName());

			 hd.startElement( "", "", "PRIMITIVE_ARRAY", atts );

			 // The characters go only to the trace log; the element holds N_ELEMENTS and TYPE but
			 // no text.
			 SaxMapperLog.trace("\t Array of CHARS= " + (new String(elements))+"END");

			 hd.endElement( "", "", "PRIMITIVE_ARRAY" );


		 }
		 else
			 SaxMapperLog.error("\tWARMING: Array of primitives- unknoown type: "+componentType.getName());

	 }

 }
