package org.SymeTix.valneNix.loggerXML;

import java.io.CharArrayWriter;
import java.util.Vector;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.loggerXML.MonitorState.StatusType;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.TypeClass;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * MessageReader is the parser which parses a message
 * of class startElement.
 * At the beginning of each message a MsgContainer
 * object is created and inserted in a vector of
 * messages to be processes as one block.
 * 
 * <br /><br />
 * Executes in sync with thread that reads the XML file,
 * hence, local variables are not multithread-safe.
 * 
 */
public class MessageReader extends DefaultHandler {
    XMLReader parser;
    MonitorState monitor;
    ReadLoggerInterface userThread;

    // vector of messages to be processed
    private Vector<MsgContainer> messages;
    // counter to keep track of number of msgs read since last process method execution
    private int msgsAfterLastProcess = 0;
    private MsgContainer currentMsg;
    

    // message parameter
        private Message messageObj = null;
    
    // message attributes
        private String name = null;
	private String type = null;
	private String action = null;

	public long messageId;
	public String sender;
	public String senderType;
	public int senderId;
	public long arrival2Jcentral;
	public long leaveJcentral;
	public int receiverId;

    private CharArrayWriter contents = new CharArrayWriter();

    /**
     * Handles the LOGGER root and its MESSAGE elements; a message body is passed on to a
     * ClassReader.
     */
    MessageReader(	XMLReader inParser,
    					ReadLoggerInterface userData,
    					MonitorState monitor) {
	this.parser = inParser;
	this.monitor = monitor;
	this.userThread = userData;
	this.messages = new Vector<MsgContainer>();
    }
    
    @Override
	public void startElement(String namespaceURI,
		String localName,
		String qName,
		Attributes attr) throws SAXException {
	contents.reset();
	if (localName.equals("MESSAGE")) {
	    String tmp;
	    type = attr.getValue("TYPE");
	    name = attr.getValue("NAME");
	    action = attr.getValue("ACTION");

	    //-----------------------------Attributes for logger files (MAY be NULL: for ex. CMSC files)
	    tmp = attr.getValue("ID");
	    if(tmp!= null)
		messageId = Long.parseLong(tmp);
	    else
		messageId = 0;

	    sender = attr.getValue("PUBLISHERNAME");
	    senderType = attr.getValue("PUBLISHERTYPE");

	    tmp = attr.getValue("SENDER_ID");
	    if(tmp!= null)
		senderId = Integer.parseInt(tmp);
	    else
		senderId = -1;

	    tmp = attr.getValue("T_ARRIVE");
	    if(tmp!= null)
		arrival2Jcentral = Long.parseLong(tmp);
	    else
		arrival2Jcentral = 0;

	    tmp = attr.getValue("T_LEAVE");
	    if(tmp!= null)
		leaveJcentral = Long.parseLong(tmp);
	    else
		leaveJcentral = 0;

	    tmp = attr.getValue("RECEIVER_ID");
	    if(tmp!= null)
		receiverId = Integer.parseInt(tmp);
	    else
		receiverId = -1;

	    
	    currentMsg = new MsgContainer(	name, 
	    								type, 
	    								action, 
	    								sender, 
	    								senderType, 
	    								senderId, 
	    								receiverId, 
	    								arrival2Jcentral, 
	    								leaveJcentral, 
	    								messageId);
	    
	    // The container is queued before its body is parsed; the CLASS branch later attaches the
	    // Message through currentMsg.
	    messages.add(currentMsg);
	    msgsAfterLastProcess++;
	} else if (localName.equals("CLASS")) {
	    // This overwrites name, so at message end meetStopConditions compares the CLASS NAME, not
	    // the MESSAGE NAME.
	    type = attr.getValue("TYPE");
	    name = attr.getValue("NAME");

	    TypeClass clsType = new TypeClass(name, type);
	    clsType.dataType = FieldDataTypes.CLASS_T;
	    // A CLASS must appear inside a MESSAGE; before any MESSAGE, currentMsg is null.
	    messageObj = new Message(clsType, currentMsg.sender,
		    currentMsg.senderType);
	    currentMsg.message = messageObj;

		ClassReader classReader = new ClassReader();
	    classReader.collectClass(
	    	parser,
	    	this,
	    	messageObj.fieldsTable);

	    SaxMapperLog.trace("SAXPARSER: message " + name );

	} else if (localName.equals("LOGGER")) {
		// root element, nothing to do
	} else {
	    SaxMapperLog.error("SAXPARSER start WARNING: wrong tag in MESSAGE"
		    + localName);
	}
    }
    
    /**
     * Checks whether read "enough" messageObjs to invoke the method
     * <code>processLogMessages</code> of the user thread.
    **/
    private boolean meetStopConditions() {
	// When stopping by message name, a null name returns false at once, so the count check is
	// skipped for that message.
	if (monitor.stopAfterMsg) {
	    for (int i = 0; i < monitor.messagesStop.size(); i++) {
		if (name == null) {
		    return false;
		} else {
		    if (name.equals(monitor.messagesStop.get(i))) {
			return true;
		    }
		}
	    }
	}
	if (monitor.stopAfterNumMsgs) {
	    // The counter resets only here; a stop by message name leaves it running.
	    if (msgsAfterLastProcess >= monitor.numMsgsToStop) {
		// reset
		msgsAfterLastProcess = 0;
		return true;
	    }
	}
	return false;
    }

    @Override
	public void endElement(String namespaceURI, String localName,
	    String qName) throws SAXException {
	if (localName.equals("MESSAGE")) {
	    SaxMapperLog.trace("SAXPARSER : created message "+ name);
	    
	    SaxMapperLog.trace("SAXPARSER : mode "+ monitor.stateParser);

	    // stop reading the logger file once the parser state is EXIT
	    boolean exit = false;
	    try {
		synchronized(monitor) {
		    // The state is read under the monitor lock because another thread sets it.
		    if (monitor.stateParser == StatusType.EXIT) {
			exit = true;
		    }
		}
	    } catch (Exception e){
		System.out.println("+++++++++>>>MessageReader  state exception:");
		e.printStackTrace();
	    }
	    if (exit) {
		// Thrown to abort the SAX parse from inside a callback.
		throw new ReadLogger.SAXExitException();
	    }

	    if (meetStopConditions()) {
		// The whole vector is passed and not cleared here. The result must not be null (it is
		// unboxed): 0 continues at once, a positive value waits up to that many milliseconds, a
		// negative one waits until notified.
		Long wait = userThread.processLogMessages(messages);
		if(wait != 0){
		    try {
			synchronized(monitor) {
			    if(wait > 0) {
				Debug.print("+++++++++>>>MessageReader: waiting for monitor t="+wait);
				// wait releases the monitor lock, so the other thread can change the state and
				// notify. An interrupt is only logged and parsing continues.
				monitor.wait(wait);
			    } else{
				Debug.print("+++++++++>>>MessageReader: waiting for monitor");
				monitor.wait();
			    }
			}
		    } catch (Exception e) {
			Debug.print("+++++++++>>>MessageReader  wait exception:");
			e.printStackTrace();
		    }
		}
	    }
	} else if (localName.equals("LOGGER")) {
		// root element, nothing to do
	} else {
	    SaxMapperLog.error ("SAXPARSER end WARNING: wrong tag in MESSAGE"
		    + localName);
	}
    }

    @Override
	public void characters(char[] ch, int start, int length)
    	throws SAXException {
        contents.write(ch, start, length);
    }
    
    /**
     * Hands over the remaining messages whether or not a stop condition was met, then sets EXIT
     * before the final callback.
     */
    public void endDocument() {
    	// process last messages
	   userThread.processLogMessages(messages);
	   monitor.stateParser = StatusType.EXIT;
	   userThread.endLogMessages(); //for final processing
    }

    /**
     * Returns the live vector that this reader keeps appending to.
     */
    public Vector getMessages() {
	return messages;
    }
    
    public void setMode (StatusType mod) {
	monitor.stateParser = mod;
    }
}
