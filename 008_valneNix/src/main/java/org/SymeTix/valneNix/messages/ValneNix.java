/*
 * Groups the callback interfaces and the default property values. MSG_HANDLER_TYPE is the handler
 * type that CommInterface subscription takes; it receives the message name, topic, sender, queue
 * size and message. The other two interfaces report node state changes and node connections.
 */
package org.SymeTix.valneNix.messages;

public final class ValneNix {
	public static interface MSG_HANDLER_TYPE {
		public void handle(String msgName,String topicName,
				String senderName, int queueSize,Message message)throws Exception;
	};
	
	public static interface CHANGE_HANDLE_TYPE {
		public void handle(String nodeName,String oldNodeState,String nodeNewState)throws Exception;
	};
	
	public static interface CONNECT_HANDLE_TYPE{
		public void handle(String nodeName,String ipAddress)throws Exception;
	};
	
	// DEFAULT PROPERTIES VALUES
	
	public static final int DEFAULT_PORT = 9010;
	
	public static final int DEFAULT_LOG_LEVEL = 0;
	
	public static final boolean DEFAULT_DEBUG = false;
	
	public static final boolean DEFAULT_LOG = false;
	
}
