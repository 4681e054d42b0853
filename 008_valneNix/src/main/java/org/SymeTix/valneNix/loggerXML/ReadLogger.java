package org.SymeTix.valneNix.loggerXML;

import java.io.FileReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *
 * Reads the XML file and parse it into an java data object. 
 *
 */


public class ReadLogger extends Thread
{
	MessageReader msr;
	XMLReader xr;
	String fileName;
	MonitorState state;
	ReadLoggerInterface userThread;

	
	static class SAXExitException extends SAXException {
		SAXExitException() { super(); }
	}

	/**
	 * Parsing begins only when the thread is started. Creation errors are printed and leave xr or
	 * msr null.
	 */
	public ReadLogger(ReadLoggerInterface userThread,String fileName,MonitorState stat){
		setName("RadLogger thread");

		this.fileName = fileName;
		
		this.state = stat;
		
		this.userThread=userThread;
		try{
		    xr = XMLReaderFactory.createXMLReader();
		    msr= new MessageReader(xr,userThread,stat);
		    xr.setContentHandler(msr);
		    // do not resolve external entities of the log file
		    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(SAXExitException e){
			System.out.println("##### USER STOPPED ####");
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setMode(MonitorState.StatusType mode){
		msr.setMode(mode);
	}

	/**
	 * Sets EXIT on the shared state and wakes a reader waiting on it, which then stops at its
	 * next message; a parse in progress is not interrupted.
	 */
	public void end(){
		System.out.println("ReadLogger Ending");

		try{
			synchronized(state){
				state.stateParser=MonitorState.StatusType.EXIT;
				state.notifyAll();
			}
		}catch(Exception e){
			System.out.println("+++++++++>>>MessageReader  state exception:");
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds a fresh reader and handler on the same state and file name, so the next parse starts
	 * from the beginning.
	 */
	public void reset(){
		try{
		    xr = XMLReaderFactory.createXMLReader();
		    msr= new MessageReader(xr,userThread,state);
		    xr.setContentHandler(msr);
		    // do not resolve external entities of the log file
		    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(SAXExitException e){
			System.out.println("##### USER STOPPED ####");
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	

	@Override
	public void run()
	{
		System.out.println("ReadLogger Running");

		try{
			// Locks state, the same monitor end() uses when it sets EXIT.
			synchronized(state){
				state.stateParser=MonitorState.StatusType.RUNNING;
			}
		}catch(Exception e){
			System.out.println("+++++++++>>>MessageReader  state exception:");
			e.printStackTrace();
		}


		
		try {		
			// Blocks this thread until the file is fully read or an exception ends the parse; any
			// exception is only printed.
			FileReader reader = new FileReader(fileName);
			try {
				xr.parse(new InputSource(reader));
			} finally {
				reader.close();
			}
			System.out.println("+++++++++>>>Exiting parse");
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


}
