/*
 * A JipcExtended variant that plugs in the socket RPC proxy. Each constructor runs the superclass
 * setup, then builds a JipcRPCManager, which connects at once. That manager becomes the server of
 * taskManager when manageCommGaps is true, and otherwise the server of serverJipc. The two
 * constructors differ only in whether a JipcClient is given; the second passes null.
 */
package org.SymeTix.JIPC.jipcSockets;

import java.net.InetAddress;

import org.SymeTix.JIPC.JipcClient;
import org.SymeTix.JIPC.jipc.JipcExtended;

public class JipcSocket extends JipcExtended{


	public JipcSocket(String userName, String userType, String password, InetAddress serverIP, int serverPort, JipcClient jipcClient, boolean log, boolean manageCommGaps) throws Exception{
		super( userName,  userType,  password, serverIP,  serverPort,  jipcClient,  log, manageCommGaps);
		System.out.println("creating Jipc for sockets with manageBreakConnections "+manageCommGaps);
		// If the server cannot be reached, the JipcRPCManager constructor rethrows the network
		// exception, and construction of this object fails with it.
		if (manageCommGaps)	taskManager.server = new JipcRPCManager(userName, userType, password, serverIP, serverPort, jipcClient, log);
			else serverJipc.server =new JipcRPCManager(userName, userType, password, serverIP, serverPort, jipcClient, log);	
	}

	public JipcSocket(String userName, String userType, String password, InetAddress serverIP, int serverPort,  boolean log, boolean manageCommGaps) throws Exception{
		super( userName,  userType,  password,  serverIP,  serverPort,   log, manageCommGaps);
		System.out.println("creating Jipc for sockets using handlers like JIPC + serverIP: "+serverIP.getHostAddress()+" port "+serverPort+" with manageBreakConnections "+manageCommGaps);
		if (manageCommGaps)	taskManager.server = new JipcRPCManager(userName, userType, password, serverIP, serverPort, null, log);
		else serverJipc.server =new JipcRPCManager(userName, userType, password, serverIP, serverPort, null, log);	

	}

}
