/*
 * Replays a log file on its own thread. The constructor builds a SAX XMLReader with a
 * MessageReader content handler, which gets the callback and the shared MonitorState, and run
 * parses the file through it. end sets stateParser to EXIT under the state's lock. run sets
 * RUNNING under the same lock only if end has not been called, so an end requested before the
 * thread starts wins. reset builds a fresh reader and handler.
 */
package org.SymeTix.JIPC.commLogger;

import java.io.FileReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>Title: ReadLogger</p>
 * <p>Description: This class implements a thread to read XML files that contains logged JIPC messages in order to replay them.  </p>
 *
 */

public class ReadLogger extends Thread{

	MessageReader msr;
	XMLReader xr;
	String fileName;
	MonitorState	 state;
	ReadLoggerInterface userThread;
	/**
	 * Read and written only while holding state's lock, by end and run.
	 */
	private boolean endRequested;

	static class SAXExitException extends SAXException{
  }

	public ReadLogger(ReadLoggerInterface userThread,String fileName, MonitorState stat){
		super();
		super.setName("RadLogger thread");
		this.fileName=fileName;
		state=stat;
		this.userThread=userThread;
		try {

		    xr = XMLReaderFactory.createXMLReader();
		    msr=new MessageReader(xr,userThread,stat);
		    xr.setContentHandler(msr);
		    // Do not resolve external entities from the log file
		    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	 }
	 catch (SAXExitException e){
		   System.out.println("##### USER STOPPED ####");
	 }
	 catch (Exception e){
		  e.printStackTrace();
	 }

	}

	/**
	 * Forwards to the current handler, which reset replaces.
	 */
	public void setMode(MonitorState.StatusType mode){
	  msr.setMode(mode);
	}

	public void end(){
	  System.out.println("ReadLogger Ending");
		try {
		  synchronized(state) {
				 endRequested=true;
				 state.stateParser=MonitorState.StatusType.EXIT;
			}
		}
		catch (Exception e) {
			System.out.println("+++++++++>>>MessageReader  state exception:");
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new reader and handler with the same callback and state, dropping the old one's
	 * parse position.
	 */
	public void reset(){
		try {
	    xr = XMLReaderFactory.createXMLReader();
	    msr=new MessageReader(xr,userThread,state);
	    xr.setContentHandler(msr);
	    // Do not resolve external entities from the log file
	    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
	 catch (SAXExitException e){
	 	  System.out.println("##### USER STOPPED ####");
	 }
	 catch (Exception e){
	  	e.printStackTrace();
	 }
	}

	public void run(){
	  System.out.println("ReadLogger Running");
		try {
		  synchronized(state) {
				 if (!endRequested) {
				   state.stateParser=MonitorState.StatusType.RUNNING;
				 }
		  }
		}
		catch (Exception e) {
			System.out.println("+++++++++>>>MessageReader  state exception:");
			e.printStackTrace();
		}
		try{

  		FileReader fileReader = new FileReader(fileName);
  		try {
  		  xr.parse(new InputSource(fileReader)); //Parse file name
  		}
  		finally {
  		  // The reader is closed even when parsing fails; the exception is then printed below and
  		  // the thread ends.
  		  fileReader.close();
  		}

  		System.out.println("+++++++++>>>Exiting parse");

		}
		catch(Exception e) {
		 e.printStackTrace();
		}

	}

}
