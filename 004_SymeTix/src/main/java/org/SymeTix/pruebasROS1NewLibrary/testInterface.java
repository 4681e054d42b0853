/*
 * Connects a ROS node under a module name and manages topic publishers for a StdinMManager. main
 * starts the manager, calls connect, then polls the static ended flag until stop() sets it.
 * connect builds a ChildNode only when none exists, waits for its connected node and resets the
 * topic tables. registerPublisher, publishMsg and cancelPublisher then use that node and the
 * publisher table keyed by topic, so connect must come first and a topic must be registered before
 * it is published or cancelled. disConnect shuts down the node and every registered subscriber and
 * publisher.
 */
package org.SymeTix.pruebasROS1NewLibrary;

import java.util.Hashtable;

import org.SymeTix.valneNixROS1.communication.ChildNode;
import org.ros.internal.message.Message;
import org.ros.node.NodeConfiguration;
import org.ros.node.NodeMain;
import org.ros.node.NodeMainExecutor;
import org.ros.node.topic.Publisher;
import org.ros.node.topic.Subscriber;

public class testInterface implements NodeMain {
    public final StdinMManager stdManager;
    /**
     * volatile so that a stop() call from another thread is seen by main's polling loop.
     */
    public static volatile boolean ended = false;
    public boolean dispatchRunning = false;

    public org.ros.node.ConnectedNode connectedNode = null;
    NodeMainExecutor nodeMainExecutor;
    String machineAddr;
    java.net.URI masterUri;
    String moduleName;
    /**
     * Static and cleared by disConnect(), so only the first connect() after start or disConnect() creates a ChildNode.
     * Later calls just replace moduleName and return 0.
     */
    private static ChildNode node = null;

    private Hashtable<String, Subscriber> subscriberHashTable = new Hashtable<String, Subscriber>();
    private Hashtable<String, Publisher> publisherHashTable = new Hashtable<String, Publisher>();

    public testInterface(String[] args) {
        stdManager = new StdinMManager(this);
        machineAddr = System.getenv("ROS_IP");
        masterUri = NodeConfiguration.DEFAULT_MASTER_URI;
    }

    /**
     * Returns whatever name the latest connect() stored; it is null before the first call.
     */
    public org.ros.namespace.GraphName getDefaultNodeName() {
        return org.ros.namespace.GraphName.of(moduleName);
    }

    public void onStart(org.ros.node.ConnectedNode _connectedNode) {
        System.out.println("onStart");
        connectedNode = _connectedNode;
        // do nothing until "connect" is called.
    }

    public void onShutdown(org.ros.node.Node node) {
        // do nothing
    }

    public void onShutdownComplete(org.ros.node.Node node) {
        // do nothing
    }

    public void onError(org.ros.node.Node node, java.lang.Throwable throwable) {
        // do nothing
    }

    public void stop() {
        ended = true;
    }

    public int connect(String moduleName, String ip) {
        this.moduleName = moduleName;
        System.out.println("INTERFACE CONNECT");
        if (node == null) {
            // The ip argument is not used, and the ChildNode always targets the local master on
            // port 11311.
            node = new ChildNode(moduleName, "127.0.0.1", "http://127.0.0.1:11311");
            System.out.println("connectNode " + node.connectedNode);

            // wait until the child node has connected
            while (node.connectedNode == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            System.out.println(" connect: CONNECTED " );
            connectedNode = node.connectedNode;
            dispatchRunning = true;
            // Fresh tables drop entries from before a disConnect, which already shut those entries
            // down.
            subscriberHashTable = new Hashtable<>();
            publisherHashTable = new Hashtable<>();
            String name = "/" + moduleName;
            System.out.println("Registered as: " + name);

        }
        return 0;
    }

    public int disConnect() {
        System.out.println("INTERFACE DISCONNECT");
        // Needs a prior connect; with node still null this throws NullPointerException.
        node.shutdown();
        node = null;
        dispatchRunning = false;
        for (String sub : subscriberHashTable.keySet()) {
            subscriberHashTable.get(sub).shutdown();
        }
        for (String pub : publisherHashTable.keySet()) {
            publisherHashTable.get(pub).shutdown();
        }
        return 0;
    }

    public int registerPublisher(String topic, String msg) {
        System.out.println("INTERFACE REGISTERING PUBLISHER " + topic + " " + msg);
        try {
            Publisher pub = connectedNode.newPublisher(topic, msg);
            if (pub == null)
                return -1;
            // Registering the same topic again replaces the entry without shutting down the old
            // publisher.
            publisherHashTable.put(topic, pub);
        } catch (org.ros.exception.RosMessageRuntimeException e) {
            e.printStackTrace();
            System.out.println(e.getMessage() + ". If the message has changed you must reload the message artifacts by running this aplication again with \"-g\". ");
            // A message-definition error ends the whole process instead of returning an error
            // code.
            System.exit(-1);
        }
        return 0;
    }

    public int cancelPublisher(String topic) {
        System.out.println("INTERFACE CANCEL PUBLISHER");
        // For a topic that was never registered, get returns null and this throws
        // NullPointerException.
        publisherHashTable.get(topic).shutdown();
        publisherHashTable.remove(topic);
        return 0;
    }

    /**
     * The topic must be registered. The message is always built as std_msgs.String with msg as its
     * data. Any error while building or publishing is printed, and -1 is returned.
     */
    public int publishMsg(String topic, String messageType, String options, String msg) {
        System.out.println("INTERFACE PUBLISH MESSAGE: " + topic);
        // For an unregistered topic pub is null, and the call on the next line throws outside the
        // try, so no -1 is returned.
        Publisher pub = publisherHashTable.get(topic);
        Message o = (Message) connectedNode.getTopicMessageFactory().newFromType(pub.getTopicMessageType());
        o.toRawMessage();
        try {
            // Throws ClassCastException if the topic was registered with a type other than
            // std_msgs/String; this is caught and -1 is returned.
            std_msgs.String message = (std_msgs.String)pub.newMessage();
            message.setData(msg);
            pub.publish(message);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }


    public static void main(String[] args){
        testInterface tester = new testInterface(args);
        tester.stdManager.start();
        tester.connect("org/valneNix", "whoCares");

        try{
            // Checks ended once a second; any exception is printed and the process exits with
            // status 0.
            Thread.sleep(1000);
            while (!ended) {
                Thread.sleep(1000);
            }
        } catch(Exception exception) {
            System.out.println(exception.getMessage());
            System.exit(0);
        }
    }
}
