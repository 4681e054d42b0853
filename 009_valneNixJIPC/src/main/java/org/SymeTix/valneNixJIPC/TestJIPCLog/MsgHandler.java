package org.SymeTix.valneNixJIPC.TestJIPCLog;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.commLogger.MessagesWriter;

/**
 * Writes received messages to the shared XML log. The fields keep the subscription parameters it
 * was created with.
 */
class MsgHandler implements Jipc.HANDLER_TYPE {
	
	String serviceName;
	String supplierName;
	String supplierType;
	String handlerName;
	MessagesWriter msgToXML;

	MsgHandler(String serviceName, String supplierName, String supplierType,
			String handlerName, MessagesWriter msgToXML) {
		this.serviceName = serviceName;
		this.supplierName = supplierName;
		this.supplierType = supplierType;
		this.handlerName = handlerName;
		this.msgToXML = msgToXML;
	}

	/**
	 * ************************************************************ Method:
	 * handle Parameters: serviceName (IN) The service name that is being
	 * dispatched. supplierName (IN) The supplier name that is being dispatched.
	 * supplierType (IN) The supplier type that is being dispatched. priority
	 * (IN) The priority value that is being dispatched. message (IN) The
	 * received message. Description: This writes a received message to the
	 * XML log.
	 * ************************************************************
	 */
	public void handle(String serviceName, String supplierName,
			String supplierType, int priority, Object message) throws Exception {
		try {
			// Accepts only when the incoming service name is a prefix of the subscribed one. For
			// example, subscribed "abc" accepts "abc" and "ab" but not "abcd".
			if (this.serviceName.startsWith(serviceName)) {
				msgToXML.writeReceivedJIPCMessage(serviceName, supplierName,
						supplierType, priority, message);
			}
			else
				System.out.println("E ");
		} catch (Exception e) {
			// Failures are printed here and are not thrown back to the JIPC call that delivered
			// the message.
			e.printStackTrace();
		}
	}

}
