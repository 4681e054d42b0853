package org.SymeTix.valneNixJIPC.TestJIPCLog;

import java.io.File;
import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.commLogger.MessagesWriter;

/**
 * Subscribes to the task state messages and logs them to an XML file.
 */

public class Test_JIPC_logger {

	/**
	 * Static and shared with the instance. The constructor assigns it again with the same writer
	 * that main passes in.
	 */
	static MessagesWriter msgToXML;
	static int period = 1000;
	static String options = " \'m\' to query map \n" +
	"\'w\' list all the possible carmen robot messages\n" +
	"\'s msg_name\'    subscribes to msg_name message\n" +
	"     Examples are:   \n" +
	"        s carmen_robot_frontlaser \n" +
	"        s carmen_navigator_plan \n" +
	"        s carmen_navigator_autonomous_stopped \n" +
	"\'u msg_name\'    unsubscribes to msg_name message\n" +
	"     Examples are:   \n" +
	"        u carmen_robot_frontlaser \n" +
	"        u carmen_navigator_plan \n" +
	"        u carmen_navigator_autonomous_stopped \n" +
	"\'d msg_name n_params [param_name1 value1 param_name2 value2 ...]\'  \n" +
	"     sends msg_name with n_params defined as param_name value \n" +
	"     Examples are:   \n" +
	"        d carmen_robot_vector_move 3 distance 2 theta 0 host robothost.example\n" +
	"        d carmen_robot_vel 3 tv 20 rv 0 host robothost.example \n" +
	"        d carmen_navigator_go 1 host robothost.example \n" +
	"        d carmen_navigator_stop 1 host robothost.example \n" +
	" \'q\' to quit \n";
	public final Jipc server;
	public final StdinManager stdManager;

	/**
	 * Set by StdinManager on 'x' and polled by main's listen loop.
	 */
	public static volatile boolean ended = false;


	/**
	 * ************************************************************ Method:
	 * Test_JIPC_logger Parameters: args (IN) The JIPC program name followed by
	 * the -s (Server IP address), -p (Server Port ), -l (log on/off)
	 * Description: constructor
	 * ************************************************************
	 */
	public Test_JIPC_logger(
			MessagesWriter msgToXML,
			String args[]) throws Exception {

		this.msgToXML = msgToXML;

		// Defaults used when an option is absent: local host, port 9010, logging off.
		InetAddress serverIP = InetAddress.getLocalHost();
		int port = 9010;
		boolean log = false;
		try 
		{ 	 
			// Starts at 1 because args[0] is the program name. Options come in flag and value
			// pairs, e.g. "name -s host -p 9010" reads indexes 1–2 and 3–4.
			for (int i = 1; i < args.length; i += 2) 
			{ 		    
				if (args[i].equals("-s")) 
				{ 		    	
					serverIP = InetAddress.getByName(args[i + 1]);
				} 	
				else 
					if (args[i].equals("-p")) 
					{ 		    	
						port = Integer.parseInt(args[i + 1]);
					} 
					else 
						if (args[i].equals("-l")) 
						{ 		    
							// Only exactly "on" enables logging. "ON" or any other value turns it
							// off.
							log = args[i + 1].equals("on");
						} 		    
						else 
						{ 	
							throw new Exception("ServerExample Syntax Exception.  Use java jipcTemplate.ServerExample name [-s serverIP ][-p port][-l on/off]");
						} 
			} 
		} 
		catch (Exception ex) 
		{ 	 
			// Every parse failure gives this same usage message: an unknown host, a bad port
			// number or a missing value.
			throw new Exception("ServerExample Syntax Exception.  Use java jipcTemplate.ServerExample name [-s serverIP ][-p port][-l on/off]");
		}

		// The random suffix gives each run its own module name, e.g. "Test_JIPC_logger0.42…".
		server = new Jipc("Test_JIPC_logger" + Math.random(),
				                      "test_jipc_logger",
				                      "password",
				                      serverIP, port, log);

		stdManager = new StdinManager(this, server, msgToXML);

	}

	/**
	 * ************************************************************ Method:
	 * main Parameters: args (IN) is an array of program parameters Description:
	 * This is the main method of the program
	 * ************************************************************
	 */
	public static void main(String[] args) throws Exception 
	{		

		File logf = new File("test_logger.xml");
		msgToXML = new MessagesWriter(logf);
		msgToXML.startLogging();

		try
		{
			Test_JIPC_logger jipcMod = new Test_JIPC_logger(msgToXML,args);

			
			System.out.println ("Connect to JIPC");
			// The request timeout is 1000 * 1000 = 1,000,000, in whatever units Jipc.connect uses.
			jipcMod.server.connect(false, 1000 * 1000);

			// Subscribes after connecting and before the input thread starts, so logging begins
			// without any user command.
			jipcMod.stdManager.subscribeLogMessages();

			jipcMod.stdManager.start();
			// The main thread processes notices in 100 ms slices until 'x' sets ended.
			while (!ended) {
				// Process pending notices, waiting up to 100 ms
				jipcMod.server.listenWait(100);
			}
		}
		catch (Exception e)
		{
			// Prints only the message, closes the logger and exits with a failure status.
			System.out.println(e.getMessage());
			msgToXML.closeLogger();
			System.exit(1);
		}
		// Reached only after the listen loop ends normally.
		msgToXML.closeLogger();
	}
}
