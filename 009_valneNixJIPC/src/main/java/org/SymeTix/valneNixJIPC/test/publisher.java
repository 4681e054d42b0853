/*
 * Standalone JIPC client that connects directly to a server, registers as publisher of the "Hola"
 * service, publishes 100 text messages one second apart and then disconnects. main calls the
 * constructor, start and end in that order, and end still runs when start fails because start
 * prints its own exceptions.
 */
package org.SymeTix.valneNixJIPC.test;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;

public class publisher {

    /**
     * Communications
     */
    public final Jipc server;

	public static void main(String[] args) {
		try{
		     publisher module =  new publisher(args);
		     module.start();
		     module.end();
		}catch(Exception e){
			System.out.println(e.getMessage());
		    System.exit(0);
		}
	}

	public publisher(String [] args) throws Exception{

	    InetAddress serverIP=InetAddress.getLocalHost();
	    int port=9010;
	    boolean log=false;

	     try{
	    // Starts at index 1 because args[0] is the module name in the usage text, then reads flag
	    // and value pairs: for "name -s host -p 9011" it checks index 1, then 3. A trailing flag
	    // with no value throws ArrayIndexOutOfBoundsException, which the catch turns into the
	    // usage message.
	    for (int i=1;i<args.length;i=i+2){
		if (args[i].equals("-s")){
		               serverIP=InetAddress.getByName(args[i+1]);
		}else if (args[i].equals("-p")){
		    port=Integer.parseInt(args[i+1]);
		}else if (args[i].equals("-l")){
		    log=args[i+1].equals("on");
		}else{
		    throw new Exception("Module2 Syntax Exception.  Use java jipcTest.Module2 name [-s serverIP ][-p port][-l on/off]");
		}
	    }
	    
	    }catch (Exception e){
		throw new Exception("Module2 Syntax Exception.  Use java jipcTest.Module2 name [-s serverIP ][-p port][-l on/off]");
	    }
	    
	    // The random suffix makes the client name differ between runs.
	    server = new Jipc("Module2"+Math.random(),"example","password",serverIP,port,log);
	}

	public void start(){
	
	    try{
		server.connect(true,1100);
		    System.out.println("Registering as a publisher");
		    server.registerPublisher("Hola");

		    // i runs from 1 to 100, so with the one-second sleep publishing takes about 100
		    // seconds.
		    for (int i=1;i<101;i++){

			String  message = new String("hola mundo item "+i);
			

			// Sends a text message that pics "hola" service
			System.out.println("Publishing message "+i);
			server.publish("Hola","ALL","ALL",message);
		    
			Thread.sleep(1000);
			}

	    }catch (Exception e){
		
		e.printStackTrace();
		
	    }
	}

        public void end(){
    
	    try{
		
		System.out.println("Exiting ....");
		server.disconnect();
	
	    }catch (Exception e){

		e.printStackTrace();

	    }

	}
  
  

}
