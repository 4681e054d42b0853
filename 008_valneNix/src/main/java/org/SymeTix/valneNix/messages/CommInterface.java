package org.SymeTix.valneNix.messages;

import java.util.Hashtable;

/**
 * This class defines a general communication interface 
 * that is a template for using any kind of communication
 * and/or synchronization to send/receive valnenix
 * messages to/from a particular module. This class
 * allows to change the communication types without
 * changing the application code. 
 */
abstract public class CommInterface {
	
	/**
	 * Estableish a connection with a particular ValneNix session.
	 * This method must be called as the first step to start using 
	 * this communication interface.
	 * @param host The host name;
	 * @param rgSession The ValneNix session name
	 * @return Returns ValneNixConstants.STATUS_OK in case the
	 * connection was successful, or ValneNixConstants.STATUS_ERROR in
	 * case there was an error establishing the connection.  
	 */
	abstract public int connect(String host, String rgSession);

	/**
	 * Disconnect from the ValneNix session.
	 * @return Returns ValneNixConstants.STATUS_OK in case the
	 * connection was successful, or ValneNixConstants.STATUS_ERROR in
	 * case there was an error disconnecting.  
	 */
	abstract public int disConnect();


	/**
	 * Publishes a Message on a topic
	 * @param messageName Name of the message type;
	 * @param topicName Name of the topic;
	 * @param senderName Name of the sender;
	 * @param message Message to publish;
	 * @return
	 */
	abstract public int publishMsg(String messageName,String topicName, String senderName, Message message);
	
	/**
	 * Suscribes a MessageName and register a message handler to deal
	 * with the Message received on the topic and with the specified queuSize.
	 * @param messageName Name of the type representing the message;
	 * @param topicName Name of the topic;
	 * @param senderName Name of the sender;
	 * @param senderType Type of the sender;
	 * @param qSize Size of the reception buffer;
	 * @param messageHandler
	 * @return
	 */
	abstract public int subscribeMsg(String messageName,String topicName, String senderName, String senderType, int qSize,
			final ValneNix.MSG_HANDLER_TYPE messageHandler );
		

	/**
	 * Remove a suscription for messages of the specified type,
	 * published on the specified topic and by the specified 
	 * sender.  
	 * @param messageName Name of the type representing the message;
	 * @param topicName Name of the topic;
	 * @param senderName Name of the sender;
	 * @return
	 */
	abstract public int unSubscribeMsg(String messageName,String topicName, String senderName, final ValneNix.MSG_HANDLER_TYPE messageHandler );
		
	/**
	 * Defines a message with structure defined in TypeClass 
	 * and defines the name of the message as msgName 
	 * @param msgName Name of the message type
	 * @param topicType Structure of the message as a TypeClass
	 * @return
	 */
	abstract public int defineMsg(String msgName, TypeClass topicType);

		
	/**
	 * Register a publisher for messages published on topicName with name publisherName;
	 * When there are no more suscribers to messages on this topic, the cancelPublisher 
	 * should be called with the topic name as a parameter. Some types of communication
	 * might need to perfom an action when the number of suscribers changes from/to zero 
	 * @param publisherName name of the publisher;
	 * @param topicName name of the topic;
	 * @return
	 */
	abstract public int registerPublisher(String publisherName, String topicName);
	
	/**
	 * Cancel a publisher with identification topicName 
	 * When there are no more suscribers to messages on this topic, the cancelPublisher 
	 * should be called with the topic name as a parameter. Some types of communication
	 * might need to perfom an action when the number of suscribers changes from/to zero 
	 * @param topicName name of the topic;
	 * @return
	 */
	abstract public int cancelPublisher(String topicName);

	/**
	 * Method used to determine if a particular implementation of
	 * the interface supports only broadcast messages.
	 * Some protocols use broadcasting by default, so, some applications
	 * might not need to suscribe to particular messages.  
	 * @return Returns true if the communication supports only broadcast
	 * messages.
	 */
	abstract public boolean onlyBroadcastComm();

	/**
	 * Method used to determine if a particular implementation of 
	 * the interface is based on subscription to topics and 
	 * use handlers.
	 * Some applications need to use topics to receive messages,
	 * some others do not need to receive particular messages,
	 * or the protocol only communicate on boradcast mode.  
	 * @return Returns true if the communication support asynchronous
	 * mode with handlers.
	 */
	abstract public boolean useTopicsComm();

	
	/**
	 * Method used to check is there are new messages and process them, or 
	 * listen (blocked) for a for the timeouts. In the case the implementation
	 * of the listenWait is asynchronous (this can be known by testing if 
	 * useTopicsComm() returns true), the method dispatch() needs to be called 
	 * to allow the handlers to be processed. 
	 * @param timeoutMillis Time of the timeout in milliseconds  
	 * @exception Exception 
	 */
	abstract public void listenWait(int timeoutMillis) throws Exception;

	/**
	 * Method used to allow the handlers to be processed in the case the 
	 * implementation is asynchronous. In other case this method does 
	 * nothing. 
	 * @exception Exception 
	 */
	abstract public void dispatch()throws Exception;

	/**
	 * Method used to get the table with the types of messages that are
	 * in use by the framework and the apllications. This information is
	 * useful for viewing the module communication topics.
	 * @return Table of Message infos.
	 */
	abstract public Hashtable<String, TypeClass> getMessagesInfo();
	
	/**
	 * Method used to get the description of a message as a TypeClass object. 
	 * Calls the framework to get the module definition.
	 * @param messageName Name of the message which type is needed to be retrieved;
	 * @return TypeClass object or null am error occurs.
	 */
	abstract public TypeClass getMessageInfo(String messageName);
	
	/**
	 * Method used to get the table with the types of commands and queries that are
	 * send/received by the software modules, including framework and 
	 * the apllications. 
	 * @return Table of commands messages, indexed by message type and then
	 * by command name.
	 */
	abstract public Hashtable<String, ModuleInfo> getModulesInfo();
	
	
}
