package org.SymeTix.valneNix.global;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.TypeField;

/**
 * Copies values between Java message objects, accessed through public fields by reflection, and
 * ValneNix Message field tables. The TypeField tables choose how each field is converted.
 */
public final class MsgObjectConverter {
	
	/**
	// Convert fields in a message from a JIPC object format to a Message object format
	//
	// @param Class javaMsgClass JIPC message type (class) to get the fields
	// @param Object jipcMsgObj JIPC message to get the fields
	// @param Hashtable<String,TypeField> message fields described with the RG message type table
	//
	// @return Hashtable<String,MessageField> Hashtable of the fields described with the RG message type
	**/
	static protected Hashtable<String,MessageField> getRGFieldsFromJavaMsg(
						Class javaMsgClass, 
						Object jipcMsgObj, 
						Hashtable<String,TypeField> fieldTypes) {
		MessageField newField;
		Hashtable<String,MessageField> newFieldTable = new Hashtable<String,MessageField>();
		Enumeration enumFields;
		Object fieldObjValue = null;
		
		// A String message has no fields to map and yields null, as does a null type table.
		// Callers get null rather than an empty table.
		if ( javaMsgClass.getName().equals(String.class.getName())) {
			return(null);
		}

		if ( fieldTypes == null ) {
			return(null);
		}

		// Only fields listed in fieldTypes are read; other public fields of the Java class are
		// ignored. getField finds public fields only. Every listed field is put in the result,
		// even after an exception, and then carries only its dataType.
		enumFields = fieldTypes.keys();
		while( enumFields.hasMoreElements() ) {
			String nameField = (String)enumFields.nextElement();
			TypeField fieldType = fieldTypes.get(nameField);
			newField = new MessageField();
			newField.dataType = fieldType.classType.dataType;

			try {
				Field fieldObj = javaMsgClass.getField(nameField);
				// The raw value is read for every type, but only strings, nested classes and
				// arrays use it. Primitives are read again with their typed getter and boxed.
				fieldObjValue = fieldObj.get(jipcMsgObj);
				switch(fieldType.classType.dataType) {
					case BYTE_T:
						newField.value = (Byte)fieldObj.getByte(jipcMsgObj);
						break;

					case CHAR_T:
						newField.value = (Character)fieldObj.getChar(jipcMsgObj);
						break;

					case BOOLEAN_T:
						newField.value = (Boolean)fieldObj.getBoolean(jipcMsgObj);
						break;

					case INT_T:
						newField.value = (Integer)fieldObj.getInt(jipcMsgObj);
						break;

					case LONG_T:
						newField.value = (Long)fieldObj.getLong(jipcMsgObj);
						break;

					case FLOAT_T:
						newField.value = (Float)fieldObj.getFloat(jipcMsgObj);
						break;

					case DOUBLE_T:
						newField.value = (Double)fieldObj.getDouble(jipcMsgObj);
						break;

					case SHORT_T:
						newField.value = (Short)fieldObj.getShort(jipcMsgObj);
						break;

					case STRING_T:
						newField.value = fieldObjValue;
						break;
						
					case CLASS_T:
						// A null nested object leaves value unset. Otherwise value becomes the
						// nested field table, built recursively with the nested class's TypeField
						// table.
						if ( fieldObjValue != null ) {
							newField.value = getRGFieldsFromJavaMsg(
												fieldObjValue.getClass(),
												fieldObjValue, 
												fieldType.classType.fields);
						}
						break;

					case ARRAY_T:
						// Primitive and String arrays are stored as the same Java array object, so
						// the message and the source object share it.
						newField.arrayElementsType = fieldType.componentsFieldType.classType.dataType;
						switch( fieldType.componentsFieldType.classType.dataType) {
							case BYTE_T:
							case CHAR_T:
							case BOOLEAN_T:
							case INT_T:
							case LONG_T:
							case FLOAT_T:
							case DOUBLE_T:
							case SHORT_T:
							case STRING_T:
								newField.value = fieldObjValue;
								break;

							case CLASS_T:
								if ( fieldObjValue != null ) {																					
									// Class arrays are converted only for dimension 1. Each
									// element becomes a MessageField whose value is that element's
									// field table. Other dimensions print a message and leave
									// value unset. A null element throws, and the catch below then
									// keeps the field without a value.
									if ( fieldType.dimension == 1 ) {
										Object[] valArray = (Object[])fieldObjValue;
										
										int numVals = valArray.length;
										MessageField[] values = new MessageField[numVals];
										for( int i = 0; i < numVals; i++) {
											values[i] = new MessageField();
											values[i].value = getRGFieldsFromJavaMsg(
												valArray[i].getClass(),
												valArray[i], 
												fieldType.componentsFieldType.classType.fields);
											values[i].dataType = fieldType.componentsFieldType.classType.dataType;
										}
										newField.value = values;
									} else {
										System.out.println("MsgObjectConverter: QRT tienes que implementar multidimension de clases ");									
									}
								}
								break;

							default:
								System.out.println("MsgObjectConverter: wrong array componentType " + fieldType.componentsFieldType.classType.dataType.getValue());
								break;
						}
						break;

					default:
						System.out.println("MsgObjectConverter: wrong componentType "+ fieldType.componentsFieldType.classType.dataType.getValue());
						break;

				}
			} catch (Exception exception) {
				System.out.println("MsgObjectConverter: no field " + nameField);
				exception.printStackTrace();
			}
			newFieldTable.put(nameField, newField);
		}
		return(newFieldTable);
	}

	/**
	// Converter function: 
	// Builds a ValneNix message from a Java message object.
	//
	// @param String msgName: message name
	// @param Object javaMsgObj Java message Object 
	// @param TypeClass message fields described with the RG message type Class
	*/
	public static Message getRGMsgFromJavaMsg(
						String msgName,
						String publisherName, String publisherType,
						Object javaMsgObj, 
						TypeClass typeMsg) {
		Message newMessage = new Message();
		Class cls = javaMsgObj.getClass();
		newMessage.type = typeMsg;
		
		// A null type returns null before any field is read; msgName is used only in this message.
		// javaMsgObj.getClass() above already requires a non-null message object.
		if (newMessage.type == null) {
			System.out.println("MsgObjectConverter: No RG message "+msgName + " found");
			return(null);
		}

		// Save the message sender name and type
		newMessage.sender = publisherName;
		newMessage.senderType = publisherType;
		
		newMessage.fieldsTable = getRGFieldsFromJavaMsg(cls,javaMsgObj,newMessage.type.fields);
        return(newMessage);
	}

	/**
	// Fill the fields defined in the ValneNix format message in a JIPC object message
	//
	// @param Object javaObj JIPC message to place the fields with data
	// @param Hashtable<String,MessageField> message fields described with the RG message type 
	// @param Hashtable<String,TypeField> message structure type table
	*/
	public static void fillJavaObjFieldsFromRGMsgFields(Object javaObj,
				Hashtable<String,MessageField> fieldsTableRG,
				Hashtable<String,TypeField> fieldsTypesRG) {
		Enumeration enumFields;
		
		java.lang.Class ipcClass = javaObj.getClass();
        try
        {
            // The class is reloaded by name. If that fails, the error is printed and nothing is
            // filled.
            ipcClass = java.lang.Class.forName(ipcClass.getName());
        } catch (Throwable e) {
            System.err.println(e);
            return;
        }

		
		// The loop goes over the type table, not the message. Message fields absent from the type
		// are ignored. Type fields missing from the message are skipped with a warning and keep
		// the object's current value.
		enumFields = fieldsTypesRG.keys();
		while( enumFields.hasMoreElements() ) {
			String nameField = (String)enumFields.nextElement();
			TypeField fieldType = fieldsTypesRG.get(nameField);
			MessageField fieldMsg = fieldsTableRG.get(nameField);
			if ( fieldMsg == null ) {
				System.out.println(" MsgObjectConverter: WARNING field " + nameField + " missing in message");
				continue;
			}

			Field fieldIpcObj = null;
			try {
				fieldIpcObj = ipcClass.getField(nameField);
	        } catch (Exception exception) {
				System.out.println("MsgObjectConverter: ERROR no field in jipc "+nameField);
				exception.printStackTrace();
				continue;
			}

			// Primitive values are unboxed from the wrapper type that matches dataType; a
			// different wrapper throws ClassCastException. Any exception while assigning prints a
			// trace and skips that field.
			try {
				switch(fieldType.classType.dataType) {
					case BYTE_T:
						fieldIpcObj.set(javaObj,((Byte)fieldMsg.value).byteValue());
						break;

					case CHAR_T:
						fieldIpcObj.set(javaObj,((Character)fieldMsg.value).charValue());
						break;

					case BOOLEAN_T:
						fieldIpcObj.set(javaObj,((Boolean)fieldMsg.value).booleanValue());
						break;

					case INT_T:
						fieldIpcObj.set(javaObj,((Integer)fieldMsg.value).intValue());
						break;

					case LONG_T:
						fieldIpcObj.set(javaObj,((Long)fieldMsg.value).longValue());
						break;

					case FLOAT_T:
						fieldIpcObj.set(javaObj,((Float)fieldMsg.value).floatValue());
						break;

					case DOUBLE_T:
						fieldIpcObj.set(javaObj,((Double)fieldMsg.value).doubleValue());
						break;

					case SHORT_T:
						fieldIpcObj.set(javaObj,((Short)fieldMsg.value).shortValue());
						break;

					case STRING_T:
						fieldIpcObj.set(javaObj,fieldMsg.value);
						break;
						
					case CLASS_T:
						// A null nested value leaves the target field unchanged. Otherwise a new
						// instance is created with the no-argument constructor, filled
						// recursively, and then assigned.
						if( fieldMsg.value != null) {
							Class fieldIpcClass = fieldIpcObj.getType();
							Object newIpcObj = null;
							try {
								newIpcObj = fieldIpcClass.newInstance();
							} catch (Exception exception) {
								System.out.println("MsgObjectConverter: ERROR could not get object from field in jipc "+nameField);
								exception.printStackTrace();
							}
							fillJavaObjFieldsFromRGMsgFields(newIpcObj, (Hashtable<String,MessageField>)fieldMsg.value,fieldType.classType.fields);
							fieldIpcObj.set(javaObj,newIpcObj);
						}
						break;

					case ARRAY_T:
						switch( fieldType.componentsFieldType.classType.dataType) {
							case BYTE_T:
							case CHAR_T:
							case BOOLEAN_T:
							case INT_T:
							case LONG_T:
							case FLOAT_T:
							case DOUBLE_T:
							case SHORT_T:
							case STRING_T:
								// Primitive and String arrays are assigned as the same array
								// object held in the message.
								fieldIpcObj.set(javaObj,fieldMsg.value);
								break;

							case CLASS_T:
								if( fieldMsg.value != null) {
									// The Java array is sized from the message array, e.g. 3
									// MessageFields give a new component-type array of length 3.
									// Each element is a new instance filled from that entry's
									// field table.
									if ( fieldType.dimension == 1 ) {
										MessageField[] valArrayRG = (MessageField[])fieldMsg.value;

										int numVals = valArrayRG.length;
										Object ipcArray = Array.newInstance(
											fieldIpcObj.getType().getComponentType(),
											numVals);

										for(int i = 0; i < numVals; i++) {
											Object newObj = null;
											try { 
												newObj = fieldIpcObj.getType().getComponentType().newInstance();
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											fillJavaObjFieldsFromRGMsgFields(newObj,(Hashtable<String,MessageField>)valArrayRG[i].value,fieldType.componentsFieldType.classType.fields);
											Array.set(ipcArray,i,newObj);
										}
										fieldIpcObj.set(javaObj,ipcArray);
									} else {
										System.out.println("MsgObjectConverter: QRT tienes que implementar multidimension de clases ");									
									}
								}
								break;

							default:
								System.out.println("MsgObjectConverter: wrong componentType "+fieldType.componentsFieldType.classType.dataType.getValue());
								break;

						}
						break;

				}
			} catch (Exception exception) {
				System.out.println("MsgObjectConverter: ERROR assigning field " + nameField + " of type " + fieldType.classType.dataType.name());
				exception.printStackTrace();
				continue;
			}
		}
	}

	/**
	// Converter function: 
	//
	// @param Object javaObject to save message content
	// @param Message messageRG Valnenix Domain Message Object 
	*/
	static public Object getJavaMsgFromRGMsg(Object javaObj, Message messageRG) {
		// Fills the given object in place and returns the same reference. The message must carry
		// both fieldsTable and type.
		fillJavaObjFieldsFromRGMsgFields(javaObj,messageRG.fieldsTable,messageRG.type.fields);
		return(javaObj);
	}
}
