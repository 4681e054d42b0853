package org.SymeTix.pruebasROS1NewLibrary;

import java.net.URI;
import java.util.Hashtable;

import org.ros.exception.RosMessageRuntimeException;
import org.ros.internal.message.Message;
import org.ros.namespace.GraphName;
import org.ros.node.ConnectedNode;
import org.ros.node.Node;
import org.ros.node.NodeConfiguration;
import org.ros.node.NodeMain;
import org.ros.node.NodeMainExecutor;
import org.ros.node.topic.Publisher;
import org.ros.node.topic.Subscriber;

/**
 * Class designed as a demo to help us test the behaviour of the different command of
 * our interface for Robot OS.
 */
public class TestROSInterface implements NodeMain {

    public final  StdinManager stdManager;

    //Exit flag
    public static volatile boolean ended = false;

    public boolean dispatchRunning;
    public ConnectedNode connectedNode = null;
    
    NodeMainExecutor nodeMainExecutor;
	String machineAddr;
	URI masterUri;
	String moduleName;

    /**
     * Static, so all instances share one ChildNode; connect builds it when none exists.
     */
    private static ChildNode node;

    /**
     * Keyed by topic, so registering the same topic again replaces the earlier publisher in the
     * table.
     */
    private  Hashtable<String, Subscriber> subscriberHashTable = new Hashtable<String,Subscriber>();
    private  Hashtable<String,Publisher> publisherHashTable = new Hashtable<String,Publisher>();

    /**
     * Creates the standard input manager and reads the ROS address settings.
     */
    public TestROSInterface(String args[]) {

        // Initialisation of the threads:

        stdManager = new StdinManager(this);

        machineAddr = System.getenv("ROS_IP");    // maybe not needed to get

        masterUri = NodeConfiguration.DEFAULT_MASTER_URI;

    }
    
    public GraphName getDefaultNodeName() {
		// moduleName is null until connect sets it.
		return GraphName.of(moduleName);
	}
    /**
	 * This method will be called when the node is executed.
	 * @param	_connectedNode 	The connected <code>Node</code>.
	 */
	public void onStart(ConnectedNode _connectedNode) {
		
	   System.out.println("onStart"); // debug
	   connectedNode = _connectedNode;  
	}
	
	public void onShutdown(Node node) { }

	public void onShutdownComplete(Node node) { }
	
	public void onError(Node node, Throwable throwable) {
		
	}   
    

    /**
     * Called whenever the stdManager wants to stop the program.
     */
    public void stop() {
    	ended = true;
    }

    /**
     * Connects to ROS through a <code>ChildNode</code> and waits until the node has started.
     */

    public int connect(String moduleName, String s1){
    	// Stored even when the node already exists; that node keeps the name it started with.
    	this.moduleName = moduleName;
    	System.out.println("INTERFACE CONNECT"); // debug
        
		if(node == null) {
		    node = new ChildNode(moduleName);
		    
		    System.out.println( "connectNode " + node.connectedNode);  // debug
			// Polls every 10 ms until onStart has set connectedNode; there is no time limit, so an
			// unreachable master keeps this waiting.
			while( node.connectedNode == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    }
		    System.out.println(" connect: CONNECTED ");  // debug
		    connectedNode = node.connectedNode;

			// Listener part ...
        	dispatchRunning = true;
	        // New tables replace any entries made before the first connect.
	        subscriberHashTable = new Hashtable<String,Subscriber>();
	        publisherHashTable = new Hashtable<String,Publisher>();


        	String name = "/" + moduleName; 
			System.out.println( "Registered as: " + name); // debug
		}
        return 0;
    }

    
    public int disConnect (){
    	System.out.println("INTERFACE DISCONNECT");
		// Requires connect to have created node. Subscribers and publishers are shut down after
		// the node.
		node.shutdown();
		node = null;
	    dispatchRunning = false;
    	for (String sub: subscriberHashTable.keySet()){
    		subscriberHashTable.get(sub).shutdown();
    	}
    	for (String pub: publisherHashTable.keySet()){
    		publisherHashTable.get(pub).shutdown();
    	}
        return 0;
    }
    
	public int registerPublisher(String topic, String msg) {
    	System.out.println("INTERFACE REGISTERING PUBLISHER"+ " " + topic + " " + msg);

    	try {
    		// msg is a type name such as "std_msgs/String". An unknown type raises
    		// RosMessageRuntimeException, and the process exits with -1 before the return after
    		// it.
    		Publisher pub = connectedNode.newPublisher(topic, msg); 
    		if (pub == null) return -1;
    		publisherHashTable.put(topic,pub);
    		return 0; 
    	}catch (RosMessageRuntimeException e){
    		e.printStackTrace();
    		System.out.println(e.getMessage()+". If the message has changed you must reload the message artifacts by running this aplication again with \"-g\". ");
    		System.exit(-1);
    		return -1;
    	}

	}

	public int cancelPublisher(String topic) {
    	System.out.println("INTERFACE CANCEL PUBLISHER");
		// The topic must be registered. Its publisher is shut down before the entry is removed.
		publisherHashTable.get(topic).shutdown();
		publisherHashTable.remove(topic);
		return 0;
	}

    public int publishMsg(String topic, String s1, String s2, String msg){
    	System.out.println("INTERFACE PUBLISH MESSAGE: " + topic);
    	// topic must have been registered first. s1 and s2 are not read, and msg becomes the data
    	// of the message.
    	Publisher pub = publisherHashTable.get(topic);
    	Message o = (Message) connectedNode.getTopicMessageFactory().newFromType(pub.getTopicMessageType());
    	o.toRawMessage();
    	try {
    		// A publisher whose type is not std_msgs/String fails this cast; the exception is
    		// printed and -1 is returned.
    		std_msgs.String message = (std_msgs.String) pub.newMessage();
    		message.setData(msg);	        
    		pub.publish(message);  
    	}catch (Exception e){
    		e.printStackTrace();
    		return -1;
    	}
        return 0;
    }

    /**
     * Main method responsible for the initialisation and managing of the whole communication program.
     * @param args The standard arguments for a java main (none in specific for this program).
     */
    public static void main(String[] args) {
        // Create the master:
        TestROSInterface tester = new TestROSInterface(args);
        // start the threads
        tester.stdManager.start();
        // Connect to ROS
        tester.connect("org/valneNix","whoCares");

        // Sleeps in one-second steps until stop sets ended, then main returns. Any exception exits
        // with status 0.
        try
        {
            
            //Give some time (wait) to read the options first
            Thread.sleep(1000);

            //Whenever end is not achieved yet, the loop continues to run:
            while (!ended)
            {
                Thread.sleep(1000);
            }
        }
        catch (Exception exception)
        {
            System.out.println(exception.getMessage());   
            System.exit(0);    
        }
    }

}
