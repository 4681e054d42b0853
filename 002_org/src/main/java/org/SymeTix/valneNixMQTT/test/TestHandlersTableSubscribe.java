/*
 * Interactive console test that connects to MQTT as subscriber "testerSub" and lets an operator
 * attach or detach three printing handlers on two topics by typing numeric codes. main reads
 * integers from stdin and dispatches them through a switch to the case methods, each of which
 * makes one subscribeMsg or unSubscribeMsg call on the shared interfaceMQTT. The two-digit codes
 * subscribe (topic digit, then handler digit), and the three-digit codes starting 11 or 12
 * unsubscribe from topic 1 or topic 2. interfaceMQTT must be set by main before any case method
 * runs.
 */
package org.SymeTix.valneNixMQTT.test;

import java.util.Scanner;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNixMQTT.dispatch.MQTTInterface;

//......................................................................
// Test MQTTInterface
//......................................................................
public class TestHandlersTableSubscribe
{
    //......................................................................
    public static String topic1 = "Topic 1";
    public static String content1 = "Content 1";

    public static String topic2 = "Topic 2";
    public static String content2 = "Content 2";

    /**
     * Assigned only in main, so the case methods are usable only after main has created the
     * interface.
     */
    MQTTInterface interfaceMQTT;
	
    /**
     * Three distinct instances, told apart by name, so the console shows which subscriptions
     * received a message.
     */
    HandlerDGP handlerDGP1 = new HandlerDGP("handler 1");
    HandlerDGP handlerDGP2 = new HandlerDGP("handler 2");
    HandlerDGP handlerDGP3 = new HandlerDGP("handler 3");

    //......................................................................
    public static void main(String args[])
    {
	TestHandlersTableSubscribe tester = new TestHandlersTableSubscribe();

	tester.interfaceMQTT = new MQTTInterface(args);
    	tester.interfaceMQTT.connect("testerSub", "tester_pub_type");

	try
	{
	    // Starts positive so the loop body runs at least once before any input is read.
	    int num=100;
	    Scanner in = new Scanner(System.in);

	    // A negative entry leaves the loop without System.exit, so control reaches the finally
	    // block and disconnects there.
	    while(num > 0)
	    {
		printOptions();
		// nextInt throws on non-numeric input, which reaches the outer catch and ends the program.
		num = in.nextInt();

		switch(num){
		case 0: 
		    // System.exit does not return, so the finally block never runs on this path and this
		    // call is the only disconnect.
		    tester.interfaceMQTT.disConnect();
		    System.exit(0);					    
		    break;

		// Example: 12 subscribes handler 2 to topic 1, and 122 unsubscribes handler 2 from topic
		// 2.
		case 11: tester.case_1_1(); break;
		case 12: tester.case_1_2(); break; 
		case 13: tester.case_1_3(); break; 
		    
		case 21: tester.case_2_1(); break;
		case 22: tester.case_2_2(); break; 
		case 23: tester.case_2_3(); break;		    		    		    
		case 24: tester.case_2_4(); break;		    

		case 111: tester.case_1_1_1(); break;
		case 112: tester.case_1_1_2(); break; 
		case 113: tester.case_1_1_3(); break; 
		    
		case 121: tester.case_1_2_1(); break;
		case 122: tester.case_1_2_2(); break; 
		case 123: tester.case_1_2_3(); break;		    		    		    

		default: 
		{
		    System.out.println(" This is not a valid option");		   
		    break;
		}
		}
	    };
	}
	catch(Exception e)
	{ 
	    e.printStackTrace(); 
	}
	finally
	{
	    // Nested try keeps a failing disconnect from propagating out of main; it only prints the
	    // trace.
	    try { tester.interfaceMQTT.disConnect(); } catch(Exception e) { e.printStackTrace(); }
	}
    }


    //......................................................................
    public void case_1_1()
    { 
	// Every subscription uses topic type "MQTT/basic", publisher name and type "unknown", and
	// queue size 1.
	interfaceMQTT.subscribeMsg(topic1,"MQTT/basic","unknown","unknown",1,handlerDGP1); 	
    }
    //......................................................................
    public void case_1_2()
    {
	interfaceMQTT.subscribeMsg(topic1,"MQTT/basic","unknown","unknown",1,handlerDGP2); 
    }
    //......................................................................
    public void case_1_3()
    {
	interfaceMQTT.subscribeMsg(topic1,"MQTT/basic","unknown","unknown",1,handlerDGP3); 
    }
    //......................................................................
    public void case_2_1()
    {
	interfaceMQTT.subscribeMsg(topic2,"MQTT/basic","unknown","unknown",1,handlerDGP1); 	
    }
    //......................................................................
    public void case_2_2()
    {
	interfaceMQTT.subscribeMsg(topic2,"MQTT/basic","unknown","unknown",1,handlerDGP2); 
    }
    //......................................................................
    public void case_2_3()
    {
	interfaceMQTT.subscribeMsg(topic2,"MQTT/basic","unknown","unknown",1,handlerDGP3); 
    }
    //......................................................................
    public void case_2_4()
    {
	// Same topic and handler as case_2_3 but with a different topic type, so the two subscriptions
	// differ only in message type.
	interfaceMQTT.subscribeMsg(topic2,"valnenix/valneNix_dispatch_run_PN","unknown","unknown",1,handlerDGP3); 
    }
    //......................................................................
    //......................................................................
    public void case_1_1_1()
    { 
	// Unsubscribing takes no topic type; the topic, the publisher fields and the handler instance
	// select the subscription to drop.
	interfaceMQTT.unSubscribeMsg(topic1,"unknown","unknown",handlerDGP1); 	
    }
    //......................................................................
    public void case_1_1_2()
    {
	interfaceMQTT.unSubscribeMsg(topic1,"unknown","unknown",handlerDGP2); 
    }
    //......................................................................
    public void case_1_1_3()
    {
	interfaceMQTT.unSubscribeMsg(topic1,"unknown","unknown",handlerDGP3); 
    }
    //......................................................................
    public void case_1_2_1()
    {
	interfaceMQTT.unSubscribeMsg(topic2,"unknown","unknown",handlerDGP1); 	
    }
    //......................................................................
    public void case_1_2_2()
    {
	interfaceMQTT.unSubscribeMsg(topic2,"unknown","unknown",handlerDGP2); 
    }
    //......................................................................
    public void case_1_2_3()
    {
	interfaceMQTT.unSubscribeMsg(topic2,"unknown","unknown",handlerDGP3); 
    }
    //......................................................................
    //......................................................................
    //......................................................................
    // Handler that prints every received message
    //......................................................................
    public static class HandlerDGP implements ValneNix.MSG_HANDLER_TYPE
    {
	String name;
	
	public HandlerDGP(String nameInput){ name = nameInput;}
	
	/**
	 * Prints the handler name with the service name, then the message info; the publisher fields
	 * and priority are ignored.
	 */
	public void handle(String serviceName, String publisherName, String publisherType, int priority, Message message) throws Exception
	{

	    System.out.println(name + " Service: " + serviceName);
	    System.out.println("\t message: "+message.getInfo());
	    
	}
    }
    //......................................................................
    public static void printOptions()
    {
	System.out.println(" valid options are: ");
	System.out.println("\t 11.- subscribe topic 1 to handler 1 ");
	System.out.println("\t 12.- subscribe topic 1 to handler 2 ");
	System.out.println("\t 13.- subscribe topic 1 to handler 3 ");

	System.out.println("\t 21.- subscribe topic 2 to handler 1 ");
	System.out.println("\t 22.- subscribe topic 2 to handler 2 ");
	System.out.println("\t 23.- subscribe topic 2 to handler 3 ");
	System.out.println("\t 24.- equal to 23 but to a different message ");

	System.out.println("\t 111.- unsubscribe topic 1 to handler 1 ");
	System.out.println("\t 112.- unsubscribe topic 1 to handler 2 ");
	System.out.println("\t 113.- unsubscribe topic 1 to handler 3 ");

	System.out.println("\t 121.- unsubscribe topic 2 to handler 1 ");
	System.out.println("\t 122.- unsubscribe topic 2 to handler 2 ");
	System.out.println("\t 123.- unsubscribe topic 2 to handler 3 ");
	System.out.println("\n 0.- exit");
    }
    //......................................................................
}
