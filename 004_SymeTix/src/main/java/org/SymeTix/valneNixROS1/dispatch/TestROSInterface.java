/*
 * Test driver that ties a console menu thread to a ROS interface. The constructor builds the
 * interface, the StdinManager and a shared PendingCommTasks queue. main then starts the menu,
 * connects, and loops between listening and running queued tasks. Registering, publishing and
 * subscribing only add tasks, which the main thread processes after each listenWait. Connecting,
 * disconnecting and listing call the interface directly from the menu thread. The static ended
 * flag, set through stop(), is the only signal that ends main's loop.
 */
package org.SymeTix.valneNixROS1.dispatch;

import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.PendingCommTasks;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;

public class TestROSInterface {
    ROSInterface interfaceROS;
    public final StdinManager stdManager;
    /**
     * Volatile because the menu thread writes it through stop() while main's loop reads it.
     */
    public static volatile boolean ended = false;
    /**
     * Static and replaced by each constructor call; the instance methods and main all use this one
     * queue.
     */
    public static PendingCommTasks pendingTasks;
    /**
     * Message types keyed by name, such as std_msgs/Float32, taken from the interface at connect
     * and null before it.
     */
    public Hashtable<String, TypeClass> messages;
    public Hashtable<String, ModuleInfo> modules;

    public TestROSInterface(String[] args) {
        super();
        interfaceROS = new ROSInterface(args);
        stdManager = new StdinManager(this);
        pendingTasks = new PendingCommTasks(interfaceROS,false);
    }

    public void stop() {
        ended = true;
    }

    public void connect() {
        int max = 100;
        int min = 0;
        // Random suffix from 0 to 99 for the node name. For example, Math.random() = 0.427 gives
        // 42 and "ValneNix_Dispatch42".
        int random = (int) (Math.random() * (max - min) + min);
        this.interfaceROS.connect("ValneNix_Dispatch"+random,"ValneNix");
        // The tables stay null until the first connect. The display methods, registerPublisher
        // and constructMessage check for this.
        this.messages = this.interfaceROS.getMessagesInfo();
        this.modules = this.interfaceROS.getModulesInfo();
    }

    public void disconnect() {
        this.interfaceROS.disConnect();
    }

    public void registerPublisher(String topicName, String msgName) {

        //<topic name, message name>
        //Ej. <asdf_topic, std_msgs/Float32>

        System.out.println("topicName: " + topicName + " msgName: " + msgName);
        // A null table, as before any connect, is handled the same as an unknown type.
        TypeClass type = messages == null ? null : messages.get(new String(msgName));
        if (type == null) {
            System.out.println(msgName + " does not exist in ROS ");
            return;
        }

        // Only queues the request; nothing is registered until main's loop runs processTasks.
        this.pendingTasks.addTask(17, topicName, msgName , null, null,1,null,null);
    }

    public void publishMsg(String serviceName,String subscriberName,String subscriberType,Message msg) {
        // serviceName fills both name slots of the task, and the message carries its own type from
        // construction.
        this.pendingTasks.addTask(10, serviceName,serviceName,subscriberName,subscriberType,0,msg,null);
    }

    public void subscribeMsg(String topicName, String msgName, String publisherName, String publisherType, int queueSize,ValneNix.MSG_HANDLER_TYPE hnd) {
        // Queues the subscription with its queue size and handler; it takes effect only once
        // main's loop processes it.
        this.pendingTasks.addTask(11, topicName, msgName , publisherName, publisherType,queueSize,null,hnd);
    }

    public void onlyBroadcastComm() {
        System.out.println(this.interfaceROS.onlyBroadcastComm());
    }


    public void displayMessagesInfo() {
        if(this.messages == null) {
            System.out.println(" you need to connect first");
            return;
        }

        // Walks the table's values, one TypeClass per known message type.
        Enumeration msgEnum = this.messages.elements();
        while(msgEnum.hasMoreElements()) {
            TypeClass nextMsg = (TypeClass) msgEnum.nextElement();
            System.out.println("Infor for message "+nextMsg.className + " " + nextMsg.classType);
            System.out.println(nextMsg.printInfo());
        }
    }

    public void displayModulesInfo() {
        if(this.modules == null) {
            System.out.println(" you need to connect first");
            return;
        }

        // Walks the keys so that each module is printed under its name.
        Enumeration moduleEnum = this.modules.keys();
        while(moduleEnum.hasMoreElements()) {
            String name = (String)moduleEnum.nextElement();
            System.out.println(name+":\n");
            System.out.println(this.modules.get(name).printInfo());
        }
    }

    //p asdf_topic std_msgs/Float32 ALL ALL data float 30.0
    //p asdf_topic std_msgs/String ALL ALL data string mi_mensaje
        
    public Message constructMessage(String msgName,String[] parameters, String subscriberName, String subscriberType) {
        // Returns null when the table is null or the type is unknown, and the caller then skips
        // publishing.
        TypeClass typeMsg = this.messages == null ? null : this.messages.get(msgName);
        if(typeMsg == null) {
            System.out.println("Sorry message does not exist "+msgName);
            return null;
        }
    
        Message msg = new Message(typeMsg,subscriberName,subscriberType);

        // Fields come as (name, type, value) triples after the first five tokens
        for (int param = 5; param < parameters.length; param=param+3) {
            // The loop needs complete triples. A leftover one or two tokens make param+1 or
            // param+2 run past the array and throw.
            String name = parameters[param];
            String type = parameters[param+1];
            
            String value = parameters[param+2];

            // Type names match by prefix, so "integer" counts as int. An unrecognised type is
            // reported and skipped, and the message is still returned without that field. A failed
            // parse throws NumberFormatException to the caller. Boolean.valueOf gives true only
            // for "true", in any letter case.
            if(type.startsWith("int")) {
                msg.addField(name, FieldDataTypes.INT_T, Integer.valueOf(value));
            } else if(type.startsWith("float")) {
                msg.addField(name, FieldDataTypes.FLOAT_T, Float.valueOf(value));
            } else if(type.startsWith("double")) {
                msg.addField(name, FieldDataTypes.DOUBLE_T, Double.valueOf(value));
            } else if(type.startsWith("short")) {
                msg.addField(name, FieldDataTypes.SHORT_T, Short.valueOf(value));
            } else if(type.startsWith("long")) {
                msg.addField(name, FieldDataTypes.LONG_T, Long.valueOf(value));
            } else if(type.startsWith("string")) {
                msg.addField(name, FieldDataTypes.STRING_T, value);
            } else if(type.startsWith("byte")) {
                msg.addField(name, FieldDataTypes.BYTE_T, Byte.valueOf(value));
            } else if(type.startsWith("boolean")) {
                msg.addField(name, FieldDataTypes.BOOLEAN_T, Boolean.valueOf(value));
            } else {
                System.out.println("Sorry do not consider data type "+type);
            }
        }
        return msg;
    }


    public static void main(String[] args) {

        ROSDebug.setDebug(true);
        Debug.setDebug(true);

        // The menu thread starts before connect, so a command entered at once can still find the
        // tables null.
        TestROSInterface tester = new TestROSInterface(args);
        tester.stdManager.start();
        tester.connect();

        try {

            Thread.sleep(1000);
            // Each pass calls listenWait(100) and then runs the queued tasks, so menu requests
            // take effect only here. The loop ends once stop() sets ended.
            while (!ended) {
                tester.interfaceROS.listenWait(100);
                tester.pendingTasks.processTasks();
            }

        } catch (Exception exception) {
            // Prints only the exception's message, then System.exit(0) ends the JVM, menu thread
            // included.
            System.out.println(exception.getMessage());
            System.exit(0);
        }
    }
}
