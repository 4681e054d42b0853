package org.SymeTix.JIPC;

import org.SymeTix.JIPC.jipcSockets.JCentralSocket;

/**
* This program is the java-ipc central server program. Each running server
* program represent one java-ipc central server.
* <p>
* Example: java JCentral
*/
public final class JCentral extends JCentralSocket {
	/**
	* Constructor. 
     *
	*/
	public JCentral(String args[]) {
		// All server setup and run behaviour is in JCentralSocket, which receives the command-line
		// arguments unchanged.
		super(args);
	}
	
	/**
	* Entry point for the application.
     *
	*/
    public static void main(String args[]) {
		new JCentral(args);
	}
}
