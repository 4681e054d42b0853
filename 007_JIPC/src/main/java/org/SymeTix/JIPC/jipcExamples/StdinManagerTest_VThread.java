/*
 * Runs a console loop on its own thread that reads commands from standard input and forwards them
 * to a JipcCommManagerThread. The first character picks the action, and the remaining
 * space-separated tokens are its arguments. Only c, p, r, s, u, x and z are handled; other letters
 * in the menu fall to the default case and print Unknown option. Message handlers created by s are
 * kept in a table by name, so that u can pass the same object back when unsubscribing.
 */
package org.SymeTix.JIPC.jipcExamples;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.jipcWifi.JipcCommManagerThread;

public class StdinManagerTest_VThread extends Thread{

    /**
     * Every command goes through this one instance; z calls its start and x its stop.
     */
    private final JipcCommManagerThread server;
    /**
     * Maps a typed handler name to the MsgHandler passed to subscribe. Only case s stores entries,
     * so the cast in case u always meets a MsgHandler; a repeated name replaces the older entry.
     */
    private final Hashtable<String,Object> handlers;

    /**
     * The menu lists the full command set, but run handles only c, p, r, s, u and x from it, plus
     * z, which is not listed.
     */
    private final String options = ("Choose one of the following options:\n" +
            "x      \n       -> exit \n" +
            "o  installShutdown timeout    \n       -> connect to JIPC \n" +
            "t  \n       -> disconnect from JIPC \n" +
            "p serviceName subscriberName subscriberType message\n       -> publish a message \n" +
            "s serviceName supplierName supplierType queueSize handlerName\n       -> subscribe to a message\n" +
            "u serviceName supplierName supplierType  handlerName\n       -> unsubscribes to a message\n" +
            "r serviceName \n       -> registers as a publisher \n" +
            "c serviceName \n       -> cancels a registration as a publisher \n" +
            "a alreadyConnected  handlerName\n       -> Subscribes for module connections \n" +
            "d  handlerName\n       -> Subscribes for module disconnections \n" +
            "b  handlerName\n       -> Unsubscribes for module connections \n" +
            "e  handlerName\n       -> Unsubscribes for module disconnections \n" +
            "f serviceName publisherName publisherType alreadyRegistered handlerName\n       -> Subscribes for register new publishers \n" +
            "g serviceName publisherName publisherType handlerName\n       -> Subscribes for cancel publishers \n" +
            "h serviceName publisherName publisherType handlerName\n       -> Unsubscribes for register publishers \n" +
            "i serviceName publisherName publisherType handlerName\n       -> Unsubscribes for cancel publishers \n" +
            "j serviceName subscriberName subscriberType alreadySubscribed handlerName\n       -> Subscribes for register new subscriptions \n" +
            "k serviceName subscriberName subscriberType handlerName\n       -> Subscribes for cancel subscriptions \n" +
            "l serviceName subscriberName subscriberType handlerName\n       -> Unsubscribes for register subscriptions \n" +
            "m serviceName subscriberName subscriberType handlerName\n       -> Unsubscribes for cancel subscriptions \n" +
            "n \n       -> (Listen) Process JIPC pending notices \n" +
            "w timeout \n       -> (ListenWait) Process pending JIPC notices and listen for JIPC notices during timeout \n" +
            "v \n       -> Dispatch. Enter in a loop forever \n");


    public StdinManagerTest_VThread(JipcCommManagerThread server){
        this.server = server;
        handlers = new Hashtable<>();
    }

    /**
     * Prints each message delivered to a subscription made by s; the priority argument is not
     * printed.
     */
    class MsgHandler implements Jipc.HANDLER_TYPE {
		final String handlerName;
		public MsgHandler(String name) {
			handlerName = name;
        }
		public void handle(String serviceName, String publisherName, String publisherType, int priority, Object message)
				throws Exception {
			System.out	.println("MESSAGE Handler named: " + handlerName);
			System.out.println("Receiving: " + serviceName + " From: " + publisherName + " supplierType: " + publisherType);
			System.out.println("message: "	+ message);
		}
	}
    class ConnectHandler implements Jipc.CONNECT_HANDLE_TYPE {
		final String handlerName;
		public ConnectHandler(String name) {
            handlerName = name;
        }
		public void handle(String userName, String userType)
				throws Exception {
			System.out.println("CONNECT Handler named: " + handlerName);
			System.out.println("User name: " + userName + " Type: " + userType);

		}
	}
    class ChangeHandler implements Jipc.CHANGE_HANDLE_TYPE {
		final String handlerName;
		public ChangeHandler(String name) {
            handlerName = name;
        }
		public void handle(String serviceName, String userName, String userType) throws Exception {
			System.out.println("CHANGE Handler named: " + handlerName);
			System.out.println("ServiceName: " + serviceName+ " userName: " +userName + " userType: " +userType);

		}
	}


    /**
     * A try around each command reports a missing argument or a bad number and the loop goes on;
     * a null from readLine ends the thread.
     */
    @Override
    public void run() {

        boolean ended = false;
        // Built once outside the loop, so any input the buffer has read ahead is kept between
        // commands.
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        
        try{
            while (!ended){
                
                System.out.println(options);
                System.out.println("Enter the your selection : ");
                System.out.flush();
              String command = stdin.readLine();
              System.out.println("You entered : " + command);
              // An empty line returns to the prompt before charAt(0) could throw on it.
              if(command.length()<1) continue;
              int option = (int)command.charAt(0);
              // Declared once before the switch so that every case can assign it without a
              // declaration clash.
              String[] parameters;
              try {
              switch (option) {
			  case 'c':
				  System.out.println("cancelling a registration as a puglisher");
				  parameters = command.split(" ");
				  String serviceName = parameters[1];
				  server.cancelPublisher(serviceName);

				  break;
			  case 'p':
				  System.out.println("Publishing");
				  parameters = command.split(" ");
				  serviceName = parameters[1];
				  String subscriberName = parameters[2];
				  String subscriberType = parameters[3];
				  String message = parameters[4];

				  // The message is the single fifth token, so "p svc me t hello world" sends
				  // "hello".
				  server.publishOrDiscard(serviceName, subscriberName, subscriberType, message,2);
				  break;
			  case 'r':
				  System.out.println("Registering as a publisher");
				  parameters = command.split(" ");
				  serviceName = parameters[1];
				  server.registerPublisher(serviceName);

				  break;
			  // The braces keep supplierName, handlerName and handler local to this case, so case
			  // u can declare the same names.
			  case 's': {
				  System.out.println("Subscribing");
				  parameters = command.split(" ");
				  serviceName = parameters[1];
				  String supplierName = parameters[2];
				  String supplierType = parameters[3];
				  String queueSize = parameters[4];
				  String handlerName = parameters[5];

				  MsgHandler handler = new MsgHandler(handlerName);
				  // Stored before queueSize is parsed, so a non-numeric size still leaves the
				  // entry in the table.
				  handlers.put(handlerName, handler);
				  System.out.print("HandlerName = " + handlerName);

				  server.subscribe(serviceName, supplierName, supplierType, Integer.parseInt(queueSize), handler);

				  break;
			  }
			  case 'u': {
				  System.out.println("Unsubscribing to a message");
				  parameters = command.split(" ");
				  serviceName = parameters[1];
				  String supplierName = parameters[2];
				  String supplierType = parameters[3];
				  String handlerName = parameters[4];

				  System.out.print("HandlerName = " + handlerName);
				  // remove finds and drops the entry in one step, so repeating u with the same
				  // name prints Wrong handler.
				  Object obj = handlers.remove(handlerName);
				  if (obj == null) {
					  System.out.println("Wrong handler");
					  break;
				  } else {
					  MsgHandler handler = (MsgHandler) obj;
					  server.unsubscribe(serviceName, supplierName, supplierType, handler);
				  }
				  break;
			  }
			  case 'x':
				  System.out.println("Exiting ....");
				  // stop runs before ended is set; if it throws, the inner catch prints the error
				  // and the loop keeps prompting.
				  server.stop();
				  ended = true;
				  break;
			  case 'z':
				  // z is not in the menu text; it is the only command here that calls start on the
				  // server.
				  server.start();
				  break;
			  default:
				  System.out.println("Unknown option");
				  break;
		  } // switch (option)
              } catch (Exception commandException) {
                  commandException.printStackTrace();
              }
            } // while(!ended)
            
        }catch(Exception exception) {
            // Reached when readLine returns null at end of input, because command.length() then
            // throws outside the inner try.
            exception.printStackTrace();
        }
        
    } 
    
}
