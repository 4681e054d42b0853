/*
 * Client-side connection that passes all its settings straight to JipcSocket and adds only the
 * callback interfaces nested here. The four constructors differ in two ways: whether a JipcClient
 * callback receiver is supplied, and whether bufferedMessages is given. When bufferedMessages is
 * omitted, false is passed.
 */
package org.SymeTix.JIPC;

import java.net.InetAddress;

import org.SymeTix.JIPC.jipcSockets.JipcSocket;

/**
 * Client connection to a java-ipc central server.
*/
public final class Jipc extends JipcSocket {
  	/**
  	 * Callback for published messages; JipcClientImpl.handlerPublish passes its handlerIndex
  	 * through as eventType.
  	 */
  	public interface HANDLER_TYPE {
		public void handle(String topic, String userName, String userType, int eventType, Object o) throws Exception;
	}
	
  	/**
  	 * Callback for connect and disconnect events, given only the user's name and type.
  	 */
  	public interface CONNECT_HANDLE_TYPE {
		public void handle(String userName, String userType) throws Exception;
	}
	
  	/**
  	 * Callback for changes in who publishes or subscribes to a topic, given the topic and the
  	 * user.
  	 */
  	public interface CHANGE_HANDLE_TYPE {
		public void handle(String topic, String userName, String userType) throws Exception;
	}
	
	public Jipc(String userId, String userType, String centralServerPassword, 
				InetAddress centralServerIP, int centralServerPort,
				JipcClient hndl, boolean log) throws Exception {
		super(userId, userType, centralServerPassword, 
                       centralServerIP, centralServerPort,
                       hndl, log, false);
	}
		
	public Jipc(String userId, String userType, String centralServerPassword, 
				InetAddress centralServerIP, int centralServerPort,
				JipcClient hndl, boolean log,
				boolean bufferedMessages) throws Exception {
		super(userId, userType, centralServerPassword, 
                       centralServerIP, centralServerPort, 
                       hndl, log, bufferedMessages);
	}
		
	/**
	 * Like the constructors above but without a JipcClient, so this class gives JipcSocket no
	 * callback receiver.
	 */
	public Jipc(String userId, String userType, String centralServerPassword, 
				InetAddress centralServerIP, int centralServerPort, 
				boolean log) throws Exception {
		super(userId, userType, centralServerPassword, 
                       centralServerIP, centralServerPort,
                       log, false);
	}
	
	public Jipc(String userId, String userType, String centralServerPassword, 
				InetAddress centralServerIP, int centralServerPort, 
				boolean log,
				boolean bufferedMessages) throws Exception {
		super(userId, userType, centralServerPassword, 
					  centralServerIP, centralServerPort, 
					  log, bufferedMessages);
	}

	
};
