package org.SymeTix.valneNix.gui;

import java.util.Hashtable;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.global.PendingCommTasks;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.PetriNetEventManager;
import org.SymeTix.valneNix.messages.CommInterface;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;

/****
 * This classmanages communication between the Petri Net visualisation threads and the middleware for those methods
 * that are used in a multithreaded communication protocol. 
 * The received messages are passed to the class PetriNetEventManager.
 * 
 *
 */
public class GuiCommThreadsInterface extends Object implements ValneNix.MSG_HANDLER_TYPE, ConstantsGui
{
	PCMain ipcDispatch;
	 /**
	  * Counts subscribers per topic name, so the middleware is subscribed once and unsubscribed
	  * only when the last subscriber leaves.
	  */
	 private Hashtable suscribedEvents = new Hashtable();


	 private boolean connected = false;

	 protected PendingCommTasks pendingTasks;
	 
	 //protocol specific
	 public CommInterface commInterface;


	 /**
	  * This constructor creates the Window for this Petri Net visualiatzion section.
	  * The variables are initialised and the Frame is generated.
	  * @param windowName a title for the window
	  * @param pendingTsks the pending communication tasks
	  * @param comInterface the communications part of the system
	  * @param ipcMain the main thread that is used in the continuous multithreaded communication protocols
	  * @param args optional command line arguments.  
	  * @param argCommOptions communication options
	  */
	public GuiCommThreadsInterface(String windowName, PendingCommTasks pendingTsks, CommInterface comInterface,
			PCMain ipcMain, String[] args, String argCommOptions)
	 {
		 ipcDispatch=ipcMain;
		 pendingTasks = pendingTsks;
		 commInterface = comInterface;
		 // These static CrearGui flags are set from the protocol before editor() builds the
		 // window.
		 CrearGui.isOnlyBroadcast = commInterface.onlyBroadcastComm();
		 CrearGui.useTopicsComm = commInterface.useTopicsComm();
		 CrearGui.editor(windowName, "kalzium.png", this, args, argCommOptions);
		 
	 }
	
	 /***
	  * this method initializes the IPC threads.
	  */
	 public void connect()
	 {
		 // Guards against a second start(), because Thread.start() on a thread already started
		 // throws IllegalThreadStateException.
		 if ( ! connected )
		 {
			 ipcDispatch.init();
			 ipcDispatch.start();
			 connected = true;  }
		 else
			 System.out.println("IPC_Interface WARNING: trying to connect when connected");
	 }
	

	 /*** 
	  * Does nothing.
	  *
	  */
	 public void disconnect()
	 {
	 }


	//------------------------ EVENTS -------------------------------

	 /**
	  * Publishes a message built from a java object.
	  * 
	  * @param topicName the name of the topic
	  * @param msgName the name of the message type
	  * @param action the contents of the message in java
	  */
	 public void publish_command(String topicName, String msgName, Object action)
	 {
		 Message msg;
		 
		 // Without topics the type is looked up by topic name, and with topics by message name,
		 // the same key choice PendingTask makes.
		 if (!CrearGui.useTopicsComm)
		 {
			 TypeClass msgType = ipcDispatch.commInterface.getMessageInfo(topicName);
			 // JIPC keys its types by message name ("valnenix/..."), not by topic
			 if (msgType == null)
				 msgType = ipcDispatch.commInterface.getMessageInfo(msgName);
			 msg = MsgObjectConverter.getRGMsgFromJavaMsg(topicName, "ALL", "ALL", action, msgType);
		 }
		  else
		  {
			 TypeClass msgType = ipcDispatch.commInterface.getMessageInfo(msgName);
			 msg = MsgObjectConverter.getRGMsgFromJavaMsg(msgName, "ALL", "ALL", action, msgType);
		  }
			Debug.print(" PUBLISHING1: \n"+msg.getInfo()); 

		 // Sent with user "ALL"/"ALL", queue size 0 and no handler; it runs at once or is queued
		 // depending on thread safety.
		 pendingTasks.addTask(Constants.JPUBLISH, topicName, msgName, "ALL", "ALL", 0, msg, null); // publish
	 }


	 public void publish_command(String topicName, String msgName, Message msg)
	 {
		 // A message built without its type gets it here, by message name, before it is printed
		 if (msg.type == null)
			 msg.type = ipcDispatch.commInterface.getMessageInfo(msgName);
			Debug.print(" PUBLISHING2: \n"+msg.getInfo()); 

		 pendingTasks.addTask(Constants.JPUBLISH, topicName, msgName, "ALL", "ALL", 0, msg, null); // publish
	 }


	 /**
	  * Declares a side event  to be subcribed.
	  * @param topicName the name ot the topic to be subscribed
	  * @param msgName the name of the message type
	  */
	 public void subscribe_event(String topicName, String msgName)
	 {
		 Integer n = (Integer) suscribedEvents.get(topicName);
		 Debug.print("IPC_Interface: subscrive event "+topicName);
		 // The first subscriber to a topic triggers the middleware subscription with this object
		 // as handler; later ones only raise the count.
		 if (n == null)
		 {
			 suscribedEvents.put(topicName, 1);
			 pendingTasks.addTask(Constants.JSUBSCRIBE,topicName,  msgName, "ALL", "ALL", 0, null, this); // subscribe
			 Debug.print("IPC_Interface: subscribe event "+topicName+" num= 1");
		 }
		else
		{
			suscribedEvents.put(topicName, n + 1);
			Debug.print("IPC_Interface: subscribe event "+topicName+" num= "+n);
		}
	 }


	 /*** 
	  * Eliminates a suscription of a side event.
	  * 
	  * @param eventName the name of the side event
	  * @param msgName the name of the message type
	  */
	 public void unsubscribe_event(String eventName, String msgName)
	 {
		 Integer n = (Integer) suscribedEvents.get(eventName);
		 Debug.print("IPC_Interface: unsubscrive event "+eventName);

		 if (n != null)
		 {         
			 int num = n;
				 Debug.print("IPC_Interface: unsubscribe event "+eventName+" num= "+num);                
				 // Only the last unsubscribe reaches the middleware; a stored count below 1 is
				 // reported as an error.
				 if (num == 1)
				 {
					 suscribedEvents.remove(eventName);
					 pendingTasks.addTask(Constants.JUNSUBSCRIBE, eventName,  msgName, "ALL", "ALL", 0, null, this); // unsubscribe
					 Debug.print("IPC_Interface: unsubscribe event "+eventName);
				 }
				 else
					 if(num > 1)
					 {
						 num--;
						 suscribedEvents.put(eventName, num);                 
					 }
					 else
						 System.out.println("IPC_Interface ERROR: unsubscribe_event wrong number or subscribed events");
		 }
		 else
			 System.out.println("IPC_Interface WARNING: unsubscribe unexisting event");
	}

	 /***
	  * This method is called when a subscribed message arrives
	  */
	@Override
	public  synchronized void handle(String sourceName, String senderName, String senderType, int queueSize, Message msgRG)
	 {
			// The method is synchronized, so messages from middleware threads reach
			// PetriNetEventManager one at a time.
			Debug.print("====>Entering handler JPetriNetsHandler");
		 PetriNetEventManager.reportEvent(sourceName,  senderName, senderType, queueSize, msgRG);

	 }
	
	 
}
