/*
 * Module1 connects to a Jipc server as a client, watches for modules connecting and disconnecting
 * and for publishers registering, and subscribes to each newly registered publisher so that its
 * messages are printed. The constructor parses options and builds the Jipc instance held in
 * server. start or run_time must then be called; both connect first and register the three
 * subscriptions, and only then dispatch or listen. ChangeHandler uses the shared server field to
 * add each MsgHandler subscription, and end disconnects.
 */
package org.SymeTix.JIPC.jipcExamples;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;

public class Module1 {

	public final Jipc server;

	//handler Data received from the server of subscribed message
	class MsgHandler implements Jipc.HANDLER_TYPE {
		final String handlerName;
		public MsgHandler(String n) {
			handlerName = n;
		}
		public void handle(String key, String from, String fromType, int priority,
		Object messageData) throws Exception {

			System.out.println("MESSAGE Handler named: " + handlerName);
			System.out.println("Receiving: " + key + " From: " + from + " supplierType: " + fromType);
			System.out
			.println("message: " + messageData);

		}
	}
	//handler connection or deconnection of a module
	class ConnectHandler implements Jipc.CONNECT_HANDLE_TYPE {
		final String handlerName;
		public ConnectHandler(String n) {
			handlerName = n;
		}
		public void handle(String user,String userType) throws Exception{

			System.out.println("CONNECT Handler named: " + handlerName);
			System.out.println("User name: " + user + " Type: " + userType);

		}
	}

	//handler new publisher modules
	class ChangeHandler implements Jipc.CHANGE_HANDLE_TYPE {
		final String handlerName;
		public ChangeHandler(String n) {
			handlerName = n;
		}
		public void handle(String key,String name, String type) throws Exception {

			System.out.println("CHANGE Handler named: " + handlerName);
			System.out.println("ServiceName: " + key+" userName: "+name +" userType: "+type);
			System.out.println("Subscribing to message ");
			// Each registration gets its own MsgHandler, subscribed with the key, name and type
			// from the notification, so only that publisher's messages reach it.
			MsgHandler myHandler = new MsgHandler("msgHandler");
			//Subscribe to the data sent by the new publisher

			server.subscribe(key, name, type, 10, myHandler);
		}
	}
	public static void main (String [] args) {
		try {
			Module1 studio = new Module1(args);
			studio.start();


		}

		catch (Exception ex) {
			System.out.println(ex.getMessage());
			System.exit(0);
		}

	}

	public Module1(String[] args) throws Exception {


		InetAddress ip=InetAddress.getLocalHost();
		int port=9010;
		boolean log=false;

		try {

			// Parsing skips args[0] and reads flag/value pairs, so {"x","-p","9020"} sets port to
			// 9020; a flag with no value throws an index exception, which the catch below handles.
			for (int ia=1;ia<args.length;ia+=2) {
				if (args[ia].equals("-s"))
					ip=InetAddress.getByName(args[ia+1]);
				else if (args[ia].equals("-p"))
					port=Integer.parseInt(args[ia+1]);
				else if (args[ia].equals("-l"))
					log=(args[ia+1].equals("on"))?true:false;
				else
					throw new Exception ("Module1 Syntax Exception.  Use java jipcTest.Module1 name [-s serverIP ][-p port][-l on/off]");
			}
		} catch (Exception e) {
			// Every parse failure, such as an unknown host, a non-numeric port or an unknown flag,
			// becomes this one usage message and the original cause is dropped.
			throw new Exception ("Module1 Syntax Exception.  Use java jipcTest.Module1 name [-s serverIP ][-p port][-l on/off]");
		}


		// The random suffix gives each instance a different name, so several Module1 objects can
		// connect side by side.
		server = new Jipc ("Module1"+Math.random(), "example", "password", ip, port, log);
	}





	/**
	 * Errors here are only printed, so a failed connect leaves the caller unaware.
	 */
	public void start(){
		try {

			//Connect as a client to the server
			server.connect(true,1000000L);

			System.out.println("Subscribing for module connections ");
			ConnectHandler hndCon= new ConnectHandler("ConnectHandler");
			//subscribe to module connection

			server.subscribeConnect(true,hndCon);

			System.out.println("Subscribing for module disconnections ");
			ConnectHandler hndDisCon= new ConnectHandler("disconnectHandler");
			//subscribe to module disconnections

			server.subscribeDisconnect(hndDisCon );

			System.out.println("Subscribing registration of new publishers");
			//subscribing to all modules
			ChangeHandler change= new ChangeHandler("changeHandler");
			// Passing "ALL" for key, name and type asks for notice of every publisher
			// registration.
			server.subscribeRegisterPublisher( "ALL", "ALL", "ALL", true, change);

			//Start the dispatch loop
			server.dispatch();
			}
		catch (Exception ex){
			ex.printStackTrace();
		}

	}

	public void end(){
		try {

			System.out.println("Exiting ....");

			server.disconnect();



		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Does the same setup as start but returns after listenWait(duration) instead of dispatching.
	 */
	public void run_time(int duration){
		try {
			//Connect as a client to the server
			server.connect(true,1000000L);

			System.out.println("Subscribing for module connections ");
			ConnectHandler hndCon= new ConnectHandler("ConnectHandler");
			//subscribe to module connection

			server.subscribeConnect(true,hndCon);

			System.out.println("Subscribing for module disconnections ");
			ConnectHandler hndDisCon= new ConnectHandler("disconnectHandler");
			//subscribe to module disconnections

			server.subscribeDisconnect(hndDisCon );

			System.out.println("Subscribing registration of new publishers");
			//subscribing to all modules
			ChangeHandler change= new ChangeHandler("changeHandler");
			server.subscribeRegisterPublisher( "ALL", "ALL", "ALL", true, change);

			//Listen to messages for the given duration
			server.listenWait(duration);
			}
		catch (Exception ex){
			ex.printStackTrace();
			// Rethrowing unchecked lets a caller such as the receiver thread in JipcTest catch the
			// failure and exit.
			throw new RuntimeException(ex);
		}

	}

}
