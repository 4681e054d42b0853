package org.SymeTix.JIPC.jipcExamples;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;

public class Module2 {

	public final Jipc server;
	
	public static void main (String [] args) {
		
		try {
			Module2 Module2 = new Module2(args);
			
			Module2.start();
			// end() runs even if start failed, because start catches its own exceptions.
			Module2.end();
						
			

			
		}
		
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			System.exit(0);
		}
			
	}
	
	public Module2(String[] args) throws Exception {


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
				throw new Exception ("Module2 Syntax Exception.  Use java jipcTest.Module2 name [-s serverIP ][-p port][-l on/off]");
		}
		}
		catch (Exception e) {
			throw new Exception ("Module2 Syntax Exception.  Use java jipcTest.Module2 name [-s serverIP ][-p port][-l on/off]");
		}
		//Create the module connection
		server = new Jipc ("Module2"+Math.random(), "example", "password", ip, port, log);
		
		}
	
	/**
	 * This blocks for at least 100 seconds: one publish per second for i = 1 to 100.
	 */
	public void start(){
		try {
				//Connect as a client to the server
				server.connect(true,1100L) ;								
				//Register as a publisher
				System.out.println("Registering as a publisher");
				//Register a publisher with the name Hola. Every client module that wants subscribe to messages from Module2
				//has to subscribe to the key "Hola"
				server.registerPublisher("Hola");
				
				//Create and publish a 100 messages
				for (int i=1;i<101;i++){
					String message= new String("hola mundo item "+ i);
					System.out.println("Publishing message "+i);
					// The key must match the one passed to registerPublisher above; subscribers
					// receive it as the key argument of their handler.
					server.publish ("Hola", "ALL", "ALL", message);
					Thread.sleep(1000);
				}
			}
		catch (Exception ex){
			ex.printStackTrace();
		}
	
	}
	
	public void end(){
		try {
			
			System.out.println("Exiting ....");
			//disconnect from te server and end
			server.disconnect();


				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
			
	}
	
}
