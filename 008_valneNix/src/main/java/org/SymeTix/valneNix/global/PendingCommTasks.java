package org.SymeTix.valneNix.global;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MessagesWriter;
import org.SymeTix.valneNix.messages.CommInterface;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;

/****
 * This class manages the communication tasks. The interface with the middleware is
 *  differentiated between the case with and without multithreading .<p> 
 * When the protocol is thread safe the tasks are executed directly. Otherwise they are 
 * queued and executed later by processTasks().
 *
 */
public  class PendingCommTasks implements Constants
{
	MessagesWriter msgToXML;
	int loggerLevel;
	boolean threadSafe;
	
	/**
	 * Holds tasks only when the protocol is not thread safe; processTasks() drains them in the
	 * order they were added.
	 */
	Vector<PendingTask> pendingTasks = new Vector<PendingTask>();
	
	CommInterface commInterface;
	protected Hashtable<String, TypeClass> messagesInfo;
	protected boolean useTopics;
	
	/**
	 * This constructor initializes the class depending on some parameters describing the communication protocol used
	 * 
	 * @param commInterface  the communications part of the system
	 * @param threadSafe  if true the protocol is thread safe 
	 */
	 @SuppressWarnings("unchecked")
	  public PendingCommTasks(CommInterface commInterface, boolean threadSafe)
	 {
		 this.threadSafe = threadSafe;
		 this.commInterface = commInterface;
		 messagesInfo =  commInterface.getMessagesInfo();
		 useTopics = commInterface.useTopicsComm();
	 }
	 
	 /**
	  * This initializes the class depending on some logging parameters
	  * @param currentLoggerLevel  the starte logger level
	  * @param msgToXML the class that writes the published messages to the files
	  */
	  public void init(int currentLoggerLevel, MessagesWriter msgToXML)
	  {
		  this.loggerLevel = currentLoggerLevel;
		  this.msgToXML = msgToXML;		  
	  }
	 
	  
	  /**
	   * Add a communication task to the list of pending tasks, or process it directly if the protocol is thread safe
	   * @param type the type of commimunication (publish, subscribe, unsubscribe, register or cancel publisher)
	   * @param eventName the name of the topic
	   * @param msgName the name of the message type
	   * @param userName the name of the user
	   * @param userType the type of the user
	   * @param queueSize the size of the queue
	   * @param message the message itself
	   * @param handler the handler for the messages
	   */
	 @SuppressWarnings("unchecked")
	public void addTask(int type, String eventName, String msgName, String userName, String userType,int queueSize, Message message, ValneNix.MSG_HANDLER_TYPE handler)
	 {

		 // A thread-safe protocol runs the task at once on the caller's thread; otherwise the task
		 // waits for the next processTasks() call.
		 if (threadSafe) 
			 processTask(new PendingTask(type, eventName, msgName, userName, userType, queueSize, message, handler));
		 else
			 pendingTasks.add(new PendingTask(type, eventName, msgName, userName, userType, queueSize, message, handler));

	 }

	 /**
	  * process a task
	  * @param task
	  */
	 @SuppressWarnings("unchecked")
	public void processTask(PendingTask task)
	 {
		 // Exceptions from the middleware are printed and swallowed, so one failing task does not
		 // stop processTasks() from draining the rest.
		 try
		 {
			 // Type codes are 10 publish, 11 subscribe, 12 unsubscribe, 17 register publisher and
			 // 18 cancel publisher; any other code is reported and the task dropped.
			 switch(task.type)
			 {
			 case JPUBLISH: // publish
			 {
				 Debug.print("---->Publishing  "+task.topicName );
				 commInterface.publishMsg(task.topicName, task.userName, task.userType, task.message);
				 // Published messages are logged above level 1, or at level 1 only for topics
				 // starting with "valneNix"; init() must have set msgToXML first.
				 if ((loggerLevel > 1) || ((loggerLevel == 1) &&(task.topicName.startsWith("valneNix"))))
				 {
					 // The type can still be missing if the PendingTask lookup failed, so the
					 // lookup is retried by message name before logging.
					 if (task.message.type == null)
						 task.message.type = commInterface.getMessageInfo(task.msgName);
					 if (task.message.type != null) 
						 msgToXML.writePublishedMessage(task.topicName, task.userName, task.userType, 1, task.message);
					 else
					 {
						 System.out.println("PendingCommTask: ERROR unknown message type "+task.topicName+" msg "+task.msgName);  
					 }
				 }
				 break;
			 }

			 case JSUBSCRIBE: // subscribe
			 {
				 Debug.print("---->Subscribing msg " +task.topicName);
				 commInterface.subscribeMsg(task.topicName, task.msgName, task.userName, task.userType, task.queueSize, task.handler);
				 break;
			 }

			 case JUNSUBSCRIBE: // unsubscribe
			 {

				 Debug.print("---->unsubscribing msg "+task.topicName );
				 commInterface.unSubscribeMsg(task.topicName, task.userName, task.userType, task.handler);
				 break;
			 }

			 case JREGISTER_PUBLISHER: // register as a publisher
			 {
				 Debug.print("---->register as a publisher  "+task.topicName );
				 commInterface.registerPublisher(task.topicName, task.msgName);
				 break;

			 }
			 case JCANCEL_PUBLISHER: // cancel as a publisher
			 {
				 Debug.print("---->cancel as a publisher "+task.topicName );
				 commInterface.cancelPublisher(task.topicName);
				 break;

			 }
			 default: System.err.println("ERROR: processTasks wrong type "+task.type);
			 }
		 }
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
	 }

	 /**
	  * process the communication tasks
	  */
	 public void processTasks()
	 {
	  	   // Removes from the front to keep insertion order; tasks added while draining also run
	  	   // before this returns.
	  	   while (pendingTasks.size() > 0)
	       {
	    	   PendingTask task = pendingTasks.remove(0);
	    	   processTask(task); 
	       }

	   }
	 
	 /**
	  * An inner class, so its constructor can read the enclosing messagesInfo and useTopics.
	  */
	 private class PendingTask
	  {
		  int type;
		  String topicName = null;
		  String msgName = null;
		  String userName = null;
		  String userType = null;
		  int queueSize = 1;
		  Message message;
		  ValneNix.MSG_HANDLER_TYPE handler;
		  /**
		   * Constructor for the pending commuication tasks
		   * 
		   * @param type the type of task
		   * @param topicNam the name of the topic concerned in the task 
		   * @param messageName the name of the message type
		   * @param userName the name of the user
		   * @param userType the type of the user
		   * @param queueSize the size of the queue
		   * @param message the message itself
		   * @param handler the handler for the messages
		   */
		  protected PendingTask( int type, String topicNam, String messageName, String userName, String userType, int queueSize, Message message, ValneNix.MSG_HANDLER_TYPE handler)
		  {
			  this.type = type;
			  this.topicName = topicNam;
			  this.msgName = messageName;
			  this.userName = userName;
			  this.userType = userType;
			  this.queueSize = queueSize;
			  this.message = message;
			  this.handler = handler;
			  // Fills in a missing message type, keyed by message name when topics are used and by
			  // topic name otherwise. A miss on a publish (type 10) is not reported here because
			  // processTask retries the lookup.
			  if ((message != null) && (message.type == null))
			  {
				  if (useTopics)
					  message.type = messagesInfo.get(msgName);
				  else
					  message.type = messagesInfo.get(topicName);
				  // JIPC keys its types by message name ("valnenix/..."), not by topic
				  if (message.type == null)
					  message.type = messagesInfo.get(msgName);
				  if ((message.type == null)&&(type != JPUBLISH))
					  System.out.println("PendingCommTasks ERROR task type not available topic "+topicNam
							  +" message "+msgName);  
					
			  }
		  }

		 }

}
