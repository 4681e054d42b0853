package org.SymeTix.valneNix.messages;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A typed message whose named fields are kept in fieldsTable.
 */
public class Message {
	public TypeClass type; 
	public String sender;
	
	/**
	 * Type of sender, could be a module, an aplication, 
	 * a graphic interface or any other element that can send 
	 * a message and that can be identified with a name.
	 */
	public String senderType;
	public Hashtable<String,MessageField> fieldsTable;
	
	/**
	 * Creates a message from the type of it and the specified values of the 
	 * message. It <b>can not</b> be used to put elements in an array (the 
	 * values hast to have a name). 
	 * @param clsType
	 * @param msgSender
	 * @param msgSenderType
	 */
	public Message (TypeClass clsType, String msgSender, String msgSenderType){
		type = clsType;
		sender = msgSender;
		senderType = msgSenderType;
		fieldsTable = new Hashtable<String,MessageField> ();
	}
	
	/**
	 * Leaves fieldsTable null. The typed addField overloads then do nothing until addField(String,
	 * MessageField) creates the table.
	 */
	public Message (){
		
	}
	
	public void addField(String fieldName, FieldDataTypes type, Object data){
		if (fieldsTable!=null)
			fieldsTable.put(fieldName,new MessageField(type,data));
	}
	
	/**
	 * arrayItemsType is used only when type is ARRAY_T and is ignored otherwise.
	 */
	public void addField(String fieldName, FieldDataTypes type,FieldDataTypes arrayItemsType, Object data){
		if (type == FieldDataTypes.ARRAY_T){
			if (fieldsTable!=null)
				fieldsTable.put(fieldName,new MessageField(type,arrayItemsType,data));
		} else if (fieldsTable!=null){
			fieldsTable.put(fieldName,new MessageField(type,data));
		}
	}
	
	public void addField(String fieldName, MessageField field){
		if (fieldsTable==null)
			fieldsTable = new Hashtable<String,MessageField> ();
		if (fieldsTable!=null)
			fieldsTable.put(fieldName,field);
	}

	public MessageField getField(String fieldName){
		return fieldsTable.get(fieldName);
	}
	
	/**
	 * Throws NullPointerException when the name is absent, because get returns null.
	 */
	public Object getFieldVal(String fieldName){
		return fieldsTable.get(fieldName).value;
	}
	
	/**
	 * Fields print in Hashtable enumeration order, not in insertion order.
	 */
	public String getInfo(){
		String returnString= new String (type.classType + " " + type.className + " "  + sender + " " + senderType + "\n" );
		String tabs = new String ("\t");
		Enumeration<String> fieldNames = fieldsTable.keys();
		while (fieldNames.hasMoreElements()){
			String name = fieldNames.nextElement();
			MessageField field = fieldsTable.get(name);
			returnString += tabs + name + " " +  field.printInfo(tabs);
		}
		return returnString;
	}

	
}
