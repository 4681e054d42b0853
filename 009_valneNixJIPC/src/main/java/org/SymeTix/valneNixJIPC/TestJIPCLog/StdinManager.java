/*
 * Runs a console command loop on its own thread that drives a Jipc connection by hand. Each line
 * read from standard input is chosen by its first character, split on single spaces into
 * positional arguments, and turned into one Jipc call (publish, subscribe, register, listen and so
 * on). The handlers table is the shared state: subscribe-style commands create a handler and store
 * it under the name typed by the user, and the matching unsubscribe commands remove it by that
 * name and cast it back to the expected type before passing it to the server. In the shown main,
 * the server is connected and subscribeLogMessages is called before start(), and the 'x' command
 * or end of input sets Test_JIPC_logger.ended so the main listenWait loop stops.
 */
package org.SymeTix.valneNixJIPC.TestJIPCLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.commLogger.MessagesWriter;

class StdinManager extends Thread {
  private final Jipc server;
  /**
   * Maps user-chosen handler names to ConnectHandler, ChangeHandler or MsgHandler objects. Every
   * subscribe command calls put, so reusing a name replaces the stored handler without
   * unsubscribing the old one, and the old one can then no longer be reached by any command. Names
   * are shared across handler types, so for example 'b h1' when h1 holds a MsgHandler fails the
   * cast and throws ClassCastException.
   */
  private final Hashtable<String, Object> handlers;
  private final MessagesWriter msgToXML;
  /**
   * Used only by the 'x' command, to set the static ended flag that the main thread's listen loop
   * polls.
   */
  private final Test_JIPC_logger mainLog;
  /**
   * Menu printed before every prompt; the 'o' (connect) and 't' (disconnect) commands handled
   * below are not listed in it.
   */
  private final String options = "Choose one of the following options:\n" +
      "x      \n" +
      "       -> exit \n" +
      "p serviceName subscriberName subscriberType message\n" +
      "       -> publish a message \n" +
      "s serviceName supplierName supplierType queueSize handlerName\n" +
      "       -> subscribe to a message\n" +
      "u serviceName supplierName supplierType  handlerName\n" +
      "       -> unsubscribes to a message\n" +
      "r serviceName \n" +
      "       -> registers as a publisher \n" +
      "c serviceName \n" +
      "       -> cancels a registration as a publisher \n" +
      "a alreadyConnected  handlerName\n" +
      "       -> Subscribes for module connections \n" +
      "d  handlerName\n" +
      "       -> Subscribes for module disconnections \n" +
      "b  handlerName\n" +
      "       -> Unsubscribes for module connections \n" +
      "e  handlerName\n" +
      "       -> Unsubscribes for module disconnections \n" +
      "f serviceName publisherName publisherType alreadyRegistered handlerName\n" +
      "       -> Subscribes for register new publishers \n" +
      "g serviceName publisherName publisherType handlerName\n" +
      "       -> Subscribes for cancel publishers \n" +
      "h serviceName publisherName publisherType handlerName\n" +
      "       -> Unsubscribes for register publishers \n" +
      "i serviceName publisherName publisherType handlerName\n" +
      "       -> Unsubscribes for cancel publishers \n" +
      "j serviceName subscriberName subscriberType alreadySubscribed handlerName\n" +
      "       -> Subscribes for register new subscriptions \n" +
      "k serviceName subscriberName subscriberType handlerName\n" +
      "       -> Subscribes for cancel subscriptions \n" +
      "l serviceName subscriberName subscriberType handlerName\n" +
      "       -> Unsubscribes for register subscriptions \n" +
      "m serviceName subscriberName subscriberType handlerName\n" +
      "       -> Unsubscribes for cancel subscriptions \n" +
      "n \n" +
      "       -> (Listen) Process JIPC pending notices \n" +
      "w timeout \n" +
      "       -> (ListenWait) Process pending JIPC notices and listen for JIPC notices during timeout \n" +
      "v \n" +
      "       -> Dispatch. Enter in a loop forever \n";

  /**
   * Only stores references; the command loop does not begin until start() runs this thread.
   */
  public StdinManager(Test_JIPC_logger mainLog, Jipc server, MessagesWriter msgsToXML) {
    this.server = server;
    handlers = new Hashtable<String, Object> ();
    msgToXML = msgsToXML;
    this.mainLog = mainLog;
     
  }

	/**
	 * Registers one fixed MsgHandler for the task state service with ALL supplier name and type
	 * and a queue size of 10. Because MsgHandler writes a message only when its stored service
	 * name starts with the dispatched name, this handler logs messages of this service to the XML
	 * writer. It is stored under "handler1", so a later 'u ... handler1' command can remove it and
	 * a later 's ... handler1' overwrites it. A failed subscribe is only printed; the caller is
	 * not told.
	 */
	public void subscribeLogMessages()
	{
		System.out.println("Subscribing");
		MsgHandler handler = new MsgHandler("isanav_sistrarh_tasks_state", "ALL", "ALL", "handler1",
				msgToXML);
		this.handlers.put("handler1", handler);
		try {
			this.server.subscribe("isanav_sistrarh_tasks_state", "ALL", "ALL", 10,
					handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

  /**
   * ************************************************************ Method: run
   * Parameters: Description: This is the thread execution method
   * ************************************************************
   */
  public void run() {
    // Local to this thread; mainLog.ended is set separately so that the main thread sees the exit
    // too.
    boolean ended = false;
    BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
    try {
      while (ended == false) {
        System.out.println (options);
        System.out.println("Enter the your selection : ");
        System.out.flush();
        // readLine returns null at end of input, which is handled as 'x'.
        String s = stdin.readLine();
        // Turning end of input into "x" means a closed stdin still disconnects and stops the main
        // loop instead of spinning on null.
        if (s == null) {
          s = "x";
        }
        System.out.println("You entered : " + s);
        // An empty line is echoed and skipped; without this check charAt(0) would throw
        // StringIndexOutOfBoundsException, which the inner catches do not handle.
        if (s.length() < 1) {
          continue;
        }

        // Only the first character is used, so "xyz" acts as 'x' and "s" followed by arguments is
        // read the same as "sub" followed by them. Arguments are counted from index 1 of the space
        // split, which keeps empty tokens: the menu's "b  h1" (two spaces) splits to ["b", "",
        // "h1"], so params[1] is "".
        int option = (int) s.charAt(0);
        // Index and number errors here only skip the current command; any other exception reaches
        // the outer catch and ends the loop.
        try {
        switch (option) {
          case 'a': {
            System.out.println("Subscribing for module connections ");
//            'a alreadyConnected  handlerName\n       -> Subscribes for module connections
            String params[] = s.split(" ");
            // Boolean.parseBoolean never throws: only "true" in any letter case gives true, so
            // "yes" or a missing value mistyped as text gives false.
            boolean alreadyConnected = Boolean.parseBoolean(params[1]);
            String handlerName = params[2];
            ConnectHandler handler = new ConnectHandler(handlerName);
            handlers.put(handlerName, handler);
            server.subscribeConnect(alreadyConnected, handler);
          }
          break;
          case 'b': {
            System.out.println("Unsubscribing for module Connections ");
//            'b  handlerName\n       -> Unsubscribes for module connections
            String params[] = s.split(" ");
            // With the double space shown in the menu ("b  h1") this reads "" instead of "h1", so
            // the lookup misses and "Wrong handler" is printed; type a single space between
            // fields.
            String handlerName = params[1];
            // The entry is removed before the server call, so if unsubscribeConnect throws, the
            // handler is already gone from the table.
            Object obj = handlers.remove(handlerName);
            if (obj == null) {
              System.out.println("Wrong handler");
              break;
            }
            ConnectHandler handler = (ConnectHandler) obj;
            server.unsubscribeConnect(handler);
          }
          break;
          case 'c': {
//         c serviceName \n       -> cancels a registration as a publisher
            System.out.println("cancelling a registration as a puglisher");
            String params[] = s.split(" ");
            String serviceName = params[1];
            server.cancelPublisher(serviceName);
          }
          break;
          case 'd': {
            System.out.println("Subscribing for module disconnections ");
//            'd  handlerName\n       -> Subscribes for module disconnections
            String params[] = s.split(" ");
            // Same single-space rule as 'b': "d  h1" stores the handler under the name "".
            String handlerName = params[1];
            ConnectHandler handler = new ConnectHandler(handlerName);
            handlers.put(handlerName, handler);
            server.subscribeDisconnect(handler);
          }
          break;
          case 'e': {
            System.out.println("Unsubscribing for module disconnections ");
//            'e  handlerName\n       -> Unsubscribes for module disconnections
            String params[] = s.split(" ");
            String handlerName = params[1];
            Object obj = handlers.remove(handlerName);
            if (obj == null) {
              System.out.println("Wrong handler");
              break;
            }
            ConnectHandler handler = (ConnectHandler) obj;
            server.unsubscribeDisconnect(handler);
          }
          break;
          case 'f': {
//         'f serviceName publisherName publisherType alreadyRegistered handlerName\n
            // -> Subscribes for register new publishers
            System.out.println(
                "Subscribing registration of new publishers");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String publisherName = params[2];
            String publisherType = params[3];
            // As in 'a', any text other than "true" means false rather than an error.
            boolean alreadyRegistered = Boolean.parseBoolean(params[4]);
            String handlerName = params[5];
            ChangeHandler handler = new ChangeHandler(handlerName);
            handlers.put(handlerName, handler);
            server.subscribeRegisterPublisher(serviceName, publisherName,
                                              publisherType,
                                              alreadyRegistered, handler);
          }
          break;
          case 'g': {
//         g serviceName publisherName publisherType handlerName\n       -> Subscribes
// for cancel publishers
            System.out.println(
                "Subscribing cancellation of new publishers");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String publisherName = params[2];
            String publisherType = params[3];
            // Fields are read by position only; a fifth token is required, otherwise the
            // ArrayIndexOutOfBoundsException catch reports missing parameters and nothing is
            // stored.
            String handlerName = params[4];
            ChangeHandler handler = new ChangeHandler(handlerName);
            handlers.put(handlerName, handler);
            server.subscribeCancelPublisher(serviceName, publisherName,
                                            publisherType, handler);
          }
          break;
          case 'h': {
//         'h serviceName publisherName publisherType handlerName\n
            // -> Unsubscribes for register publishers
            System.out.println(
                "Unsubscribing registration of new publishers");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String publisherName = params[2];
            String publisherType = params[3];
            String handlerName = params[4];
            // Service, publisher name and type are passed to the server as typed; only the handler
            // name is checked against the table.
            Object obj = handlers.remove(handlerName);
            if (obj == null) {
              System.out.println("Wrong handler");
              break;
            }
            ChangeHandler handler = (ChangeHandler) obj;
            server.unsubscribeRegisterPublisher(serviceName, publisherName,
                                                publisherType, handler);
          }
          break;
          case 'i': {
//         i serviceName publisherName publisherType  handlerName\n
            // -> Unsubscribes for cancel publishers
            System.out.println(
                "Unsubscribing cancellation of new publishers");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String publisherName = params[2];
            String publisherType = params[3];
            String handlerName = params[4];
            Object obj = handlers.remove(handlerName);
            if (obj == null) {
              System.out.println("Wrong handler");
              break;
            }
            ChangeHandler handler = (ChangeHandler) obj;
            server.unsubscribeCancelPublisher(serviceName, publisherName,
                                              publisherType, handler);

          }
          break;
          case 'j': {
//          j serviceName subscriberName subscriberType alreadySubscribed handlerName\n
            // -> Subscribes for register new subscriptions
            System.out.println(
                "Subscribing registration of new subscriptions");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String subscriberName = params[2];
            String subscriberType = params[3];
            // Parsed like the other flags; a misspelled value quietly becomes false.
            boolean alreadySubscribed = Boolean.parseBoolean(params[4]);
            String handlerName = params[5];
            ChangeHandler handler = new ChangeHandler(handlerName);
            handlers.put(handlerName, handler);
            server.subscribeSubscriptions(serviceName, subscriberName,
                                          subscriberType,
                                          alreadySubscribed, handler);
          }
          break;
          case 'k': {
//           k serviceName subscriberName subscriberType handlerName\n
            // -> Subscribes for cancel subscriptions
            System.out.println(
                "Subscribing cancellation of new subscriptions");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String subscriberName = params[2];
            String subscriberType = params[3];
            String handlerName = params[4];
            ChangeHandler handler = new ChangeHandler(handlerName);
            handlers.put(handlerName, handler);
            server.subscribeUnsubscriptions(serviceName, subscriberName,
                                            subscriberType, handler);

          }
          break;
          case 'l': {
//         l serviceName subscriberName subscriberType handlerName\n
            // -> Unsubscribes for register subscriptions
            System.out.println(
                "Unsubscribing registration of new subscriptions");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String subscriberName = params[2];
            String subscriberType = params[3];
            String handlerName = params[4];
            // Shares the table with 'j', 'k' and the other commands, so the name must refer to a
            // ChangeHandler or the cast below throws.
            Object obj = handlers.remove(handlerName);
            if (obj == null) {
              System.out.println("Wrong handler");
              break;
            }
            ChangeHandler handler = (ChangeHandler) obj;
            server.unsubscribeSubscriptions(serviceName, subscriberName,
                                            subscriberType, handler);

          }
          break;
          case 'm': {
//         m serviceName subscriberName subscriberType handlerName\n
            // -> Unsubscribes for cancel subscriptions
            System.out.println(
                "Unsubscribing cancellation of new subscriptions");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String subscriberName = params[2];
            String subscriberType = params[3];
            String handlerName = params[4];
            Object obj = handlers.remove(handlerName);
            if (obj == null) {
              System.out.println("Wrong handler");
              break;
            }
            ChangeHandler handler = (ChangeHandler) obj;
            server.unsubscribeUnsubscriptions(serviceName, subscriberName,
                                              subscriberType,
                                              handler);

          }
          break;
          case 'n': {
            //         'n  \n       -> (Listen) Process JIPC pending notices
            System.out.println(
                "(Listen) Process JIPC pending notices");
            // Processes notices already pending and returns; the 'w' command also waits for new
            // ones.
            server.listen();
          }
          break;
          case 'o': {
//          o flag timeout \n       -> connect to JIPC
            System.out.println(
                "Connect to JIPC");
            String params[] = s.split(" ");
            boolean waitInitialized = Boolean.parseBoolean(params[1]);
            // A non-numeric timeout throws NumberFormatException, which is reported and the
            // command is skipped.
            int requestTimeout = Integer.parseInt(params[2]);
            server.connect(waitInitialized, requestTimeout);
          }
          break;
          case 'p': {
//          p serviceName subscriberName subscriberType message -> publish
            System.out.println("Publishing");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String subscriberName = params[2];
            String subscriberType = params[3];
            // Only the fourth argument is published, so "p svc n t hello world" sends "hello" and
            // drops "world".
            String message = params[4];
            server.publish(serviceName, subscriberName, subscriberType,
                           message);
          }
          break;
          case 'r': {
//         r serviceName -> registers as a publisher
            System.out.println(
                "Registering as a publisher");
            String params[] = s.split(" ");
            String serviceName = params[1];
            server.registerPublisher(serviceName);
          }
          break;
          case 's': {
//          's serviceName supplierName supplierType queueSize handlerName' -> subscribe
            System.out.println("Subscribing");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String supplierName = params[2];
            String supplierType = params[3];
            String queueSize = params[4];
            String handlerName = params[5];
            // The handler keeps its own service name and compares it with each dispatched service
            // name before writing to the XML log.
            MsgHandler handler = new MsgHandler(serviceName, supplierName, supplierType,
					handlerName, msgToXML);
            // Stored before the queue size is parsed, so "s svc n t ten h1" leaves h1 in the table
            // though the subscribe never happens.
            handlers.put(handlerName,handler);
            // Printed without a newline, so it runs into the next line of output.
            String msgHandlerName = "HandlerName = "+ handlerName;
            System.out.print(msgHandlerName);
            server.subscribe(serviceName, supplierName, supplierType,
                             Integer.parseInt(queueSize), handler);
          }
          break;
          case 't': {
//         t  -> disconnect
            System.out.println("Disconnecting from JIPC");
            server.disconnect();
          }
          break;
          case 'u': {
//          'u serviceName supplierName supplierType  handlerName' -> unsubscribes
            System.out.println("Unsubscribing to a message");
            String params[] = s.split(" ");
            String serviceName = params[1];
            String supplierName = params[2];
            String supplierType = params[3];
            // With the menu's double space before handlerName, this reads "" and the lookup prints
            // "Wrong handler".
            String handlerName = params[4];
            // Printed before the lookup, so it appears even when the name is not found.
            String msgHandlerName = "HandlerName = "+ handlerName;
            System.out.print(msgHandlerName);
            Object obj = handlers.remove(handlerName);
            if (obj == null) {
              System.out.println("Wrong handler");
              break;
            }
            MsgHandler handler = (MsgHandler) obj;
            server.unsubscribe(serviceName, supplierName,
                               supplierType, handler);
          }
          break;
          case 'v':
          System.out.println("Dispatch");
          server.dispatch();
          break;
          case 'w': {
//                w timeout \n
            // -> (ListenWait) Process pending JIPC notices and listen for JIPC notices during timeout
            System.out.println(
                "(ListenWait) Process JIPC pending notices and listen for JIPC notices during timeout");
            String params[] = s.split(" ");
            // Example: "w 200" calls listenWait(200); "w" alone is reported as missing parameters
            // and "w abc" as an invalid number.
            int timeout = Integer.parseInt(params[1]);
            server.listenWait(timeout);
          }
          break;

          case 'x': {
            System.out.println("Exiting ....");
            // Disconnect comes first; if it throws, the outer catch ends this loop before
            // mainLog.ended is set, and the main thread keeps calling listenWait.
            server.disconnect();
            // ended is static; it is written through the instance reference and is volatile, so
            // the main thread's loop sees the change.
            mainLog.ended = true;
            ended = true;
          }
          break;
          default:
          System.out.println("Unknown option");
        }
        } catch (ArrayIndexOutOfBoundsException e) {
          // The message echoes the whole line so the user can see which field was missing.
          System.out.println("Missing parameters in command : " + s);
        } catch (NumberFormatException e) {
          System.out.println("Invalid number in command : " + s);
        }

      }
      }
      catch (Exception e)
      {
        // Any other exception, such as one from a Jipc call, ends the whole command loop, not just
        // the current command.
        e.printStackTrace();
      }

  }
}
