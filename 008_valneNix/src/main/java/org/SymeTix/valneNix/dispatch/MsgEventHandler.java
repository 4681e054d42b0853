package org.SymeTix.valneNix.dispatch;

import java.util.Arrays;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;

/**
 * This class implements an event handler (a JIPC object handler) for a ValneNix dispatch
 * message, and it is used by the EventsManager to handle the event subscriptions
 *@see EventsManager
 */

public class MsgEventHandler implements ValneNix.MSG_HANDLER_TYPE, Constants
{
	/**
	 * Initial capacity of petriNets. subscribe grows the array when more nets subscribe.
	 */
	protected static final int MAX_PNS_EVENT = 20; // maximum number of Petri Nets subscribed for each event

	protected Message lastValue; // last value received
	protected Class eventClass;  // class implementing the event
	protected String eventName;             // name of the event
	protected long lastTime; // last time received
	/**
	 * Only the first PNsSubscribed slots are meaningful, and their order is not kept across
	 * unsubscriptions.
	 */
	protected long[] petriNets = new long[MAX_PNS_EVENT]; // List of Petri Nets interested in that event
	protected int PNsSubscribed; // number of petri nets subscribed
	protected PetriNetsManager PNManager; // link to the PetriNetsManager 
	protected String topicName=null; // name of the service corresponding to that event 
	protected String msgName=null; // name of the message type being sent
	protected String publisherName=null; // name of the publisher corresponding to that publisher
	protected String publisherType=null; // type of the publisher corresponding to that publisher
	protected int queueSize=1; // size of the input queue for the messages of the service
	
	protected String lastTopicName=null; // name of the serive corresponding to the last received message  
	protected String lastPublisherName=null; // name of the publisher corresponding to the last received message  
	protected String lastPublisherType=null; // type of thepublisher corresponding to the last received message 
	protected int lastPriority=-1; // priority of the last received message 

	protected MsgEventHandler (String topicNam, String messageName, String publisherNam ,String publisherTyp, int queueSiz, String name, PetriNetsManager pnM)
	{
		// -1 marks that no message has been received yet.
		lastTime = -1;
		PNsSubscribed = 0;
		lastValue = null;
		eventClass = null;
		eventName = name;
		PNManager = pnM;
		topicName = topicNam;
		msgName = messageName;
		publisherName = publisherNam;
		publisherType = publisherTyp;
		queueSize = queueSiz;
	}
  
  
  /**
   * The last-message fields are updated before evolvePNs, so nets that evolve on this event read
   * the new value through the getters.
   */
  public void handle (String topicNam, String publisherNam, String publisherTyp, int priorit,  Message datosRecibidos)
  {
	  	Debug.print("====>LLega al handler JIPC en "+System.currentTimeMillis());
		
	  	PNManager.logReceivedMessage(topicNam, publisherNam,publisherTyp,priorit,datosRecibidos);

		lastValue = datosRecibidos;
		lastTime = System.currentTimeMillis();
		lastTopicName = topicNam;
		lastPublisherName = publisherNam;
		lastPublisherType = publisherTyp;
		lastPriority = priorit;
		Debug.print("JIPCMsgEventHandler: event " + eventName + " received");
		// The whole array is passed with the count, and only the first PNsSubscribed entries are
		// valid.
		PNManager.evolvePNs(PNsSubscribed, petriNets);
		Debug.print("====>Exiting al handler JIPC");
  }

	/**
	 * Linear scan that returns the slot index, or -1 if the net is absent.
	 */
	protected int isRegistered (long idPN)
	{
	    for (int i = 0; i < PNsSubscribed; i++)
	    	if (idPN == petriNets[i])
				return (i);
	    
	    return (-1);
	}

	/**
	 * A repeated subscription is ignored. Only the 0 to 1 transition queues task 11, so one JIPC
	 * subscription serves all nets of this handler.
	 */
	protected int subscribe (long idPN)
	{
		if (isRegistered(idPN) == -1)
		{
			if (PNsSubscribed == petriNets.length)
				petriNets = Arrays.copyOf(petriNets, petriNets.length * 2);
			petriNets[PNsSubscribed] = idPN;
			PNsSubscribed++;
			if (PNsSubscribed == 1)
			{
				// It is the first registration. It is necesary to subscribe the JIPC 
				PNManager.pendingTasks.addTask(JSUBSCRIBE,topicName,msgName,publisherName,publisherType,queueSize,null,this);
				Debug.print("EventHandler: event " + eventName + " subscribed");
			}

		}
		return (PNsSubscribed);
	}
	
	
	protected int unSubscribe (long idPN)  
	{
		int pos = isRegistered(idPN);
	
	    if (pos != -1)
	    {
	    	// The last entry is moved into the freed slot. For example, [5,7,9] minus 5 becomes
	    	// [9,7].
	    	petriNets[pos] = petriNets[PNsSubscribed-1];
	    	PNsSubscribed--;
	      
	    	// Only the 1 to 0 transition queues task 12, which pairs with the single task 11
	    	// queued on first subscription.
	    	if (PNsSubscribed == 0)
	    	{
	    		// We have to unsubscribe the JIPC
				PNManager.pendingTasks.addTask(JUNSUBSCRIBE,topicName,msgName,publisherName,publisherType,queueSize,null,this);
				Debug.print("EventHandler: event " + eventName + " unSubscribed");
	    	}

	    }

	    // The count is unchanged when the net was not subscribed.
	    return (PNsSubscribed);
	}

	// Accessors for the stored data
	protected Message getVal () { return lastValue; }
	
	protected long getTime () { return lastTime; }

	protected String getServiceName () { return topicName; }
	
	protected String getPublisherName () { return publisherName; }
	
	protected String getPublisherType () { return publisherType; }

	protected String getLastServiceName () { return lastTopicName; }
	
	protected String getLastPublisherName () { return lastPublisherName; }
	
	protected String getLastPublisherType () { return lastPublisherType; }
	
	protected int getLastPriority() {return lastPriority;}
	
};
