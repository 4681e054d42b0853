/*
 * After a 40 ms pause, a Runnable asks the server, through dispatch, to connect to this host's
 * address at listenPort. The shared semaphore is held around the call so it does not overlap other
 * users of the same server object. An interrupted sleep, an exception or a negative ack ends the
 * JVM with status -1.
 */
package org.SymeTix.JIPC.jipcSockets;

import java.net.InetAddress;
import java.util.concurrent.Semaphore;

import org.SymeTix.JIPC.JCentralInterface;

public class JipcRPCdispatchManager implements Runnable {
	private int clientId;
	private int listenPort;
	protected  JCentralInterface server;
	protected final Semaphore semaphore ;


	public JipcRPCdispatchManager(int clientId, int listenPort, JCentralInterface server, Semaphore semaphore){
		this.server=server;
		this.listenPort=listenPort;
		this.clientId=clientId;
		this.semaphore=semaphore;
	}

	@Override
	public void run() {
		// short delay before dispatching:
		try {
			Thread.sleep(40);
		}catch (Exception ex) { 
			ex.printStackTrace();
			System.out.println("ERROR: could not run dispatch on JCentral");
			System.exit(-1);
		}

		try{
			semaphore.acquire();
			int ack = server.dispatch(clientId, InetAddress.getLocalHost().getHostAddress(), listenPort);
			semaphore.release();
			if(ack <0) {
				System.out.println("ERROR: JCentral could not open the socket. Make sure the port is ok");
				System.exit(-1);
			}
			else System.out.println("JCentral connected");
		}catch (Exception ex) { 
			ex.printStackTrace();
			System.out.println("ERROR: JCentral could not open the socket. Make sure the port is ok");
			// Released here as well because an exception thrown by dispatch skips the release
			// above.
			semaphore.release();
			System.exit(-1);
		}
	}
}
