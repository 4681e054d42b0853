/*
 * Keeps the ROS 2 publishers and subscribers for one message class in two tables keyed by topic
 * name. setClient must run before registerPublisher, removePublisher or StartSubscribing, because
 * each of them calls the client. A topic must be registered before publish can send on it.
 * stopSubscribing cancels a stored subscriber and drops it from its table.
 */
package org.SymeTix.pruebas.messages;

import id.jros2client.JRos2Client;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;

import java.util.Hashtable;

public class MsgManager<T extends Message> {
	
	Hashtable<String, TopicSubmissionPublisher<T>> publishers;
	Hashtable<String, TopicSubscriber<T>> subscribers;
	Class<T> messageClass;
	/**
	 * Null until setClient is called, so any method that calls the client throws
	 * NullPointerException before then.
	 */
	JRos2Client client;
	

	public MsgManager(Class<T> messageClass) {
		this.messageClass = messageClass;
		publishers = new Hashtable<String, TopicSubmissionPublisher<T>>();
		subscribers = new Hashtable<String, TopicSubscriber<T>>();
		System.out.println("Creating MsgManager with message "+messageClass.getName());
		System.out.println("Creating MsgManager with message ");
	}
	
	public void setClient(JRos2Client client) {
		this.client=client;
	}
	
	
	
	/**
	 * A repeated topic only logs a warning, so the first publisher stays in use.
	 */
	public void registerPublisher(String topicName) {

    	if (publishers.containsKey(topicName)) {
			System.out.println("WARNING: publisher for topic " + topicName + " already registered");
    	} else { 
    		TopicSubmissionPublisher<T> publisher = new TopicSubmissionPublisher<T>(messageClass, topicName);
    		client.publish(publisher);
        	publishers.put(topicName, publisher);
    	}
	}
	
	public void removePublisher(String topicName) {

    	if (!publishers.containsKey(topicName)) {
			System.out.println("WARNING: publisher for topic " + topicName + " not registered");
    	} else { 
    		TopicSubmissionPublisher<T> publisher = publishers.get(topicName);
    		client.unpublish(publisher);
    		publishers.remove(topicName);
    	}
	}
	
	/**
	 * On an unregistered topic the message is dropped after a warning, not queued.
	 */
	public void publish(String topicName, T message) {
		if (publishers.containsKey(topicName)) {
			TopicSubmissionPublisher<T> publisher = publishers.get(topicName);
			System.out.println("publishing message of type "+message.getClass().getName() );
	    	publisher.submit(message);
		} else {
			System.out.println("WARNING: trying to puclic topic " + topicName + " not registered");
		}
	}
	
	/**
	 * The subscriber is handed to the client before the duplicate check. On a repeated topic it is
	 * therefore subscribed but not stored, and stopSubscribing can cancel only the stored one.
	 */
	public void StartSubscribing(String topicName) {
		TopicSubscriber<T> subscriberHandler = createSubscriber(topicName);
	    client.subscribe(subscriberHandler);
	    
		if (subscribers.containsKey(topicName)) {
			System.out.println("WARNING: subscriber for topic " + topicName + " already subscribed");
    	} else { 
			subscribers.put(topicName, subscriberHandler);
		}
	}

	public TopicSubscriber<T> createSubscriber(String topicName) {
 	TopicSubscriber<T> subscriberHandler =
			new TopicSubscriber<T>(messageClass, topicName) {
				@Override
				public void onNext(T item) {
					// Only logs the item; no handler receives it.
					System.out.println(" Got message ");
					try {
						System.out.println("JLF here I should call the handler");		
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					getSubscription().get().request(1);
	        		System.out.println("saliendo de request");
	        }
	    };
	    return subscriberHandler;
     }

	public void stopSubscribing(String topicName) {
		 
		  if (subscribers.containsKey(topicName)) {
	    	TopicSubscriber<T> subscriberHandler = subscribers.get(topicName);
	    	// If no subscription exists yet, only an error line is printed and the entry stays in
	    	// the table.
	    	if (subscriberHandler.getSubscription().isPresent()) {
		    	subscriberHandler.getSubscription().get().cancel();
		    	System.out.println("subscriber for topic " + topicName + " canceled");
		    	subscribers.remove(topicName);
	    	} else System.out.println("ERROR cancelling subscription to " + topicName);
	    	
	    } else {
			System.out.println("WARNING: cancelling subscriber for topic " + topicName + " not subscribed");
		}
	}

}
