package org.SymeTix.JIPC.jipcExamples;

import java.net.InetAddress;

import org.SymeTix.JIPC.jipcWifi.JipcCommManagerThread;

/**
 * Same argument parsing and naming as ModuleTestV1_1, but the connection is a
 * JipcCommManagerThread instead of a Jipc.
 */
public class ModuleTest_VThread {
		
	public final JipcCommManagerThread server;
	public final StdinManagerTest_VThread stdManager;

	public static void main (String [] args) {		
			try {
				ModuleTest_VThread teste = new ModuleTest_VThread(args);
			
			//waits for the command line input to send instructions to the server
			teste.stdManager.start();
		} 
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			System.exit(0);
		}					
	}
	
	public ModuleTest_VThread(String[] args) throws Exception {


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
		//Creates the module with propoerties name, group and password, serverIP, port of the server and the log mode
		server = new JipcCommManagerThread ("ServerExample"+Math.random(), "ejemplo", "password", ip, port, log);

		// Built after server is assigned, so the stdin manager receives the constructed
		// JipcCommManagerThread.
		stdManager = new StdinManagerTest_VThread( server );

		}

}
