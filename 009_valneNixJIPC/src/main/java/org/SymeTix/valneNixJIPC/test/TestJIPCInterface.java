package org.SymeTix.valneNixJIPC.test;

import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixJIPC.Dispatch.JIPCInterface;

/**
* Console tester for the ValneNix JIPC interface.
*
* Commands are read from the standard input by a StdinManager,
* while the main thread keeps listening to the JIPC server.
*/
public class TestJIPCInterface{

    /**
     * Read directly by StdinManager for message types and by main for the server and pending
     * tasks.
     */
    JIPCInterface interfaceJIPC;

    /**
     * Manages the standar input
     */
    public final StdinManager stdManager;


    /* After this is set to true, the working thread ends */
    public static volatile boolean ended=false;


    /**
     * Passes the command-line arguments to JIPCInterface and creates the console thread; main
     * starts it.
     */
    public TestJIPCInterface(String[] args){

	interfaceJIPC = new JIPCInterface(args);
	
	// Create the standart manager
	stdManager = new StdinManager( this );

    }
    /**
     * Ends the execution of the working thread
     */
    public void stop()
    {ended=true;}

    /** Connects the Testing interface*/
    public void connect(){
       // Uses the same module name and type as the connection made in main.
       interfaceJIPC.connect("ValneNix_Dispatch","ValneNix");
     
    }

    public void disconnect(){
	interfaceJIPC.disConnect();
    }

    /**
     * Registers as a publisher of a service
     * @param topicName The service to be published
     */
    public void registerPublisher(String topicName, TypeClass msg){
	// topicName is passed as both arguments.
	interfaceJIPC.registerPublisher(topicName,topicName);
    }


    /**
     * Publishes a message
     *
     * @param serviceName The publishing service
     * @param subscriberName Name of the module that
     *                   must be able to receive the message
     *                   "ALL" if any module can receive the message
     * @param subscriberType Type of the module that
     *                   must be able to receive the message
     * @param msg The message to be sent
     */
    public void publishMsg(String serviceName,
                           String subscriberName,String subscriberType,Message msg){

	interfaceJIPC.publishMsg(serviceName,subscriberName,subscriberType,msg);
    }

    /**
     * Subscribes for messages
     *
     * @param topicName The publishing service
     * @param publisherName Name of the publishing module
     * @param publisherType Type of the publishing module
     * @param queueSize Size of the message queue
     * @param hnd A handler for processing msessages
     */
    public void subscribeMsg(String topicName,String publisherName,String publisherType ,int queueSize,
			     ValneNix.MSG_HANDLER_TYPE
                             hnd){

       // topicName is passed as both of the first two arguments.
       interfaceJIPC.subscribeMsg(topicName,topicName,publisherName,publisherType,queueSize,hnd);
   }

    public void onlyBroadcastComm(){
	System.out.println(interfaceJIPC.onlyBroadcastComm());
    }

    public void getMessagesInfo(){

	Hashtable<String,TypeClass> messages = interfaceJIPC.getMessagesInfo();
	Enumeration msgEnum = messages.elements();
	while(msgEnum.hasMoreElements()){
	    System.out.println(((TypeClass)msgEnum.nextElement()).printInfo());
	}
    }

    public void getModulesInfo(){

	Hashtable<String,ModuleInfo> modules = interfaceJIPC.getModulesInfo();
	Enumeration moduleEnum = modules.keys();
	while(moduleEnum.hasMoreElements()){
	    String name=(String)moduleEnum.nextElement();
	    System.out.println(name+":\n");
	    System.out.println(modules.get(name).printInfo());
	}
    }

    /**
     * Starts the console thread before connecting, then handles server events on this thread until
     * stop() sets ended.
     */
    public static void main(String[] args) {

	TestJIPCInterface tester = new TestJIPCInterface(args);

	tester.stdManager.start();
	
	// Tries to connect JIPC server
	// just for testing exchange messages througth JIPC
	tester.interfaceJIPC.connect("ValneNix_Dispatch","ValneNix");

        try{
            // let the conection be stabilizated
        	Thread.sleep(1000);
	
                // ended is checked only between iterations, so exiting can wait for one
                // listenWait(10000) call to return.
                while (!ended){
                       // Check for pending modules connections or data
		    tester.interfaceJIPC.server.listenWait(10000);
		    tester.interfaceJIPC.pendingTasks.processTasks();
                }

            }catch(Exception e){
                    // Any exception in the listening loop prints its stack trace and terminates the
                    // process with a failure status.
                    e.printStackTrace();
                    System.exit(1);

            }

    }

}
