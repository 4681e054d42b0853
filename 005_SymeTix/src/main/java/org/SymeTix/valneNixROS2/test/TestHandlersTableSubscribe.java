/*
 * Interactive console driver that connects a ROS2Interface as an agent, then lets a user subscribe
 * or unsubscribe three printing handlers on two topics by typing numeric codes. main creates the
 * tester and connects it. It then loops: it prints the menu, reads an integer from standard input
 * and dispatches to one case method. Each case method calls subscribeMsg or unSubscribeMsg on the
 * shared interface with a fixed topic and handler. The interface is disconnected on code 0 and
 * again in the finally block.
 */
package org.SymeTix.valneNixROS2.test;

import java.util.Scanner;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNixROS2.dispatch.ROS2Interface;

public class TestHandlersTableSubscribe
{
	static public String topic1="Topic 1";
	static public String  content1="Content 1";
	static public String topic2="Topic 2";
	static public String  content2="Content 2";
	
	/**
	 * The same three handler objects are used by both the subscribe and unsubscribe cases, so an
	 * unsubscribe passes the very instance that was subscribed.
	 */
	HandlerDGP handlerDGP1= new HandlerDGP("handler 1");
	HandlerDGP handlerDGP2= new HandlerDGP("handler 2");
	HandlerDGP handlerDGP3= new HandlerDGP("handler 3");
	
	 /**
	  * main assigns this before the menu loop starts, and every case method dereferences it.
	  */
	 ROS2Interface interfaceROS2;

	public  static void main( String[] args )
	 {
		TestHandlersTableSubscribe tester=new TestHandlersTableSubscribe();
		 String AGENT_NAME="testerSub";
		 String DEFAULT_MESSAGE="tester_pub_type";
        
        // The command-line args go unchanged to the interface, and connect must succeed before any
        // case method can subscribe.
        tester.interfaceROS2=new ROS2Interface(args);
		tester.interfaceROS2.connect(AGENT_NAME,DEFAULT_MESSAGE);
        try
        {
        	// Starts at 100 so the first loop test passes. After that the loop continues only
        	// while the entered number is positive. For example, entering -5 hits default, prints
        	// the warning, fails num>0 and falls through to the finally disconnect.
        	int num=100;
        	Scanner in = new Scanner(System.in);
        	while(num>0)
        	{
        		tester.printOptions();
        		// Non-numeric input makes nextInt throw, which ends the loop through the catch and
        		// then the finally disconnect.
        		num = in.nextInt();
        		switch(num)
        		{
        		case 0:
        		{
        			// Disconnects here because System.exit does not return, so the finally block
        			// below is never reached on this path.
        			tester.interfaceROS2.disConnect();
        			System.exit(0);
        			break;
        		}
        		// Two-digit codes subscribe: the first digit is the topic and the second is the
        		// handler, so 12 means topic 1 with handler 2.
        		case 11: tester.case_1_1();break;
        		case 12: tester.case_1_2();break;
        		case 13: tester.case_1_3();break;
    
        
    		
        		case 21: tester.case_2_1();break;
        		case 22: tester.case_2_2();break;
        		case 23: tester.case_2_3();break;
        		case 24: tester.case_2_4();break;
        
        		// Three-digit codes unsubscribe: 11x targets topic 1 and 12x targets topic 2, with
        		// the last digit naming the handler.
        		case 111: tester.case_1_1_1();break;
        		case 112: tester.case_1_1_2();break;
        		case 113: tester.case_1_1_3();break;
    
        
    		
        		case 121: tester.case_1_2_1();break;
        		case 122: tester.case_1_2_2();break;
        		case 123: tester.case_1_2_3();break;
        		
        		default: System.out.println(" This is not a valid option");
        		}
        	}
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	finally
        	{
        		try { tester.interfaceROS2.disConnect(); } catch(Exception e) { e.printStackTrace(); }
        	}
         
	 }
	public void case_1_1()
	{
		// Arguments are the topic, the message type, the subscriber name and type (both
		// "unknown"), the value 1 for the queueSize parameter, and the handler.
		interfaceROS2.subscribeMsg(TestHandlersTableSubscribe.topic1,"valnenix/valneNix_dispatch_query_stat","unknown","unknown", 1,handlerDGP1);
    }
	public void case_1_2()
	{
		interfaceROS2.subscribeMsg(TestHandlersTableSubscribe.topic1,"valnenix/valneNix_dispatch_query_stat","unknown","unknown", 1, handlerDGP2);
    }
	public void case_1_3()
	{
		interfaceROS2.subscribeMsg(TestHandlersTableSubscribe.topic1,"valnenix/valneNix_dispatch_query_stat","unknown","unknown", 1, handlerDGP3);
    }
	public void case_2_1()
	{
		interfaceROS2.subscribeMsg(TestHandlersTableSubscribe.topic2,"valnenix/valneNix_dispatch_query_stat","unknown","unknown", 1,handlerDGP1);
    }
	public void case_2_2()
	{
		interfaceROS2.subscribeMsg(TestHandlersTableSubscribe.topic2,"valnenix/valneNix_dispatch_query_stat","unknown","unknown", 1, handlerDGP2);
    }
	public void case_2_3()
	{
		interfaceROS2.subscribeMsg(TestHandlersTableSubscribe.topic2,"valnenix/valneNix_dispatch_query_stat","unknown","unknown", 1, handlerDGP3);
    }
	
	public void case_2_4()
	{
		// Same topic and handler as case_2_3 but a different message type string, so handler 3
		// ends up registered on topic 2 for a second type.
		interfaceROS2.subscribeMsg(TestHandlersTableSubscribe.topic2,"valnenix/valneNix_dispatch_run_PN","unknown","unknown", 1, handlerDGP3);
    }
	
	public void case_1_1_1()
	{
		// Unsubscribing takes no message type; the subscription is named by topic, the two
		// "unknown" strings and the handler instance.
		interfaceROS2.unSubscribeMsg(TestHandlersTableSubscribe.topic1,"unknown","unknown",handlerDGP1);
    }
	public void case_1_1_2()
	{
		interfaceROS2.unSubscribeMsg(TestHandlersTableSubscribe.topic1,"unknown","unknown", handlerDGP2);
    }
	public void case_1_1_3()
	{
		interfaceROS2.unSubscribeMsg(TestHandlersTableSubscribe.topic1,"unknown","unknown", handlerDGP3);
    }
	public void case_1_2_1()
	{
		interfaceROS2.unSubscribeMsg(TestHandlersTableSubscribe.topic2,"unknown","unknown",handlerDGP1);
    }
	public void case_1_2_2()
	{
		interfaceROS2.unSubscribeMsg(TestHandlersTableSubscribe.topic2,"unknown","unknown", handlerDGP2);
    }
	public void case_1_2_3()
	{
		interfaceROS2.unSubscribeMsg(TestHandlersTableSubscribe.topic2,"unknown","unknown", handlerDGP3);
    }



	/**
	 * Callback that prints which named handler got a message, the service name and the message's
	 * info text.
	 */
	public static class HandlerDGP implements ValneNix.MSG_HANDLER_TYPE 
	{
		String name;
		public HandlerDGP(String name)
		{
			this.name=name;
		}
		@Override
		public void handle(String serviceName, String publisherName,
				String publisherType, int priority, Message value)
				throws Exception 
		{
			// The handler name prefix shows which of the three subscribed handlers received each
			// delivery.
			System.out.println(name+" Service: "+serviceName);
			System.out.println("\t message: "+value.getInfo());
			
		}
	}
	
	/**
	 * Static but called through the instance in main; the text must be kept in step with the case
	 * labels there.
	 */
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

}
