package org.SymeTix.JIPC.commLogger;

import java.io.CharArrayWriter;
import java.lang.reflect.Constructor;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MessageReader extends DefaultHandler {

    private Vector<MsgContainer> messages;
    private MsgContainer currentMsg;
    private int msgsAfterLastProcess=0; //to control the regular processing
    MonitorState monitor;
    ReadLoggerInterface userThread;
    XMLReader parser;   //parser pointer to call secondary tag handlers

    //data from current message
    private Object messageObj=null;
    private String name=null;
    private String type=null;
    private String action=null;

    //Message global fields
    public long messageId;
    public String sender;
    public String senderType;
    public int senderId;
    public long arrival2Jcentral;
    public long leaveJcentral;
    public int receiverId;

    private CharArrayWriter contents = new CharArrayWriter();

	/**
     * Construct the SAX style XML parser tag handler
     * 
     * @param parser XML parser used for the parsing
     * @param userThread callback that processes the parsed messages
     * @param monitor shared state controlling the parsing
     */

    MessageReader(XMLReader parser, ReadLoggerInterface userThread, MonitorState monitor) {
        this.parser=parser;
        this.monitor = monitor;
        this.userThread = userThread;
        messages = new Vector<>();
    }
 

    public void startElement(String namespaceURI, String localName, String qName,
		      Attributes attr) throws SAXException {
        contents.reset();
 
        //process if it is a message
        if(localName.equals("MESSAGE")){


            //copy values from current message
            type=attr.getValue("TYPE");
            name=attr.getValue("NAME");
            action=attr.getValue("ACTION");

            String tmp=attr.getValue("ID");
            if (tmp!=null) {
                messageId=Long.parseLong(tmp);
            }
            else {
                messageId=0;
            }
            sender=attr.getValue("SENDER");
            senderType=attr.getValue("SENDER_TYPE");

            tmp=attr.getValue("SENDER_ID");
            if (tmp!=null){
                senderId=Integer.parseInt(tmp);
            }
            else{
                senderId=-1;
            }

            tmp=attr.getValue("T_ARRIVE");
            if (tmp!=null){
                arrival2Jcentral=Long.parseLong(tmp);
            }
            else{
                arrival2Jcentral=0;
            }

            tmp=attr.getValue("T_LEAVE");
            if (tmp!=null){
                leaveJcentral=Long.parseLong(tmp);
            }
            else{
                leaveJcentral=0;
            }

            tmp=attr.getValue("RECEIVER_ID");
            if (tmp!=null){
                receiverId=Integer.parseInt(tmp);
            }
            else{
                
                receiverId=-1;
            }

            currentMsg=new MsgContainer(name,type,action,sender,senderType,
                    senderId,receiverId,arrival2Jcentral,leaveJcentral,messageId);

            messages.add(currentMsg); //add current message
            msgsAfterLastProcess++;
        }
        else
            if(localName.equals("CLASS")){

                type=attr.getValue("TYPE");
                name=attr.getValue("NAME");

                messageObj=createJavaObject(type); //create Object of class msgclass

                if(messageObj!=null){
                    currentMsg.message=messageObj;

                    ClassReader classReader= new ClassReader();//create class collector
                    classReader.collectClass(parser, this, messageObj);
                    SaxMapperLog.trace("SAXPARSER: message "+name);
                }
                else SaxMapperLog.error("SAXPARSER WARNING: wrong class type");

            }

            else if(localName.equals("LOGGER")){
            // root element, nothing to do
            }
            else {
                if(!localName.equals("MESSAGE")){
                    SaxMapperLog.error("SAXPARSER start WARNING: wrong tag in MESSAGE"+localName);
                }
            }
    }


/**
 * Check conditions to STOP according to internal values indicating how to proceed
 *
 * @return true if some set up condition makes appropiate to stop, else false.
 */


    private boolean meetStopConditions(){

        if(monitor.stopAfterMsg){

            for (int i = 0; i < monitor.messagesStop.size(); i++) {
                if (name.equals(monitor.messagesStop.get(i)))
                    return true;
            }
        }

        if(monitor.stopAfterNumMsgs){
            if(msgsAfterLastProcess>=monitor.numMsgsToStop){
                msgsAfterLastProcess=0;
                return true;
            }
        }
        return false;
    }


/**
 * Handle special conditions to end of a tag parenthesis. It applies special commands on
 * specific String tags.
 * 
 * @param namespaceURI  @see xml documentation
 * @param localName  @see xml documentation
 * @param qName  @see xml documentation
 * @throws org.xml.sax.SAXException
 */

    public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException {

        if (localName.equals("MESSAGE")){
            SaxMapperLog.trace("SAXPARSER : created message "+name);
            SaxMapperLog.trace("SAXPARSER : mode " + monitor.stateParser);
            //wait and decide to go on or not according to mode set in monitor object
            boolean exit = false;
            try {
                synchronized (monitor) {
                    if(monitor.stateParser == MonitorState.StatusType.EXIT) {
                        exit = true;
                    }
                }
            }
            catch (Exception e) {
                System.out.println("+++++++++>>>MessageReader  state exception:");
                e.printStackTrace();
            }
            if(exit) {
                throw new ReadLogger.SAXExitException();
            }

            if(meetStopConditions()){
                // Paused from here, so a play that comes while the messages are processed is kept.
                synchronized (monitor) {
                    if(monitor.stateParser != MonitorState.StatusType.EXIT)
                        monitor.stateParser = MonitorState.StatusType.STOPPED;
                }
                Long wait=userThread.processLogMessages(messages);
                //user callback uses data contained in the parsed messages. Processing can
                //go on immediately after message parsing has been finished or it
                //can wait
                if(wait!=0){  //0 flag determines no wait->continuous processing of each message.

                    try {
                        synchronized (monitor) {
                            if(wait>0){
                                Debug.print("+++++++++>>>MessageReader: waiting for monitor t="+ wait);
                                monitor.wait(wait);
                            }
                            else{
                                Debug.print("+++++++++>>>MessageReader: waiting for monitor");
                                while(monitor.stateParser == MonitorState.StatusType.STOPPED)
                                    monitor.wait();
                            }
                        }
                    }
                    catch (Exception e) {
                        Debug.print("+++++++++>>>MessageReader  wait exception:");
                        e.printStackTrace();
                    }
                }
            }

        }
        else  if (localName.equals("LOGGER")){
            
        }
        else {
                SaxMapperLog.error("SAXPARSER end WARNING: wrong tag in MESSAGE"+localName);
            }

    }


    public void characters(char ch[], int start, int length) throws SAXException {
        contents.write(ch, start, length);
    }


    public void endDocument() {
           userThread.processLogMessages(messages);
           monitor.stateParser = MonitorState.StatusType.EXIT;
           userThread.endLogMessages();
        }


		
/**
 * Collect the received messages in a vector
 */
    public Vector getMessages(){
        return messages;
    }

    public void setMode(MonitorState.StatusType mod)
    {
        this.monitor.stateParser = mod;
    }

    private Object createJavaObject(String className){
        try{
            Class cls = Class.forName(className);
            Constructor ct = cls.getConstructor((Class[])null);
            Object pnObj = ct.newInstance((Object[])null);
            return pnObj;
        }
        catch(Throwable e){
            SaxMapperLog.error("MessageReader: Can not obtain object of class " + className);
            SaxMapperLog.error("MessageReader: exception-> " + e);
            return null;
        }
    }

}
