/*
 * Console test harness for ReadLogger. It asks for a file name in a Swing dialog, builds a
 * MonitorState and a ReadLogger with itself as the callback, then reads single characters from
 * standard input. p sets stateParser to RUNNING and notifies, s calls end, and x or end of input
 * exits. Each batch callback prints the class names, clears the batch and returns -1.
 */
package org.SymeTix.JIPC.commLogger;

import java.util.Vector;

import javax.swing.JOptionPane;

public class TestReadLogger implements ReadLoggerInterface {

	public ReadLogger guiLogger=null;
	public MonitorState loggerState;

	public TestReadLogger () {

		String name=JOptionPane.showInputDialog("Insert Logger file name (without .xml)");
		// Cancelling the dialog returns null, in which case the program exits.
		if(name==null) System.exit(0);
		name+=".xml";

		loggerState=new MonitorState(1);
		loggerState.setStopAfterMsg(false);
		// Asks the reader to stop after 10 messages; stopping on message names is off.
		loggerState.setNumMsgsStopConditions(true, 10);

		guiLogger=new ReadLogger(this,name,loggerState);
		loggerState.startTime=-1;
	}

	public long processLogMessages(Vector messages){
		long timeToWait=-1;
		showMessages(messages);
		return timeToWait;
	}

	public void endLogMessages() {
		System.out.println(" -->END OF DOCUMENT");
	}

	public void showMessages(Vector messages) {

		System.out.println("Messages = " + messages.size());

    // lastElement throws NoSuchElementException on an empty batch, and nothing here catches it.
    Object msg=messages.lastElement();
    System.out.println("last Message type = "+msg.getClass().getName());

	  for (int i = 0; i < messages.size(); i++)
			System.out.println(messages.get(i).getClass().getName());

		// Clearing empties the caller's own vector, so the batch is empty once processLogMessages
		// returns.
		messages.clear();

	}


	public static void main(String argv[]) {

		int typed=0;
		TestReadLogger tt=new TestReadLogger();
		tt.guiLogger.start();

		while(typed!='x') {
			System.out.print("OPTIONS: \n \t p.- Play \n\t s.- Stop \n\t x.- Exit \n Type your Option: ");
			try{
			 // read returns one byte per call, so typing "p" and Enter loops twice, with the '\n'
			 // case taking the newline.
			 typed=System.in.read();
			}catch(Exception e){e.printStackTrace();}
			switch(typed){
			case '\n':
							break;
			case 'p': System.out.println("Play");

	          try {
		          // notify requires holding the lock on loggerState. It wakes one thread waiting
		          // on that object; RUNNING lets a reader that is not waiting yet go on.
		          synchronized(tt.loggerState) {
				 tt.loggerState.stateParser = MonitorState.StatusType.RUNNING;
				 tt.loggerState.notify();
		          }
	           }
	           catch (Exception x) {
		          System.out.println("PlayTimedLogAction  loggerState notify exception:");
		          x.printStackTrace();
	           }
							break;
			case 's': System.out.println("Stop");
							tt.guiLogger.end();
							break;
			// -1 means standard input was closed, and it is handled like x.
			case -1:
		        case 'x': System.exit(0);
							break;
			default: System.out.println ("Unknown option");
			}

		}


	}

}
