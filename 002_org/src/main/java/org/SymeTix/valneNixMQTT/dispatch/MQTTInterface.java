/*
 * Adapts the generic CommInterface to an MQTT broker through the Paho client. The constructor
 * parses command-line options into connection fields, loads the message packages into MSG_DEFS,
 * and indexes each module's event and command prototype objects by name. It then derives a
 * TypeClass description for each prototype by reflecting over its public fields. connect creates
 * the client and a MqttTopicHandler on its first call and then connects; publishMsg sends either a
 * raw string or a Java-serialized object built from a prototype and the Message, and subscriptions
 * go through the topic handler with the shared qos. MSG_DEFS and pendingTasks are static, so each
 * new instance replaces them for every user.
 */
package org.SymeTix.valneNixMQTT.dispatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.global.PendingCommTasks;
import org.SymeTix.valneNix.messages.CommInterface;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.TypeField;
import org.SymeTix.valneNixMQTT.debug.MQTTDebug;
import org.SymeTix.valneNixMQTT.messages.MQTT_MSGS;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTInterface extends CommInterface implements Constants {
	public static MQTT_MSGS MSG_DEFS; // messages struct definitions
	public static PendingCommTasks pendingTasks; // pending comm tasks

	// internal structures to create the list of all the possible messages
	Hashtable<String, Object> possibleEvents;
	Hashtable<String, Object> possibleCommands;
	/**
	 * Union of every module's events and commands keyed by message name; when a name occurs in
	 * more than one module, the prototype merged last wins. publishMsg looks prototypes up here.
	 */
	Hashtable<String, Object> MQTTMessages;

	/**
	 * Name-to-TypeClass descriptions built by createMessagesInfo; subscribeMsg and getMessageInfo
	 * look names up here and get null for an unknown name.
	 */
	public Hashtable<String, TypeClass> RGMessagesTypes;
	/**
	 * Per-module view of the same message descriptions, built by createModulesInfo and returned by
	 * getModulesInfo.
	 */
	Hashtable<String, ModuleInfo> modulesTable;

	// constructor
	public MQTTInterface(String[] args) {
		// read parameters
		readArgs(args);

		// actions
		MSG_DEFS = new MQTT_MSGS(msgsPkgFileName);
		possibleEvents = new Hashtable<String, Object>();
		possibleCommands = new Hashtable<String, Object>();
		MQTTMessages = new Hashtable<String, Object>();
		// createMsgsLists reads MSG_DEFS and fills the three tables just created, so it must run
		// after both.
		createMsgsLists();

		// Static field, so building another MQTTInterface replaces the instance reached through
		// MQTTInterface.pendingTasks.
		pendingTasks = new PendingCommTasks(this, false);
	}

	// mqttTopicHandler
	MqttTopicHandler mqttTopicHandler = null;

	// messages packages file
	String msgsPkgFileName = null;

	/**
	 * Assigned only in connect's first-call block; publishMsg and disConnect use it directly.
	 */
	MqttClient mqttClient = null;
	boolean quietMode = false;
	/**
	 * Quality of service for every publish and for each subscribe and unsubscribe through the
	 * topic handler; MQTT level 2 is exactly-once delivery.
	 */
	int qos = 2;

	String broker = "tcp://localhost";
	int port = 1883;
	/**
	 * Left null unless -i is given; connect then uses the module name.
	 */
	String clientId = null;
	boolean cleanSession = true; // Non durable subscriptions

	/**
	 * Set by -p and applied to the connect options only when non-null.
	 */
	String password = null;

	String userName = null;

	/**
	 * Usage text printed on -h, on any parse error and when -w has no path; MQTTDispatch also
	 * hands it to RGDispatch.
	 */
	public static String argsOptions() {
		return new String(" \n MQTT interface valid parameter are: \n "
				+ "\t [-p password] [-s serverIP ] [-P port] [-w DGPPath]  [-m modulesFile]\n"
				+ " Where:\t DGPPath is the workspace ValneNix directory to store. \n" + "\t\t class/"
				+ " the petri net classes compiled. \n" + "\t\t        ValneNix*.jar FILES NEED TO BE HERE. \n"
				+ "\t\t cache/ some temporal and logger data\n" + "\t -m modulesFile"
				+ " -- filePath where messages packages are defined \n" + "\t -u userName"
				+ " -- define user name to connect MQTT (default no passsword)\n" + "\t -p password"
				+ " -- define password to connect MQTT (default no passsword)\n" + "\t -b broker"
				+ " -- define broker scheme and IP to connect to MQTT (default tcp://localhost). \n" + "\t\t        "
				+ "NOTE: Add the scheme before the IP (tcp://, ssl://, ...) . \n" + "\t -o port"
				+ " -- define port (default 1883)\n" + "\t -i clientId"
				+ " -- define client Id to connect MQTT (default RG_dispath or RG_Gui)\n" + "\t -w workspace"
				+ " -- define workspace directory (default ~/DGP)\n" + "\t -d on/off"
				+ " -- activate (on) or deactivate debugging mode (default false)\n" + "\t -q on/off"
				+ " -- activate (on) or deactivate quiet mode (default deactivated)");
	}

	void readArgs(String[] args) {
		try {
			int counter = 0;

			// default options
			Debug.setDebug(false);

			while (counter < args.length) {
				if (args[counter].compareTo("-m") == 0) {
					// Path of the message packages file that the constructor passes to MQTT_MSGS
					// right after parsing.
					msgsPkgFileName = args[counter + 1];
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-u") == 0) {
					userName = args[counter + 1];
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-p") == 0 && counter + 5 < args.length
						&& args[counter + 2].length() == 1 && "s p b S P B".contains(args[counter + 2])) {
					// "-p net s|p|b priority owner varNumber ..." is the dispatcher's run option: left to it
					counter++;
				} else if (args[counter].compareTo("-p") == 0) {
					// Plain -p takes the next token as the MQTT password. The run-option test
					// above is checked first, e.g. "-p net s 1 owner 2" at index 0 has counter + 5
					// = 5 < 6 and a one-letter "s" as the third token, so it is left for the
					// dispatcher untouched.
					password = args[counter + 1];
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-b") == 0) {
					broker = args[counter + 1];
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-o") == 0) {
					// A non-numeric port makes parseInt throw NumberFormatException, which the
					// catch below turns into usage text and exit.
					port = Integer.parseInt(args[counter + 1]);
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-i") == 0) {
					clientId = args[counter + 1];
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-d") == 0) {
					// Any value other than on leaves Debug off, as reset at the start of the
					// method; the value is consumed either way.
					if (args[counter + 1].compareTo("on") == 0) {
						Debug.setDebug(true);
					}
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-q") == 0) {
					// Any value other than on leaves quietMode at its false default.
					if (args[counter + 1].compareTo("on") == 0) {
						quietMode = true;
					}
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
				} else if (args[counter].compareTo("-w") == 0) {
					// Unlike the other options, -w moves one slot at a time: blank the flag, step
					// to the path, initialize the workspace with it, blank the path, step past it.
					args[counter] = new String("#");
					counter++;
					if (args[counter] != null) {
						ManageResources.initDGPWorkspace(args[counter]); // path to store the user Data
						System.out.println("DGP workspace directory: " + args[counter]);
						args[counter] = new String("#");
					} else {
						System.out.println(MQTTInterface.argsOptions());
						System.exit(0);
					}
					counter++;
				} else if (args[counter].compareTo("-h") == 0) {
					// Prints usage but keeps parsing without exiting, and the -h token stays in
					// args.
					System.out.println(MQTTInterface.argsOptions());
					counter++;
				} else {
					// Unknown tokens, including the run-option -p form above, advance by one slot
					// and stay in args.
					counter++;
				}

			}
		} catch (Exception exception) {
			// Any parse failure, such as a value-taking option in last position indexing past the
			// end, prints usage and exits the process with status 0.
			exception.printStackTrace();
			System.out.println(MQTTInterface.argsOptions());
			System.exit(0);
		}

	}

	/**
	 * Creates the MqttClient and its MqttTopicHandler only on the first call (while
	 * mqttTopicHandler is null); later calls reconnect the same client with fresh options. Always
	 * returns 0; connection failures are only printed.
	 */
	public int connect(String moduleName, String moduleType) {

		// An explicit -i value takes precedence over the module name.
		if (clientId == null) {
			clientId = moduleName;
		}

		MQTTDebug.v("MQTTInterface connecting...");
		// In-memory persistence keeps in-flight QoS 1 and 2 message state only for the life of the
		// process.
		MemoryPersistence persistence = new MemoryPersistence();
		if (mqttTopicHandler == null) {
			try {
				conOpt = new MqttConnectOptions();
				conOpt.setCleanSession(cleanSession);
				if (password != null) {
					conOpt.setPassword(this.password.toCharArray());
				}
				if (userName != null) {
					conOpt.setUserName(this.userName);
				}

				mqttClient = new MqttClient(this.broker + ":" + this.port, clientId, persistence);

			} catch (MqttException me) {
				// debugging information if an exception occurs
				System.out.println("reason " + me.getReasonCode());
				System.out.println("msg " + me.getMessage());
				System.out.println("loc " + me.getLocalizedMessage());
				System.out.println("cause " + me.getCause());
				System.out.println("excep " + me);
				me.printStackTrace();
			}
			// Made once around this client, so subscriptions keep using the same client across
			// later reconnects.
			mqttTopicHandler = new MqttTopicHandler(mqttClient);
		}

		try {
			// Options are rebuilt on each call, so the current cleanSession, password and userName
			// apply to every connect.
			conOpt = new MqttConnectOptions();
			conOpt.setCleanSession(cleanSession);
			if (password != null) {
				conOpt.setPassword(this.password.toCharArray());
			}
			if (userName != null) {
				conOpt.setUserName(this.userName);
			}
			MQTTDebug.v("Connecting ...");
			// Blocks until the broker accepts or refuses; a refusal is printed below and the
			// method still returns 0.
			mqttClient.connect(conOpt);
			System.out.println("MQTTInterface connected...");
			MQTTDebug.v("Connected");
		} catch (MqttException me) {
			// debugging information if an exception occurs
			System.out.println("reason " + me.getReasonCode());
			System.out.println("msg " + me.getMessage());
			System.out.println("loc " + me.getLocalizedMessage());
			System.out.println("cause " + me.getCause());
			System.out.println("excep " + me);
			me.printStackTrace();
		}

		return 0;
	}


	/**
	 * Requires connect to have run first, since mqttClient is only assigned there. MQTT errors are
	 * printed and the method still returns 0.
	 */
	public int disConnect() {

		try {
			MQTTDebug.v("disconnecting ...");

			// Disconnect from the server
			mqttClient.disconnect();
			MQTTDebug.v("disconnected ...");
		} catch (MqttException me) {
			// debugging information if an exception occurs
			System.out.println("reason " + me.getReasonCode());
			System.out.println("msg " + me.getMessage());
			System.out.println("loc " + me.getLocalizedMessage());
			System.out.println("cause " + me.getCause());
			System.out.println("excep " + me);
			me.printStackTrace();
		}

		return 0;
	}

	/**
	 * Returns 1 when the message has no type or cannot be serialized; MQTT errors are printed and
	 * still return 0.
	 */
	public int publishMsg(String topicName, String subscriberName, String subscriberType, Message msg) {
		MQTTDebug.v("MQTTInterface publishMsg topic: " + topicName);
	
		// A Message whose type was never resolved has no class name to choose an encoding, so it
		// is rejected before any field access.
		if (msg.type == null) {
			System.out.println("ERROR: MQTTInterface Can't publish topic: " + topicName);
			System.out.println("\t It looks like the message type of that topic is not defined");;
			return 1;
		}
		String msgTypeName = msg.type.className;
		Debug.print("-->Publishing (MQTT) " + topicName + " publisher: " + subscriberName + " publisherType " + subscriberType);
		byte[] dataByteArray = null;
		// MQTT/basic messages carry their payload in a String field named message and are sent as
		// its bytes in the platform default charset.
		if (msgTypeName.equals("MQTT/basic")) {
			// publishing java base strings.
			String message = (String) msg.getField("message").value;
			dataByteArray = message.getBytes();
		} else {
			// get the java message.
			Object MQTTMsg = MQTTMessages.get(msgTypeName);
			Object javaMsg = MsgObjectConverter.getJavaMsgFromRGMsg(MQTTMsg, msg);

			ObjectOutputStream oos = null;
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				// Payload is a standard Java serialization stream, which a receiver reads back
				// with ObjectInputStream and the same class available.
				oos = new ObjectOutputStream(bos);
				oos.writeObject(javaMsg);
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}
			dataByteArray = bos.toByteArray();
		}
		MqttMessage message = new MqttMessage(dataByteArray);
		// Every publish uses the instance qos, 2 by default.
		message.setQos(qos);
		try {
			mqttClient.publish(topicName, message);
		} catch (MqttException me) {
			// debugging information if an exception occurs
			System.out.println("reason " + me.getReasonCode());
			System.out.println("msg " + me.getMessage());
			System.out.println("loc " + me.getLocalizedMessage());
			System.out.println("cause " + me.getCause());
			System.out.println("excep " + me);
			me.printStackTrace();
		}
		return 0;
	}

	public int defineMsg(String serviceName, org.SymeTix.valneNix.messages.TypeClass msg) {

		return 1;
	}

	/**
	 * Requires a prior connect, which creates mqttTopicHandler. The description is looked up by
	 * serviceName (null when unknown) and handed to the topic handler with the handler and qos;
	 * always returns 0.
	 */
	public int subscribeMsg(String topicName, String serviceName, String publisherName, String publisherType,
			int queueSize, ValneNix.MSG_HANDLER_TYPE handler) {

		Debug.print("-->Subscribing msg (MQTT) " + topicName + " serviceName:" + serviceName + " publisher: "
				+ publisherName + " publisherType " + publisherType);
	
		TypeClass msgTypeClass = RGMessagesTypes.get(serviceName);
		mqttTopicHandler.subscribe(topicName, serviceName, msgTypeClass, handler, qos);
		return 0;
	}

	/**
	 * Also requires a prior connect; only the topic, handler and qos reach the topic handler, and
	 * the result is always 0.
	 */
	public int unSubscribeMsg(String topicName, String publisherName, String publisherType,
			ValneNix.MSG_HANDLER_TYPE handler) {
		Debug.print("-->unsubscribing msg (MQTT) " + topicName + " publisher: " + publisherName + " publisherType "
				+ publisherType);
		mqttTopicHandler.unSubscribe(topicName, handler, qos);

		return 0;
	}

	public int registerPublisher(String topicName, String serviceName) {
		Debug.print("-->register as a publisher (MQTT) " + topicName);
		return 1;
	}

	public int cancelPublisher(String topicName) {
		Debug.print("-->cancel as a publisher (MQTT) " + topicName);

		return 1;
	}


	public boolean onlyBroadcastComm() {
		return true;
	}

	public boolean useTopicsComm() {
		return true;
	}

	/**
	 * Returns the field itself rather than a copy, so changes by a caller are seen by subscribeMsg
	 * and getMessageInfo.
	 */
	public Hashtable<String, TypeClass> getMessagesInfo() {

		return RGMessagesTypes;
	}

	/**
	 * Null when serviceName has no description.
	 */
	public TypeClass getMessageInfo(String serviceName) {

		return RGMessagesTypes.get(serviceName);
	}
	public Hashtable<String, ModuleInfo> getModulesInfo() {
		return modulesTable;
	}

	// Private instance variables
	private MqttConnectOptions conOpt;

	/**
	 * Sleeps the calling thread for time milliseconds. An interrupt, or the
	 * IllegalArgumentException that sleep throws for a negative time, is printed and swallowed, so
	 * nothing is rethrown.
	 */
	public void listenWait(int time) throws Exception {
		try {
			Thread.sleep(time);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Blocks the calling thread until one byte arrives on standard input (e.g. Enter) or input
	 * ends; read errors are ignored.
	 */
	public void dispatch() throws Exception {
		System.out.println("Press <Enter> to exit");
		try {
			System.in.read();
		} catch (IOException e) {
		}
	}

	/**
	 * Flattens all modules into one name-to-TypeClass table, adding each module's events and then
	 * its commands. A name shared by two entries keeps the description put last.
	 */
	public Hashtable<String, TypeClass> createMessagesInfo() {
		Hashtable<String, TypeClass> messagesTable = new Hashtable<String, TypeClass>();

		Enumeration moduleEnum = MSG_DEFS.modulesTable.keys();
		while (moduleEnum.hasMoreElements()) {
			String moduleName = (String) moduleEnum.nextElement();
			org.SymeTix.valneNixMQTT.messages.ModuleInfo module = MSG_DEFS.modulesTable.get(moduleName);

			Hashtable<String, Object> eventsTable = module.getEventsTable();
			// A module may define no events or no commands; a null table is skipped.
			if (eventsTable != null) {
				Enumeration eventEnum = eventsTable.keys();
				while (eventEnum.hasMoreElements()) {
					String eventName = (String) eventEnum.nextElement();
					Object eventObj = eventsTable.get(eventName);
					messagesTable.put(eventName, getRGMsgTypeFromMQTTMsg(eventName, eventObj));
				}
			}

			Hashtable<String, Object> commandsTable = module.getCommandsTable();
			if (commandsTable != null) {

				Enumeration commandEnum = commandsTable.keys();
				while (commandEnum.hasMoreElements()) {
					String commandName = (String) commandEnum.nextElement();
					Object commandObj = commandsTable.get(commandName);
					messagesTable.put(commandName, getRGMsgTypeFromMQTTMsg(commandName, commandObj));
				}

			}
		}
		return messagesTable;
	}

	/**
	 * Same traversal as createMessagesInfo, but keeps each module's descriptions apart in a
	 * valneNix ModuleInfo keyed by module name. Descriptions are built anew here, so this table
	 * and RGMessagesTypes hold distinct TypeClass objects for the same name.
	 */
	public Hashtable<String, ModuleInfo> createModulesInfo() {
		Hashtable<String, ModuleInfo> modulesTable = new Hashtable<String, ModuleInfo>();

		Enumeration moduleEnum = MSG_DEFS.modulesTable.keys();
		while (moduleEnum.hasMoreElements()) {
			ModuleInfo newModule = new ModuleInfo();
			String moduleName = (String) moduleEnum.nextElement();
			org.SymeTix.valneNixMQTT.messages.ModuleInfo module = MSG_DEFS.modulesTable.get(moduleName);

			Hashtable<String, Object> eventsTable = module.getEventsTable();
			if (eventsTable != null) {
				Enumeration eventEnum = eventsTable.keys();
				while (eventEnum.hasMoreElements()) {
					String eventName = (String) eventEnum.nextElement();
					Object eventObj = eventsTable.get(eventName);
					newModule.putEvent(eventName, getRGMsgTypeFromMQTTMsg(eventName, eventObj));
				}
			}

			Hashtable<String, Object> commandsTable = module.getCommandsTable();
			if (commandsTable != null) {
				Enumeration commandEnum = commandsTable.keys();
				while (commandEnum.hasMoreElements()) {
					String commandName = (String) commandEnum.nextElement();
					Object commandObj = commandsTable.get(commandName);
					newModule.putCommand(commandName, getRGMsgTypeFromMQTTMsg(commandName, commandObj));
				}

			}
			modulesTable.put(moduleName, newModule);
		}
		return modulesTable;
	}

	/**
	 * Merges every module's event and command tables into possibleEvents, possibleCommands and
	 * MQTTMessages, so a later module's entry replaces an earlier one of the same name. It then
	 * derives RGMessagesTypes and modulesTable from MSG_DEFS.
	 */
	void createMsgsLists() {
		Enumeration moduleEnum = MSG_DEFS.modulesTable.keys();
		while (moduleEnum.hasMoreElements()) {
			String moduleName = (String) moduleEnum.nextElement();
			org.SymeTix.valneNixMQTT.messages.ModuleInfo module = MSG_DEFS.modulesTable.get(moduleName);
			// events
			Hashtable<String, Object> eventsTable = module.getEventsTable();
			if (eventsTable != null) {
				possibleEvents.putAll(eventsTable);
				MQTTMessages.putAll(eventsTable);
			}
			// commands
			Hashtable<String, Object> commandsTable = module.getCommandsTable();
			if (commandsTable != null) {
				possibleCommands.putAll(commandsTable);
				MQTTMessages.putAll(commandsTable);
			}
		}
		RGMessagesTypes = createMessagesInfo();
		modulesTable = createModulesInfo();
	}

	/**
	 * Returns a new array of every field except those named NAME, keeping their order; e.g. [NAME,
	 * x, y] gives [x, y].
	 */
	public Field[] removeMQTTFields(Field[] fields) {

		int numFields = fields.length;
		ArrayList<Field> fieldsCleaned = new ArrayList<Field>();
		for (int i = 0; i < numFields; i++) {
			Field nextField = fields[i];
			String fieldName = nextField.getName();
			if (fieldName.equals("NAME"))
				continue;
			fieldsCleaned.add(nextField);
		}
		Field[] returnFields = new Field[fieldsCleaned.size()];
		for (int i = 0; i < fieldsCleaned.size(); i++) {
			returnFields[i] = fieldsCleaned.get(i);
		}
		return returnFields;

	}

	/**
	 * Recursively maps the public fields of a class (getFields includes inherited and static ones)
	 * to TypeField descriptions keyed by field name. layer 1 is the message class itself, whose
	 * NAME field is dropped; nested classes are visited at layer + 1. Returns null for String and
	 * for a class that yields no fields.
	 */
	Hashtable<String, TypeField> getRGFieldsTypesFromMQTTMsg(Class jipcMsgClass, int layer) {
		TypeField newField;
	
		// String is a leaf with no fields, so recursion stops on String-typed components such as
		// those of a String[] field.
		if (jipcMsgClass.getName().equals(String.class.getName()))
			return null;

		Hashtable<String, TypeField> newFieldTable = new Hashtable<String, TypeField>();
		Field[] fieldsALL = jipcMsgClass.getFields();
		Field[] fields = fieldsALL;
		if (layer == 1) { // this values are not desired in the top level object
			fields = removeMQTTFields(fieldsALL);
		}
		int numFields = fields.length;

		for (int i = 0; i < numFields; i++) {
			Field nextField = fields[i];
			// static constants of the class's own type (e.g. Boolean.TRUE, enum constants) are not data
			if (Modifier.isStatic(nextField.getModifiers()) && nextField.getType() == jipcMsgClass)
				continue;

			String fieldName = nextField.getName();

			String className = nextField.getType().getName();
			newField = new TypeField(fieldName, className);

			// Array class names start with "[", e.g. "[I" for int[] or "[Ljava.lang.String;" for
			// String[]; every array starts at dimension 1.
			if (className.indexOf("[") != -1) {// for arrays
				newField.dimension = 1;
				Class componentClass = nextField.getType().getComponentType();

				// True for any reference component, including a nested array type such as int[]
				// inside int[][]; false only for primitive components. Reference components become
				// an ARRAY_T field whose component is CLASS_T with recursively reflected fields.
				if (Object.class.isAssignableFrom(nextField.getType().getComponentType())) {
					// its a object class
					componentClass = nextField.getType().getComponentType();
					TypeField newComponentsField = new TypeField(fieldName, componentClass.getName());
					newField.classType.dataType = FieldDataTypes.ARRAY_T;
					newComponentsField.classType.fields = getRGFieldsTypesFromMQTTMsg(componentClass, layer + 1);
					newComponentsField.classType.dataType = FieldDataTypes.CLASS_T;
					newField.componentsFieldType = newComponentsField;
					newFieldTable.put(fieldName, newField);
				} else {
					// Reached only for primitive components, e.g. int for an int[] field; their
					// name is passed to getBasicType.
					componentClass = nextField.getType().getComponentType();
					TypeField newComponentsField = new TypeField(fieldName, componentClass.getName());
					String componentsName = componentClass.getName();

					// nested arrays add one dimension per leading bracket
					String brackets = new String("[");
					if (componentsName.startsWith(brackets)) {
						while (componentsName.startsWith(brackets)) {
							newField.dimension++;
							brackets = brackets + "[";
						}
					}
					newComponentsField.classType.dataType = FieldDataTypes.getBasicType((componentsName));
					// When getBasicType gives null for the component, the array field is left out
					// of the table.
					if (newComponentsField.classType.dataType != null) {
						newField.classType.dataType = FieldDataTypes.ARRAY_T;
						newField.componentsFieldType = newComponentsField;
						newFieldTable.put(fieldName, newField);
					}
				}

			} else if (nextField.getType().getName().compareTo("java.lang.String") == 0) {
				// String fields are their own STRING_T kind rather than a class with fields.
				newField.classType.dataType = FieldDataTypes.STRING_T;
				newFieldTable.put(fieldName, newField);

			} else if (Object.class.isAssignableFrom(nextField.getType())) {
				// its a object class
				newField.classType.dataType = FieldDataTypes.CLASS_T;
				// Any other reference type is described as CLASS_T with its own public fields,
				// e.g. a nested class with public x and y becomes CLASS_T whose fields table holds
				// x and y.
				newField.classType.fields = getRGFieldsTypesFromMQTTMsg(nextField.getType(), layer + 1);
				newFieldTable.put(fieldName, newField);
			} else {
				
				// Primitive field: when getBasicType gives null for its type name, the name is
				// printed and the field is left out.
				newField.classType.dataType = FieldDataTypes.getBasicType(nextField.getType().getName());
				if (newField.classType.dataType != null) {
					newFieldTable.put(fieldName, newField);
				} else {
					System.out.println("ERROR: Dispatch.getFieldsFromMQTTMsg  type" + nextField.getType().getName());
				}

			}

		}
		// An empty table becomes null, so a message class whose only public field is NAME ends up
		// with null fields.
		if (newFieldTable.isEmpty()) {
			return null;
		}
		return newFieldTable;
	}
	
	/**
	 * Describes one prototype as a CLASS_T TypeClass named msgName, carrying its class name, with
	 * its top-level fields reflected at layer 1. Class.forName reloads the class by name through
	 * this class's loader; if that fails, the error is printed and null is returned.
	 */
	TypeClass getRGMsgTypeFromMQTTMsg(String msgName, Object MQTTMsgObj) {

		TypeClass newMessage = new TypeClass(msgName, MQTTMsgObj.getClass().getName());

		Class cls = MQTTMsgObj.getClass();
		try {
			cls = Class.forName(cls.getName());
		} catch (Throwable e) {
			System.err.println(e);
			return null;
		}

		newMessage.dataType = FieldDataTypes.CLASS_T;
		newMessage.fields = getRGFieldsTypesFromMQTTMsg(cls, 1);
		return newMessage;

	}
	/**
	 * Returns <RIDE_PATH>/cache/ValneNix_logger_<millis>.xml, e.g.
	 * /opt/ride/cache/ValneNix_logger_1700000000000.xml, creating cache if needed. Exits if
	 * RIDE_PATH is unset (getenv gives null, so endsWith throws), names a missing directory, or
	 * cache cannot be created.
	 */
	static String initLogFile() {
		String filePath = null;
		try {
			String rideDir = System.getenv(new String("RIDE_PATH"));

			// Adds a separator only when missing, so /opt/ride and /opt/ride/ both give
			// /opt/ride/cache.
			if (!rideDir.endsWith(System.getProperty("file.separator")))
				rideDir = rideDir + System.getProperty("file.separator");

			String cacheDir = rideDir + "cache";
			// The millisecond timestamp gives each call its own file name unless two calls fall in
			// the same millisecond.
			filePath = cacheDir + System.getProperty("file.separator") + "ValneNix_logger_"
					+ System.currentTimeMillis() + ".xml";

			File directory = new File(rideDir);
			if (!directory.exists()) {
				System.out.println("ERROR: Wrong RIDE_PATH= " + rideDir);
				System.exit(0);
			}
			directory = new File(cacheDir);
			// if does not exist, create it!!
			if (!directory.exists()) {
				// mkdir creates only the last path level, which is enough because rideDir was just
				// checked to exist.
				boolean result = directory.mkdir();
				if (!result) {
					System.out.println("ERROR: can not create directory " + cacheDir);
					System.exit(0);
				}
			}
		} catch (Exception e) {
			System.out.println("ERROR: \u00bfis the RIDE_PATH environmet variable set?");
			e.printStackTrace();
			System.exit(0);
		}
		return filePath;
	}

	/**
	 * Prints each prototype name from MQTTMessages, one per line, in Hashtable enumeration order.
	 */
	public void printMessageNames() {
		Enumeration<String> e = MQTTMessages.keys();
		while (e.hasMoreElements()) {
			System.out.println(e.nextElement());
		}
	}
	

}
