package org.SymeTix.JIPC.jipcExamples;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;

/**
 * Unlike ModuleTestV1_0, no callback object is passed to Jipc, and the stdin manager receives only
 * the connection.
 */
public class ModuleTestV1_1 {
		
	public final Jipc server;
	public final StdinManagerTestV1_1 stdManager;

	public static void main (String [] args) {		
			try {
				ModuleTestV1_1 teste = new ModuleTestV1_1(args);
			
			//waits for the command line input to send instructions to the server
			teste.stdManager.start();
		} 
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			System.exit(0);
		}					
	}
	
	public ModuleTestV1_1(String[] args) throws Exception {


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
		server = new Jipc ("ServerExample"+Math.random(), "ejemplo", "password", ip, port, log);

		// Must follow the Jipc construction, since the manager is given the already-built
		// connection.
		stdManager = new StdinManagerTestV1_1( server);

		}

}
