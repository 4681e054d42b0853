package org.SymeTix.valneNixROS2.dispatch;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;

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
import org.SymeTix.valneNixROS2.messages.MsgManager;
import org.SymeTix.valneNixROS2.messages.MsgManagerInterface;
import org.SymeTix.valneNixROS2.messages.ROS2_MSGS;

/**
 *
<i>CommInterface</i> implementation for ROS 2.<p>

This class has the functions needed to communicate with ROS 2 applications
using ValneNix formalism to manage modules and messages:
<ul>
  <li>DefineMessage</li>
  <li>Publish</li>
  <li>Subscribe</li>
</ul>
This class is used by the dispatcher to parse command line parameters.

<p><p>This implementation converts messages (by using MsgObjectConverter) between the ValneNix and ROS platform
when it is necessary.

*/



public class ROS2Interface extends CommInterface implements Constants {

	/**
	 * This is static, so it is shared by every instance and replaced whenever a new interface is
	 * constructed.
	 */
	public static ROS2_MSGS MSG_DEFS;
	public static PendingCommTasks pendingTasks;
	Hashtable<String,Object> possibleEvents; //List of Event
  Hashtable<String,Object> possibleCommands; //List of Commands
	Hashtable<String,Object> ROSMessages;  //List of ROS primitive messages: Events and Commands

	public Hashtable<String,TypeClass> RGMessagesTypes; //List of ValneNix message definitions

	Hashtable<String,ModuleInfo> modulesTable; //ModuleName -> ModuleInfo from information module
	Hashtable<String,String> topics2messages; //topicName -> ROSMessageName

	Hashtable<String,MsgManagerInterface> msgManagers;    //-- messageName -> MsgManager

	/**
	 * Both tables are keyed by topic. One manager can appear under several topics and in both
	 * tables.
	 */
	Hashtable<String,MsgManagerInterface> msgPublishers; //-- topicName -> MsgManager
	Hashtable<String,MsgManagerInterface> msgSubscribers; //-- topicName -> MsgManager

	private static String classPath =null;
	String passwd=null;



	/**Name of the file that stores ValneNix modules definitions for ROS*/
	String msgsPkgFileName=null;

	public JRos2Client jros2client;
	//---------- methods
	/**
	   Class constructor.<p>
	   Reads the inline parameters, loads the message definitions from the modules file
	   and creates a message manager for every ROS message.
	*/
		public ROS2Interface(String[] args) // to read from inline parameters
		{
			 // readArgs runs first because it sets msgsPkgFileName, which the next line reads. It
			 // may also end the process on malformed arguments.
			 readArgs(args);
			 MSG_DEFS = new ROS2_MSGS(msgsPkgFileName);
			 possibleEvents = new Hashtable<String, Object>();
       possibleCommands = new Hashtable<String, Object>();
			 ROSMessages = new Hashtable<String, Object>();
				topics2messages= new Hashtable<String,String>();
				msgManagers = new Hashtable<String, MsgManagerInterface>();
				msgPublishers = new Hashtable<String, MsgManagerInterface>();
				msgSubscribers = new Hashtable<String, MsgManagerInterface>();

				//Important: the tables above need to be created before createMsgsLists() to get messages and modules tables.
			 createMsgsLists(); //create possibleEvents, possibleCommands, ROSMessages, RGMessagesTypes, modulesTable

			 // This must follow createMsgsLists, because managers are made only for names already
			 // in ROSMessages.
			 createROS2MsgManagers(); //add value message Managers


		   pendingTasks = new PendingCommTasks(this, false);

		}

		/**
		   valid arguments
		  */
		  public static String argsOptions(){
		  	return new String(" \n ROS 2 interface valid parameter are: \n\t [-d <on/off>] [-m modulesFile] [-w DGPPath] \n Where:\n"+
		  	"\t DGPPath is the workspace ValneNix directory to store. \n" +
		  	"\t\t class/ the petri net classes compiled. \n"+
		  	"\t\t        ValneNix*.jar FILES NEED TO BE HERE. \n"+
		  	"\t\t cache/ some temporal and logger data\n"+
		  	"\t -d <on/off> activates (on) or deactivates (off) debugger mode \n"+
		  	"\t -m modulesFile -- filePath where messages packages are defined ");
		  }


		  void readArgs(String[] args) {
				try {

			  	int counter=0;

			  	passwd=null;
			  	Debug.setDebug(false);

					while (counter < args.length) {

					  // If an option that expects a value is the last argument, args[counter+1]
					  // throws. The catch below then prints the usage and exits the process.
					  if(args[counter].compareTo("-m")==0){
					  	msgsPkgFileName=(args[counter+1]);
					  	// Consumed -m and -w entries are overwritten with "#" in the caller's
					  	// array, which is later passed on to the GUI or dispatcher. The -d and -h
					  	// entries are left in place.
					  	args[counter]=new String("#"); //remove argument ready processed
					  	args[counter+1]=new String("#");
				  		counter+=2;
						}
						else{
						  if(args[counter].compareTo("-d")==0){
								// Any value other than "on" or "off" leaves debug mode off, as set
								// above.
								if(args[counter+1].compareTo("on")==0)
									Debug.setDebug(true);
								else
									if(args[counter+1].compareTo("off")==0)
										Debug.setDebug(false);
								counter+=2;
						  }
						  else{
							if(args[counter].compareTo("-w")==0){
								  args[counter]=new String("#");
								  counter++;
								  // Only a null element reaches the else branch. A missing value
								  // past the end of args throws and is handled by the catch.
								  if(args[counter]!=null){
								  	ManageResources.initDGPWorkspace(args[counter]);
								  	System.out.println("DGP workspace directory: "+args[counter]);
									  args[counter]=new String("#");
						        }
						        else{
								  	System.out.println(argsOptions());
									  System.exit(0);
								  }
								  counter++;
							}
							else{
							  if(args[counter].compareTo("-h")==0){
							  	System.out.println(argsOptions());
								  counter++;
							  }
							  else
								  counter++;
							}
					 	  }
					    }
					} //while
					// The default is computed after the loop, so any -w workspace has already been
					// passed to ManageResources when getDgpPath is called.
					if(msgsPkgFileName==null) //not parameter to set message packages RG names
						msgsPkgFileName=  ManageResources.getDgpPath() + "res/modulesROS2";
				} //try
				catch(Exception ex){
			  	ex.printStackTrace();
			  	System.out.println(argsOptions());
			  	System.exit(0);
				}
		  }

/**
	Initializes the node on the platform.<p>
	It is neccesary to call this function before send any message or event.
	@param moduleName unique name to identify the node
  @param moduleType Type
	*/
	public int connect(String moduleName,String moduleType){
		Debug.print("ROS2Interface connecting...");
		System.out.println("ROS2Interface connecting...");
		try {
			// If the client cannot be created, the process ends, so the method returns 0 only
			// after a successful connect.
			jros2client = new JRos2ClientFactory().createClient();
			// The managers were created in the constructor without a client. They receive this one
			// before any publish or subscribe can use it.
			setClientsOnMsgManagers(jros2client);
		}
		catch(Exception ex) {
			System.out.println("ERROR: JRos2Client could not connect:");
			ex.printStackTrace();
		  System.exit(0);
		}
		return 0;
	}

/**
	 Retire the node from the platform <p>
*/
	public int disConnect() {
		try {
			// If connect was never called, jros2client is null. The resulting exception is caught
			// and printed, and 0 is still returned.
			jros2client.close();
		}
		catch(Exception ex) {
				 System.out.println("ERROR: ROSInterface could not disconnect:");
				 ex.printStackTrace();
		}
		return 0;
	}

/**
	This function has no sense for ValneNix platform specification
	*/
 	public int defineMsg(String messageName, TypeClass msgDefinition) {
	 	return 1;
	}


/**
  Register the node as a publisher of a topic type of the format "ROS message" associated to this ROS platform.
	@param messageName topic name where the node publishes messages
	@param publishingEventName message format of this topic publisher
	*/
	public int registerPublisher(String messageName, String publishingEventName) {
		Debug.print("-->register as a publisher (ROS) "+ messageName);
		Debug.print("\t  messageName "+ publishingEventName);
      // msgPublishers is keyed by topic (messageName here), while msgManagers is keyed by message
      // name (publishingEventName here).
      if (msgPublishers.containsKey(messageName)) {
		  System.out.println("WARNING: already a publisher of topicname " + messageName);
		  return 0;
      } else {
				try {
            MsgManagerInterface manager = msgManagers.get(publishingEventName);

            if(manager==null)
			        System.out.println("WARNING: ROSInterface could not register publisher. No message " + publishingEventName);
            else {
		        	manager.registerPublisher(messageName);
              msgPublishers.put(messageName, manager); //-- topicName -> MsgManager
  						Debug.print("msgPublishers added. Items: "+msgPublishers.size());
              // publishMsg uses this topic-to-message mapping to find the ROS message object for
              // the topic.
              topics2messages.put(messageName, publishingEventName);
            }
				}
				catch(Exception ex) {
					 System.out.println("ERROR: ROSInterface could not register publisher:");
					 ex.printStackTrace();
				}
		  }
	  // 1 is returned even when the message name has no manager or registration threw. Only a
	  // duplicate topic returns 0.
	  return 1;
 	}

/**
	 Unregister the node as a publisher of a topic type of the format "ROS message" associated to this ROS platform.
	@param publishingEventName topic name where the node publishes messages
	 */
 	public int cancelPublisher(String publishingEventName) {
	 	Debug.print("-->cancel as a publisher (ROS) "+ publishingEventName);
    if (msgPublishers.containsKey(publishingEventName)) {
       MsgManagerInterface manager;
       manager = msgPublishers.get(publishingEventName);
			 try {
          // If removePublisher throws, the lines below are skipped. The topic then stays in both
          // tables while 1 is still returned.
          manager.removePublisher(publishingEventName);
          msgPublishers.remove(publishingEventName);
					Debug.print("msgPublishers removed. Items: "+msgPublishers.size());
          topics2messages.remove(publishingEventName);

			 }
			 catch(Exception ex) {
				 System.out.println("ROSInterface could not cancel publisher:");
				 ex.printStackTrace();
			 }
			 return 1;
    } else
 		  System.out.println("WARNING: cancelPublisher of topicname " + publishingEventName +
                         " not registered");
 			return 0;
 	}

/**
  It sends a message of the "ROS message" format to the topic where all
  subscribed nodes can read.
	@param publishingEventName topic name to publish the message
	@param msg ValneNix message to sent
*/

	public int publishMsg(String publishingEventName,String messageName,String messageType, Message msg) {
	  // publishingEventName is the topic

    Debug.print("-->Publishing " + publishingEventName + " " + System.currentTimeMillis());
	  if(msgPublishers.containsKey(publishingEventName)) {
      Object obj;
      // This lookup succeeds for any topic in msgPublishers, because registerPublisher and
      // cancelPublisher change both tables together.
      String strType = topics2messages.get(publishingEventName);
			// ROSMessages holds one object per message name, the one loaded from the modules file.
			// It is passed to the converter together with the ValneNix message.
			obj = ROSMessages.get(strType);

		  //--- ValneNix message -> ROS message
      obj = MsgObjectConverter.getJavaMsgFromRGMsg(obj, msg);
      Debug.print("-->Publishing (ROS) "+ publishingEventName +
                  " publisher: " + messageName + " publisherType " + messageType);

      MsgManagerInterface manager;
      manager = msgPublishers.get(publishingEventName);

			try {
        // A publishing failure is only printed, and the method still returns 1. A return of 0
        // means the topic was never registered.
        manager.publishObj(publishingEventName, obj);
			}
			catch(Exception ex) {
				System.out.println("ROSInterface could not publish:");
				ex.printStackTrace();
			}
		}
		else {
		  System.out.println("WARNING: trying to publish a non registered topic: " + publishingEventName +
                         " not registered");
		  return 0;
		}
	return 1;
	}

/**
  Suscribe a node to persitently receive all messages of the topic identified by <i>publishingEventName</i>
	@param publishingEventName topic name where message is published
	@param messageName name of the message format of this topic
	@param publisherName name of the node where the message is coming
	@param publisherType message type published in the node
   */
	public int subscribeMsg(String publishingEventName, String messageName, String publisherName, String publisherType,
	                        int qsize, ValneNix.MSG_HANDLER_TYPE handler) {

			Debug.print("-->Subscribing msg (ROS) "+ publishingEventName +
                " serviceName: " + messageName + " publisher: " + publisherName + " serviceName " + messageName);

			try {
       	// Only one handler is allowed per topic. A second subscription to the same topic returns 0
       	// and leaves the first in place.
       	if (msgSubscribers.containsKey(publishingEventName)) {
				  System.out.println("WARNING: subscribing topicname " + publishingEventName + " already subscribed");
				  System.out.println(" TMR TODO tengo que contemplar varios handlers al mismo topic");
				  return 0;
        }
  			else {
	  			try {
            MsgManagerInterface manager;

            manager = msgManagers.get(messageName);

            if(manager==null) {
              System.out.println("ROS2Interface ERROR in subscribeMsg: message name " + messageName + " no registered");
              // -1 separates an unknown message name from the 0 returned for duplicates and
              // exceptions.
              return -1;
            }

            // The topic is recorded before startSubscribing. If that call throws, the entry stays,
            // so a retry is refused as a duplicate until unSubscribeMsg removes it.
            msgSubscribers.put(publishingEventName, manager); //-- topicName -> MsgManager
						Debug.print("msgSubscribers added. Items: "+msgSubscribers.size());


            // The handler carries the ValneNix type of this message, so received ROS objects can
            // be converted before reaching the ValneNix handler.
            MsgHandler msgHnd = new MsgHandler(handler,RGMessagesTypes.get(messageName));



    				manager.startSubscribing(publishingEventName, msgHnd);
        		return 1;
					}
				 catch(Exception ex) {
						 System.out.println("ROSInterface could not subscribe:");
						 ex.printStackTrace();
						 return 0;
				 }
			}
		}
		catch(Exception ex) {
		 System.out.println("ROSInterface could not subscribe:");
		 ex.printStackTrace();
		 return 0;
		}
	}

  /**
	Unravel a subscription of a topic.
	*/

 	public int unSubscribeMsg(String publishingEventName, String messageName, String messageType,
	                          ValneNix.MSG_HANDLER_TYPE handler) {
			Debug.print("-->unsubscribing msg (ROS) "+ publishingEventName +
                " publisher: " + messageName + " publisherType " + messageType);

		  try {
        if (msgSubscribers.containsKey(publishingEventName)) {
       		MsgManagerInterface manager;
       		// The entry is removed before stopSubscribing. Even if stopping throws, the topic is
       		// no longer listed and can be subscribed again.
       		manager = msgSubscribers.remove(publishingEventName);

					Debug.print("msgSubscribers removed. Items: "+msgSubscribers.size());
          manager.stopSubscribing(publishingEventName);
          return 1;
		    }
			  else {
					  System.out.println("WARNING: subscribing topicname " + publishingEventName + " not subscribed");
					  System.out.println(" TMR TODO tengo que contemplar varios handlers al mismo topic");
				  	return 0;
			  }
		  }
		  catch(Exception ex) {
			  System.out.println("ROSInterface could not cancel subscrition to:" + publishingEventName);
			  ex.printStackTrace();
			  return 0;
		  }
 	}

  public boolean onlyBroadcastComm() { return false; }
  public boolean useTopicsComm() { return true; }

	/**
	 * This returns the table itself, so changes made by the caller are visible here.
	 */
	public Hashtable<String,TypeClass> getMessagesInfo() { return RGMessagesTypes; }

  public void printMessageNames(){
    Enumeration<String> e = ROSMessages.keys();

    //iterate through Hashtable keys Enumeration
    while(e.hasMoreElements())
     	{	System.out.println(e.nextElement());}
 	}

  public TypeClass getMessageInfo(String messageName) {
	  return RGMessagesTypes.get(messageName);
  }
  public Hashtable<String, ModuleInfo> getModulesInfo(){
	return modulesTable;
  }

  /**
   * time is in milliseconds, and the calling thread is blocked for that long.
   */
  public void listenWait(int time) throws Exception {
    Thread.sleep(time);
  }

	public void dispatch() throws Exception { }

public Hashtable<String,TypeClass> createMessagesInfo() {
	//Done object
	Object eventObj;
	Object commandObj;

	//To process current object
	String eventName;
	String commandName;

	//Store hashtable with a specific message structure for each event or command
	Hashtable<String,TypeClass> messagesTable = new Hashtable<String,TypeClass>();

	// All modules feed one flat table keyed by message name. A name used in two modules keeps only
	// one definition, and which one depends on Hashtable enumeration order. Within one module,
	// commands are processed after events and replace an event of the same name.
	for (Enumeration<String> moduleEnum = MSG_DEFS.modulesTable.keys(); moduleEnum.hasMoreElements() ;) {
	//Get information for current module
	String moduleName = moduleEnum.nextElement();
	org.SymeTix.valneNixROS2.messages.ModuleInfo module = MSG_DEFS.modulesTable.get(moduleName);


	//Get events structure information
	Hashtable<String,Object> eventsTable = module.getEventsTable();
	if (eventsTable != null) {
	for (Enumeration<String> eventEnum = eventsTable.keys(); eventEnum.hasMoreElements() ;) {
		  //Get the message structure of an event
		  eventName = eventEnum.nextElement();
		  eventObj = eventsTable.get(eventName);

			Debug.print(" Processing event: " + eventName);
		  //Save in hashtable <eventName,  TypeClass>
		  messagesTable.put(eventName, getRGMsgTypeFromROSMsg(eventName, eventObj));

	  }
   }

   //Get commands structure information
	Hashtable<String,Object> commandsTable = module.getCommandsTable();
	if (commandsTable != null) {
	  for (Enumeration<String> commandEnum = commandsTable.keys(); commandEnum.hasMoreElements() ;) {
		//Get the message structure of a command
		commandName = commandEnum.nextElement();
		commandObj = commandsTable.get(commandName);

		Debug.print(" Processing command: " + commandName);
		//Save in hashtable <commandName,  TypeClass>
		messagesTable.put(commandName, getRGMsgTypeFromROSMsg(commandName, commandObj));
	  }
	}

}
return messagesTable;
}


 /**
  * Unlike createMessagesInfo, this keeps messages grouped by module. It builds new TypeClass
  * objects instead of reusing those in RGMessagesTypes.
  */
 public Hashtable<String,ModuleInfo> createModulesInfo() {

	Object eventObj;
	Object commandObj;

	String eventName;
	String commandName;


	Hashtable<String,ModuleInfo> modulesTable = new Hashtable<String,ModuleInfo>();

	for (Enumeration<String> moduleEnum = MSG_DEFS.modulesTable.keys(); moduleEnum.hasMoreElements() ;) {

	ModuleInfo newModule = new ModuleInfo();

	String moduleName = moduleEnum.nextElement();

	org.SymeTix.valneNixROS2.messages.ModuleInfo module = MSG_DEFS.modulesTable.get(moduleName);

		Hashtable<String,Object> eventsTable = module.getEventsTable();
		if (eventsTable != null) {
		for (Enumeration<String> eventEnum = eventsTable.keys(); eventEnum.hasMoreElements() ;) {
		  eventName = eventEnum.nextElement();
		  eventObj = eventsTable.get(eventName);
		  newModule.putEvent(eventName,  getRGMsgTypeFromROSMsg(eventName, eventObj));
	   }
	  }


		Hashtable<String,Object> commandsTable = module.getCommandsTable();
		if (commandsTable != null) {
		for (Enumeration<String> commandEnum = commandsTable.keys(); commandEnum.hasMoreElements() ;) {
		  commandName = commandEnum.nextElement();
		  commandObj = commandsTable.get(commandName);
		  newModule.putCommand(commandName,  getRGMsgTypeFromROSMsg(commandName, commandObj));

		}
	   }

	 modulesTable.put(moduleName, newModule);
	}

	return modulesTable;
 }

  void createMsgsLists() {
    //-- parse each module

	for(Enumeration<String> moduleEnum = MSG_DEFS.modulesTable.keys(); moduleEnum.hasMoreElements();){
		String moduleName = moduleEnum.nextElement();
		org.SymeTix.valneNixROS2.messages.ModuleInfo module = MSG_DEFS.modulesTable.get(moduleName);

		//-- Parse events
	   Hashtable<String,Object> eventsTable = module.getEventsTable();
	   if(eventsTable!=null) { //this module has events
			// possibleEvents and possibleCommands keep the two kinds apart, while ROSMessages
			// merges both. A command with the same name as an event replaces it there.
			possibleEvents.putAll(eventsTable);
			ROSMessages.putAll(eventsTable);
	   }

    //-- Parse commands

	   Hashtable<String,Object> commandsTable = module.getCommandsTable();
	   if(commandsTable!=null){ //this module has commands
			possibleCommands.putAll(commandsTable);
			ROSMessages.putAll(commandsTable);
	   }
  }

  /*
  *  For every ROSMessage create a ValneNix message type
  */
	RGMessagesTypes = createMessagesInfo();
	// Like RGMessagesTypes above, modulesTable is built from MSG_DEFS directly, not from the lists
	// filled in the loop.
	modulesTable = createModulesInfo();


	} //--createMsgsLists()

/*
* Eliminate the "NAME" and "msgManager" fields of a class in order to have the same data structure
* that ValneNix creates for its message.
*/
      public Field[] removeROS2Fields(Field[] fields) {
    	   // Field order is kept. For example, NAME, x, msgManager, y becomes x, y, and a class
    	   // with neither name comes back with the same fields.
    	   int numFields = fields.length;

    	   ArrayList<Field> fieldsCleaned = new ArrayList<Field>();
    	   for(int i=0; i < numFields; i++) {
    	               Field nextField = fields[i];
    	               String fieldName = nextField.getName();

    	        if((!fieldName.equals("NAME"))
    	              && (!fieldName.equals("msgManager")))
    	          fieldsCleaned.add(nextField);
    	        }

    	         Field[] returnFields = new Field[fieldsCleaned.size()];
      	         for(int i=0; i < fieldsCleaned.size(); i++) {
                   returnFields[i] = fieldsCleaned.get(i);
                 }

    	         return returnFields;
       }

       Hashtable<String,TypeField> getRGFieldsTypesFromROSMsg(Class ROSMsgClass,int layer) {
      // Fields whose type is a MsgManager are skipped; they are not part of the message data


		    int i;
		    String fieldName;

		    // A String has no message fields to describe, so null is returned. Callers that store
		    // a String field's type keep null as its fields.
		    if(ROSMsgClass.getName().equals(String.class.getName()))
		        return(null);
		    Hashtable<String,TypeField> newFieldTable = new Hashtable<String,TypeField>();

		    // getFields returns only public fields, inherited ones included, so non-public members
		    // never appear in the ValneNix type.
		    Field[] fieldsAll = ROSMsgClass.getFields();
		    // Only the top-level class (layer 1) drops NAME and msgManager. Nested classes keep
		    // fields with those names.
		    Field[] fields = fieldsAll;
		    //for the top level ROS message class filter the communication fields
		    if (layer == 1)
		    		fields = removeROS2Fields(fieldsAll);
		    int numFields = fields.length;
		    for (i=0; i<numFields; i++) {
		        TypeField newField;
			    Field nextField = fields[i];
			    fieldName = nextField.getName();
			    // Final fields are left out at every layer, so constants declared in a message
			    // class never become ValneNix fields.
			    boolean isFinal = Modifier.isFinal(nextField.getModifiers());

			    //Skip constant final fields
			    if (isFinal)
			    	continue;

			    String className = nextField.getType().getName();

			    // This matches by substring on the full type name, so any type whose name contains
			    // "MsgManager" is skipped.
			    if(className.indexOf("MsgManager")!=-1)
						continue; //skip it, it is a managed variable

			    newField = new TypeField(fieldName, className);

			    // Array class names begin with "[", for example "[I" for int[] or
			    // "[Ljava.lang.String;" for String[].
			    if (className.indexOf("[") != -1) { //Is a field containing an array
						newField.dimension = 1;

	  			    // Object element types, String included, take this branch. Here dimension
	  			    // stays 1 and the element class is described one layer deeper.
	  			    if(Object.class.isAssignableFrom(nextField.getType().getComponentType())) { //is an object
	    		Class componentClass = nextField.getType().getComponentType();
			        TypeField newComponentsField = new TypeField(fieldName, componentClass.getName());

			        newField.classType.dataType = FieldDataTypes.ARRAY_T;
			        newComponentsField.classType.fields = getRGFieldsTypesFromROSMsg(componentClass,layer+1);//Object fields
			        newComponentsField.classType.dataType = FieldDataTypes.CLASS_T;

			        newField.componentsFieldType = newComponentsField;
			        newFieldTable.put(fieldName, newField);
		    		}
		    		else {
				        Class componentType = nextField.getType().getComponentType();
			        TypeField newComponentsField = new TypeField(fieldName, componentType.getName());

			        String brackets = new String("[");
				    if (componentType.getName().startsWith(brackets)) {
	    				for(;componentType.getName().startsWith(brackets); brackets=(brackets+"["))
								newField.dimension++;
				    }

			        //Check type of basic data (b,c,d,...)
			        newComponentsField.classType.dataType = FieldDataTypes.getBasicType(componentType.getName());

			        // A primitive array whose element type getBasicType does not recognise is
			        // dropped without any message, unlike the scalar case below.
			        if (newComponentsField.classType.dataType != null) {
				        newField.classType.dataType = FieldDataTypes.ARRAY_T;
				        newField.componentsFieldType = newComponentsField;
				        newFieldTable.put(fieldName, newField);
			        }
		    	}
		    }
		    else { //-- not array
			if(nextField.getType().getName().compareTo("java.lang.String") == 0) { //is a String data type
			    newField.classType.dataType = FieldDataTypes.STRING_T;
			    newFieldTable.put(fieldName, newField);
			}else {
		    		if(Object.class.isAssignableFrom(nextField.getType())) { //is an object!
				newField.classType.dataType = FieldDataTypes.CLASS_T;
				newField.classType.fields = getRGFieldsTypesFromROSMsg(nextField.getType(),layer+1);
				newFieldTable.put(fieldName, newField);
		    		}
		    		else {

			    //-- here it is a basic data type
			    newField.classType.dataType = FieldDataTypes.getBasicType(nextField.getType().getName());
			    if (newField.classType.dataType != null)
						newFieldTable.put(fieldName, newField);
			    else {
				System.out.println("ERROR: Dispatch.getFieldsFromROSMsg  type"+nextField.getType().getName());
			    }
			}
		    	}
		    }
		}

		    // An empty table becomes null, so a class with no usable fields gets null fields
		    // rather than an empty table.
		    if (newFieldTable.isEmpty())
			    return null;

		    return (newFieldTable);
		}

		TypeClass getRGMsgTypeFromROSMsg(String msgName, Object ROSMsg){
		    TypeClass newMessage;
		    newMessage = new TypeClass(msgName, ROSMsg.getClass().getName());

		    Class cls=ROSMsg.getClass();

		    try {
			// The class is loaded again by name through this class's loader. If that fails, the
			// error is printed and null is returned instead of a type.
			cls = Class.forName(cls.getName());
		    }
		    catch(Throwable any)
			{ System.err.println(any); return(null); }
		    newMessage.dataType = FieldDataTypes.CLASS_T;

		    // Layer 1 marks the top-level message, the only level where NAME and msgManager are
		    // removed.
		    newMessage.fields = getRGFieldsTypesFromROSMsg(cls,1);
		    return(newMessage);
		}


	//Creates a MsgManager for every ROS message
	public void createROS2MsgManagers(){
		Enumeration<String> e = ROSMessages.keys();
		while(e.hasMoreElements()) {
			String nextMsgName = e.nextElement();
			Object msg = ROSMessages.get(nextMsgName);
			try{
				// The cast requires every ROSMessages value to be an id.jrosmessages.Message. A
				// value that is not is printed and gets no manager, so later registerPublisher or
				// subscribeMsg calls for that name find none.
				Object handler = new MsgManager(nextMsgName,(id.jrosmessages.Message)msg);
				Debug.print("Added handler for  "+nextMsgName);
				msgManagers.put(nextMsgName,(MsgManagerInterface)handler);

			}
			catch(Exception ex) {
				System.out.println("Can not add handler for  "+nextMsgName);
				ex.printStackTrace();
			}
		}
	}

	public void setClientsOnMsgManagers(JRos2Client client) {
		Enumeration<String> e = msgManagers.keys();
		while(e.hasMoreElements()) {
			String nextMsgName = e.nextElement();
			MsgManagerInterface managerInterface = msgManagers.get(nextMsgName);
			// All managers share the single client created by connect.
			managerInterface.setClient(client);
		}
	}

}
