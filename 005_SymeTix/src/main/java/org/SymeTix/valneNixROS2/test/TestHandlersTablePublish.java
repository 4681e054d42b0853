/*
 * Console driver that builds a ROS2Interface from the command-line arguments, connects it, then
 * reads integer choices to register, publish on, or cancel publishers for two fixed topics. Each
 * publish sends a query_stat message whose host field carries numbered text. The loop ends on 0,
 * on a negative choice or on any exception.
 */
package org.SymeTix.valneNixROS2.test;

import java.util.Scanner;

import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_query_stat_message;
import org.SymeTix.valneNixROS2.dispatch.ROS2Interface;

public class TestHandlersTablePublish {

    public static String topic1 = "Topic 1";
    public static String content1 = "Content 1";
    public static String topic2 = "Topic 2";
    public static String content2 = "Content 2";

    ROS2Interface interfaceROS2;

    public static void main(String[] args) {

        TestHandlersTablePublish tester = new TestHandlersTablePublish();

        ////// Step 1: make initial configurations
        tester.interfaceROS2 = new ROS2Interface(args);

        //// Step 2: make initial connection.
        tester.interfaceROS2.connect( "testerPub", "tester_pub_type");

        // Numbers the content text and grows on every pass, invalid choices included, so published
        // numbers can skip values.
        int i=1;
        // Starts positive so the loop runs at least once; afterwards the entered choice itself
        // decides whether another pass happens.
        int num = 100;
        String content;
        Scanner in = new Scanner(System.in);
        try {
            while (num>0) {
                content = " message " + i;

                printOptions();

                // nextInt throws on non-numeric input, which leaves the loop through the catch and
                // then disconnects in finally.
                num = in.nextInt();

                switch (num) {
                case 0: {
                    tester.interfaceROS2.disConnect();
                    // System.exit stops the JVM here, so the finally block does not run for option
                    // 0; disconnect has already been called just above.
                    System.exit(0);
                    break;
                }
                case 1: {
                    tester.testRegisterPublisher(topic1);
                    break;
                }
                case 2: {
                    tester.testPublish(topic1, content);
                    break;
                }
                case 3: {
                    tester.interfaceROS2.cancelPublisher(topic1);
                    break;
                }
                case 4: {
                    tester.testRegisterPublisher(topic2);
                    break;
                }
                case 5: {
                    tester.testPublish(topic2, content);
                    break;
                }
                case 6: {
                    tester.interfaceROS2.cancelPublisher(topic2);
                    break;
                }

                default: {
                    System.out.println(" This is not a valid option");
                }
                }
                i=i+1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnects when the loop ends through a negative choice or an exception; errors
            // from disconnect itself are printed, not propagated.
            try { tester.interfaceROS2.disConnect(); } catch (Exception e) { e.printStackTrace(); }
        }

    }


    /**
     * Registers the query_stat type under whichever topic the menu choice selected.
     */
    public void testRegisterPublisher(String topicName) {

        String serviceName = "valnenix/valneNix_dispatch_query_stat";
        this.interfaceROS2.registerPublisher(topicName, serviceName);
    }

    /**
     * Publishes the registered message on the topic; its host field carries the content.
     */
    public void testPublish(String topicName, String content) {

        String messageName = "valnenix/valneNix_dispatch_query_stat";
        valneNix_dispatch_query_stat_message msg = new valneNix_dispatch_query_stat_message();
        msg.timestamp = System.currentTimeMillis();
        msg.host = content;

        String allS = new String("ALL");
        // The same type string is the converter name and the RGMessagesTypes key, and "ALL" is
        // both publisher name and type.
        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName, allS, allS, msg,
                this.interfaceROS2.RGMessagesTypes.get(messageName));
        this.interfaceROS2.publishMsg(topicName, allS, allS, msgRG);
    }


    public static void printOptions() {
        System.out.println( " valid options are: ");
        System.out.println( "\t 1.- register publisher topic 1");
        System.out.println("\t 2.- publish topic 1");
        System.out.println("\t 3.- cancel publisher topic 1");
        System.out.println( "\t 4.- register publisher topic 2");
        System.out.println("\t 5.- publish topic 2");
        System.out.println("\t 6.- cancel publisher topic 2");
        System.out.println("\t 0.- Exit");
    }

}
