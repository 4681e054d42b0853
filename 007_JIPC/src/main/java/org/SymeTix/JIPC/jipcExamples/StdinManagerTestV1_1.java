/*
 * Runs a console loop on its own thread that reads one command line at a time from standard input
 * and turns it into calls on the Jipc instance given to the constructor. The first character picks
 * the action, and the rest of the line, split on single spaces, supplies its arguments. Subscribe
 * commands build a named handler of one of three inner kinds, store it in the handlers table under
 * that name and pass it to the server. The matching unsubscribe commands look the object up by the
 * same name, so a name must be subscribed before it can be unsubscribed. The handlers only print
 * what they receive.
 */
package org.SymeTix.JIPC.jipcExamples;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.SymeTix.JIPC.Jipc;

public class StdinManagerTestV1_1 extends Thread{

    /**
     * Set once by the constructor; every command in run goes through this one instance.
     */
    private final Jipc server;
    /**
     * Maps a handler name typed by the user to the handler object passed to the server. It holds
     * MsgHandler, ConnectHandler and ChangeHandler objects side by side, so each unsubscribe case
     * casts to the kind it expects. A second subscribe with the same name replaces the earlier
     * entry, and after that only the newest object can be found for unsubscribing.
     */
    private final Hashtable<String,Object> handlers;

    /**
     * Printed before every prompt. Each entry shows the command letter, then its arguments in the
     * order run reads them from the split line; for example "o true 5000" gives installShutdown
     * true and timeout 5000.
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


    public StdinManagerTestV1_1(Jipc server){
        this.server = server;
        handlers = new Hashtable<>();
    }

    /**
     * Message callback created by the s command and removed by u; it prints the handler name,
     * service, sender and message, and does not print the priority argument.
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
    /**
     * Callback for module connection and disconnection notices, created by the a and d commands
     * and looked up again by b and e.
     */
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
    /**
     * Callback for publisher and subscription changes, created by f, g, j and k and looked up
     * again by h, i, l and m.
     */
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
     * Loops until 'x'. A try around each command reports a missing argument, a bad number or a
     * handler of the wrong kind and the loop goes on; a null from readLine ends the thread.
     */
    @Override
    public void run() {

        boolean ended = false;
        // Built once outside the loop, so any input the buffer has read ahead is kept between
        // commands rather than lost with a new reader.
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        
        try{
            while (!ended){
                
                // The whole menu is printed again on every pass, including after an empty line or
                // a failed command.
                System.out.println(options);
                System.out.println("Enter the your selection : ");
                System.out.flush();
              String command = stdin.readLine();
              System.out.println("You entered : " + command);
              // An empty line goes straight back to the prompt, since charAt(0) below would throw
              // on it.
              if(command.length()<1) continue;
              // Only the first character selects the case and the rest of that word is ignored, so
              // "xyz" exits just as "x" does.
              int option = (int)command.charAt(0);
              try {
              switch (option) {
              case 'a':
            	  System.out.println("Subscribing for module connections ");
            	  // Arguments must be separated by single spaces, because split(" ") turns a
            	  // double space into an empty token: "a  true h1" gives an empty parameters[1]
            	  // and "true" as parameters[2]. parseBoolean gives false for any text other than
            	  // true in any letter case.
            	  String [] parameters = command.split(" ");
            	  boolean already = Boolean.parseBoolean(parameters[1]);
            	  String handlerName = parameters[2];

                  ConnectHandler connectHandler = new ConnectHandler(handlerName);
                  handlers.put(handlerName, connectHandler);
                  
            	  // The handler is stored before the server call, so if subscribeConnect throws,
            	  // the name stays in the table.
            	  server.subscribeConnect(already, connectHandler);
                  
					break;
              case 'b':
            	  System.out.println("Unsubscribing for module Connections ");
            	  parameters = command.split(" ");
            	  handlerName = parameters[1];
            	  
 					// remove both finds and drops the entry, so a second b with the same name
 					// prints Wrong handler instead of unsubscribing twice.
 					Object obj = handlers.remove(handlerName);
 					if (obj == null) {
 						System.out.println("Wrong handler");
 						break;
 					} 
 					else {
 						// If the name belongs to a message or change handler, this cast throws
 						// ClassCastException, which the per-command catch prints.
 						ConnectHandler connectHandler1 = (ConnectHandler) obj;
 						server.unsubscribeConnect(connectHandler1);
 					}
					
					break;
              case 'c':
            	  System.out.println("cancelling a registration as a puglisher");
            	  parameters = command.split(" ");
            	  String serviceName = parameters[1];
            	  server.cancelPublisher(serviceName);

					break;
              case 'd':
            	  System.out.println("Subscribing for module disconnections ");
            	  parameters = command.split(" ");
            	  handlerName = parameters[1];
            	  
            	  // Reuses the variables declared in case a; they are in scope across the whole
            	  // switch and get new values here.
            	  connectHandler = new ConnectHandler(handlerName);
                  handlers.put(handlerName, connectHandler);
            	  server.subscribeDisconnect(connectHandler);
                  
					break;
              case 'e':
            	  System.out.println("Unsubscribing for module disconnections ");
            	  parameters = command.split(" ");
            	  handlerName = parameters[1];
            	  
				obj = handlers.remove(handlerName);
				if (obj == null) {
					System.out.println("Wrong handler");
					break;
				} else {
					ConnectHandler connectHandler1 = (ConnectHandler) obj;
					server.unsubscribeDisconnect(connectHandler1);
				}
					break;
                  
              case 'f':
              {            	  
            	  System.out.println("Subscribing registration of new publishers");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  String publisherName = parameters[2];
            	  String publisherType = parameters[3];
            	  // parameters[4] is the alreadyRegistered flag from the menu; any text other than
            	  // true gives false.
            	  already = Boolean.parseBoolean(parameters[4]);
            	  handlerName = parameters[5];
            	  
            	  ChangeHandler changeHandler = new ChangeHandler(handlerName);
                  handlers.put(handlerName, changeHandler);
            	  server.subscribeRegisterPublisher(serviceName,publisherName,publisherType,already,changeHandler);
            	  break;
              }
              case 'g':
              {
            	  System.out.println("Subscribing cancellation of new publishers");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  String publisherName = parameters[2];
            	  String publisherType = parameters[3];
            	  handlerName = parameters[4];
            	  
            	  ChangeHandler changeHandler = new ChangeHandler(handlerName);
                  handlers.put(handlerName, changeHandler);
            	  server.subscribeCancelPublisher(serviceName, publisherName, publisherType, changeHandler);
            	  break;
              }
              case 'h':
            	  System.out.println("Unsubscribing registration of new publishers");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  // These are declared at switch scope, so case i can assign the same names
            	  // without declaring them again.
            	  String publisherName = parameters[2];
            	  String publisherType = parameters[3];
            	  handlerName = parameters[4];
            	  
				obj = handlers.remove(handlerName);
				if (obj == null) {
					System.out.println("Wrong handler");
					break;
				} else {
					ChangeHandler changeHandler = (ChangeHandler) obj;
					server.unsubscribeRegisterPublisher(serviceName, publisherName, publisherType, changeHandler);
				}

					break;
              case 'i':
            	  System.out.println("Unsubscribing cancellation of new publishers");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  publisherName = parameters[2];
            	  publisherType = parameters[3];
            	  handlerName = parameters[4];
            	  
            	  obj = handlers.remove(handlerName);
					if (obj == null) {
						System.out.println("Wrong handler");
						break;
					} else {
						ChangeHandler changeHandler = (ChangeHandler) obj;
						server.unsubscribeCancelPublisher(serviceName, publisherName, publisherType, changeHandler);
					}
					break;
              case 'j':
            	  System.out.println("Subscribing registration of new subscriptions");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  String subscriberName = parameters[2];
            	  String subscriberType = parameters[3];
            	  already = Boolean.parseBoolean(parameters[4]);
            	  handlerName = parameters[5];
            	  
            	  // Declared at switch scope, so cases k, l and m below reuse this variable
            	  // without declaring it.
            	  ChangeHandler changeHandler = new ChangeHandler(handlerName);
                  handlers.put(handlerName, changeHandler);
            	  server.subscribeSubscriptions(serviceName,	subscriberName, subscriberType,already, changeHandler);
            	  
					break;
              case 'k':
            	  System.out.println("Subscribing cancellation of new subscriptions");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  subscriberName = parameters[2];
            	  subscriberType = parameters[3];
            	  handlerName = parameters[4];
            	  
            	  changeHandler = new ChangeHandler(handlerName);
                  handlers.put(handlerName, changeHandler);
            	  
            	  server.subscribeUnsubscriptions(serviceName,subscriberName, subscriberType, changeHandler);
            	  
					break;
              case 'l':
            	  System.out.println("Unsubscribing registration of new subscriptions");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  subscriberName = parameters[2];
            	  subscriberType = parameters[3];
            	  handlerName = parameters[4];
            	  
            	  obj = handlers.remove(handlerName);
					if (obj == null) {
						System.out.println("Wrong handler");
						break;
					} else {
						changeHandler = (ChangeHandler) obj;
						server.unsubscribeSubscriptions(serviceName,subscriberName, subscriberType, changeHandler);
					}
					break;
              case 'm':
            	  System.out.println("Unsubscribing cancellation of new subscriptions");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  subscriberName = parameters[2];
            	  subscriberType = parameters[3];
            	  handlerName = parameters[4];
            	  
            	  obj = handlers.remove(handlerName);
					if (obj == null) {
						System.out.println("Wrong handler");
						break;
					} else {
						changeHandler = (ChangeHandler) obj;
						server.unsubscribeUnsubscriptions(serviceName,subscriberName, subscriberType, changeHandler);
					}
					break;
              case 'n':
            	  System.out.println("(Listen) Process JIPC pending notices");
            	  server.listen();
					break;
              case 'o':
            	  System.out.println("Connect to JIPC");
            	  parameters = command.split(" ");
            	  boolean installShutdown = Boolean.parseBoolean(parameters[1]);
            	  // A non-numeric timeout throws NumberFormatException before connect is reached;
            	  // the inner catch prints it and the prompt returns.
            	  int timeout = Integer.parseInt(parameters[2]);
            	  server.connect(installShutdown, timeout);
					break;
              case 'p':
                  System.out.println("Publishing");
                  parameters = command.split(" ");
                  serviceName = parameters[1];
                  subscriberName = parameters[2];
                  subscriberType = parameters[3];
                  // Only the fifth token becomes the message, so "p svc me t hello world"
                  // publishes "hello" and drops "world".
                  String message = parameters[4];
                  
                  server.publish(serviceName, subscriberName, subscriberType, message);
					break;
              case 'r':
            	  System.out.println("Registering as a publisher");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  server.registerPublisher(serviceName);

					break;
              case 's':
            	  System.out.println("Subscribing");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  String supplierName = parameters[2];
            	  String supplierType = parameters[3];
            	  String queueSize = parameters[4];
            	  handlerName = parameters[5]; 
            	  
            	  MsgHandler handler = new MsgHandler(handlerName);
                  // The handler is stored before queueSize is parsed in the call below. A
                  // non-numeric size therefore leaves the entry in the map.
                  handlers.put(handlerName, handler);
                  System.out.print("HandlerName = " + handlerName);
                  
            	  server.subscribe(serviceName, supplierName, supplierType, Integer.parseInt(queueSize), handler);
            	  
					break;
              case 't':
            	  System.out.println("Disconnecting from JIPC");
            	  parameters = command.split(" ");

            	  server.disconnect();
					break;
              case 'u':
            	  System.out.println("Unsubscribing to a message");
            	  parameters = command.split(" ");
            	  serviceName = parameters[1];
            	  supplierName = parameters[2];
            	  supplierType = parameters[3];
            	  handlerName = parameters[4];
            	
            	  System.out.print("HandlerName = " + handlerName);
            	  obj = handlers.remove(handlerName);
					if (obj == null) {
						System.out.println("Wrong handler");
						break;
					} else {
						// Reuses the handler variable declared in case s; the cast throws if the
						// name was stored by a connect or change command.
						handler = (MsgHandler) obj;
						server.unsubscribe(serviceName, supplierName, supplierType, handler);
					}
					break;
              case 'v':
            	  System.out.println("Dispatch");
            	  server.dispatch();
					break;
              case 'w':
            	  System.out.println("(ListenWait) Process JIPC pending notices and listen for JIPC notices during timeout");
            	  parameters = command.split(" ");
            	  // Reuses the timeout variable declared in case o; only the first argument after
            	  // the letter is read.
            	  timeout = Integer.parseInt(parameters[1]);
            	  server.listenWait(timeout);
					break;
              case 'x':
                  System.out.println("Exiting ....");
                  // disconnect runs before ended is set, so if it throws, the inner catch prints
                  // the error and the loop keeps prompting instead of exiting.
                  server.disconnect();
                  ended = true;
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
