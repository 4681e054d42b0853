/*
 * Runs a ROS2Interface connected as the dispatch agent and pumps its event loop until a static
 * stop flag is set. The constructor builds the interface and a StdinManager that receives a
 * reference to this tester. main starts that manager, connects, waits one second, then alternates
 * listenWait and processTasks. The other public methods forward to the interface or print what it
 * returns.
 */
package org.SymeTix.valneNixROS2.test;

import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixROS2.dispatch.ROS2Interface;

public class TestROS2Interface 
{
	ROS2Interface interfaceROS2;
	public final StdinManager stdManager;
    /**
     * Static and volatile, so a call to stop on any instance, from any thread, is seen by the loop
     * in main.
     */
    public static volatile boolean ended=false;
    
    public TestROS2Interface(String[] args)
    {
    	interfaceROS2=new ROS2Interface(args);
    	stdManager=new StdinManager(this);
    }
    
    public void stop()
    {
    	// Writes the static flag through this, so it ends the loop for the whole class, not just
    	// this instance.
    	this.ended=true;
    }
    
    public void connect()
    {
    	String AGENT_NAME="ValneNix_Dispatch";
    	String DEFAULT_MESSAGE="ValneNix";
    	interfaceROS2.connect(AGENT_NAME,DEFAULT_MESSAGE);
    }
    
    public void disconnect()
    {
    	interfaceROS2.disConnect();
    }
    

	public void registerPublisher(String serviceName, String message)
	{
	  interfaceROS2.registerPublisher(serviceName, message);
	}
	
	public void publishMsg(String subscriberName, String subscriberType, String publisherName, Message msg)
	{
		interfaceROS2.publishMsg(subscriberName, subscriberType, publisherName, msg);
	}
	
	public void subscribeMsg(String serviceName,     String service_type_name, 
			String subscriberName,  String subscriber_type,   int queueSize,
			ValneNix.MSG_HANDLER_TYPE hnd)
	{
		interfaceROS2.subscribeMsg(serviceName, service_type_name, subscriberName, subscriber_type, queueSize, hnd);
	}
	
	public void onlyBroadcastComm()
	{
		System.out.println(interfaceROS2.onlyBroadcastComm());
	}
	
	public void getMessagesInfo()
	{
		Hashtable<String,TypeClass> messages=interfaceROS2.getMessagesInfo();
		// Walks only the table's values, so the type keys themselves are not printed.
		Enumeration msgEnum=messages.elements();
		while(msgEnum.hasMoreElements())
		{
			System.out.println(((TypeClass)msgEnum.nextElement()).printInfo());
		}
	}
	
	public void printMessageNames()
	{
		interfaceROS2.printMessageNames();
	}
	
	public void getModulesInfo()
	{
		Hashtable<String,ModuleInfo> modules=interfaceROS2.getModulesInfo();
		// Walks the keys so that each module name can be printed above its info.
		Enumeration moduleEnum=modules.keys();
		while(moduleEnum.hasMoreElements())
		{
			String name=(String)moduleEnum.nextElement();
			System.out.println(name+":\n");
			System.out.println(modules.get(name).printInfo());
		}
	}
    
	public static void main(String[] args) 
	{
		TestROS2Interface tester=new TestROS2Interface(args);
		// The stdin manager is started before connect, so it exists while the connection is being
		// made.
		tester.stdManager.start();
		tester.connect();
		try
		{
			Thread.sleep(1000);
			// The flag is checked only between iterations, so after stop the loop ends once the
			// current listenWait(10000) and processTasks calls return.
			while(!ended)
			{
				tester.interfaceROS2.listenWait(10000);
				tester.interfaceROS2.pendingTasks.processTasks();
			}
		}catch(Exception exception)
		{
			// Any failure prints the stack trace and exits with a non-zero status.
			exception.printStackTrace();
			System.exit(1);
		}
	}
}
