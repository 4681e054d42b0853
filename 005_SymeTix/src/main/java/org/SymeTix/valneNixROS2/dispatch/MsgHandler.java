package org.SymeTix.valneNixROS2.dispatch;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;

/**
Handler for messages received from ROS 2. Each received message is converted to the
ValneNix format and forwarded to the registered ValneNix handler.
*/
public class MsgHandler{

	ValneNix.MSG_HANDLER_TYPE handlerRG;
	TypeClass typeClass;

	public MsgHandler(ValneNix.MSG_HANDLER_TYPE RGHandler, TypeClass typeClass ) {
		this.typeClass = typeClass;
		handlerRG=RGHandler;
	}

	public void handle(String msgName, String pubName, String pubType, int qosLatch, Object ROSMsg) throws Exception {
		Debug.print("-->received (ROS) "+ msgName + " from " + pubName);
		// The ROS object is rebuilt as a ValneNix message using the type given at construction. A
		// conversion exception goes to the caller, and the ValneNix handler is not called.
		Message msg = MsgObjectConverter.getRGMsgFromJavaMsg(msgName, pubName, pubType, ROSMsg, typeClass);
		handlerRG.handle(msgName, pubName, pubType, qosLatch, msg);
	}


}
