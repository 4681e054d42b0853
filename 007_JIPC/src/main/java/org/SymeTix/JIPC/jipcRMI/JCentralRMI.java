package org.SymeTix.JIPC.jipcRMI;

import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;

import org.SymeTix.JIPC.JipcConstants;

public class JCentralRMI implements JipcConstants
{
  public JCentralRMI(String[] args) {
    int port = DEFAULT_PORT;
    int log = DEFAULT_LOG_LEVEL;
    boolean debug = false;
    boolean referee = false;
    String logXmlMsgs= null;

    try {

      // Arguments are read two at a time, so an odd count, an unknown flag or a non-numeric port
      // or level all end in the usage exception below. -d and -r are on only for the exact text
      // on.
      try {  for (int i=0;i<args.length; i+=2)  {
	  if (args[i].equals("-p"))
	    port=Integer.parseInt(args[i+1]);
	  else if ( args[i].equals("-l"))
	    log=Integer.parseInt(args[i+1]);
	  else if ( args[i].equals("-lx"))
		logXmlMsgs=args[i+1];
	  else if ( args[i].equals("-d"))
	    debug = args[i+1].equals("on");
	  else if ( args[i].equals("-r"))
	    referee = args[i+1].equals("on");
  	  else
	    throw new Exception();
      }
      }
      catch (Exception e) {
	throw new Exception("JCentral sintax exception. Use java jipc.JCentral [-p port] [-l level] [-d on/off] [-r on/off]-lx logXmlMsgsFile \n"+
			    "\t -p port -> sets the listening port (default 9010)\n"+
			    "\t -l level -> sets the logging level:\n"+
			    "\t\t 0 -> no logging (default)\n"+
			    "\t\t 1 -> logs Jcentral trace to file JCentral.log\n"+
			    "\t\t 2 -> logs message traffic to xml file Messages.xml\n"+
			    "\t\t 3 -> logs traffic as in 2 including message content\n"+
			    "\t\t 4 -> logs trace as in 1 and traffic as in 2 \n"+
			    "\t\t 5 -> logs trace as in 1 and traffic as in 3\n"+
			    "\t -lx logXmlMsgsFile -> changes the log traffic xml file name \n"+
			    "\t -d on/off switches debugging mode (default off)\n"+
			    "\t -r on/off switches referee mode (default off)\n");
      }

      // The security manager and its policy come first: a client call arriving at a registry
      // that runs before them fails for good (its RMI threads can't initialize their classes).
      System.setProperty( "java.security.policy", getClass().getResource("/jipc/policy").toString());

      if (System.getSecurityManager() == null) {
        System.setSecurityManager( new RMISecurityManager());
      }
      // The registry lives in this JVM, on the same port that is given to the servant for export.
      LocateRegistry.createRegistry(port);

      // rebind replaces any existing JCentral binding; the exported registry and servant keep the
      // JVM running after main returns.
      Naming.rebind( "rmi://" + InetAddress.getLocalHost().getHostAddress()  + ":" + port + "/JCentral",
              new JCentralInterfaceServantRMI(port, log, logXmlMsgs, debug, referee));
    }
    catch  (Exception e) {
      System.out.println(e.getMessage());
      System.exit(0);
    }
  }

  public static void main(String[] args) {
    new JCentralRMI(args);
  }


}
