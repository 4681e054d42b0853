/*
 * Tree node for one message value, tagged with a FieldDataTypes that fixes how value is read. For
 * scalar types, value is the matching boxed object or String. For CLASS_T it is a Hashtable of
 * named child MessageFields. For ARRAY_T it is an array whose element type is held in
 * arrayElementsType. The addField methods work only on CLASS_T nodes and create the child table on
 * first use. getField reads from that table, and printInfo walks the tree recursively to build
 * indented text.
 */
package org.SymeTix.valneNix.messages;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;

public class MessageField {
	public FieldDataTypes dataType;
	/**
	 * Only the three-argument constructor sets this; printInfo reads it for every ARRAY_T field,
	 * so array fields need that constructor.
	 */
	public FieldDataTypes 	arrayElementsType = null;
	public Object 	value;
	
	public MessageField(){	
	}
	
	/**
	 * Create a MessageField data structure. The form of 
	 * the value depends on the type, value can be a Long, 
	 * Integer, String, etc... or a single MessageField 
	 * (in case one field contains other field in 
	 * a class type). 
	 * @param fieldType
	 * @param obj
	 */
	public MessageField(FieldDataTypes fieldType,Object obj){	
		dataType = fieldType;
		value = obj;
	}

	/**
	 * Creates a MessageField with and empty class.  
	 * @param fieldType
	 */
	public MessageField(FieldDataTypes fieldType){	
		dataType = fieldType;
		// Only CLASS_T gets an empty table here; for other types value stays null, and printInfo
		// then prints just the type header.
		if (dataType== FieldDataTypes.CLASS_T)
			value = new Hashtable<String,MessageField>();
		
	}
	
	public MessageField(FieldDataTypes fieldType,FieldDataTypes arrayItemsType,Object obj){
		dataType = fieldType;
		arrayElementsType = arrayItemsType;
		value = obj;
	}
	
	@SuppressWarnings("unchecked")
	public  void addField(String fieldName, MessageField field){
		Hashtable<String,MessageField> fieldsTable;
		// A class node built with a null value, for example through the two-argument constructor,
		// gets its table created here on the first add.
		if (dataType== FieldDataTypes.CLASS_T){
			if (value!=null){
				fieldsTable= (Hashtable<String,MessageField>) value;
			} else{
				fieldsTable = new Hashtable<String,MessageField> ();
				value = fieldsTable;
			}
			fieldsTable.put(fieldName,field);
		}else 
			System.out.println("MessageField: ERROR can not add MessageField to type " + dataType.getValue());
	}
	
	@SuppressWarnings("unchecked")
	public void addField(String fieldName, FieldDataTypes type, Object data){
		Hashtable<String,MessageField> fieldsTable;
		if (dataType== FieldDataTypes.CLASS_T){
			if (value!=null){
				fieldsTable= (Hashtable<String,MessageField>) value;
			} else{
				fieldsTable = new Hashtable<String,MessageField> ();
				value = fieldsTable;
			}
			
			fieldsTable.put(fieldName,new MessageField(type,data));
		}else 
			System.out.println("MessageField: ERROR can not add MessageField to type " + dataType.getValue());
	}

	
	@SuppressWarnings("unchecked")
	public void addField(String fieldName, FieldDataTypes type,FieldDataTypes arrayItemsType, Object data){
		Hashtable<String,MessageField> fieldsTable;
		// Only array children are accepted; any other type prints an error and stores nothing,
		// even when this node is a class.
		if (dataType== FieldDataTypes.CLASS_T && type == FieldDataTypes.ARRAY_T){
			if (value!=null){
				fieldsTable= (Hashtable<String,MessageField>) value;
			} else{
				fieldsTable = new Hashtable<String,MessageField> ();
				value = fieldsTable;
			}
			
			fieldsTable.put(fieldName,new MessageField(type,arrayItemsType,data));
		}else 
			System.out.println("Message: ERROR can not add MessageField type " + type.getValue());
	}

	
	@SuppressWarnings("unchecked")
	public MessageField getField(String fieldName){
		// null comes back in three cases: the name is absent (Hashtable.get), the table was never
		// created, or this node is not a class.
		if (dataType== FieldDataTypes.CLASS_T){
			if (value!=null){
				Hashtable<String,MessageField> fieldsTable= (Hashtable<String,MessageField>) value;
				return fieldsTable.get(fieldName);
			} else 	{
				System.out.println("MessageField: ERROR MessageField "+  fieldName+ " is not in the fields of " +dataType.getValue());
				return null;
			}
		}else {
				System.out.println("MessageField: ERROR can not get a MessageField from type " + dataType.getValue());
				return null;
		}
	}

	public Object getFieldVal(String fieldName){
		// Throws NullPointerException whenever getField returns null.
		return getField(fieldName).value;
	}
	
	@SuppressWarnings("unchecked")
	public String printInfo( String tabs){
		String returnString= new String ();
		// Header format: an int array prints "[int]" and a newline, while any other type prints
		// "(int)= " followed by its value.
		if (dataType== FieldDataTypes.ARRAY_T)
			returnString += "[" + arrayElementsType.getValue() + "]\n"; 
		else 
			returnString += "(" + dataType.getValue() + ")= ";
		
		if (value==null){returnString+="\n"; return returnString;};
			
		// Children are indented one tab deeper; String is immutable, so the caller's indentation
		// is unchanged.
		tabs+="\t";
		switch (dataType){
		case BYTE_T:
			// Each cast needs the exact boxed class for the type; for example, an Integer stored
			// in a LONG_T field throws ClassCastException.
			returnString +=((Byte)value).byteValue() + "\n";
			break;
		case CHAR_T:
			returnString +=((Character)value).charValue() + "\n";
			break;
		case BOOLEAN_T:
			returnString +=((Boolean)value).booleanValue() + "\n";
			break;
		case INT_T:
			returnString +=((Integer)value).intValue() + "\n";
			break;
		case LONG_T:
			returnString +=((Long)value).longValue() + "\n";
			break;
		case FLOAT_T:
			returnString +=((Float)value).floatValue() + "\n";
			break;
		case DOUBLE_T:
			returnString +=((Double)value).doubleValue() + "\n";
			break;
		case SHORT_T:
			returnString +=((Short)value).shortValue() + "\n";
			break;
		case STRING_T:
			returnString += (String)value + "\n";
			break;
		case ARRAY_T:
			
			if (value!=null){
				if (arrayElementsType==FieldDataTypes.CLASS_T){
					// Arrays of class elements must be MessageField[]; each element is printed
					// recursively and then gets one more newline.
					MessageField[] values = (MessageField[]) value;
					for (int i=0;i<values.length;i++){
						returnString += tabs + "[" + i + "] ";
						returnString += values[i].printInfo(tabs) + "\n";
					}
				} else {
					// Reflection reads the elements, so both primitive arrays such as int[] and
					// object arrays such as Integer[] print the same way.
					int length = Array.getLength(value);
					for (int i=0;i<length;i++){
						returnString += tabs + "[" + i + "] " + Array.get(value,i).toString() + "\n";
					}
				}
			}
			break;
		case CLASS_T:
			Hashtable<String,MessageField> hashMapValue;
			returnString += "\n"; 
			if (value!=null){
				hashMapValue = (Hashtable<String,MessageField>)value;
				Enumeration<String> fieldNames = hashMapValue.keys();
				while (fieldNames.hasMoreElements()){
					String name = fieldNames.nextElement();
					// Hashtable enumeration order is not insertion order, so the order of the
					// printed fields can differ from the order they were added.
					MessageField fieldMsg = (MessageField) ((Hashtable<String,MessageField>)value).get(name);
					returnString += tabs + name + " " + fieldMsg.printInfo(tabs);
				}
			}
			break;
		default:
			System.out.println("MessageField: wrong componentType " + dataType.getValue());
			break;
		}
		return returnString;
	}
}
