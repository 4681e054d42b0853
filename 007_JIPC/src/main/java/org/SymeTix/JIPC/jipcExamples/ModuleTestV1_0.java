package org.SymeTix.JIPC.jipcExamples;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.JipcClient;

/**
 * Implementing JipcClient lets this object be passed to Jipc as the receiver of the handler
 * callbacks below.
 */
public class ModuleTestV1_0  implements JipcClient{
		
	public final Jipc server;
	public final StdinManagerTestV1_0 stdManager;

	/**
	 * Nothing here calls disconnect; shutdown is left to whatever stdManager does.
	 */
	public static void main (String [] args) {
		
		try {
			ModuleTestV1_0 teste = new ModuleTestV1_0(args);			
			//waits for the command line input to send instructions to the server
			teste.stdManager.start();
		} 
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			System.exit(0);
		}			
			
	}
	
	/**
	 * Parses the same flag/value pairs from index 1 as the other examples. The usage text names
	 * ServerExample, as does the module name prefix.
	 */
	public ModuleTestV1_0(String[] args) throws Exception {


		InetAddress ip=InetAddress.getLocalHost();
		int port=9010;
		boolean log=false;
		
		try {

			for (int ia=1;ia<args.length;ia+=2) {
				if (args[ia].equals("-s"))
					ip=InetAddress.getByName(args[ia+1]);
				else if (args[ia].equals("-p"))
					port=Integer.parseInt(args[ia+1]);
				else if (args[ia].equals("-l"))
					log=(args[ia+1].equals("on"))?true:false;
				else
					throw new Exception ("ServerExample Syntax Exception.  Use java jipcTemplate.ServerExample name [-s serverIP ][-p port][-l on/off]");
			}
		}
		catch (Exception e) {
			throw new Exception ("ServerExample Syntax Exception.  Use java jipcTemplate.ServerExample name [-s serverIP ][-p port][-l on/off]");
		}
		//Creates the module with propoerties name, group and password, serverIP, port of the server, the module that will process the callbacks and the log mode
		server = new Jipc ("ServerExample"+Math.random(), "ejemplo", "password", ip, port, this, log);

		// The manager is built only after server is assigned, because it needs both the connection
		// and this callback object.
		stdManager = new StdinManagerTestV1_0( server, this);

		}

		//Method that is called when a module connects to the server
		public void handlerConnect(String userName,String userType,Integer hndIndex) throws Exception{

			System.out.println("Connecting name: " + userName + " Type: " + userType);

		}


		//Method that is called when a module disconnects from the server
		public void handlerDisconnect(String userName,String userType) throws Exception{

			System.out.println("DisConnecting name: " + userName + " Type: " + userType);

		}

		//Method that is called when a module sends a definition for a new external Service
		public void handlerDefine(String serviceName, String supplierName,
				String supplierType, Integer hndIndex) throws Exception {

			System.out.println("Defining serviceName: " + serviceName + " From: " + supplierName + " supplierType: " + supplierType);
		}

		//Method that is called when a module sends a command to undefine an external Service
		public void handlerUndefine(String serviceName, String supplierName,
				String supplierType) throws Exception {

			System.out.println("Undefining: " + serviceName + " From: " + supplierName + " supplierType: " + supplierType);

		}

		//Method that is called when a module sends a subscription for an external Service
		public void handlerSubscribe(String serviceName, String subscriberName,
				String subscriberType, Integer hndIndex) throws Exception {

			System.out.println("Subscribing: " + serviceName + " subscriber: " + subscriberName + " subscriberType: " + subscriberType);
		}

		//Method that is called when a module sends a command to unsubscribe to an external Service
		public void handlerUnsubscribe(String serviceName, String subscriberName,
				String subscriberType) throws Exception {

			System.out.println("Unsubscribing: " + serviceName + " subscriber: " + subscriberName + " subscriberType: " + subscriberType);
		}

		//Method that is called when a module sends a data message
		public void handlerPublish(String serviceName, String publisherName,
				String publisherType, int priority, Object messageData)
				throws Exception {

			System.out.println("Receiving: " + serviceName + " From: " + publisherName + " supplierType: " + publisherType);
			System.out.println("message: " + messageData);

		}
}
