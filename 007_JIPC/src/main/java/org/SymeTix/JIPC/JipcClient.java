/*
 * Callback contract through which a client receives connect and disconnect, topic define and
 * undefine, subscribe and unsubscribe, and publish events; JipcClientImpl implements it by
 * dispatching each event to the handlers registered for it.
 */
package org.SymeTix.JIPC;

public interface JipcClient {
	/**
	 * JipcClientImpl treats a null subscriptionIndex as meaning every registered connect handler.
	 */
	public void handlerConnect(String userName, String userType, 
						  Integer subscriptionIndex) throws Exception;
	public void handlerDisconnect(String userName, String userType) throws Exception;
	public void handlerDefine(String generalTopic, String userId, 
						  String userType, Integer subscriptionIndex) throws Exception;
	public void handlerUndefine(String generalTopic, String userId, String userType) throws Exception;
	public void handlerSubscribe(String generalTopic, String userId, 
						  String userType, Integer subscriptionIndex) throws Exception;
	public void handlerUnsubscribe(String generalTopic, String userId, String userType) throws Exception; 
	public void handlerPublish(String generalTopic, String senderName, String senderType,
			 					int handlerIndex, Object arg) throws Exception;
}
