/*
 * Holds one logged message's metadata in public fields: topic name, type, action, sender name,
 * sender type and ids, arrival and leave times, and message id. The constructor fills every field
 * except message, which callers set directly.
 */
package org.SymeTix.valneNix.loggerXML;

import org.SymeTix.valneNix.messages.Message;

public class MsgContainer{


	public String name;
	public String type;
	public String action;
	public Message message;
	public long messageId;

	public String sender;
	public String senderType;
	public int senderId;
	public int receiverId;

	public long arrival2Jcentral;
	public long leaveJcentral;


	public MsgContainer(String name, String type, String action,  String sender, String senderType,
			int senderId, int receiverId,
			long timeArrivalJcentral, long timeLeaveJcentral,
			long id)
	{
		this.name = name;
		this.type = type;
		this.action = action;

		this.sender = sender;
		this.senderType = senderType;
		this.senderId = senderId;
		this.receiverId  = receiverId;

		this.arrival2Jcentral = timeArrivalJcentral;
		this.leaveJcentral = timeLeaveJcentral;
		this.messageId = id;
	}
}
