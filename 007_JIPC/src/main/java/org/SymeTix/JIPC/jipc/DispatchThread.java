/*
 * Runs a JipcExtended dispatch loop, the socket-based asynchronous one on listenPort or the plain
 * one, and clears a connected flag once it returns.
 */
package org.SymeTix.JIPC.jipc;

public class DispatchThread implements Runnable {
	JipcExtended server = null;
	int listenPort;
	boolean async;
	
	public DispatchThread(JipcExtended serverJipc, int listenport, boolean asynchronous){
		server = serverJipc;
		listenPort = listenport;
		async = asynchronous;
	}
	
	public void run(){
			try{
				System.out.println("Entering dispatch");
				if(async){
					server.dispatchAsync(listenPort);
				}
				else{
					server.dispatch();
				}
				// mngCommGaps picks the flag to clear: the task manager's when gaps are managed,
				// otherwise the inner server's.
				if(server.mngCommGaps)
					server.taskManager.connected = false;
				else
					server.serverJipc.connected = false;
				System.out.println("Exiting dispatch");
			}
			catch(Exception ex){
				ex.printStackTrace();
				System.out.println("ERROR: could not run Jipc dispatch");
				// Any exception from dispatch ends the whole JVM with status -1.
				System.exit(-1);
			}
	}

}
