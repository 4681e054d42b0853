/*
 * Keeps in-memory registries of client callbacks, one Vector per event kind, and routes incoming
 * JipcClient events to them. The subscribe methods add entries, and each unsubscribe method
 * removes only the first entry that matches. Each handler method walks its own list and calls the
 * handlers selected by topic/user pattern, by id, or both. Connect and change registrations draw
 * ids from one shared counter, and handlerConnect, handlerDefine and handlerSubscribe use a
 * non-null subscriptionIndex to deliver only to the entry with that id.
 */
package org.SymeTix.JIPC;

import java.util.Enumeration;
import java.util.Vector;

import org.SymeTix.JIPC.jcentral.Subscription;

public class JipcClientImpl implements JipcClient {

	/**
	 * Pairs a topic/user pattern with the message handler that handlerPublish calls when an
	 * incoming publish matches it.
	 */
	class MsgSubscription { 
		public MsgSubscription(Subscription ms, Jipc.HANDLER_TYPE h) {super();subscription=ms;handler=h;}
		Subscription subscription; Jipc.HANDLER_TYPE handler;
	}
	final Vector<MsgSubscription> msgSubscriptions=new Vector<MsgSubscription>();
	
	/**
	 * A connect or disconnect handler plus the id taken from the shared subscriptions counter when
	 * it was registered.
	 */
	class ConnectSubscription { 
	   public 	ConnectSubscription(Jipc.CONNECT_HANDLE_TYPE h, int ind) {super();handler=h;index=ind;}
	 	Jipc.CONNECT_HANDLE_TYPE handler;int index;}
	final Vector<ConnectSubscription> connectSubscriptions=new Vector<ConnectSubscription>();
	final Vector<ConnectSubscription> disconnectSubscriptions=new Vector<ConnectSubscription>();
	
	/**
	 * Pattern, handler and id for an entry in one of the four publisher/subscriber change lists
	 * below.
	 */
	class ChangeSubscription { 
		public 	ChangeSubscription(Subscription ms, Jipc.CHANGE_HANDLE_TYPE h, int ind) {super();subscription=ms;handler=h;index=ind;}
		Subscription subscription; Jipc.CHANGE_HANDLE_TYPE handler;int index;}
	/**
	 * Filled by subscribeRegisterPublisher and read by handlerDefine. The other three lists pair
	 * the same way: subscribeCancelPublisher with handlerUndefine, subscribeSubscriptions with
	 * handlerSubscribe, and subscribeUnsubscriptions with handlerUnsubscribe.
	 */
	final Vector<ChangeSubscription> registerPublisherSubscriptions=new Vector<ChangeSubscription>();
	final Vector<ChangeSubscription> cancelPublisherSubscriptions=new Vector<ChangeSubscription>();
	final Vector<ChangeSubscription> registerSubscriberSubscriptions=new Vector<ChangeSubscription>();
	final Vector<ChangeSubscription> cancelSubscriberSubscriptions=new Vector<ChangeSubscription>();
	/**
	 * Holds the last id handed out. Each connect, disconnect and change registration
	 * pre-increments it, so ids start at 1 and are never reused; message subscriptions leave it
	 * alone. Example: subscribeConnect returns 1, subscribeDisconnect then uses 2, and a following
	 * subscribeRegisterPublisher returns 3.
	 */
	int subscriptions=0;
	
	/**
	 * With a null subscriptionIndex every connect handler runs; otherwise only those whose id
	 * equals it, with the Integer unboxed for the comparison. The warning is printed only when no
	 * handler ran.
	 */
	public void handlerConnect(String userName, String userType, 
						  Integer subscriptionIndex) throws Exception{
		boolean found=false;
		for (Enumeration<ConnectSubscription> e= connectSubscriptions.elements();e.hasMoreElements();) {
			ConnectSubscription sub=e.nextElement();
			if ((subscriptionIndex==null) || 
					((subscriptionIndex!=null) && (sub.index==subscriptionIndex)))
			{
				sub.handler.handle(userName, userType);
				found=true;
			}
		}
		if(!found) System.out.println("Warning: Callling handlerConnect but not handler subscribed");
	}

	/**
	 * Runs every disconnect handler with no id filtering; subscribeDisconnect gives its caller no
	 * id to filter on.
	 */
	public void handlerDisconnect(String userName, String userType) throws Exception{
		boolean found=false;
		for (Enumeration<ConnectSubscription> e= disconnectSubscriptions.elements();e.hasMoreElements();) {
			ConnectSubscription sub=e.nextElement();
			sub.handler.handle(userName, userType);
			found=true;
		}
		if(!found) System.out.println("Warning: Callling handlerDisconnect but not handler subscribed");
	}

	/**
	 * Two filters apply in turn: the stored pattern must match the topic and user, then a non-null
	 * subscriptionIndex must equal the entry's id. matchSubscription takes the user type before
	 * the user id. Unlike handlerConnect, this method prints no warning when nothing runs.
	 */
	public void handlerDefine(String generalTopic, String userId, 
						  String userType, Integer subscriptionIndex) throws Exception{
		boolean found=false;
		for (Enumeration<ChangeSubscription> e= registerPublisherSubscriptions.elements();e.hasMoreElements();) {
			ChangeSubscription sub=e.nextElement();
			if (sub.subscription.matchSubscription(generalTopic,userType,userId)!=Subscription.NO_MATCH) { 
					if ((subscriptionIndex==null) || 
						((subscriptionIndex!=null) && (sub.index==subscriptionIndex)))
					{
						sub.handler.handle(generalTopic, userId, userType);
						found=true;
					}
			}
		}
	}

	/**
	 * Prints a trace line, then runs every cancel-publisher handler whose pattern matches; there
	 * is no id filter because subscribeCancelPublisher returns no id.
	 */
	public void handlerUndefine(String generalTopic, String userId, String userType) throws Exception{
		boolean found=false;
		System.out.println("handlerUndefine: "+ generalTopic+" "+userId+" "+ userType);
		for (Enumeration<ChangeSubscription> e= cancelPublisherSubscriptions.elements();e.hasMoreElements();) {
			ChangeSubscription sub=e.nextElement();
			if (sub.subscription.matchSubscription(generalTopic,userType,userId)!=Subscription.NO_MATCH) { 
				sub.handler.handle(generalTopic, userId, userType);
			}
			found=true;
		}
	}

	/**
	 * Uses the same two-stage filter as handlerDefine, applied to the subscriber-registration list
	 * after a trace line.
	 */
	public void handlerSubscribe(String generalTopic, String userId, 
						  String userType, Integer subscriptionIndex) throws Exception{
		boolean found=false;
		System.out.println("handlerSubscribe: "+ generalTopic+" "+userId+" "+ userType);
		for (Enumeration<ChangeSubscription> e= registerSubscriberSubscriptions.elements();e.hasMoreElements();) {
			ChangeSubscription sub=e.nextElement();
			if (sub.subscription.matchSubscription(generalTopic,userType,userId)!=Subscription.NO_MATCH) { 
					if ((subscriptionIndex==null) || 
						((subscriptionIndex!=null) && (sub.index==subscriptionIndex)))
					{
						sub.handler.handle(generalTopic, userId, userType);
						found=true;
					}
			}
		}
	}

	/**
	 * Works like handlerUndefine, but over the cancel-subscriber list.
	 */
	public void handlerUnsubscribe(String generalTopic, String userId, String userType) throws Exception{
		boolean found=false;
		System.out.println("handlerUnsubscribe: "+ generalTopic+" "+userId+" "+ userType);
		for (Enumeration<ChangeSubscription> e= cancelSubscriberSubscriptions.elements();e.hasMoreElements();) {
			ChangeSubscription sub=e.nextElement();
			if (sub.subscription.matchSubscription(generalTopic,userType,userId)!=Subscription.NO_MATCH) { 
				sub.handler.handle(generalTopic, userId, userType);
			}
			found=true;
		}
	}

	/**
	 * Calls each matching message handler, passing handlerIndex as its eventType. Because found is
	 * set for every entry, matching or not, the warning appears only when no message handler is
	 * registered at all.
	 */
	public void handlerPublish(String generalTopic, String userId, String userType,
						int handlerIndex, Object arg) throws Exception{
		boolean found=false;
		for (Enumeration<MsgSubscription> e= msgSubscriptions.elements();e.hasMoreElements();) {
			MsgSubscription sub=e.nextElement();
			if (sub.subscription.matchSubscription(generalTopic,userType,userId)!=Subscription.NO_MATCH) { 
				sub.handler.handle(generalTopic, userId, userType, handlerIndex, arg);
			}
			found=true;
		}
		if(!found) System.out.println("Warning: Callling handlerPublish but not handler subscribed");

	}

	/**
	 * Stores the pattern with its queue size; Subscription receives userType before userName.
	 * Nothing checks for duplicates, so a handler registered twice runs twice for each matching
	 * publish.
	 */
	public	void			subscribe(String generalTopic, String userName, String userType, int queueSize, Jipc.HANDLER_TYPE hndl) throws Exception {
		try {
			Subscription ms = new Subscription(generalTopic, userType, userName, queueSize);
			msgSubscriptions.add(new MsgSubscription(ms, hndl));
			
		} catch (Exception e) {
			throw e;
		}
	}
  
 	/**
 	 * Returns the queue length of the first entry whose handler equals hndl and whose pattern
 	 * matches the arguments; -1 means no such entry exists.
 	 */
 	public	int			getQueueSize(String generalTopic, String userName, String userType, Jipc.HANDLER_TYPE hndl) throws Exception {
		for (Enumeration<MsgSubscription> e= msgSubscriptions.elements();e.hasMoreElements();) {
			MsgSubscription ms=e.nextElement();
			if (ms.handler.equals(hndl)) {
				if (ms.subscription.matchSubscription(generalTopic, userType, userName)!=Subscription.NO_MATCH) {
					return ms.subscription.getQueueLength();
				}
			}
		}
		return -1;
	}
  
	/**
	 * Removes only the first entry with an equal handler and a matching pattern. The position i is
	 * counted alongside the enumeration so that remove(int) can be used. The loop stops right
	 * after the removal, so it never continues over the shifted vector.
	 */
	public	void			unsubscribe(String generalTopic, String userName, String userType, Jipc.HANDLER_TYPE hndl) throws Exception {
		int i=0;
		boolean found=false;
		for (Enumeration<MsgSubscription> e= msgSubscriptions.elements();e.hasMoreElements();) {
			MsgSubscription ms=e.nextElement();
			if (ms.handler.equals(hndl)) {
				if (ms.subscription.matchSubscription(generalTopic, userType, userName)!=Subscription.NO_MATCH) {
					found=true;
					msgSubscriptions.remove(i);
					break;
				}			 
			}
			i++;
		}
		if(!found) System.out.println("Warning: trying to unsubscribe handler not subscribed");
	}
   
	/**
	 * Registers a connect handler and returns its new id; a handlerConnect call carrying this id
	 * reaches only this handler.
	 */
	public	int			subscribeConnect(Jipc.CONNECT_HANDLE_TYPE hndl) throws Exception {
		try {
			subscriptions++;
			connectSubscriptions.add(new ConnectSubscription(hndl, subscriptions));
			return subscriptions;
		} catch (Exception e) {
			throw e;
		}
	}
  
	/**
	 * Uses up an id the way subscribeConnect does, but does not return it.
	 */
	public	void			subscribeDisconnect(Jipc.CONNECT_HANDLE_TYPE hndl) throws Exception {
		try {
			subscriptions++;
			disconnectSubscriptions.add(new ConnectSubscription(hndl, subscriptions));
		} catch (Exception e) {
			throw e;
		}
	}
  
	/**
	 * Removes the first entry whose handler equals hndl, with no pattern check; the removed
	 * entry's id is not reclaimed.
	 */
	public	void			unsubscribeConnect(Jipc.CONNECT_HANDLE_TYPE hndl) throws Exception {
		int i=0;
		boolean found=false;
		for (Enumeration<ConnectSubscription> e= connectSubscriptions.elements();e.hasMoreElements();) {
			ConnectSubscription sub=e.nextElement();
			if (sub.handler.equals(hndl)) {
				found=true;
				connectSubscriptions.remove(i);
				break;
			}
			i++;
		}
		if(!found) System.out.println("Warning: trying to unsubscribe connect handler not subscribed");
	}
  
	/**
	 * Applies the same removal rule as unsubscribeConnect, on the disconnect list.
	 */
	public	void			unsubscribeDisconnect(Jipc.CONNECT_HANDLE_TYPE hndl) throws Exception {
		int i=0;
		boolean found=false;
		for (Enumeration<ConnectSubscription> e= disconnectSubscriptions.elements();e.hasMoreElements();) {
			ConnectSubscription sub=e.nextElement();
			if (sub.handler.equals(hndl)) {
				found=true;
				disconnectSubscriptions.remove(i);
				break;
			}
			i++;
		}
		if(!found) System.out.println("Warning: trying to unsubscribe disconnect handler not subscribed");
	}
	  
	/**
	 * Every change registration gives its Subscription a queue size of 10. The id returned here
	 * lets handlerDefine restrict delivery to this entry.
	 */
	public	int			subscribeRegisterPublisher(String generalTopic, String userName,
				String userType, Jipc.CHANGE_HANDLE_TYPE hndl) throws Exception {
		try {
			subscriptions++;
			Subscription ms = new Subscription(generalTopic, userType, userName, 10);
			registerPublisherSubscriptions.add( new ChangeSubscription(ms, hndl, subscriptions));
			return subscriptions;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public	void			subscribeCancelPublisher(String generalTopic, String userName,
				String userType, Jipc.CHANGE_HANDLE_TYPE hndl) throws Exception {
		try {
			subscriptions++;
			Subscription ms = new Subscription(generalTopic, userType, userName, 10);
			cancelPublisherSubscriptions.add( new ChangeSubscription(ms, hndl, subscriptions));
		} catch (Exception e) {
			throw e;
		}
	}
  
	/**
	 * Removal needs both an equal handler and a pattern match, and it stops after the first hit,
	 * as in unsubscribe.
	 */
	public	void			unsubscribeRegisterPublisher(String generalTopic, String userName,
							String userType, Jipc.CHANGE_HANDLE_TYPE hndl) throws Exception {
		int i=0;
		boolean found=false;
		for (Enumeration<ChangeSubscription> e= registerPublisherSubscriptions.elements();e.hasMoreElements();) {
			ChangeSubscription sub=e.nextElement();
			if (sub.handler.equals(hndl)) {
				if (sub.subscription.matchSubscription(generalTopic, userType, userName)!=Subscription.NO_MATCH) {
					found=true;
					registerPublisherSubscriptions.remove(i);
					break;
				}
			}
			i++;
		}
		if(!found) System.out.println("Warning: trying to unsubscribe register publisher handler not subscribed");
	}
   
	public	void			unsubscribeCancelPublisher(String generalTopic, String userName,
									String userType, Jipc.CHANGE_HANDLE_TYPE hndl) throws Exception {
			int i=0;
			boolean found=false;
			for (Enumeration<ChangeSubscription> e= cancelPublisherSubscriptions.elements();e.hasMoreElements();) {
				ChangeSubscription sub=e.nextElement();
				if (sub.handler.equals(hndl)) {
					if (sub.subscription.matchSubscription(generalTopic, userType, userName)!=Subscription.NO_MATCH) {
						found=true;
						cancelPublisherSubscriptions.remove(i);
						break;
					}
				}
				i++;
			}
			if(!found) System.out.println("Warning: trying to unsubscribe disconnect handler not subscribed");
		}
		
	 /**
	  * Registers interest in new subscribers; handlerSubscribe filters on the id returned here.
	  */
	 public	int			subscribeSubscriptions(String generalTopic, String userName,
						String userType, Jipc.CHANGE_HANDLE_TYPE hndl) throws Exception {
	 		try {
	 			subscriptions++;
	 			Subscription ms = new Subscription(generalTopic, userType, userName, 10);
	 			registerSubscriberSubscriptions.add( new ChangeSubscription(ms, hndl, subscriptions) );
	 			return subscriptions;
	 		} catch (Exception e) {
	 			throw e;
	 		}
	 	}
	public	void			subscribeUnsubscriptions(
							String generalTopic, 
							String userName,
							String userType, 
							Jipc.CHANGE_HANDLE_TYPE hndl ) throws Exception {
		try {
			subscriptions++;
			Subscription ms = new Subscription(generalTopic, userType, userName, 10);
			cancelSubscriberSubscriptions.add( new ChangeSubscription(ms, hndl, subscriptions));
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Removes the first matching entry from the subscriber-registration list, using the rule of
	 * unsubscribeRegisterPublisher.
	 */
	public	void			unsubscribeSubscriptions(String generalTopic, String userName,
							String userType, Jipc.CHANGE_HANDLE_TYPE hndl) throws Exception {
		int i=0;
		boolean found=false;
		for (Enumeration<ChangeSubscription> e= registerSubscriberSubscriptions.elements();e.hasMoreElements();) {
			ChangeSubscription sub=e.nextElement();
			if (sub.handler.equals(hndl)) {
				if (sub.subscription.matchSubscription(generalTopic, userType, userName)!=Subscription.NO_MATCH) {
					found=true;
					registerSubscriberSubscriptions.remove(i);
					break;
				}
			}
			i++;
		}
		if(!found) System.out.println("Warning: trying to unsubscribe disconnect handler not subscribed");
	}
	/**
	 * Applies the same rule again, on the cancel-subscriber list.
	 */
	public	void			unsubscribeUnsubscriptions(String generalTopic, String userName,
										String userType, Jipc.CHANGE_HANDLE_TYPE hndl) throws Exception {
			int i=0;
			boolean found=false;
			for (Enumeration<ChangeSubscription> e= cancelSubscriberSubscriptions.elements();e.hasMoreElements();) {
				ChangeSubscription sub=e.nextElement();
				if (sub.handler.equals(hndl)) {
					if (sub.subscription.matchSubscription(generalTopic, userType, userName)!=Subscription.NO_MATCH) {
						found=true;
						cancelSubscriberSubscriptions.remove(i);
						break;
					}
				}
				i++;
			}
			if(!found) System.out.println("Warning: trying to unsubscribe disconnect handler not subscribed");
		}

}
