package org.SymeTix.valneNix.loggerXML;

import java.util.Vector;

/**
 * The monitor class holds some global information about the log on/off condition. 
 * It holds also the state of the reader thread. The <code>stateParser</code> can be ready, running, stop, exit (forces to exit from the reader thread)
 * An instance of this class should exist per parser thread, after it has been created the stateParser field shall be ready.
 *
 */
public class MonitorState {

	public int state; // off, on, replay, pause
	public StatusType stateParser; // ready, running, stop,  exit(end the parser thread)
	public double startTime;
	public double currentTime;
	public Vector<MsgContainer> lastMessages=null;

	public boolean stopAfterNumMsgs=false;
	public int numMsgsToStop;
	public boolean stopAfterMsg=false;
	public Vector<String> messagesStop;


	/**
	 * READY is set by the int constructor, RUNNING when ReadLogger.run starts, and EXIT by
	 * ReadLogger.end. ReadLogger changes it only while holding this object's lock.
	 */
	public enum StatusType {READY, RUNNING, STOPPED, EXIT}

	/**
	 * Leaves stateParser null and state 0.
	 */
	public MonitorState(){
		this.messagesStop = new Vector<String>();
	}

	public MonitorState(int stat){
		this.state=stat;
		this.stateParser=StatusType.READY;
		this.messagesStop = new Vector<String>();
	}

	public void setNumMsgsStopConditions(boolean stop,int num){
		this.stopAfterNumMsgs=stop;
		this.numMsgsToStop=num;
	}
	
	public void setStopAfterMsg(boolean stop){
		this.stopAfterMsg=stop;
	}
	
	/**
	 * Names stay unique; adding one that is already present does nothing.
	 */
	public void addMsgToStop(String msgName){
		if(!this.messagesStop.contains(msgName))
			this.messagesStop.add(msgName);
	}
	
	public boolean removeMsgToStop(String msgName){
		return this.messagesStop.remove(msgName);		
	}

}
