/*
 * Test harness that connects to MQTT as "ValneNix_Dispatch" of type "ValneNix" and runs a receive
 * loop until a shared flag is set. The constructor builds the MQTTInterface from the command-line
 * arguments and a StdinManager bound to this tester. main starts that manager, connects, then
 * repeatedly calls listenWait and processes the pending tasks until ended becomes true. The other
 * public methods forward to the interface or print its message and module tables.
 */
package org.SymeTix.valneNixMQTT.test;

import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixMQTT.dispatch.MQTTInterface;

//......................................................................
// Test MQTTInterface
//......................................................................
public class TestMQTTInterface
{
	MQTTInterface interfaceMQTT;
	public final StdinManager stdManager ; 
	/**
	 * Static and volatile, so a write by stop() from another thread is seen by the loop in main.
	 */
	public static volatile boolean ended=false;
	
	public TestMQTTInterface(String args[])
	{
		interfaceMQTT = new MQTTInterface(args);
		stdManager = new StdinManager(this);
	}
	
	
	public void stop(){ended = true;}
	
	public void connect()
	{
		interfaceMQTT.connect("ValneNix_Dispatch","ValneNix");
	}
	
	public void disconnect()
	{
		interfaceMQTT.disConnect();
	}
	
	public void registerPublisher(String topicName, String messageName)
	{
		interfaceMQTT.registerPublisher(topicName, messageName);
	}
	
	public void publishMsg(String serviceName, String subscriberName, String subscriberType, Message msg)
	{
		interfaceMQTT.publishMsg(serviceName, subscriberName, subscriberType, msg);
	}
	
	public void subscribeMsg(String topicName, String topicType, String publisherName, String publisherType, int queueSize, ValneNix.MSG_HANDLER_TYPE hnd)
	{
		interfaceMQTT.subscribeMsg(topicName, topicType, publisherName, publisherType, queueSize, hnd);
	}
	
	public void onlyBroadcastComm()
	{
		System.out.println(interfaceMQTT.onlyBroadcastComm());
	}
	
	public void getMessagesInfo()
	{
	
		Hashtable<String,TypeClass> messages = interfaceMQTT.getMessagesInfo();
		// Walks only the values; the raw Enumeration is why each element is cast to TypeClass.
		Enumeration msgEnum = messages.elements();
	
		while(msgEnum.hasMoreElements())
			System.out.println(((TypeClass) msgEnum.nextElement()).printInfo());	
	
	}

	public void printMessageNames()
	{
		interfaceMQTT.printMessageNames();
	}
	
	public void getModulesInfo()
	{
	
		Hashtable<String, ModuleInfo> modules = interfaceMQTT.getModulesInfo();
		// Iterates the keys and looks each one up, so every module is printed under its name, in
		// the order the Hashtable yields.
		Enumeration moduleEnum = modules.keys();
		String name ;
	
		while (moduleEnum.hasMoreElements())
		{
			name = (String)moduleEnum.nextElement() ;
			System.out.println( name + ":\n" ) ;
			System.out.println( modules.get(name).printInfo() ) ;
		}
	
	}

	//......................................................................
	public static void main(String args[])
	{
		TestMQTTInterface tester = new TestMQTTInterface(args);
		
		tester.stdManager.start();

		tester.interfaceMQTT.connect("ValneNix_Dispatch","ValneNix");

		try
		{	
			Thread.sleep(1000);	
		
			// ended is checked only between passes, so stop() takes effect after the current
			// listenWait(10000) and processTasks() return.
			while(!ended)
	    		{
				tester.interfaceMQTT.listenWait(10000);
		    		MQTTInterface.pendingTasks.processTasks();
	    		}
			// The Paho client's threads outlive the loop, so the process ends here.
			System.exit(0);
		}
		catch(Exception exception) 
		{ 
			exception.printStackTrace();
			// Any failure prints the stack trace and exits with a non-zero status.
			System.exit(1); 
		}
	}
}
//......................................................................
