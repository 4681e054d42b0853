/*
 * Translates between ROS message definitions and values and valneNix's own type descriptions and
 * name-to-field tables. getMessageInfo walks a RosMsg's variables recursively to build a
 * TypeClass, and getMsgInfoAsModuleInfo groups messages into one ModuleInfo per package, taking
 * each TypeClass from the shared static msgInfoTable. fieldHashTableToROSPublished writes a
 * name-to-MessageField table into a RawMessage for publishing, and
 * getFieldHashTableFromRosReceived builds such a table back from a received RawMessage, guided by
 * a TypeClass. On the valneNix side, scalar time and duration values travel as long milliseconds.
 * msgInfoTable must already hold every message being grouped, or the lookups return null.
 */
package org.SymeTix.valneNixROS1.CompatTools;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.TypeField;
import org.SymeTix.valneNixROS1.ROSDiscoveryTool.RosMsg;
import org.SymeTix.valneNixROS1.ROSDiscoveryTool.RosMsgList;
import org.SymeTix.valneNixROS1.ROSDiscoveryTool.Variable;
import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;
import org.jboss.netty.buffer.SlicedChannelBuffer;
import org.ros.exception.RosMessageRuntimeException;
import org.ros.internal.message.Message;
import org.ros.internal.message.RawMessage;
import org.ros.internal.message.field.Field;
import org.ros.message.Duration;
import org.ros.message.Time;
import org.ros.node.ConnectedNode;

public class CompatTools {
	/**
	 * Shared cache from full ROS message name to its TypeClass; in this class it is only read, by
	 * getMsgInfoAsModuleInfo.
	 */
	public static Hashtable<String, TypeClass> msgInfoTable = new Hashtable<String, TypeClass>();
	public static Hashtable<String, ModuleInfo> moduleInfoTable;

	/**
	 * Maps a ROS primitive type name to a valneNix FieldDataTypes; most unsigned types widen to
	 * the next larger signed type so their range fits, e.g. uint8 (0..255) to SHORT_T, uint16 to
	 * INT_T, uint32 to LONG_T. An unknown name is printed and returns null, which the scalar
	 * branch of getMessageInfo dereferences at once, ending in a NullPointerException.
	 */
	private static FieldDataTypes getFieldTypeFromString(
			String typeName_s, String name) {
		ROSDebug.d("# field data selection "+name+"->"+typeName_s);
		FieldDataTypes ret = null;
		switch (typeName_s) {
		case "bool":
			ret = FieldDataTypes.BOOLEAN_T;
			break;
		case "byte":
			ret = FieldDataTypes.BYTE_T;
			break;
		case "int8":
			ret = FieldDataTypes.BYTE_T;
			break;
		case "uint8":
			ROSDebug.d("Returning short");
			ret = FieldDataTypes.SHORT_T;   
			break;
		case "int16":
			ROSDebug.d("Returning short");
			ret = FieldDataTypes.SHORT_T;
			break;
		case "uint16":
			 ROSDebug.d("Returning int");
			 ret = FieldDataTypes.INT_T;
			 break;
		case "int32":
				ROSDebug.d("Returning int");
				ret = FieldDataTypes.INT_T;
				 break;
		case "uint32":    
			ret = FieldDataTypes.LONG_T;
			 break;
		case "int64":
			ret = FieldDataTypes.LONG_T;
			 break;
		case "uint64":
			ret = FieldDataTypes.LONG_T;
			 break;
		case "float32":
			ret = FieldDataTypes.FLOAT_T;
			 break;
		case "float64":
			ret = FieldDataTypes.DOUBLE_T;
			 break;
		case "string":
			ret = FieldDataTypes.STRING_T;
			 break;
		// getMessageInfo handles time and duration before calling here, so these two cases only
		// matter to other callers; there both become LONG_T.
		case "time":
			ret = FieldDataTypes.LONG_T; //TODO: Float is better?
			 break;
		case "duration":
			ret = FieldDataTypes.INT_T;// TODO: Float is better?
			 break;
		case "char":
			ret = FieldDataTypes.CHAR_T;
			 break;
		default:
			Debug.print("Not recognized typeName " + typeName_s + " in Ros msg");
			break;
		}
		return ret;
	}

	/**
	 * Builds a TypeClass whose fields map each variable name to a TypeField, choosing among array
	 * of primitives, array of messages, primitive and nested message. Nested messages recurse, so
	 * the result is a full tree down to primitives.
	 */
	public static TypeClass getMessageInfo(RosMsg msg) {
		TypeClass typeClass = new TypeClass(msg.getName(), "class");
		typeClass.dataType = FieldDataTypes.CLASS_T;
		ROSDebug.v("getMessageInfo start converting " + msg.getName());
		Hashtable<String, TypeField> vars = new Hashtable<String, TypeField>();
		for (Variable variable : msg.getVariables()) {
			ROSDebug.v("converting " + variable.getName() + " of type "
					+ variable.getTypeName());
			if (variable.isArray()) {
				// getType() holds a String type name for primitives; anything else is a message
				// type, resolved by name for arrays and cast to RosMsg for single fields.
				if (variable.getType().getClass() == String.class) {
					ROSDebug.v("Array of primitives: " + variable.getTypeName());
					// array of primitives
					if (variable.getTypeName().equals("duration") || variable.getTypeName().equals("time")) {
						// An array of duration or time becomes one LONG_T array under the plain field name.
						TypeField array = new TypeField(variable.getName(), null);
						array.classType.dataType = FieldDataTypes.ARRAY_T;
						TypeField aPrimitive = new TypeField(null, null);
						aPrimitive.classType.dataType = FieldDataTypes.LONG_T;
						array.componentsFieldType = aPrimitive;
						vars.put(variable.getName(), array);
					} else {
						TypeField array = new TypeField(variable.getName(), null);
						array.classType.dataType = FieldDataTypes.ARRAY_T;
						TypeField aPrimitive = new TypeField(null, null);
						// The element type comes from getFieldTypeFromString, so an unknown
						// element type leaves a null data type in the component without failing
						// here.
						aPrimitive.classType.dataType = getFieldTypeFromString(variable.getTypeName(), variable.getName());
						array.componentsFieldType = aPrimitive;
						vars.put(variable.getName(), array);
					}

				} else {
					ROSDebug.v("Array of msgs: " + variable.getTypeName());
					TypeField array = new TypeField(variable.getName(), null);
					array.classType.dataType = FieldDataTypes.ARRAY_T;
					// Array of messages: the component's classType is replaced by the recursively
					// built TypeClass of the element type, looked up by its name. Only this branch
					// sets dimension to 1.
					TypeField aMSg = new TypeField(null, null);
					aMSg.classType = getMessageInfo(RosMsg
							.getROSMsg(variable.getTypeName()));
					array.dimension = 1;
					array.componentsFieldType = aMSg;
					vars.put(variable.getName(), array);
				}
			} else {
				if (variable.getType().getClass() == String.class) {
					ROSDebug.v("Primitive: " + variable.getTypeName());
					// Primitive
					if (variable.getTypeName().equals("duration")) {
						TypeField primitive = new TypeField(variable.getName(), FieldDataTypes.LONG_T.getValue());
						primitive.classType.dataType = FieldDataTypes.LONG_T;
						vars.put(variable.getName(), primitive);
					} else {
						if (variable.getTypeName().equals("time")) {
							TypeField primitive = new TypeField(variable.getName(), FieldDataTypes.LONG_T.getValue());
							primitive.classType.dataType = FieldDataTypes.LONG_T;
							vars.put(variable.getName(), primitive);
						} else {
							FieldDataTypes type = getFieldTypeFromString(variable.getTypeName(), variable.getName());
							ROSDebug.d("In message def: "
									+ "\n\tPrimitive: " + type.getValue());
							TypeField primitive = new TypeField(variable.getName(), type.getValue());
							primitive.classType.dataType = type;
							vars.put(variable.getName(), primitive);
						}
					}
				} else {
					ROSDebug.v("Message: " + variable.getTypeName());
					TypeField tf = new TypeField(variable.getName(), null);
					// Nested single message: the recursive result replaces the placeholder
					// classType created by the constructor.
					tf.classType = getMessageInfo((RosMsg) variable.getType());
					vars.put(variable.getName(), tf);
				}
			}

		}
		ROSDebug.v("getMessageInfo end converting " + msg.getName());
		// fields is a Hashtable, so iteration order is not declaration order; both conversion
		// methods match fields by name, so order does not matter to them.
		typeClass.fields = vars;
		ROSDebug.d("SP-001");
		ROSDebug.d("{");
			ROSDebug.d("\t"+typeClass.className);
			ROSDebug.d("\t"+typeClass.classType);
			Set<String> keys = typeClass.fields.keySet();
			for (String key : keys) {
				TypeField field = typeClass.fields.get(key);
				ROSDebug.d("\t"+key);
				ROSDebug.d("\t\t"+field.classType.dataType.getValue());
			}
		ROSDebug.d("}");
		return typeClass;
	}

	/**
	 * Groups the messages named for the package file into one ModuleInfo per package (the text
	 * before the first '/'), registering each message as both a command and an event. Example:
	 * names a/X, a/Y, b/Z give a→{X, Y} and b→{Z}. A name with no match in RosMsgList.rosMsgList
	 * leaves m null and throws at m.getName().
	 */
	public static Hashtable<String, ModuleInfo> getMsgInfoAsModuleInfo(String msgsPkgFileName)  {
		long time = System.currentTimeMillis();
		Hashtable<String, ModuleInfo> table = new Hashtable<String, ModuleInfo>();
		String prevName = "";
		ModuleInfo info = null;


		ArrayList<String> coll = RosMsgList.getShallowList(msgsPkgFileName);

		for (String s : coll) {
			RosMsg m = null;
			// Linear search of the full message list for each name, so the cost grows with the
			// product of the two list sizes.
			for (RosMsg message : RosMsgList.rosMsgList.getMsgList()) {
				if (message.getName().equals(s)) {
					m = message;
					break;
				}
			}

			String name = m.getName();
			String[] tok = name.split("/");
			// Same package as the previous message: add it to the ModuleInfo being filled. For the
			// first name prevName is the empty string and info is null, so the else branch
			// normally runs.
			if (tok[0].equals(prevName)) {
				String msgName = m.getName();

				TypeClass msg = msgInfoTable.get(msgName);

				info.putCommand(msgName, msg);
				info.putEvent(msgName, msg);
			} else {
				// Package changed: store the finished ModuleInfo before starting or resuming
				// another.
				if (info != null) {
					table.put(prevName, info);
				}

				prevName = tok[0];

				// A package that reappears after another one reuses its stored ModuleInfo, so its
				// messages are merged rather than lost.
				if (table.containsKey(prevName))
					info = table.get(prevName);
				else
					info = new ModuleInfo();
				String msgName = m.getName();

				TypeClass msg = msgInfoTable.get(msgName);

				info.putCommand(msgName, msg);
				info.putEvent(msgName, msg);
			}
		}
		// The loop only stores a ModuleInfo when the package changes, so the last one is stored
		// here; an empty list stores nothing and returns an empty table.
		if (info != null) {
			table.put(prevName, info);
		}
		// Integer division prints whole seconds, e.g. 1999 ms prints 1.
		Debug.print("Module Info: " + (System.currentTimeMillis() - time) / 1000);
		return table;
	}

	/**
	 * Writes each entry of table into rawMessage in place and returns that same object. rawMessage
	 * must already be an instance of the target type, because field type names are read from its
	 * getFields() and nested messages are created from them through the node's topic message
	 * factory. Each value is cast to the Java type implied by its data type, so a mismatched value
	 * throws ClassCastException, which is not caught here.
	 */
	public static RawMessage fieldHashTableToROSPublished(ConnectedNode node,
			Hashtable<String, MessageField> table, RawMessage rawMessage) {
		ROSDebug.v("################## START message conversion");
		Set<String> keySet = table.keySet();

		// now we have the empty message structure in rawMessage, lets try to
		// fill it with data

		for (String key : keySet) {
			MessageField mf = table.get(key);
			try {

			// A null arrayElementsType marks a scalar field; arrays carry their element type
			// there.
			if (mf.arrayElementsType == null) {
				ROSDebug.v("Valnenix type " + mf.dataType);
				switch (mf.dataType) {
				// A scalar ARRAY_T entry is skipped and leaves the field unchanged.
				case ARRAY_T:
					// should not happen here
					break;
				case BOOLEAN_T:
					ROSDebug.v("Converting a BOOLEAN_T to ROSJAVA");
					rawMessage.setBool(key, (boolean) mf.value);
					break;
				case BYTE_T:
					ROSDebug.v("Converting a BYTE_T to ROSJAVA");
					rawMessage.setByte(key, (byte) mf.value);
					break;
				case CHAR_T:
					ROSDebug.v("Converting a CHAR_T to ROSJAVA");
					System.out.println("WARNING: CHAR_T conversion does not work. sorry");
					// The value must be a Character, which is widened through char to the short
					// that setChar takes.
					rawMessage.setChar(key, (short) (char) mf.value);
					break;
				case DOUBLE_T:
					ROSDebug.v("Converting a DOUBLE_T to ROSJAVA");
					rawMessage.setFloat64(key, (double) mf.value);
					break;
				case FLOAT_T:
					ROSDebug.v("Converting a FLOAT_T to ROSJAVA");
					rawMessage.setFloat32(key, (float) mf.value);
					break;
				case INT_T:
					ROSDebug.v("Converting a INT_T to ROSJAVA");
					rawMessage.setInt32(key, (int) mf.value);
					break;
				// LONG_T stands for several ROS types, so the declared ROS type of the field picks
				// the setter. Example: 1500 for a time field gives Time(1.5) seconds. If no field
				// has this name, type stays empty and the default int64 setter is used.
				case LONG_T:
					ROSDebug.v("Converting a LONG_T to ROSJAVA");
					List<Field> fields = rawMessage.getFields();
					RawMessage newRawMessage = null;
					Message temp;
					String type = "";
					for (Field f : fields) {
						if (f.getName().equals(key)) {
							type = f.getType().getName();
							break;
						}
					}
					switch (type) {
					case "time":
						Time time = new Time(((long) mf.value)/1000.0);
						rawMessage.setTime(key, time);
						break;
					case "duration":
						Duration duration = new Duration(((long) mf.value)/1000.0);
						rawMessage.setDuration(key, duration);
						break;
					case "uint32":
						// Narrowing to int keeps the low 32 bits, so 4,000,000,000 becomes a
						// negative int with the same bit pattern as the unsigned value.
						rawMessage.setUInt32(key, (int) (long) mf.value);
						break;
					default:
						rawMessage.setInt64(key, (long) mf.value);
					}

					break;
				case SHORT_T:
					ROSDebug.v("Converting a SHORT_T to ROSJAVA");
					rawMessage.setInt16(key, (short) mf.value);
					break;
				case STRING_T:
					ROSDebug.v("Converting a STRING_T to ROSJAVA");
					rawMessage.setString(key, (String) mf.value);
					break;
				// A fresh instance of the nested field's declared type is created and filled by
				// recursion, then set on the parent.
				case CLASS_T:
					ROSDebug.v("Converting a CLASS_T to ROSJAVA");
					fields = rawMessage.getFields();
					newRawMessage = null;
					for (Field f : fields) {
						ROSDebug.v(f.getName());
						if (f.getName().equals(key)) {
							temp = (Message) node.getTopicMessageFactory()
									.newFromType(f.getType().getName());
							newRawMessage = temp.toRawMessage();
						}
					}
					// A CLASS_T value is itself a name-to-MessageField table, the same shape
					// getFieldHashTableFromRosReceived produces.
					Hashtable<String, MessageField> subMessage = (Hashtable<String, MessageField>) mf.value;
					Message m = fieldHashTableToROSPublished(node, subMessage,
							newRawMessage);
					rawMessage.setMessage(key, m);
					break;
				}
			} else {
				// is an ARRAY
				ROSDebug.v("Converting an ARRAY to ROSJAVA");
				Message temp;
				switch (mf.arrayElementsType) {
				case ARRAY_T:
					// nested arrays not supported by ros
					break;
				case BOOLEAN_T:
					rawMessage.setBoolArray(key, (boolean[]) mf.value);
					break;
				case BYTE_T:
					rawMessage.setByteArray(key, (byte[]) mf.value);
					break;
				case CHAR_T:
					// Char arrays are expected as short[], matching the scalar char handling.
					rawMessage.setCharArray(key, (short[]) mf.value);
					break;
				case DOUBLE_T:
					rawMessage.setFloat64Array(key, (double[]) mf.value);
					break;
				case FLOAT_T:
					rawMessage.setFloat32Array(key, (float[]) mf.value);
					break;
				case INT_T:
					rawMessage.setInt32Array(key, (int[]) mf.value);
					break;
				// As with scalars, the ROS field type picks the setter. The time, duration and
				// uint32 cases expect mf.value to be a List<Long>; the default case expects a
				// long[].
				case LONG_T:
					List<Field> fields = rawMessage.getFields();
					RawMessage newRawMessage = null;
					String type = "";
					for (Field f : fields) {
						if (f.getName().equals(key)) {
							type = f.getType().getName();
						}
					}
					switch (type){
					case "time":
						List<Long> llong = (List<Long>)mf.value;
						List<Time> ltime = new ArrayList<Time>();
						for (Long l: llong){
							ltime.add(new Time(l));
						}
						rawMessage.setTimeList(key, ltime);
						break;
					case "duration":
						llong = (List<Long>)mf.value;
						List<Duration> ldur = new ArrayList<Duration>();
						for (Long l: llong){
							ldur.add(new Duration(l));
						}
						rawMessage.setDurationList(key, ldur);
						break;
					case "uint32":
						llong = (List<Long>)mf.value;
						// Each element is narrowed to int by keeping its low 32 bits, as in the
						// scalar uint32 case.
						int[] lint =  new int[llong.size()];
						for (int i=0; i<llong.size(); i++){
							lint[i]=llong.get(i).intValue();
						}
						rawMessage.setUInt32Array(key, lint);
						break;
					default:
						rawMessage.setInt64Array(key,(long[]) mf.value);
					}
					break;
				case SHORT_T:
					rawMessage.setInt16Array(key, (short[]) mf.value);
					break;
				// The table holds String[] while setStringList takes a List, so the elements are
				// copied over in order.
				case STRING_T:
					List<String> l = new ArrayList<String>();
					String[] tmp = (String[]) mf.value;
					for(String s: tmp){
						l.add(s);
					}
					rawMessage.setStringList(key, l);
					break;
				// mf.value is a MessageField[] whose values are nested tables; each element gets a
				// fresh instance of the list field's type name, is filled by recursion and is
				// added to the list in array order.
				case CLASS_T:
					ROSDebug.v("It is an ARRAY of messages");
					fields = rawMessage.getFields();
					newRawMessage = null;
					String typeName = "";
					for (Field f : fields) {
						if (f.getName().equals(key)) {
							typeName = f.getType().getName();
						}
					}
					MessageField[] array = (MessageField[]) mf.value;
					List<Message> l1 = new ArrayList<Message>();
					for (MessageField e : array) {
						temp = (Message) node.getTopicMessageFactory().newFromType(typeName);
						newRawMessage = temp.toRawMessage();
						l1.add(fieldHashTableToROSPublished(node, (Hashtable<String, MessageField>) e.value, newRawMessage));
					}
					ROSDebug.v("adding list of "+l1.size()+" type "+typeName);
					rawMessage.setMessageList(key, l1);
					break;
				}

			}
			} catch (RosMessageRuntimeException e) {
				// A field name or type that does not match the loaded message definition ends the
				// whole process with status -1.
				System.out.println(e.getMessage() + ". If the message has changed you must reload the message artifacts by running this aplication again with \"-g\". ");
				System.exit(-1);
			}
		}
		ROSDebug.d("################## END message conversion");
		return rawMessage;
	}


	/**
	 * Builds a name-to-MessageField table from rawMessage, walking the fields of msgFormat rather
	 * than those of the message, so raw fields missing from the format are ignored. Each key is
	 * found in the raw fields by linear search, and nested messages recurse with the nested
	 * TypeClass.
	 */
	public static Hashtable<String, MessageField> getFieldHashTableFromRosReceived(
			RawMessage rawMessage, TypeClass msgFormat) {

		Hashtable<String, MessageField> table = new Hashtable<String, MessageField>();
		Hashtable<String, TypeField> formatFields = msgFormat.fields;

		List<Field> rawMessageFields = rawMessage.getFields();

		Set<String> keySet = formatFields.keySet();
		for (String key : keySet) {
			TypeField typeField = formatFields.get(key);
			TypeClass typeClass = typeField.classType;
			if (typeClass.dataType == FieldDataTypes.ARRAY_T) {
				MessageField field = new MessageField(typeClass.dataType);
				// The element type comes from the component TypeField that getMessageInfo attached
				// to the array.
				field.arrayElementsType = typeField.componentsFieldType.classType.dataType;
				field.dataType = typeClass.dataType; //TODO: check if this is correct
				if (field.arrayElementsType == FieldDataTypes.CLASS_T) {
					// Starts empty, so a list field that is not found yields a zero-length array.
					List<Message> listM = new ArrayList<Message>();
					for (Field f : rawMessageFields) { // we iterate over all
														// fields until we find
														// the right name
						if (f.getName().equals(key)) {
							listM = (List<Message>) f.getValue();
							break;
						}
					}
					// Each received message becomes a CLASS_T MessageField holding its own table,
					// the MessageField[] shape fieldHashTableToROSPublished reads back.
					MessageField[] msgArray = new MessageField[listM.size()];
					for (Integer i = 0; i < listM.size(); i++) {
						MessageField messageField = new MessageField(FieldDataTypes.CLASS_T);
						Message m = listM.get(i);
						messageField.value = getFieldHashTableFromRosReceived(m.toRawMessage(), typeField.componentsFieldType.classType);
						msgArray[i] = messageField;
					}
					field.value = (Object) msgArray;
				} else {
					// String lists become String[], the form the publishing side converts back to
					// a List.
					if (field.arrayElementsType == FieldDataTypes.STRING_T){
						List<String> listString = new ArrayList<String>();
						for (Field f : rawMessageFields) { // we iterate over all
															// fields until we find
															// the right name
							if (f.getName().equals(key)) {
								listString = (List<String>) f.getValue();
								break;
							}
						}
						String[] arrayString= new String[listString.size()];
						for (Integer i = 0; i < listString.size(); i++) {
							arrayString[i] = listString.get(i);
						}
						field.value = (Object) arrayString;
					}
					else{
						for (Field f : rawMessageFields) {// we iterate over all
															// fields until we find
															// the right name
							if (f.getName().equals(key)) {
								Object obj =f.getValue();
								// Byte arrays arrive as a Netty SlicedChannelBuffer, copied with
								// an absolute getBytes so the reader index does not move. Example:
								// 5 readable bytes starting at index 3 give a byte[5] of bytes 3
								// to 7. Other arrays are stored as getValue returns them.
								if(obj instanceof SlicedChannelBuffer && field.arrayElementsType==FieldDataTypes.BYTE_T){
									ROSDebug.v("Array of types: "+field.arrayElementsType);
									SlicedChannelBuffer slicedBuffer = (SlicedChannelBuffer)obj;
									int readableBytes = slicedBuffer.readableBytes();
									byte[] bytes  = new byte[readableBytes];
									slicedBuffer.getBytes(slicedBuffer.readerIndex(), bytes, 0, readableBytes);
									field.value = (Object)bytes;
								}else{
									field.value = f.getValue();
								}
								break;
							}
						}
					}
				}
				table.put(key, field);
			} else {
				if (typeClass.dataType == FieldDataTypes.CLASS_T) {
					MessageField messageField = new MessageField(FieldDataTypes.CLASS_T);
					Message m = null;
					for (Field f : rawMessageFields) {// we iterate over all fields
														// until we find the right
														// name
						if (f.getName().equals(key)) {
							m = (Message) f.getValue();
							break;
						}
					}
					// Recurses with the nested field's TypeClass; if no raw field has this name, m
					// stays null and this call throws.
					messageField.value = getFieldHashTableFromRosReceived(m.toRawMessage(), typeClass);
					table.put(key, messageField);
				} else {//primitives
					// A primitive missing from the raw message is still added, with a null value.
					MessageField field = new MessageField(typeClass.dataType);
					field.dataType = typeClass.dataType; 
					for (Field f : rawMessageFields) {// we iterate over all fields
														// until we find the right
														// name
						if (f.getName().equals(key)) {
							field.value = f.getValue();
							// Seconds as a double become long milliseconds, truncated, e.g. 1.5 s
							// becomes 1500.
							if (field.value instanceof Time){ // Time in RosMsg is a new double value, we use long, we convert
								Time t = (Time) field.value;
								field.value = (long)(t.toSeconds()*1000);
							}
							if(field.value instanceof Duration){// Duration in RosMsg is a new double value, we use long, we convert
								Duration t = (Duration) field.value;
								// Nanoseconds become milliseconds by integer division, e.g.
								// 2,500,000 ns becomes 2.
								field.value = t.totalNsecs()/(1000*1000);
							}
							break;
						}
					}
					table.put(key, field);
				}
			}
		}
		return table;
	}

	/**
	 * Renders a TypeClass as indented text, recursing into each field's classType with one more
	 * tab per level. A null TypeClass returns a warning string instead of throwing. Arrays have no
	 * fields, so only their header lines are printed and their element type is not shown.
	 */
	public static String printMessageInfo(String name, TypeClass tc,
			String tabs) {
		if (tc == null){
			return new String("WARNING: CompactTools.printMessageInfo TypeClass is null");
		}
		String result = tabs + "Typeclass of message " + name + "{\n";
		result += tabs + "\tField data type: " + tc.dataType.getValue()+ "\n";
		result += tabs + "\tClass name: " + tc.className + "\n";
		result += tabs + "\tClass type: " + tc.classType + "\n";
		if (tc.fields != null) { // ARRAYs have their fields in
										// componentsFieldType
			Set<String> keySet = tc.fields.keySet();
			for (String key : keySet) {
				result += tabs + "\tField: " + key + "{\n";
				TypeField field = tc.fields.get(key);
				result += printMessageInfo(key, field.classType, tabs + "\t");
				result += tabs + "\t}\n";
			}
		}
		result += tabs + "}\n";
		return result;
	}

}
