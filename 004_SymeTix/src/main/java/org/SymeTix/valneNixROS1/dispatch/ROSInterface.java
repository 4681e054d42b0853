/*
 * Implements the valneNix CommInterface over ROS1 through rosjava. The constructor reads the
 * command line. connect then starts two child nodes, one for publishers and one for subscribers,
 * and the publish and subscribe methods need it to have run first. Each subscription gets a
 * Handler that queues incoming messages, and dispatch or listenWait drain those queues on the
 * calling thread. Message and module type information is loaded lazily from the modules file into
 * static tables in CompatTools and RosMsgList, which every instance shares.
 */
package org.SymeTix.valneNixROS1.dispatch;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.messages.CommInterface;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixROS1.CompatTools.CompatTools;
import org.SymeTix.valneNixROS1.ROSDiscoveryTool.RosMsg;
import org.SymeTix.valneNixROS1.ROSDiscoveryTool.RosMsgList;
import org.SymeTix.valneNixROS1.communication.ChildNode;
import org.SymeTix.valneNixROS1.communication.Handler;
import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;
import org.ros.exception.RosMessageRuntimeException;
import org.ros.internal.message.RawMessage;
import org.ros.node.ConnectedNode;
import org.ros.node.topic.Publisher;
import org.ros.node.topic.Subscriber;

public class ROSInterface extends CommInterface {

    private Integer debugint = 0;

    /**
     * All three tables are keyed by topic name, so a topic holds at most one entry of each kind,
     * and registering it again replaces the earlier entry.
     */
    private Hashtable<String, Subscriber> subscriberHashTable = new Hashtable<>();
    private Hashtable<String, Handler> handlerHashTable = new Hashtable<>();
    private Hashtable<String, Publisher> publisherHashTable = new Hashtable<>();
 
    /**
     * Static and volatile, so a disConnect call from the shutdown-hook thread stops a dispatch
     * loop that is running on another thread.
     */
    private static volatile boolean dispatchRunning = false;

    public ConnectedNode connectedNodePub, connectedNodeSub;
    /**
     * Static, so the nodes are shared by all instances; connect checks nodePub to decide whether
     * to create them.
     */
    private static ChildNode nodePub, nodeSub;

    private static long tdebug; 

    /**
     * Filled by readArgs; once it returns normally, all three are non-null, coming from an option,
     * an environment variable or a fixed default.
     */
    String msgsPkgFileName = null; 
    String ros_ip = null;
    String ros_master_uri = null;

    public ROSInterface(String[] args) {
        readArgs(args);
    }

    /**
     * Usage text, printed for -h and when argument parsing throws.
     */
    public static String argsOptions() {
        return new String(" \n " +

                "ROS1 interface valid parameter are: \n" + "\t [-md <on/off>] [-ld <on/off>] [-m modulesFile] [-rm ROS_MASTER_URI] [-ip ROS_IP] \n" + " Where:\n" + "\t\t class/ the petri net classes compiled. \n" + "\t\t        ValneNix*.jar FILES NEED TO BE HERE. \n" + "\t\t cache/ some temporal and logger data\n" + "\t -md <on/off> activates (on) or deactivates (off) middleware debugger mode. Default off \n" + "\t -ld <on/off> activates (on) or deactivates (off) middleware library debugger mode. Default off \n" + "\t -m modulesFile -- filePath where messages packages are defined. Default ../res/modulesROS1 \n"
                + "\t -rm ROS_MASTER_URI -- The URI where Master is running.  \n" + "\t \t Otherwise it get the ROS_MASTER_URI environment variable. By default  http://127.0.0.1:11311 \n" + "\t -ip ROS_IP -- The IP where Master is running.  \n" + "\t \t Otherwise it get the ROS_IP environment variable. By default  127.0.0.1 \n");
    }

    void readArgs(String[] args) {
        try {
            int counter = 0;

            Debug.setDebug(false);

            Level level = Logger.getGlobal().getLevel();
            if (level != null) {
                System.out.println("Level = " + Logger.getGlobal().getLevel().getName());
                Logger.getGlobal().setLevel(Level.OFF);
            }
            while (counter < args.length) {

                if (args[counter].compareTo("-m") == 0) {
                    msgsPkgFileName = args[counter + 1];
                    args[counter + 0] = new String("#");
                    args[counter + 1] = new String("#");
                    counter = counter + 2;

                } else if (args[counter].compareTo("-md") == 0) {
                    // A value other than on or off changes nothing, but both entries are still
                    // consumed.
                    if (args[counter + 1].compareTo("on") == 0) {
                        ROSDebug.setDebug(true);
                    } else if (args[counter + 1].compareTo("off") == 0) {
                        ROSDebug.setDebug(false);
                    }
                    args[counter] = new String("#");
                    args[counter + 1] = new String("#");
                    counter = counter + 2;
                } else if (args[counter].compareTo("-rm") == 0) {
                    // When -rm or -ip is the last argument, reading the value index throws, and
                    // the outer catch prints the usage and exits.
                    args[counter] = new String("#");
                    counter++;
                    if (args[counter] != null) {
                        ros_master_uri = args[counter];
                        System.out.println("ROS_MASTER_URI: " + ros_master_uri);
                    } else {
                        System.out.println(" ERROR: with -rm option you should provide the ROS_MASTER_URI");
                        System.exit(0);
                    }
                    args[counter] = new String("#");
                    counter++;
                } else if (args[counter].compareTo("-ip") == 0) {
                    args[counter] = new String("#");
                    counter++;
                    if (args[counter] != null) {
                        ros_ip = args[counter];
                        System.out.println("ROS_IP: " + ros_ip);
                    } else {
                        System.out.println(" ERROR: with -ip option you should provide the ROS_IP");
                        System.exit(0);
                    }
                    args[counter] = new String("#");
                    counter++;
                } else if (args[counter].compareTo("-h") == 0) {
                    System.out.println(argsOptions());
                    counter++;

                } else {
                    counter++;
                }
            }
            
            if(msgsPkgFileName == null){
                msgsPkgFileName = ManageResources.getDgpPath()+"res/modulesROS1";
            }
            
            
            
            // For both addresses the precedence is the command-line option, then the ROS_IP or
            // ROS_MASTER_URI environment variable, then localhost with master port 11311.
            if (ros_ip == null) {
                ros_ip = System.getenv("ROS_IP");
                if (ros_ip == null) {
                    ros_ip = "127.0.0.1";
                }
            }
            if (ros_master_uri == null) {
                ros_master_uri = System.getenv("ROS_MASTER_URI");
                if (ros_master_uri == null) {
                    ros_master_uri = "http://127.0.0.1:11311";
                }
            } 
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println(argsOptions());
            System.exit(0);
        }
    }

    @Override
    public int connect(String moduleName, String extra) {

        ROSDebug.d("INTERFACE CONNECT");

        // Only the first call after start or after disConnect creates nodes. Other calls change nothing and return 0.
        if (nodePub == null) {
            // create a child node and connect it
            nodePub = new ChildNode(moduleName, ros_ip, ros_master_uri);

            // wait until the child node is actually connected
            ROSDebug.d("connectNode " + nodePub.connectedNode);
            // Waits in 10 ms steps until the executor's onStart has set connectedNode, so the
            // subscriber node is created only after the publisher node is up. An interrupt is
            // printed and the wait goes on.
            while (nodePub.connectedNode == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } 
            // create a child node and connect it
            nodeSub = new ChildNode(moduleName + "_sub", ros_ip, ros_master_uri);

            // wait until the child node is actually connected
            ROSDebug.d("connectNode " + nodeSub.connectedNode);
            // The "_sub" suffix gives the second node its own graph name, because a ROS1 master
            // replaces an existing node that registers under the same name.
            while (nodeSub.connectedNode == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } 
            System.out.println("ROS1 connect: CONNECTED ");
            
            // Cached in instance fields so that the other methods use these nodes directly.
            connectedNodePub = nodePub.connectedNode;

            connectedNodeSub = nodeSub.connectedNode; 

            // The publisher and subscriber tables start empty on each fresh connection, while
            // handlerHashTable is left as it is.
            this.subscriberHashTable = new Hashtable<String, Subscriber>();

            this.publisherHashTable = new Hashtable<String, Publisher>();

            // name only feeds the debug message.
            String name = "/" + moduleName;
            ROSDebug.d("Registered as: " + name);
        } 
        return 0;
    }

    @Override
    public int disConnect() {
        ROSDebug.d("INTERFACE DISCONNECT");

        // Cleared first, so a running dispatch loop ends after its current pass.
        dispatchRunning = false;

        // Topics are shut down before the nodes that own them; the tables themselves are not
        // emptied.
        for (String sub : subscriberHashTable.keySet()) {
            this.subscriberHashTable.get(sub).shutdown();
        }
        for (String pub : publisherHashTable.keySet()) {
            this.publisherHashTable.get(pub).shutdown();
        }
        // connect creates both nodes together, so checking nodePub covers nodeSub, and nulling
        // both lets a later connect build new ones.
        if (nodePub != null) {
            nodePub.shutdown();
            nodeSub.shutdown();
            nodePub = null;
            nodeSub = null;
        }
         
        return 0;
    }

    /**
     * Only logs the request and reports success.
     */
    @Override
    public int defineMsg(String msgName, TypeClass typeClass) {

        ROSDebug.d("DEFINING message: " + msgName + " typeClass: " + typeClass.className);

        return 0;
    }

    @Override
    public int registerPublisher(String topic, String msg) { 
        ROSDebug.d("INTERFACE REGISTERING PUBLISHER " + topic + " " + msg); 
        try {
            // Uses the publisher node; msg is the ROS type name, for example std_msgs/String.
            Publisher pub = this.connectedNodePub.newPublisher(topic, msg); // we could try writing the real class, not importing the mesage name....
            if (pub == null) {
                return -1;
            }
            // Stored by topic so that publishMsg and cancelPublisher can find it.
            this.publisherHashTable.put(topic, pub);
            return 0;
        } catch (RosMessageRuntimeException e) {
            e.printStackTrace();
            System.out.println(e.getMessage()
                    + ". If the message has changed you must reload the message artifacts by running this aplication again with \"-g\". ");
            // An unknown or changed message type ends the process; the return after the exit call
            // only satisfies the compiler.
            System.exit(-1);
            return -1;
        }
    }

    @Override
    public int cancelPublisher(String topic) {
        ROSDebug.d("INTERFACE CANCEL PUBLISHER"); 
        // The topic must have been registered; its publisher is shut down before the entry is
        // dropped.
        this.publisherHashTable.get(topic).shutdown();
        publisherHashTable.remove(topic);
        return 0;
    }

    @Override
    public int publishMsg(String topic, String msgName, String pubFunction, Message message) {

        ROSDebug.d("INTERFACE PUBLISH MESSAGE: " + topic);
        
        ROSDebug.v(printToSendMessage(topic, message, ""));

        // create
        Publisher pub = this.publisherHashTable.get(topic);

        // Builds an empty message of the publisher's own topic type from the node's message
        // factory, so its layout matches what the publisher expects; CompatTools then fills it
        // from message.fieldsTable.
        org.ros.internal.message.Message rosMessage = (org.ros.internal.message.Message) this.connectedNodePub.getTopicMessageFactory().newFromType(pub.getTopicMessageType());

        RawMessage rawMessage = rosMessage.toRawMessage();

        // transform the info in the message to ROS
        RawMessage msg = CompatTools.fieldHashTableToROSPublished(connectedNodePub, message.fieldsTable, rawMessage);

        // publish
        try {
            ROSDebug.v("INTERFACE PUBLISHING MESSAGE: " + topic + " type: " + msg.getName());
            // A failed publish is only printed; the method returns 0 either way.
            pub.publish(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int subscribeMsg(String topic, String msg, String param, String dummyName, int limit, ValneNix.MSG_HANDLER_TYPE msg_handler_type) {

        ROSDebug.d("INTERFACE SUBSCRIBE MESSAGE " + topic + " " + msg);
        try {
            // Subscriptions use the second node, so incoming traffic goes through a different node
            // than publishing.
            Subscriber sub = this.connectedNodeSub.newSubscriber(topic, msg);
            // The TypeClass is looked up by msg in CompatTools.msgInfoTable, which getMessagesInfo
            // or getMessageInfo fills, so type information must be loaded before subscribing.
            // limit becomes the Handler's queue capacity.
            Handler handler = new Handler(topic, msg, limit, msg_handler_type, CompatTools.msgInfoTable.get(msg));
            sub.addMessageListener(handler); 
            this.subscriberHashTable.put(topic, sub);
            this.handlerHashTable.put(topic, handler);
            return 0;
        } catch (RosMessageRuntimeException e) {
            System.out.println(e.getMessage()
                    + ". If the message has changed you must reload the message artifacts by running this aplication again with \"-g\". ");
            System.exit(-1);
            return -1;
        }
    }

    @Override
    public int unSubscribeMsg(String topic, String param, String dummyName, ValneNix.MSG_HANDLER_TYPE msg_handler_type) {

        ROSDebug.d("INTERFACE UNSUBSCRIBE MESSAGE"); 
        // The topic must be subscribed. Only the subscriber entry is removed; its Handler stays in
        // handlerHashTable, so the loops still drain any messages already queued.
        Subscriber sub = this.subscriberHashTable.get(topic);
        sub.shutdown();
        subscriberHashTable.remove(topic); 
        return 0;
    }

    /**
     * Both communication flags are fixed to true for ROS1 topics.
     */
    @Override
    public boolean onlyBroadcastComm() {
        return true;
    }

    @Override
    public boolean useTopicsComm() {
        return true;
    }

    @Override
    public void listenWait(int time) throws Exception {
        ROSDebug.d("INTERFACE listenWait time=" + time);
        Set<String> keyset = this.handlerHashTable.keySet();

        Long start = System.currentTimeMillis();

        // Drains every handler about every 10 ms for time milliseconds on the calling thread.
        // Example: a time of 100 gives about ten passes, and a time of 0 or less returns without
        // draining.
        while (System.currentTimeMillis() - start < time) {
            for (String topic : keyset) {
                this.handlerHashTable.get(topic).handle();
            }
            Thread.sleep(10);
        }

    }

    @Override
    public void dispatch() {
        ROSDebug.d("INTERFACE DISPATCH");
        // Runs on the caller's thread until disConnect clears the flag. Each pass drains every
        // handler, then sleeps 10 ms.
        dispatchRunning = true;
       
        while (dispatchRunning) {
            Set<String> keyset = this.handlerHashTable.keySet();
            // The keys are copied on each pass because the Hashtable key-set iterator is
            // fail-fast, and a subscription added while handlers run would otherwise break the
            // iteration.
            for (String topic : new ArrayList<String>(keyset)) {
                this.handlerHashTable.get(topic).handle();
            }
 
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Hashtable<String, TypeClass> getMessagesInfo() {
        
        ROSDebug.d("INTERFACE GET MESSAGES INFO");
        
        // The ROS message definitions are parsed from msgsPkgFileName once per process, and later
        // calls reuse both the list and the filled table.
        if (RosMsgList.rosMsgList==null){
 
            RosMsgList.rosMsgList = new RosMsgList(msgsPkgFileName,null,true,null); 

            ArrayList<RosMsg> list = RosMsgList.rosMsgList.getMsgList();

            for (RosMsg msg : list) { 
                String name = msg.getName();
                // Keyed by the ROS message name, the same key subscribeMsg uses for lookup.
                CompatTools.msgInfoTable.put(name, CompatTools.getMessageInfo(msg));
            }
        }
        // Runs on every call but only logs the names.
        for (String shallowName : RosMsgList.getShallowList(msgsPkgFileName)) {
            ROSDebug.v(shallowName);
        } 
        // Returns the shared static table itself, not a copy.
        return CompatTools.msgInfoTable;
    }

    @Override
    public TypeClass getMessageInfo(String msgName) {
        ROSDebug.d("INTERFACE GET MESSAGE INFO");
        if (RosMsgList.rosMsgList==null){
 
            RosMsgList.rosMsgList = new RosMsgList(msgsPkgFileName,null,true,null); 

            ArrayList<RosMsg> list = RosMsgList.rosMsgList.getMsgList();

            for (RosMsg msg : list) { 
                String name = msg.getName();
                CompatTools.msgInfoTable.put(name, CompatTools.getMessageInfo(msg));
            }
        }
        
        // Uses the same lazy load as getMessagesInfo; an unknown name returns null.
        return CompatTools.msgInfoTable.get(msgName);
    }

    @Override
    public Hashtable<String, ModuleInfo> getModulesInfo() { 
        ROSDebug.d("INTERFACE GET MODULES INFO");
        
        // Built once from the modules file and cached statically in CompatTools.
        if (CompatTools.moduleInfoTable == null)
            CompatTools.moduleInfoTable = CompatTools.getMsgInfoAsModuleInfo(this.msgsPkgFileName);
        
        ROSDebug.v("Module Info: "+CompatTools.moduleInfoTable.keySet().size());

        // This loop only logs each module and its command names.
        for (String moduleName : CompatTools.moduleInfoTable.keySet()) { 
            ROSDebug.v(moduleName);
            ModuleInfo module = CompatTools.moduleInfoTable.get(moduleName);           
            // get commands
            Hashtable<String, TypeClass> commands = module.getCommandsTable();
            for (String commandName : commands.keySet()) { 
                ROSDebug.v("\t"+commandName); 
            }
        } 

        return CompatTools.moduleInfoTable;
    }
    
    /**
     * Builds a readable dump of a message: its type as rendered by CompatTools, then one block for
     * each field, with each nested level indented by one more tab. publishMsg passes the dump to
     * ROSDebug.v.
     */
    public String printToSendMessage(String topic, Message msg, String tabs) {
        String result = tabs + "Printing info for message of topic " + topic + "{\n";

        result += CompatTools.printMessageInfo("", msg.type,tabs);

        Set<String> keyset = msg.fieldsTable.keySet();
        
        result += (tabs + "Message_Fields {\n");
        
        for (String key : keyset) {
            result += printMessageField(key, msg.fieldsTable.get(key),tabs + "\t");
        }
        result += (tabs + "}\n");
        result += (tabs + "}\n");

        return result;
    }

    private String printMessageField(String name, MessageField field, String tabs) { 

        String result = tabs + "Field: " + name + "{\n";
        result += (tabs + "\tDataType: " + field.dataType.getValue()+"\n");
        // A CLASS_T field holds a nested table of fields as its value, so the method recurses into
        // it; for other fields only the data type is printed, not the value.
        if (field.dataType == FieldDataTypes.CLASS_T) {
            Hashtable<String, MessageField> fieldsClass = (Hashtable<String, MessageField>) field.value; 
            Set<String> keyset = fieldsClass.keySet(); 
            for (String key : keyset) { 
                result += printMessageField(key, fieldsClass.get(key), tabs + "\t");
            } 
        }
        result += (tabs + "}\n");
        return result;
    }

}
