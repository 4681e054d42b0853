package org.SymeTix.valneNix.dispatch;

import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.messages.Message;

/**
 * This class handles the event subscriptions in the system JIPC
 * 
 * 
 */
public class EventsManager implements Constants {

	/**
	 * Owns the JIPC event subscriptions of the Petri nets, and the topics they publish. Every
	 * subscribe, publish and register call dereferences PNManager, so it must be set first.
	 */
	public PetriNetsManager PNManager;
	/**
	 * Maps an event name to its MsgEventHandler. The key is the bare topic name for unfiltered
	 * subscriptions, or topic, publisher name and publisher type joined with no separator.
	 */
	private Hashtable msgsJIPCEvents;
	/**
	 * PublisherRegistration objects, looked up by topic name.
	 */
	private Hashtable publisherRegistrations;
	
	
	public EventsManager(PetriNetsManager pnM) {
		PNManager=pnM;
		msgsJIPCEvents=new Hashtable();
		publisherRegistrations=new Hashtable();

	}
	
	/**
	 * Leaves PNManager null, so setPNManager must be called before anything is subscribed or
	 * published.
	 */
	public EventsManager() {
		msgsJIPCEvents=new Hashtable();
		publisherRegistrations=new Hashtable();
	}

	/**
	 * Unsubscribes all the events that are subscribed by the indicated Petri Net
	 * 
	 * 
	 * @param idPN identifier of the Petri Net
	 */
	public void unSubscribePNEvents(long idPN) {
		Debug.print ("unSubscribePNEvents "+ idPN);
		unSubscribePNEventsFromTable(idPN, msgsJIPCEvents);
		unRegisterPNPublishers(idPN);
	}

	/**
	 * Publishes a command.
	 * 
	 * @param topicName Name of the topic being published
	 * @param msg Message being sent
	 * 
	 */
	public void publish_command(String topicName, Message msg) {
		// The topic name doubles as the message type name.
		publish_command(topicName,topicName, msg);
	}

	/**
	 * Publishes a command.
	 * 
	 * @param topicName Name of the topic being published
	 * @param msgName  Name of the message type being sent
	 * @param msg Message being sent
	 * 
	 */
	public void publish_command(String topicName, String msgName, Message msg) {
		publish_command(topicName, msgName, msg, "ALL", "ALL");
	}

	
	/**
	 * Publishes a command.
	 * 
	 * @param topicName Name of the topic being published
	 * @param msg Message being sent
	 * @param publisherName Name of the publisher or group you want to destinate the message
	 * @param publisherType Type of the publisher or group you want to destinate the message
	 * 
	 */
	public void publish_command(String topicName, Message msg,String publisherName,String publisherType ) {
        publish_command(topicName,topicName,msg,publisherName,publisherType);
	}
	
	
	/**
	 * Publishes a command.
	 * 
	 * @param topicName Name of the topic being published
	 * @param msgName  Name of the message type being sent
	 * @param msg Message being sent
	 * @param publisherName Name of the publisher or group you want to destinate the message
	 * @param publisherType Type of the publisher or group you want to destinate the message
	 * 
	 */
	public void publish_command(String topicName, String msgName, Message msg,String publisherName,String publisherType) {
		// Check if it is already registered as publisher
		if (!isRegisteredAsPublisher(topicName,-1))
			registerPublisher(topicName,msgName,-1);
		
		// send the command
		PNManager.pendingTasks.addTask(JPUBLISH,topicName, msgName, publisherName,publisherType,0, msg,null);
		Debug.print("EventsManager: published "+topicName);	
	}
	
	/**
	 * Returns the value of an event
	 * 
	 * @param name Name of the event
	 * 
	 */
	public Message getEventVal(String name) {
		return getEventValFromTable(name, msgsJIPCEvents);
	}


	/**
	 * Returns the time at which an event was last time received
	 * 
	 * @param name Name of the event
	 * 
	 */
	public long getTimeEvent(String name) {
		return getTimeEvent(name,msgsJIPCEvents);
	}

	/**
	 * Make a Petri Net subscribe to a JIPC event
	 * 
	 * 
	 * @param topicName Name of the event
	 * @param idPN Identifier of the Petri Net
	 * 
	 */
	public boolean subscribeEvent(String topicName,long idPN)
	{
		return subscribeEvent(topicName,topicName,idPN);
	}
	

	/**
	 * Make a Petri Net subscribe to a JIPC event
	 * 
	 * 
	 * @param topicName Name of the event
	 * @param msgName  Name of the message type being sent
	 * @param idPN Identifier of the Petri Net
	 * 
	 */
	public boolean subscribeEvent(String topicName, String msgName, long idPN)
	{
		// Unfiltered subscriptions are keyed by the bare topic and accept any publisher
		// ("ALL"/"ALL") with a queue of one message. Either branch returns true, and subscribing a
		// net twice leaves its handler unchanged.
		if (!msgsJIPCEvents.containsKey(topicName))
		{
			MsgEventHandler eh=new MsgEventHandler(topicName,msgName,"ALL","ALL",1,topicName,PNManager);
			eh.subscribe(idPN);
			msgsJIPCEvents.put(topicName,eh);
			Debug.print("event "+topicName+" subscribed");
			return true;
		}
		else
		{
			((MsgEventHandler)msgsJIPCEvents.get(topicName)).subscribe(idPN);
			Debug.print("event "+topicName+" allready subscribed");
			return true;
		}
	}

	/**
	 * Make a Petri Net subscribe to a JIPC event
	 * 
	 * 
	 * @param topicNam Name of the event
	 * @param publisherNam Name of the publisher or group you want to destinate the message
	 * @param publisherTyp Type of the publisher or group you want to destinate the message
	 * @param queueSize  size of the inputqueue for the messages
	 * @param idPN Identifier of the Petri Net
	 * 
	 */
	public boolean subscribeEvent(String topicNam, String publisherNam, String publisherTyp, int queueSize, long idPN)
	{
		return subscribeEvent(topicNam,topicNam,publisherNam,publisherTyp,queueSize,idPN);
	}

	/**
	 * Make a Petri Net subscribe to a JIPC event
	 * 
	 * 
	 * @param topicNam Name of the event
	 * @param msgName  Name of the message type being sent
	 * @param publisherNam Name of the publisher or group you want to destinate the message
	 * @param publisherTyp Type of the publisher or group you want to destinate the message
	 * @param queueSize  size of the inputqueue for the messages
	 * @param idPN Identifier of the Petri Net
	 * 
	 */
	public boolean subscribeEvent(String topicNam,String msgName, String publisherNam, String publisherTyp, int queueSize, long idPN)
	{
		// No separator is used. For example, "laser", "mod1" and "sensor" give the key
		// "lasermod1sensor", and later lookups and unSubscribeEvent must pass that combined
		// string.
		String eventName=topicNam+publisherNam+publisherTyp;
		if (!msgsJIPCEvents.containsKey(eventName))
		{
			MsgEventHandler eh=new MsgEventHandler(topicNam,msgName,publisherNam,publisherTyp,queueSize,eventName,PNManager);
			eh.subscribe(idPN);
			msgsJIPCEvents.put(eventName,eh);
			Debug.print("event "+eventName+" subscribed");
			return true;
		}
		else
		{
			((MsgEventHandler)msgsJIPCEvents.get(eventName)).subscribe(idPN);
			Debug.print("event "+eventName+" allready subscribed");
			return true;
		}
	}


	/**
	 * Makes a Petri Net unsubscribe to a JIPC event
	 * 
	 * 
	 * @param eventName Name of the event
	 * @param idPN Identifiers of the Petri Net
	 *
	 */
	public boolean unSubscribeEvent(String eventName,long idPN)
	{
		// eventName is the table key, which is the combined string for filtered subscriptions.
		// Returns false only for an unknown key. It is still true when this net was not among the
		// subscribers.
		if (msgsJIPCEvents.containsKey(eventName))
		{
			int numSubscribed=((MsgEventHandler)msgsJIPCEvents.get(eventName)).unSubscribe(idPN);
			// The handler has already queued the JIPC unsubscription on reaching zero, so here
			// only the table entry is dropped.
			if (numSubscribed==0)
			{
				Debug.print("EventsManager: Removing event ");
				msgsJIPCEvents.remove(eventName);
			}
			return true;
		}
		else
			return false;
	}

	/**
	 * Returns the name of the service pointed by a JIPC event, related 
	 * when the event was subscribed
	 * 
	 * @param name Name of the event
	 * 
	 */
	public String getServiceName(String name) {
		
		// An unknown name is reported on stderr and yields null. The getters below follow the same
		// pattern.
		if (msgsJIPCEvents.containsKey(name))
			return ((MsgEventHandler)msgsJIPCEvents.get(name)).getServiceName();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return null;
		}
	}
	
	/**
	 * Returns the name of the publisher pointed by a JIPC event, related 
	 * when the event was subscribed
	 * 
	 * @param name Name of the event
	 * 
	 */
	public String getPublisherName(String name) {
		
		if (msgsJIPCEvents.containsKey(name))
			return ((MsgEventHandler)msgsJIPCEvents.get(name)).getPublisherName();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return null;
		}
	}

	/**
	 * Returns the type of the publisher pointed by a JIPC event, related 
	 * when the event was subscribed
	 * 
	 * @param name Name of the event
	 * 
	 */
	public String getPublisherType(String name) {
		
		if (msgsJIPCEvents.containsKey(name))
			return ((MsgEventHandler)msgsJIPCEvents.get(name)).getPublisherType();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return null;
		}
	}
	

	/**
	 * Returns the name of the service of the last received message for a JIPC event 
	 * 
	 * @param name Name of the event
	 * 
	 */
	public String getLastServiceName(String name) {
		
		if (msgsJIPCEvents.containsKey(name))
			return ((MsgEventHandler)msgsJIPCEvents.get(name)).getLastServiceName();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return null;
		}
	}
	
	/**
	 * Returns the name of the publisher of the last received message for a JIPC event 
	 * 
	 * @param name Name of the event
	 * 
	 */
	public String getLastPublisherName(String name) {
		
		if (msgsJIPCEvents.containsKey(name))
			return ((MsgEventHandler)msgsJIPCEvents.get(name)).getLastPublisherName();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return null;
		}
	}

	/**
	 * Returns the type of the publisher of the last received message for a JIPC event 
	 * 
	 * @param name Name of the event
	 * 
	 */
	public String getLastPublisherType(String name) {
		
		if (msgsJIPCEvents.containsKey(name))
			return ((MsgEventHandler)msgsJIPCEvents.get(name)).getLastPublisherType();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return null;
		}
	}

	/**
	 * Returns the priority the last received message for a JIPC event 
	 * 
	 * @param name Name of the event
	 * 
	 */
	public int getLastPriority(String name) {
		
		// -1 is returned both for an unknown event and for one that has not received a message
		// yet.
		if (msgsJIPCEvents.containsKey(name))
			return ((MsgEventHandler)msgsJIPCEvents.get(name)).getLastPriority();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return -1;
		}
	}

	/**
	 * Unregisters a Petri Net as publisher of a JIPC event
	 * 
	 * 
	 * @param idPN Identifiers of the Petri Net
	 * 
	 */

	public void unRegisterPNPublishers (long idPN) {
		Debug.print("unRegisterPNPublishers");
		
		// Entries are removed while walking. Hashtable's elements() Enumeration, unlike an
		// Iterator, does not throw ConcurrentModificationException when the table changes
		// mid-walk.
		Enumeration e=publisherRegistrations.elements();
		
		while (e.hasMoreElements()) {
			
			PublisherRegistration eh=(PublisherRegistration)e.nextElement();
			// The net is taken off every registration, and registrations left with no subscriber
			// are dropped.
			if (eh.unSubscribe(idPN)==0) {					
				Debug.print("EventsManager: Removing publisher registration ");
				publisherRegistrations.remove(eh.name);
			}
			
		}
	}
	/**
	 * The PetriNet registers a JIPC event as publisher
	 *  
	 * @param topicName Name of the event
	 * @param idPN Identifiers of the Petri Net
	 *
	 */
	public boolean registerPublisher(String topicName,long idPN) {
		return registerPublisher(topicName,topicName,idPN);
	}

	/**
	 * The PetriNet registers a JIPC event as publisher
	 *  
	 * @param topicName Name of the event
	 * @param msgName  Name of the message type being sent
	 * @param idPN Identifiers of the Petri Net
	 *
	 */
	public boolean registerPublisher(String topicName, String msgName,long idPN) {
		
		if (!publisherRegistrations.containsKey(topicName))
		{
			PublisherRegistration eh=new PublisherRegistration(PNManager, topicName,msgName);
			eh.subscribe(idPN);
			publisherRegistrations.put(eh.name,eh);
			Debug.print("service "+topicName+" registered as publisher");
			return true;
		}
		else
		{
			((PublisherRegistration)publisherRegistrations.get(topicName)).subscribe(idPN);
			Debug.print("service "+topicName+" allready registered as publisher");
			return true;
		}
	}
	
	/**
	 * Checks if the indicated Petri Net has registered this event
	 * as publisher
	 * @param serviceName Name of the event
	 * @param idPN Identifier of the Petri Net
	 * @return true if it is registered
	 */
	public boolean isRegisteredAsPublisher(String serviceName, int idPN) {
	
	// A topic that was never registered gives null here, and so false.
	PublisherRegistration reg=((PublisherRegistration)publisherRegistrations.get(serviceName));
	if (reg!=null)
	{
		if (reg.isRegistered(idPN)<0)
			return false;
		else
			return true;
	}	
	else 
		return false;
	}
	
	public void setPNManager (PetriNetsManager pnM){
		PNManager=pnM;
	}

	

	/**
	 * eventTable must hold only MsgEventHandler values. Each handler's eventName equals its key,
	 * because both subscribeEvent forms construct it with that key, so removal by eventName
	 * deletes the right entry.
	 */
	public void unSubscribePNEventsFromTable (long idPN,Hashtable eventTable)
	
	{
		Enumeration e=eventTable.elements();
				
		while (e.hasMoreElements()) {				
			MsgEventHandler eh=(MsgEventHandler)e.nextElement();
			if (eh.unSubscribe(idPN)==0)	
			{					
				Debug.print("EventsManager: Removing event ");
				eventTable.remove(eh.eventName);
			}
		}
	}


	/**
	 * Returns the value of an event
	 * 
	 * @param name Name of the event
	 * 
	 */
	public Message getEventValFromTable(String name, Hashtable eventTable) {
	
		
		// An unknown name gives null. A known event with nothing received yet also gives null,
		// from the handler.
		if (eventTable.containsKey(name))
			return ((MsgEventHandler)eventTable.get(name)).getVal();
		else
		{
			System.err.println("ERROR: getEvent of unexisting event");
			return null;
		}
	}


	/**
	 * Returns the time at which an event was last time received from the indicated table
	 * 
	 * @param name Name of the event
	 * 
	 */
	public long getTimeEvent(String name,Hashtable eventTable) {
		
		// -1 covers both an unknown name and a subscribed event that has not received anything
		// yet, since the handler starts lastTime at -1.
		if (eventTable.containsKey(name))
			return ((MsgEventHandler)eventTable.get(name)).getTime();
		else
		{
			System.err.println("ERROR: getTime of unexisting event");
			return -1;
		}
	}
	
}
