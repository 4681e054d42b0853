/*
 * Runs a text menu on its own thread: each pass prints the options, reads one line from standard
 * input and acts on its first character by calling the shared TestROSInterface. The tester queues
 * registrations, publications and subscriptions, and the main thread carries them out later.
 * Commands that name a message type look it up in the tester's messages table, which only connect
 * fills, so a connect has to come first. The numbered options build fixed test messages in code.
 * End of input, 'x', or any exception ends the loop and calls tester.stop(), which also ends the
 * main thread's loop.
 */
package org.SymeTix.valneNixROS1.dispatch;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;

import valnenix.PN_Variable;

class StdinManager extends Thread {
  /**
   * Shared with the main thread. Every command goes through it, and its messages table supplies
   * the types that the numbered options look up.
   */
  TestROSInterface tester;

  /**
   * Menu printed before every read. Only the keyword at the start of each entry is matched below;
   * the rest is help text.
   */
  private final String options =
      "Choose one of the following options:\n"
          + "x      \n"
          + "       -> exit \n"
          + "o      \n"
          + "       -> connects  \n"
          + "t      \n"
          + "       -> disconnects \n"
          + "l      \n"
          + "       -> list all the messages  \n"
          + "m      \n"
          + "       -> list all the modules  \n"
          + "r topic messageName \n"
          + "       -> registers as a publisher \n"
          + "       -> example r mi_topic std_msgs/Float32 \n"
          + "       -> example r /sample_user/test/topic/ std_msgs/String \n"
          + " p topic messageName subscriberName subscriberType param1Name param1Type param1Val\n"
          + "       -> publish a message \n"
          + "       -> example p mi_topic std_msgs/Float32 ALL ALL data float 10.2 \n"
          + "       -> example p /sample_user/test/topic/ std_msgs/String ALL ALL data string mi_mensaje \n"
          + "s topic msgName supplierName supplierType queueSize \n"
          + "       -> subscribe to a message\n"
          + "       -> example s mi_topic std_msgs/Float32 ALL ALL 1  \n"
          + "       -> example s /turtle1/cmd_vel geometry_msgs/Twist ALL ALL 1  \n"
          + "       -> example s /sample_user/test/topic/ std_msgs/String ALL ALL 1  \n"
          + "u topic supplierName supplierType  handlerName\n"
          + "       -> unsubscribes to a message\n"
          + "       -> not implemented yet \n"
          + "c topic \n"
          + "       -> cancels a registration as a publisher \n"
          + "       -> not implemented yet \n"
          + "1  \n"
          + "       -> Publishing 100 msgs std_msgs/Float32 as mi_topic 1 per second \n"
          + "2  \n"
          + "       -> Publishing a valneNix_dispatch_run_PN message \n"
          + "3  \n"
          + "       -> Publishing a valneNix_dispatch_end_PN message \n";

  public StdinManager(TestROSInterface testerNew) {
    super();
    tester = testerNew;
  }

  @Override
  public void run() {
    boolean ended = false;
    BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
    String command = null;
    // Only 'o' sets this and only 't' clears it. The connect that main performs does not set it,
    // so 'x' and 't' disconnect only after an 'o'.
    boolean connected = false;
    try {
      while (!ended) {
        System.out.println(options);
        System.out.println("Enter your selection : ");
        System.out.flush();
        command = stdin.readLine();
        System.out.println("You entered : " + command);
        // End of input (null) stops the tester and ends this loop. An empty line goes back to the
        // menu without running any command.
        if (command == null) {
          ended = true;
          tester.stop();
          break;
        }
        if (command.length() < 1) continue;

        System.out.println("You entered : " + command);
        // Only the first character selects the command, so "xyz" acts as 'x'. The char widens to
        // int, and each case label compares against its code.
        int option = command.charAt(0);
        switch (option) {
          case 'x':
            if (connected) {
              System.out.println("disconnecting ....");
              tester.disconnect();
              System.out.println("disconnected.");
            }
            System.out.println("Exiting ....");
            ended = true;
            tester.stop();
            break;
            // ####################################################################
          case 'o': // Connect
            System.out.println("Connect to ROS");
            // Each 'o' calls connect with a fresh random node name and reloads the tester's
            // messages and modules tables.
            tester.connect();
            connected = true;
            break;
            // ####################################################################
          case 'm':
            System.out.println("####### ROS modules ########");
            tester.displayModulesInfo();
            break;
            // ####################################################################
          case 'l':
            System.out.println("####### ROS messages ########");
            tester.displayMessagesInfo();
            break;

            // ####################################################################
          case 'r':
            // Register Publisher
            {
              System.out.println("Registering as a publisher");

              // Tokens are split on a single space, so two spaces in a row give an empty token and
              // shift every later position. For "r mi_topic std_msgs/Float32", index 1 is the
              // topic and index 2 is the message type.
              String[] parameters = command.split(" ");
              String topicName = parameters[1];
              String msgName = parameters[2];
              System.out.println(
                  "0: " + parameters[0] + " 1: " + parameters[1] + " 2: " + parameters[2]);

              System.out.println("topicName: " + topicName + " msgName: " + msgName);
              tester.registerPublisher(topicName, msgName);
              break;
            }
            // ####################################################################
          case 'p':

            {
              System.out.println("Publishing");
              // p topic messageName subscriberName subscriberType param1Name param1Type
              // param1Val

              String[] parameters = command.split(" ");
              String topicName = parameters[1];
              String msgName = parameters[2];
              String subscriberName = parameters[3];
              String subscriberType = parameters[4];

              // The whole token array is passed on, and constructMessage reads (name, type, value)
              // triples from index 5. For "p mi_topic std_msgs/Float32 ALL ALL data float 10.2",
              // the eight tokens give one FLOAT_T field named data with the value 10.2.
              Message msg = tester.constructMessage(msgName, parameters, subscriberName, subscriberType);

              // A null result means the type was not found, so nothing is queued.
              if (msg != null) {
                tester.publishMsg(topicName, subscriberName, subscriberType, msg);
              }
              break;
            }
            // ####################################################################
          case 's':
            // Subscribe to a topic
            // s topic messageName supplierName supplierType queueSize
            {
              System.out.println("Subscribing");
              // Each 's' creates its own handler, and that handler prints every message delivered
              // for this subscription.
              RGHandler handlerRg = new RGHandler();
              String[] parameters = command.split(" ");
              String topicName = parameters[1];
              String msgName = parameters[2];
              String supplierName = parameters[3];
              String supplierType = parameters[4];
              String queueSize = parameters[5];

              // Integer.parseInt throws NumberFormatException on a non-numeric queue size, and
              // that exception leaves the loop through the outer catch.
              tester.subscribeMsg(
                  topicName,
                  msgName,
                  supplierName,
                  supplierType,
                  Integer.parseInt(queueSize),
                  handlerRg);
              break;
            }
          case 't':
            if (connected) {
              System.out.println("disconnecting ....");
              tester.disconnect();
              System.out.println("disconnected.");
              connected = false;
            }
            break;
          case '1':
            System.out.println("Publishing 100 msgs std_msgs/Float32 as mi_topic");
            // Runs on this thread, so the menu is not read again until all 100 publications and
            // their one-second sleeps finish, about 100 seconds.
            testPublishing();
            break;

          case '2':
            System.out.println("Publishing valnenix/valneNix_dispatch_run_PN");
            sendRunPNMessage();
            break;

          case '3':
            System.out.println("Publishing valnenix/valneNix_dispatch_end_PN");
            sendEndPNMessage();
            break;

          default:
            System.out.println("Unknown option");
        }
      }
    } catch (Exception exception) {
      // Any exception from a command, such as a missing token or a bad number, ends the menu for
      // good. Stopping the tester then ends main's loop as well, and a failure during stop is only
      // printed.
      exception.printStackTrace();
      try {
        tester.stop();
      } catch (Exception stopException) {
        stopException.printStackTrace();
      }
    }
  }

  /**
   * Queues 100 std_msgs/Float32 messages on mi_topic, addressed to ALL, with data values 0.0
   * through 99.0, one per second. publishMsg only queues each message, so main's loop sends them
   * while this thread sleeps. If the type is absent from the tester's table, the method prints a
   * notice and sends nothing.
   */
  public void testPublishing() {
    String serviceName = new String("mi_topic");
    String allS = new String("ALL");
    String msgName = "std_msgs/Float32";
    TypeClass typeMsg = tester.messages.get(msgName);
    if (typeMsg == null) {
      System.out.println("Sorry message does not exist " + msgName);
      return;
    }

    float cont = 1.0f;
    for (cont = 0.0f; cont < 100.0f; cont += 1.0f) {
      Message msg = new Message(typeMsg, "ALL", "ALL");
      msg.addField("data", FieldDataTypes.FLOAT_T, Float.valueOf(cont));
      tester.publishMsg(serviceName, allS, allS, msg);
      try {
        Thread.sleep(1000);
      } catch (Exception ep) {
        ep.printStackTrace();
      }
    }
  }

  /**
   * Queues a publisher registration for the fixed run topic, then builds a message of that type
   * with fixed test values and queues it for publication to ALL. The registration is added to the
   * queue ahead of the publish. The empty vars array agrees with var_number 0.
   */
  public void sendRunPNMessage() {
    String topicName = "valneNix_dispatch_run_PN";
    String msgName = "valnenix/valneNix_dispatch_run_PN";
    System.out.println("Registering as a publisher");
    tester.registerPublisher(topicName, msgName);

    TypeClass typeMsg = tester.messages.get(msgName);
    if (typeMsg == null) {
      System.out.println("Sorry message does not exist " + msgName);
      return;
    }

    PN_Variable[] vars = new PN_Variable[0];
    Message msg = new Message(typeMsg, "ALL", "ALL");
    msg.addField("nombreRutaRdP", FieldDataTypes.STRING_T, "paquete1.red1");
    msg.addField("idRdP", FieldDataTypes.INT_T, Integer.valueOf("111"));
    msg.addField("ejecucionSerieParalelo", FieldDataTypes.CHAR_T, 'p');
    msg.addField("timestamp", FieldDataTypes.DOUBLE_T, Double.valueOf("555.55"));
    msg.addField("vars", FieldDataTypes.ARRAY_T, vars);
    msg.addField("var_number", FieldDataTypes.INT_T, Integer.valueOf("0"));
    msg.addField("priority", FieldDataTypes.INT_T, Integer.valueOf("1"));
    msg.addField("host", FieldDataTypes.STRING_T, "host1");

    tester.publishMsg(topicName, "ALL", "ALL", msg);
  }

  /**
   * Follows the same steps as sendRunPNMessage for the end topic: it queues the registration, then
   * checks that the type exists before building and queuing a message with five fixed fields.
   */
  public void sendEndPNMessage() {
    String topicName = "valneNix_dispatch_end_PN";
    String msgName = "valnenix/valneNix_dispatch_end_PN";
    System.out.println("Registering valneNix_dispatch_end_PN as a publisher");
    tester.registerPublisher(topicName, msgName);

    TypeClass typeMsg = tester.messages.get(msgName);
    if (typeMsg == null) {
      System.out.println("Sorry message does not exist " + msgName);
      return;
    }

    Message msg = new Message(typeMsg, "ALL", "ALL");
    msg.addField("idFin", FieldDataTypes.STRING_T, "se acabo");
    msg.addField("idRdP", FieldDataTypes.INT_T, Integer.valueOf("111"));
    msg.addField("returnVal", FieldDataTypes.STRING_T, "sin retorno");
    msg.addField("timestamp", FieldDataTypes.DOUBLE_T, Double.valueOf("555.55"));
    msg.addField("host", FieldDataTypes.STRING_T, "host1");

    tester.publishMsg(topicName, "ALL", "ALL", msg);
  }

  /**
   * Handler given to subscribeMsg. For each delivery it prints the service name, the publisher
   * name and the message's getInfo text, and it ignores publisherType and priority.
   */
  public class RGHandler implements ValneNix.MSG_HANDLER_TYPE {
    @Override
    public void handle(
        String serviceName,
        String publisherName,
        String publisherType,
        int priority,
        Message message)
        throws Exception {
      System.out.println(" #########  received " + serviceName + " from " + publisherName);
      System.out.println(message.getInfo());
    }
  }
}
