/*
 * Holds mutable control state shared between a log-replay reader and the code driving it.
 * ReadLogger and TestReadLogger change stateParser while holding this object's lock, and
 * TestReadLogger notifies on it.
 */
package org.SymeTix.JIPC.commLogger;

import java.util.Vector;

/**
 * <p>Description: This class holds the state of the monitor.</p>
 *
 */

public class MonitorState {

	 public enum StatusType {READY,RUNNING,STOPPED,EXIT};

	 public double startTime;
	 public double currentTime;
	 public int state;
   public MonitorState.StatusType stateParser;

   public Vector lastMessages=null;
   public boolean stopAfterNumMsgs=false;
   public int numMsgsToStop;
   public boolean stopAfterMsg=false;
   public Vector<String> messagesStop;

	 /**
	  * This constructor leaves stateParser null and state 0.
	  */
	 public MonitorState() {
		 messagesStop=new Vector<String>();
	 }

	 public MonitorState(int stat) {
		 this.state=stat;
		 stateParser=MonitorState.StatusType.READY;
		 messagesStop=new Vector<String>();
	 }

	 public void setNumMsgsStopConditions(boolean stop,int num){
		 this.stopAfterNumMsgs=stop;
		 this.numMsgsToStop=num;
	 }

	 public void setStopAfterMsg(boolean stop) {
		this.stopAfterMsg=stop;
	 }

	 /**
	  * Duplicate names are refused, so one removeMsgToStop call fully clears a name.
	  */
	 public void addMsgToStop(String msgName) {
		 if(!messagesStop.contains(msgName))
			 messagesStop.add(msgName);
	 }

	 public boolean removeMsgToStop(String msgName) {
		return messagesStop.remove(msgName);
	 }
}
