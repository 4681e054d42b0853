/*
 * Adapts the JIPC client to the CommInterface the dispatcher works through. The constructor parses
 * its own options out of the argument array, loads message definitions from a modules file, and
 * builds tables of raw JIPC message objects and of their reflected type descriptions, keyed by
 * message name. connect creates the static server that the other communication methods call, so it
 * has to run first. publishMsg only accepts topics recorded by registerPublisher and converts
 * outgoing messages with the JIPC object stored for that topic's service name. Incoming messages
 * go through MsgHandler, which converts them back using the type description stored under its
 * service name.
 */
package org.SymeTix.valneNixJIPC.Dispatch;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.JIPC.Jipc;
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
import org.SymeTix.valneNixJIPC.messages.JIPC_MSGS;

public class JIPCInterface extends CommInterface implements Constants {
    /**
     * Static and replaced by each constructor call; createMsgsLists reads its modulesTable.
     */
    public static JIPC_MSGS MSG_DEFS;
    /**
     * Created last in the constructor, after all message tables are filled.
     */
    public static PendingCommTasks pendingTasks;
	/**
	 * All three are merged from every module with putAll and keyed by message name, so a name
	 * defined twice keeps whichever entry was copied last; JIPCMessages holds events and commands
	 * together.
	 */
	Hashtable<String, Object> possibleEvents, possibleCommands, JIPCMessages;
    /**
     * Keyed by message name but read with a service name in getMessageInfo and MsgHandler, so a
     * service name has to equal a message name to find its type.
     */
    public Hashtable<String, TypeClass> RGMessagesTypes;
    Hashtable<String, ModuleInfo> modulesTable;

    /**
     * Topic to service name, written only when the server accepted registerPublisher and removed
     * when cancelPublisher succeeds.
     */
    private Hashtable<String, String> publishTopicsTable;
    /**
     * One handler per topic: a repeated subscribe reuses the first handler, keeping its original
     * callback and service name.
     */
    Hashtable<String, MsgHandler> handlerTopicsTable;
    private static String classPath = null;
    InetAddress serverIP;
    /**
     * Also reset to 9010 by readArgs before options are read.
     */
    int port = 9010;
    String passwd = null;
	/**
	 * Static, so each connect replaces the connection for every instance.
	 */
	public static Jipc server;
	/**
	 * Set by -m, or by readArgs to a default under the DGP path.
	 */
	String msgsPkgFileName = null;

	/***********************************************************
	 * Constructors
	 ***********************************************************/

	public JIPCInterface(String args[]){
		// Has to run before JIPC_MSGS is built, because it sets msgsPkgFileName.
		readArgs(args);
		MSG_DEFS = new JIPC_MSGS(msgsPkgFileName);

		possibleEvents = new Hashtable<String, Object> ();
		possibleCommands = new Hashtable<String, Object>();
		JIPCMessages = new Hashtable<String, Object>();
		handlerTopicsTable = new Hashtable<String, MsgHandler>();
		publishTopicsTable = new Hashtable<String, String>();
		// Needs MSG_DEFS and the five tables above to exist already.
		createMsgsLists();
		pendingTasks = new PendingCommTasks(this, false);
	}

	public static String argsOptions(){
		return new String(" \n JIPC interface valid parameter are: \n\t [-p password] [-s serverIP ] [-P port] [-w DGPPath]  [-m modulesFile]\n Where:\t DGPPath is the workspace ValneNix directory to store. \n\t\t class/ the petri net classes compiled. \n\t\t        ValneNix*.jar FILES NEED TO BE HERE. \n\t\t cache/ some temporal and logger data\n\t -m modulesFile -- filePath where messages packages are defined \n\t -p password to connect to JIPC\n\t -s serverIP to connect to JCentral (only for JIPC) \n\t -P port ");

	}
	/**
	 * Each consumed option and its value are overwritten in place with "#", and JIPCDispatch then
	 * passes this same array to RGDispatch, so only unhandled options stay visible there. Unknown
	 * arguments are stepped over one at a time.
	 */
	void readArgs(String args[]) {
		try {
			serverIP= InetAddress.getLocalHost();
			port = 9010; // default
			passwd = null;
			int counter = 0;
			Debug.setDebug(false);
			while (counter < args.length) {
				if (args[counter].compareTo("-m") == 0) {
					msgsPkgFileName = args[counter + 1];
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
					continue;
				}
				if (args[counter].compareTo("-p") == 0) { //password
					// "-p net s|p|b priority owner varNumber ..." is the dispatcher's run option: left to it
					if (counter + 5 < args.length && "s p b S P B".contains(args[counter + 2])
							&& args[counter + 2].length() == 1) {
						counter++;
						continue;
					}
					passwd = args[counter + 1];
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
					continue;
				}
				if (args[counter].compareTo("-s") == 0) { //Jcentral server IP
					serverIP = InetAddress.getByName(args[counter + 1]);
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
					continue;
				}
				if (args[counter].compareTo("-P") == 0) { //port
					port = Integer.parseInt(args[counter + 1]);
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
					continue;
				}

				// Only the value "on" enables debug; any other value leaves it off, and both
				// entries are blanked either way.
				if (args[counter].compareTo("-d") == 0) {
					if (args[counter + 1].compareTo("on") == 0)
						Debug.setDebug(true);
					args[counter] = new String("#");
					args[counter + 1] = new String("#");
					counter = counter + 2;
					continue;
				}
				// The path is the entry after "-w"; both entries become "#" once the workspace is
				// set.
				if (args[counter].compareTo("-w") == 0) { // the DGPWorkspace path
					args[counter] = new String("#");
					counter++;
					if (args[counter] != null) {
						ManageResources.initDGPWorkspace(args[counter]);
						System.out.println("DGP workspace directory: " + args[counter]);
						args[counter] = new String("#");
					} else {
						System.out.println(JIPCInterface.argsOptions());
						System.exit(0);
					}
					counter++;
					continue;
				}
				// Prints the usage but keeps parsing, and "-h" is not blanked.
				if (args[counter].compareTo("-h") == 0) {
					System.out.println(JIPCInterface.argsOptions());
					counter++;
					continue;

				}
				counter++;
			}
			// With no -m, a DGP path of "/ws/" gives "/ws/res/modulesJIPC".
			if (msgsPkgFileName == null) {
				msgsPkgFileName = ManageResources.getDgpPath() + "res/modulesJIPC";
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(JIPCInterface.argsOptions());
			System.exit(0);
		}
	}

	/***********************************************************
	 * Interface methods implementation
	 ***********************************************************/
	public int connect(String moduleName, String moduleType) {
        System.out.println("JIPCInterface connecting...");
		try{
			server = new Jipc(moduleName, moduleType, passwd, serverIP, port, false);
            server.connect(true, 1000000);
		}
		catch(Exception ex){
            System.out.println("JIPCInterface could not connect:");
			ex.printStackTrace();
			System.exit(0);
		}
		return 0;
	}

    /**
     * A failure is printed but not passed on; the result is always 0.
     */
    public int disConnect(){
        try{
			server.disconnect();
		}
		catch(Exception ex){
            System.out.println("JIPCInterface could not disconnect:");
			ex.printStackTrace();
		}

		return 0;
    }

    /**
     * Returns -1 for a topic never registered, otherwise 0 even if the server call fails. After
     * registerPublisher("t", "Pose"), publishing on "t" converts msg with
     * JIPCMessages.get("Pose").
     */
    public int publishMsg(String topicName, String subscriberName, String subscriberType, Message msg){
        Debug.print("-->Publishing (JIPC) " + topicName + " publisher: " + subscriberName + " publisherType " + subscriberType);

        if (!publishTopicsTable.containsKey(topicName)) {
            System.out.println("ERROR: JIPCinterface publishMsg topic " + topicName + " not registered");
            return -1;
        }
        /* Here is where the message is converted to the JIPC format*/
        Object obj = MsgObjectConverter.getJavaMsgFromRGMsg(JIPCMessages.get(publishTopicsTable.get(topicName)), msg);
        
        try{
			server.publish(topicName, subscriberName, subscriberType, obj);
		}
		catch(Exception ex){
			 System.out.println("JIPCInterface could not publish:");
			ex.printStackTrace();
		}
		return 0;
    }

    /**
     * Even when the topic already has a handler, the server is still asked to subscribe, using
     * that existing handler. Returns 0 whether or not the call succeeded.
     */
    public int subscribeMsg(String topicName, String serviceName, String publisherName, String publisherType, int queueSize, ValneNix.MSG_HANDLER_TYPE handler){
        Debug.print("-->Subscribing msg (JIPC) " + topicName + " publisher: " + publisherName + " publisherType " + publisherType);
		MsgHandler commHandler = handlerTopicsTable.get(topicName);
        if(commHandler == null){
			commHandler = new MsgHandler(handler, serviceName);
			handlerTopicsTable.put(topicName, commHandler);
        }
		else{
            System.out.println("WARNING: JIPCinterface subscribeMsg topic "+ topicName +" already subscribed");
		}
		try{
			server.subscribe(topicName, publisherName, publisherType, queueSize, commHandler);
		}
		catch (Exception ex){
            System.out.println("JIPCInterface could not subscribe:");
			ex.printStackTrace();
		}
		return 0;
    }

    /**
     * Returns -1 when this interface holds no handler for the topic. The handler is looked up by
     * topic, and the table entry is dropped only after the server accepted the unsubscribe.
     */
    public int unSubscribeMsg(String topicName, String publisherName, String publisherType, ValneNix.MSG_HANDLER_TYPE handler) {
        Debug.print("-->unsubscribing msg (JIPC) " + topicName + " publisher: " + publisherName + " publisherType " + publisherType);
        Jipc.HANDLER_TYPE commHandler = handlerTopicsTable.get(topicName);
        if (commHandler == null) {
            System.out.println("WARNING: unsubscribing handler not subscribed " + topicName);
            return -1;
        }
        try {
            server.unsubscribe(topicName, publisherName, publisherType, commHandler);
            handlerTopicsTable.remove(topicName);
        } catch (Exception ex) {
            System.out.println("JIPCInterface could not  unsubscribe:");
            ex.printStackTrace();
        }
        return 0;
    }

//TODO preregister  messages
    public int defineMsg(String serviceName, TypeClass msg){
		return 1;
    }

    /**
     * The topic is recorded only if the server call succeeds; the result is 1 in both cases.
     */
    public int registerPublisher(String topicName, String serviceName){
        Debug.print("-->register as a publisher (JIPC) " + topicName);
        try {
            server.registerPublisher(topicName);
            publishTopicsTable.put(topicName, serviceName);
        } catch (Exception ex) {
            System.out.println("JIPCInterface could not register publisher:");
            ex.printStackTrace();
        }
        return 1;
    }
    /**
     * The topic is kept in the table when the server call fails, so publishMsg still accepts it;
     * the result is 1 in both cases.
     */
    public int cancelPublisher(String topicName){
        Debug.print("-->cancel as a publisher (JIPC) " + topicName);
        try {
            server.cancelPublisher(topicName);
            publishTopicsTable.remove(topicName);
        } catch (Exception ex) {
            System.out.println("JIPCInterface could not register publisher:");
            ex.printStackTrace();
        }
        return 1;
    }

    public boolean onlyBroadcastComm(){
		return false;
    }

    public boolean useTopicsComm(){
	return false;
    }

    public Hashtable<String, TypeClass> getMessagesInfo(){
		return RGMessagesTypes;
    }

    /**
     * Returns null for a name with no stored type.
     */
    public TypeClass getMessageInfo(String serviceName){
		return RGMessagesTypes.get(serviceName);
    }
    public Hashtable<String, ModuleInfo>getModulesInfo(){
		return modulesTable;
    }
    /** necessary only for jipc communication  model**/
    public void listenWait(int mstimeOut)throws Exception{
        // Passes the caller's timeout together with a fixed 10 to the server.
        server.listenWait(mstimeOut, 10);
    }
    public void dispatch() throws Exception{
        server.dispatch();
    }

    /***********************************************************
	 * Handler to process the received messages
	 ***********************************************************/
	public class MsgHandler implements Jipc.HANDLER_TYPE {
		ValneNix.MSG_HANDLER_TYPE handlerRG;
        String serviceName;
		public MsgHandler(ValneNix.MSG_HANDLER_TYPE RGHandler, String serviceName) {
            this.serviceName = serviceName;
			this.handlerRG = RGHandler;
		}
		public void handle(String topicName, String publisherName, String publisherType, int priority, Object message) throws Exception{
			Debug.print("-->received (JIPC) " + topicName + " from " +publisherName);
            // If the service name has no stored type, null is passed as the type to the converter.
            Message msg = MsgObjectConverter.getRGMsgFromJavaMsg(serviceName, publisherName, publisherType, message, RGMessagesTypes.get(serviceName));
            handlerRG.handle(topicName, publisherName, publisherType, priority, msg);
		}
    }


    /***********************************************************
	 * Ahora pasamos a los metodos para definir el Hashtable de mensajes necesario
	 ***********************************************************/
	//re, configurar el Hashtable de messageDefinition para JIPC
	public Hashtable<String, TypeClass> createMessagesInfo(){
		Enumeration e, e1;
		Hashtable<String, Object> events, commands;
		String moduleName, messageName;
		Object obj;
		org.SymeTix.valneNixJIPC.messages.ModuleInfo module;
		Hashtable<String, TypeClass> messagesTable = new Hashtable<String, TypeClass>();
		for (e = MSG_DEFS.modulesTable.keys(); e.hasMoreElements();){
			moduleName = (String)e.nextElement();
			module = MSG_DEFS.modulesTable.get(moduleName);
			events = module.getEventsTable();
			if (events != null){
				for (e1 = events.keys(); e1.hasMoreElements();){
					messageName = (String)e1.nextElement();
					obj = events.get(messageName);
					messagesTable.put(messageName, getRGMsgTypeFromJIPCMsg(messageName, obj));
				}
			}
			commands = module.getCommandsTable();
			if (commands != null){
				for (e1 = commands.keys(); e1.hasMoreElements();){
					messageName = (String)e1.nextElement();
					obj = commands.get(messageName);
					messagesTable.put(messageName, getRGMsgTypeFromJIPCMsg(messageName, obj));
				}
			}
		}
		return messagesTable;
	}
	//y un Hashtable para obtener la informacion de cada modulo
	public Hashtable<String, ModuleInfo> createModulesInfo(){
		Enumeration e, e1;
		Hashtable<String, Object> events, commands;
		String moduleName, messageName;
		Object obj;
		org.SymeTix.valneNixJIPC.messages.ModuleInfo module;
		ModuleInfo newModuleInfo;
		Hashtable<String, ModuleInfo> modulesTable = new  Hashtable<String, ModuleInfo>();
		for (e = MSG_DEFS.modulesTable.keys(); e.hasMoreElements();){
			newModuleInfo = new ModuleInfo();
			moduleName = (String)e.nextElement();
			module = MSG_DEFS.modulesTable.get(moduleName);
			events = module.getEventsTable();
			if (events != null){
				for (e1 = events.keys(); e1.hasMoreElements();){
					messageName = (String)e1.nextElement();
					obj = events.get(messageName);
					newModuleInfo.putEvent(messageName,
							getRGMsgTypeFromJIPCMsg(messageName, obj));
				}
			}
			commands = module.getCommandsTable();
			if (commands != null){
				for (e1 = commands.keys(); e1.hasMoreElements();){
					messageName = (String)e1.nextElement();
					obj = commands.get(messageName);
					newModuleInfo.putCommand(messageName,
							getRGMsgTypeFromJIPCMsg(messageName, obj));
				}
			}
			modulesTable.put(moduleName, newModuleInfo);
		}
		return modulesTable;
	}

	//inicializo las variables comands y events
	void createMsgsLists() {
        Enumeration e;
		Hashtable<String, Object> events, commands;
		String moduleName;
		org.SymeTix.valneNixJIPC.messages.ModuleInfo module;

		for (e = MSG_DEFS.modulesTable.keys(); e.hasMoreElements();){
			moduleName = (String)e.nextElement();
			module = MSG_DEFS.modulesTable.get(moduleName);
			if ((events = module.getEventsTable()) != null){
				possibleEvents.putAll(events);
				JIPCMessages.putAll(events);
			}
			if ((commands = module.getCommandsTable()) != null){
				possibleCommands.putAll(commands);
				JIPCMessages.putAll(commands);
			}
		}
		RGMessagesTypes = createMessagesInfo();

		//ahora pasamos toda la informacion de cada modulo
		modulesTable = createModulesInfo();
	}

	//a traves de un class obtiene los campos y si el campo es un array obtiene de que tipo de objeto
	Hashtable<String, TypeField> getRGFieldsTypesFromJIPCMsg(Class jipcMsgClass){
        if (jipcMsgClass.getName().equals(String.class.getName())) {
            return null;
        }
		Hashtable<String, TypeField> newFieldTable = new Hashtable<String, TypeField>();
		Field[] campos = jipcMsgClass.getFields();

		int numFields = campos.length;

		for (int i = 0; i < numFields; i++) {
			Field nextField = campos[i];
			String fieldName = nextField.getName();
			Class componentClass, componentType;
			String className = nextField.getType().getName();
			TypeField newField = new TypeField(fieldName, className);
			String brackets;
			// Array type names begin with "[", for example "[I" for int[] or "[Lpkg.Point;" for
			// Point[].
			if (className.indexOf("[") != -1) {
				newField.dimension = 1;
				// True for every non-primitive component. Point[] becomes ARRAY_T whose component
				// is CLASS_T with Point's fields; String[] gives a CLASS_T component with null
				// fields, because the String check above returns null.
				if (Object.class.isAssignableFrom(nextField.getType().getComponentType())) {
					componentClass = nextField.getType().getComponentType();
					TypeField newComponentsField = new TypeField(fieldName, componentClass.getName());
					newField.classType.dataType = FieldDataTypes.ARRAY_T;
					newComponentsField.classType.fields = getRGFieldsTypesFromJIPCMsg(componentClass);
					newComponentsField.classType.dataType = FieldDataTypes.CLASS_T;
					newField.componentsFieldType = newComponentsField;
					newFieldTable.put(fieldName, newField);
				}
				else {
					// Only primitive components reach this branch, for example int for int[],
					// mapped by getBasicType. The array is dropped from the table when the
					// component maps to no basic type.
					componentType = nextField.getType().getComponentType();
					TypeField newComponentsField = new TypeField(fieldName, componentType.getName());
					brackets = new String("[");
					if (componentType.getName().startsWith(brackets)) {
						while (componentType.getName().startsWith(brackets)){
							newField.dimension++;
							brackets = brackets + "[";
						}
					}
					newComponentsField.classType.dataType = FieldDataTypes.getBasicType(componentType.getName());
					if (newComponentsField.classType.dataType != null){
						newField.classType.dataType = FieldDataTypes.ARRAY_T;
						newField.componentsFieldType = newComponentsField;
						newFieldTable.put(fieldName, newField);
					}
				}
			}
			else {
				// Checked before the general Object test, since String would otherwise be treated
				// as a class with fields.
				if (nextField.getType().getName().compareTo("java.lang.String") == 0) {
					newField.classType.dataType = FieldDataTypes.STRING_T;
					newFieldTable.put(fieldName, newField);
				}
				else {
					// False only for primitives, so every other reference type becomes CLASS_T
					// with its own fields reflected.
					if (Object.class.isAssignableFrom(nextField.getType())) {
						newField.classType.dataType = FieldDataTypes.CLASS_T;
						newField.classType.fields = getRGFieldsTypesFromJIPCMsg(nextField.getType());
						newFieldTable.put(fieldName, newField);
					}
					else {
						// A primitive with no basic type mapping is reported and left out of the
						// table.
						newField.classType.dataType = FieldDataTypes.getBasicType(nextField.getType().getName());
						if (newField.classType.dataType != null){
							newFieldTable.put(fieldName, newField);
						}
						else {
							System.out.println("ERROR: Dispatch.getFieldsFromJIPCMsg  type" + nextField.getType().getName());
						}
					}
				}
			}
		}
		if (newFieldTable.isEmpty()) {
			return null;
		}
		else {
			return newFieldTable;
		}
	}


	//a traves de un objeto (mensaje jipc) obtiene a traves de su class las caracteristicas del mensaje
	TypeClass getRGMsgTypeFromJIPCMsg(String msgName, Object jipcMsg){
		// The message type is named by the message name given, with the object's class name as its
		// type.
		TypeClass newMessage = new TypeClass(msgName, jipcMsg.getClass().getName());
		Class cls = jipcMsg.getClass();
		try {
			// Reloads the class by name through this class's loader. If that fails, the
			// message object's own class is used instead.
			cls = Class.forName(cls.getName());
		} catch (Throwable e) {
			System.err.println(e);
			cls = jipcMsg.getClass();
		}
		// A message is always described as a class whose fields come from reflection, and those
		// fields can be null.
		newMessage.dataType = FieldDataTypes.CLASS_T;
		newMessage.fields = getRGFieldsTypesFromJIPCMsg(cls);

		return newMessage;
	}

	/**
	 * Returns a new log file path under RIDE_PATH/cache and creates the cache directory when
	 * needed; the file itself is not created. An unset RIDE_PATH makes getenv return null, so
	 * endsWith throws, and the catch prints a hint and ends the process.
	 */
	static String initLogFile() {
		String res = null;
		try {
			String ridePath = System.getenv(new String("RIDE_PATH"));
			if (!ridePath.endsWith(System.getProperty("file.separator"))) {
				ridePath = ridePath + System.getProperty("file.separator");
			}
			String DIRNAME = ridePath + "cache";
			// For RIDE_PATH "/ride" this gives "/ride/cache/ValneNix_logger_<current
			// millis>.xml".
			res = DIRNAME
				+System.getProperty("file.separator")
				+"ValneNix_logger_"+System.currentTimeMillis() + ".xml";
			// RIDE_PATH itself must already exist; only the one "cache" level below it is created.
			File file = new File(ridePath);
			if (!file.exists()) {
				System.out.println("ERROR: Wrong RIDE_PATH= " + ridePath);
				System.exit(0);
			}
			file = new File(DIRNAME);
			if (!file.exists()) {
				if (!file.mkdir()) {
					System.out.println("ERROR: can not create directory " + DIRNAME);
					System.exit(0);
				}
			}
		}
		catch (Exception e) {
			System.out.println("ERROR: \u00bfis the RIDE_PATH environmet variable set?");
			e.printStackTrace();
			System.exit(0);
		}
		return res;
	}
}
