/*
 * Console test harness that replays a logger file and prints each batch of messages it is handed.
 * The constructor asks for a file name in a dialog, sets up a MonitorState, and builds a
 * ReadLogger that calls back into this object. main starts the logger and then reads single keys:
 * 'p' calls notify on loggerState, 's' calls end on the logger, and 'x' or end of input exits.
 * processLogMessages prints a batch, empties it and always returns -1.
 */
package org.SymeTix.valneNix.loggerXML;

import java.util.Vector;

import javax.swing.JOptionPane;

public class TestReadLogger implements ReadLoggerInterface {

	public ReadLogger guiLogger = null;
	public MonitorState  loggerState;
	
	public TestReadLogger (){
		String name;
		name=JOptionPane.showInputDialog("Insert Logger file name (without .xml)");
		// If the dialog is cancelled, name is null and this concatenation gives the string
		// "null.xml".
		name+=".xml";
		
		
		loggerState = new MonitorState(1);
		loggerState.setStopAfterMsg(false);
		loggerState.setNumMsgsStopConditions(true, 10);
        
		guiLogger = new ReadLogger(this,name,loggerState);
		loggerState.startTime=-1;
	}
	
	
	public long processLogMessages (Vector<MsgContainer> messages){
		long timeToWait= -1;
		showMessages(messages);
		return timeToWait;
	}
	
	public void endLogMessages (){
		System.out.println(" -->END OF DOCUMENT");
	}
	
	public void showMessages(Vector<MsgContainer> messages){
		System.out.println("Num of messages = " +messages.size());
		// lastElement throws NoSuchElementException when the batch is empty.
		MsgContainer msg = messages.lastElement();
		System.out.println("last Message name = " + msg.name );
		for (int i=0;i< messages.size();i++)
			System.out.println(messages.get(i).message.getInfo());
	
		// The caller's vector is emptied in place, so the messages are gone once this returns.
		messages.clear();
	}
	
	
	public static void main(String[] argv) {
		int typed=0;
		TestReadLogger tt = new TestReadLogger();
		tt.guiLogger.start();
		while (typed!=(int)'x'){
			System.out.print("OPTIONS: \n \t p.- Play \n\t s.- Stop \n\t x.- Exit \n Type your Option: ");
			try {
				// read returns one byte per call, so the Enter key arrives as its own '\n' read,
				// which case '\n' absorbs silently.
				typed=System.in.read();
			} catch (Exception e) { e.printStackTrace(); }
			
            switch (typed){
        	case 'p':{
        		System.out.println("Play");
        		try{
        	        // notify may only be called while holding the object's monitor; without this
        	        // block it throws IllegalMonitorStateException.
        	        synchronized (tt.loggerState){
        		        tt.loggerState.notify();
        		    }
        		        
        		}catch (Exception x){
                    System.out.println("PlayTimedLogAction  loggerState notify exception:");
                    x.printStackTrace();
                }
      		}break; 
        	case 's': {
        		System.out.println("Stop");
        		tt.guiLogger.end();
        	}break; 
        	
        	// read returns -1 at end of input, which exits the same way as 'x'.
        	case -1:
        	case 'x': {
        		System.exit(0);;
        	}
        	case (int)'\n':break;
        	default:{
    			System.out.println("Unknown option");
    			}		
        }
			
 		

		}
	}
}
