/*
 * Declares the central server's operations as a java.rmi.Remote interface, so each method can be
 * called from another JVM, and every one is declared to throw Exception. The calls fall into
 * groups: connecting and disconnecting users, registering publishers and subscribers, publishing a
 * message, and registering or cancelling interest in connect, publisher and subscription events.
 * Apart from connect, reset and reConnect, each operation takes an int index as its first
 * argument. Every operation except getNotices returns an int.
 */
package org.SymeTix.JIPC;

import java.util.Vector;

public interface JCentralInterface extends java.rmi.Remote {
	/**
	 * Takes the user's credentials plus a long timeout; only this call, reConnect and
	 * disconnectOtherUser receive a password.
	 */
	public int connect( String userName, String userType, String password, long timeout) throws Exception;
	public int reset()  throws Exception;
	public int reConnect( String userName, String userType, 
						 String password, int newIndex)  throws Exception;
	public int disconnect( int index, String userName, String userType)  throws Exception;
	public int disconnectOtherUser( int index, String userName, 
								   String userType, String userNameOther, 
								   String userTypeOther, String passwordOther)  throws Exception;
	
	public int registerPublisher( int index, String topic)  throws Exception;
	public int cancelPublisher( int index, String topic)  throws Exception;
	public int subscribe( int index, String generalTopic, String sourceName, String sourceType, int queueSize)  throws Exception;
	public int unsubscribe( int index, String generalTopic, String sourceName, String sourceType, int queueSize)  throws Exception;
	
	public int publish( int index, String topic, String userName, String userType, Object Message)  throws Exception;

	public int subscribeConnect( int index, boolean subscribe, int subscriptions)  throws Exception;
	public int subscribeDisconnect( int index)  throws Exception;
	public int unsubscribeConnect( int index)  throws Exception;
	public int unsubscribeDisconnect( int index)  throws Exception;

	public int subscribeRegisterPublisher( int index, String generalTopic, String sourceName, String sourceType, boolean subscribe, int subscriptions)  throws Exception;
	public int subscribeCancelPublisher( int index, String generalTopic, String sourceName, String sourceType)  throws Exception;
	public int unsubscribeRegisterPublisher( int index, String generalTopic, String sourceName, String sourceType)  throws Exception;
	public int unsubscribeCancelPublisher( int index, String generalTopic, String sourceName, String sourceType)  throws Exception;

	public int subscribeSubscriptions( int index, String generalTopic, String sourceName, String sourceType, boolean subscribe, int subscriptions)  throws Exception;
	public int subscribeUnsubscriptions( int index, String generalTopic, String sourceName, String sourceType)  throws Exception;
	public int unsubscribeSubscriptions( int index, String generalTopic, String sourceName, String sourceType)  throws Exception;
	public int unsubscribeUnsubscriptions( int index, String generalTopic, String sourceName, String sourceType)  throws Exception;

	/**
	 * Returns Notice objects for the given socket index in a Vector; Notice implements
	 * Serializable, which RMI requires of values it returns by value.
	 */
	public Vector<Notice>	getNotices( int indexSocket)  throws Exception;
	public int dispatch( int indexSocket, String clientId, int message) throws Exception;
}
