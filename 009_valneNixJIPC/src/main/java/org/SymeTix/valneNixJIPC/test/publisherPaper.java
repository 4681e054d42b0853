/*
 * Standalone JIPC client that waits waitStartTime milliseconds, connects, registers as publisher
 * of "/disa/dgp/paper" and sends 300 test_string_msg messages, sleeping waitTime milliseconds
 * after each, before disconnecting. Each payload carries its index and its send time in
 * milliseconds. main runs the constructor, start and end in order, and skips start and end when
 * the constructor left server null.
 */
package org.SymeTix.valneNixJIPC.test;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.valneNixJIPC.test.messages.test_string_msg;

public class publisherPaper {

    /**
     * Communications
     */
    public  Jipc server = null;
    boolean log = false;
    /**
     * Milliseconds slept after each publish; with 300 messages the default 200 gives about 60
     * seconds of sending.
     */
    long waitTime = 200;
    /**
     * Milliseconds slept in start before connect is called; default 2000.
     */
    long waitStartTime = 2000;

	public static void main(String[] args) {
		try{
		     publisherPaper module =  new publisherPaper(args);
		     if (module.server == null) return;
		     module.start();
		     module.end();
		}catch(Exception e){
			System.out.println(e.getMessage());
		    System.exit(0);
		}
	}

	public publisherPaper(String[] args) throws Exception {
		InetAddress serverIP = InetAddress.getLocalHost();
		int port = 9010  ;
		boolean log=false;
	
		try {
			// Each flag consumes the next argument through i++. A bad or missing -t or -w value
			// prints an error and returns early, leaving server null, which main checks before
			// start. Any other failure, such as an unknown flag or a missing -s value, becomes the
			// usage exception.
			for (int i = 0; i < args.length; i++) {
				System.out.println("argumento = " + args[i]);
				if (args[i].equals("-s")) {
					serverIP = InetAddress.getByName(args[i + 1]);
					i++;
				} else if (args[i].equals("-p")) {
					port = Integer.parseInt(args[i + 1]);
					i++;
				} else if (args[i].equals("-g")) {
					log = args[i + 1].equals("on");
					i++;
				}else if ("-t".equals(args[i])) {
					if (i + 1 < args.length) {
						try {
							waitTime = Long.parseLong(args[i + 1]);
							i++;
						} catch (NumberFormatException e) {
							System.out.println("Error: The value after '-t' must be a valid integer.");
							return;
						}
					} else {
						System.out.println("Error: Missing number after '-t'.");
						return;
					}
				}else if ("-w".equals(args[i])) {
					if (i + 1 < args.length) {
						try {
							waitStartTime = Long.parseLong(args[i + 1]);
							i++;
						} catch (NumberFormatException e) {
							System.out.println("Error: The value after '-w' must be a valid integer.");
							return;
						}
					} else {
						System.out.println("Error: Missing number after '-w'.");
						return;
					}

				}else {
					throw new Exception(
							"Module2 Syntax Exception.  Use java jipcTest.Module2 name [-s serverIP ][-p port][-l on/off]");
				}
			}
		
		} catch (Exception e) {
			throw new Exception (
					"Module2 Syntax Exception.  Use java jipcTest.Module2 name [-s serverIP ][-p port][-l on/off]");
		}
		
		server = new Jipc ("publisherPaper" + Math.random(), "example", "password", serverIP, port, log);
	}

	public void start(){
	
	    try{
		// Waits before connecting: JCentral drops a client that is silent for longer than 1100 ms.
		Thread.sleep(waitStartTime);
		server.connect(true,1100);
		System.out.println("Registering as a publisher");
		server.registerPublisher("/disa/dgp/paper");
		
		long time;
		
		// For i = 3 and time = 1000 the text becomes "Hello JIPC #JIPC%3 1000 $ ".
		String  msgString ,hola= "#JIPC%";
		for (int i=1;i<301;i++){
			time = System.currentTimeMillis();
			msgString = "Hello JIPC " + hola;
			msgString += i + " ";
			msgString += time + " $ ";
			
			System.out.println(" "+i+" "+ time );

			test_string_msg msg = new test_string_msg();
			msg.data = msgString;
			// Sends a text message to the paper service
			System.out.println(" publishing "+msgString);
			server.publish("/disa/dgp/paper","ALL","ALL",msg);
		    
			Thread.sleep(waitTime);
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
