package org.SymeTix.pruebasROS1NewLibrary;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * (Sub)threead that listens to the standard input and let the user choose one of the
 * options of this interface (like some kind of cheap gui) or "x" in order
 * to exit.
 */
class StdinManager extends Thread {
    /**
     * Only x, o, p, r and t call into the tester.
     */
    TestROSInterface tester;

    /**
     * Printed before every prompt. l, m, s and 1 only print a heading, and u and c have no case,
     * so they reach "Unknown option".
     */
    private final  String options =

        "Choose one of the following options:\n" +
            "x      \n       -> exit \n" +
            "o      \n       -> connects  \n" +
            "t      \n       -> disconnects \n" +
            "l      \n       -> list all the messages  \n" +
            "m      \n       -> list all the modules  \n" +
            "r topic messageName \n       -> registers as a publisher \n" +
            "       -> example r mi_topic std_msgs/Float32 \n" + 
            "       -> example r /spyros/test/topic/ std_msgs/String \n" +
            "p topic messageName subscriberName subscriberType param1Name param1Type param1Val\n       -> publish a message \n" +
            "       -> example p mi_topic std_msgs/Float32 ALL ALL data float 10.2 \n" +
            "       -> example p /spyros/test/topic/ mi_mensaje all all all all all all\n" +
            "s topic msgName supplierName supplierType queueSize \n       -> subscribe to a message\n" + 
            "       -> example s mi_topic std_msgs/Float32 ALL ALL 1  \n" +
            "       -> example s /turtle1/cmd_vel geometry_msgs/Twist ALL ALL 1  \n" +
            "u topic supplierName supplierType  handlerName\n       -> unsubscribes to a message\n" +
            "       -> not implemented yet \n" +
            "c topic \n       -> cancels a registration as a publisher \n" +
            "       -> not implemented yet \n" + 
            "1  \n       -> Publishing 100 msgs std_msgs/Float32 as mi_topic 1 per second \n";


    public StdinManager(TestROSInterface  testerNew){
        tester=testerNew;
    }

    /**
     * Reads commands from the standard input and runs the chosen option
     * until the user chooses "x".
     */
    @Override
    public void run() {
        boolean ended = false;
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in)); 
        String command = null;
        // Local to this thread. 'o' sets it whatever connect returns; 't' calls disConnect only
        // when it is set.
        boolean connected = false;
        try{
        	while (!ended){
        		System.out.println(options);
        		System.out.println("Enter your selection : ");
        		System.out.flush();
        		// readLine returns null at end of input; the menu then ends as with "x".
        		command=stdin.readLine(); // Read the line entered
        		if (command == null){
        			ended = true;
        			tester.stop();
        			break;
        		}
        		System.out.println("You entered : "+command); // report what you got
        		if (command != null && command.length()>=1){
        			System.out.println("You entered : "+command); // report what you got
        			// Only the first character counts, so "xyz" exits and "publish ..." is handled
        			// as 'p'.
        			int option = command.charAt(0);

        			// the first character of the line selects the option
        			switch(option){
        			case 'x': // exit
        				if (connected){
        					System.out.println("disconnecting ....");
        					System.out.println("disconnected.");
        				}
        				System.out.println("Exiting ....");
        				ended =true;
        				// stop only sets the static flag that main polls; no disconnect is made
        				// here.
        				tester.stop();

        				break;
        			case 'o': // connect
        				System.out.println("Connect to ROS");
        				// main already calls connect, and connect builds a node only while the
        				// static node is null, so 'o' then changes nothing but moduleName.
        				tester.connect("org/valneNix","whoCares");
                		connected = true;
        				break;
        			case 'l': // list the messages
        				System.out.println("####### ROS messages ########");
        				break;
        			case 'p': // publish a message
        				System.out.println("Publishing");

        				// At least five space-separated tokens are needed. The third token becomes
        				// the message text: "p /spyros/test/topic/ mi_mensaje all all" publishes
        				// "mi_mensaje". The topic must already be registered with 'r'.
        				String[] parameters = command.split(" ");
        				String topicName = parameters[1];  
        				String msgName = parameters[2];  
        				String subscriberName = parameters[3]; 
        				String subscriberType = parameters[4]; 
        				tester.publishMsg(topicName,subscriberName,subscriberType,msgName);
        				break;
        			case 's': // subscribe
        				System.out.println("Subscribing");
        				break;
        			case 'm': // list the modules
        				System.out.println("####### ROS modules ########");
        				break;


        			case 'r': // register as a publisher
        				System.out.println("Registering as a publisher");
                    
        				// Needs at least three tokens, e.g. "r mi_topic std_msgs/String";
        				// publishMsg below casts to std_msgs.String.
        				parameters = command.split(" ");
        				topicName = parameters[1];
        				msgName = parameters[2];
        				tester.registerPublisher(topicName,msgName);	
        				break;
        			case 't': // disconnect
        				if (connected){
        					System.out.println("disconnecting ....");
        					tester.disConnect();
        					System.out.println("disconnected.");
        					connected = false;
        				}
        				break;
        			case '1':
        				System.out.println("Publishing 100 msgs std_msgs/Float32 as mi_topic");
        				break;
        			default: // a character that is not one of the options
        				System.out.println("Unknown option");
        				break;
        			} // end switch
        		} // end if
        	} // end while
        } catch (Exception exception){
        	// An out-of-range token index or a tester exception ends the menu thread here
        	// and stops the program.
        	exception.printStackTrace();
        	tester.stop();
        }
    }
}
