/*
 * Client side of the RMI transport. Each constructor runs the JipcExtended setup, points
 * java.security.policy at the bundled /jipc/policy resource, caps RMI response waits at 60000 ms
 * (60 s), installs a security manager if none exists and looks up the JCentral stub at the server
 * address and port. The stub goes to taskManager when connection gaps are managed and to
 * serverJipc otherwise. reset repeats the setup and lookup on whichever holder exists, and
 * dispatchAsync falls back to plain dispatch.
 */
package org.SymeTix.JIPC.jipcRMI;

import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;

import org.SymeTix.JIPC.JCentralInterface;
import org.SymeTix.JIPC.JipcClient;
import org.SymeTix.JIPC.jipc.JipcBasic;
import org.SymeTix.JIPC.jipc.JipcExtended;

public class JipcRMI extends JipcExtended {

   public JipcRMI(String userName_, String userType_, String password_, InetAddress serverIP, int serverPort, JipcClient jipcClient_, boolean log, boolean manageConnGaps) throws Exception {
       super(userName_, userType_, password_, serverIP, serverPort,jipcClient_, log, manageConnGaps);
       System.out.println("creating Jipc for RMI with manageBreakConncetions "+ manageConnGaps);
       System.setProperty( "java.security.policy", getClass().getResource("/jipc/policy").toString());
       System.setProperty( "sun.rmi.transport.tcp.responseTimeout", "60000");

       if (System.getSecurityManager() == null) {
          System.setSecurityManager( new RMISecurityManager());
       }

      // Only one holder receives the stub, chosen by manageConnGaps; the other's server field is
      // left as the superclass set it.
      if (manageConnGaps) taskManager.server = (JCentralInterfaceRMI) Naming.lookup("rmi://"+serverIP.getHostAddress()+":"+serverPort+"/JCentral");
      else serverJipc.server = (JCentralInterfaceRMI) Naming.lookup("rmi://"+serverIP.getHostAddress()+":"+serverPort+"/JCentral");
   }



    public int reset() throws Exception{
        System.out.println("RESETING ....");
        System.setProperty( "java.security.policy", getClass().getResource("/jipc/policy").toString());
        System.setProperty( "sun.rmi.transport.tcp.responseTimeout", "60000");
        if (System.getSecurityManager() == null) {
            System.setSecurityManager( new RMISecurityManager());
        }

        // serverJipc is used when present, else taskManager. The returned 1 only means the lookup
        // succeeded, since a failed lookup throws instead.
        JipcBasic jipc = (serverJipc != null) ? serverJipc : taskManager;
        System.out.println("serverIP= " + jipc.serverIP);
        System.out.println("IP = " + jipc.serverIP.getHostAddress());
        System.out.println(":" + jipc.serverPort);

        jipc.server = (JCentralInterface) Naming.lookup("rmi://"+jipc.serverIP.getHostAddress()+":"+jipc.serverPort+"/JCentral");
        System.out.println("RESETED ....");
        return 1;
    }

    /**
     * listenPort is ignored; control goes to the inherited dispatch().
     */
    public void dispatchAsync(int listenPort) throws Exception {
	System.out.println("WARNING: dispatch function is not implemented in RMI");
        System.out.println("RMI connections are only polling connections");
 	dispatch();
    }

    /**
     * Same setup as the constructor above but without a JipcClient; manageBreakConnections plays
     * the role of manageConnGaps.
     */
    public JipcRMI(String userName_, String userType_, String password_, InetAddress serverIP, int serverPort, boolean log,boolean manageBreakConnections) throws Exception {
	super(userName_, userType_, password_, serverIP, serverPort, log, manageBreakConnections);

        System.setProperty( "java.security.policy", getClass().getResource("/jipc/policy").toString());
        System.setProperty( "sun.rmi.transport.tcp.responseTimeout", "60000");

        if (System.getSecurityManager() == null) {
            System.setSecurityManager( new RMISecurityManager());
        }
        System.out.println("looking up ....");
	if (manageBreakConnections) taskManager.server = (JCentralInterfaceRMI) Naming.lookup("rmi://"+serverIP.getHostAddress()+":"+serverPort+"/JCentral");
	else serverJipc.server = (JCentralInterfaceRMI) Naming.lookup("rmi://"+serverIP.getHostAddress()+":"+serverPort+"/JCentral");
        System.out.println("looked");
      
    }


}
