/*
 * Plain record of one logged message event, mirroring the attributes MessagesWriter puts on a
 * MESSAGE element; ReadLoggerInterface.processLogMessages receives these in batches.
 */
package org.SymeTix.JIPC.commLogger;

public class MsgContainer {

  public String name;
  public String type;
  public String action;
  public Object message;
  public long messageId;
  public String sender;
  public String senderType;
  public int senderId;
  public long arrival2Jcentral;
  public long leaveJcentral;
  public int receiverId;

 /**
  * The message field is not set here and stays null until assigned.
  */
 public MsgContainer(String name,String type,String action,String sender,String senderType,int senderId,int receiverId,long timeArrivalJcentral,long timeLeaveJcentral,long id) {
   this.name=name;
   this.type=type;
   this.action=action;
   this.sender=sender;
   this.senderType=senderType;
   this.senderId=senderId;
   this.receiverId=receiverId;
   this.arrival2Jcentral=timeArrivalJcentral;
   this.leaveJcentral=timeLeaveJcentral;
   this.messageId=id;
 }
}
