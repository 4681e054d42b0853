/*
 * Client-side front end to a central IPC server reached through the JCentralInterface held in
 * server. Each request method takes the single fair permit of semaphore, optionally logs to a
 * per-user file and forwards the call with this client's identifier. It then releases the permit
 * and returns 1, or on an exception releases it, logs " failed" and rethrows. connect stores the
 * identifier the server hands back, and identifier == -1 marks the unconnected state, so most
 * methods return -1 before connect succeeds and again after disconnect. Notices reach the
 * jipcClient handlers by one of three paths: the polling loop in dispatch, the one-shot or timed
 * listen and listenWait, or the socket stream read by dispatchAsync. The two constructors choose
 * between caller-supplied handlers and an internal JipcClientImpl, and the overloads with and
 * without a handler argument each return -2 in the mode that is not theirs.
 */
package org.SymeTix.JIPC.jipc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import org.SymeTix.JIPC.JCentralInterface;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.JipcClient;
import org.SymeTix.JIPC.JipcClientImpl;
import org.SymeTix.JIPC.Notice;
import org.SymeTix.JIPC.jipcSockets.JipcRPCdispatchManager;

public class JipcBasic {

	/**
	 * Used as the default poll interval by listenWait(int) and as the fixed pause at the end of
	 * every listen call.
	 */
	public static final long LOOP_TIME = 250;		// wait time in ms for listen and dispatch loops
	public static final long MIN_LOOP_TIME = 10;	// wait time in ms for listen and dispatch loops
	
	/**
	 * One permit with fair ordering, so at most one request to server is in flight at a time and
	 * waiting threads get the permit in arrival order. dispatchAsync hands this same instance to
	 * JipcRPCdispatchManager, so that thread's calls are serialized with the ones made here. Each
	 * method here that takes the permit releases it on its success path and in its catch before
	 * returning or rethrowing.
	 */
	public final Semaphore semaphore = new Semaphore(1, true);
	/**
	 * Server-assigned session id, where -1 means not connected. disconnect resets it to -1 before
	 * its own server call, and the dispatch, listenWait and dispatchAsync loops read it to decide
	 * when to stop.
	 */
	public int identifier = -1;
    protected final String userName;
    protected final String userType;
    protected final String password;
	/**
	 * Neither constructor assigns server, so it must be set before connect or any other method
	 * that forwards to it. Otherwise those calls fail with NullPointerException inside their try,
	 * and the permit is still released.
	 */
	public JCentralInterface server;
	/**
	 * In the external-handlers constructor jipcClientImpl stays null and jipcClient is the
	 * caller's object. In the internal-handlers constructor both fields point at one new
	 * JipcClientImpl. The null test on jipcClientImpl is how each public method tells the two
	 * modes apart.
	 */
	public final JipcClient jipcClient;
	public final JipcClientImpl jipcClientImpl;
	/**
	 * Null when logging is off. writeUTF stores each entry as a two-byte length followed by
	 * modified UTF-8 bytes, so the file holds length-prefixed records rather than plain text
	 * lines. For example "Reseting ..." is stored as the length 12 followed by its 12 bytes. A
	 * start message and its " successful" or " failed" suffix are written as two separate records.
	 */
	public final DataOutputStream logger;
	public InetAddress serverIP;
	public int serverPort;
	/**
	 * Set true by connect and false by a successful disconnect; the methods here test identifier
	 * instead of this flag.
	 */
	public boolean connected = false;
	/**
	 * Builds an external-handlers client: notices go straight to the given jipcClient, so only the
	 * overloads without a handler argument are accepted. When log is true it creates or truncates
	 * userName_userType.log in the working directory, and a file error makes the constructor
	 * throw. serverIP must be non-null, because its host address is printed at the end.
	 */
	public JipcBasic(String userName, String userType, String password,
			InetAddress serverIP, int serverPort,
			JipcClient jipcClient, boolean log, boolean mngCommGaps)throws Exception // external handlers
	{
		System.out.println("creating Jipc");
		this.userName=userName;
		this.userType=userType;
		this.password=password;
		this.serverIP=serverIP;
		this.serverPort=serverPort;
		this.jipcClient=jipcClient;
		jipcClientImpl=null;
		manageCommGaps = mngCommGaps;
		logger=(log)? new DataOutputStream(new FileOutputStream(new File(userName+"_"+userType+".log"))):null;
		System.out.println("serverIP= "+ this.serverIP);
		System.out.println("IP = "+this.serverIP.getHostAddress());
	}
	
	/**
	 * Asks the server to reset and returns the server's value unchanged. Unlike most methods it
	 * has no identifier check, so it reaches the server even before connect.
	 */
	public int reset() throws Exception {
		semaphore.acquire();
		try	{
			if (logger != null) logger.writeUTF("Reseting ...");
System.out.println("RESETING ....");
			int retVal = server.reset();
			if (logger!=null) logger.writeUTF("Reseted ...");
System.out.println("RESETED ....");
			semaphore.release();
			return retVal;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}
	
	/**
	 * Logs in with the stored credentials and the given timeout; the id the server returns becomes
	 * the session id that every later call sends. The shutdown hook is added only after the server
	 * call succeeds, so a failed connect registers none. Each successful call with installShutdown
	 * true adds another hook thread.
	 */
	public void connect(boolean installShutdown, long timeout) throws Exception 	{
		System.out.println("connecting ... ");
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Connecting ...");
			this.identifier=server.connect(userName, userType, password, timeout);
			if (installShutdown) Runtime.getRuntime().addShutdownHook(new ShutdownThread(this)); 
			if (logger!=null) logger.writeUTF(" successful\n");
			connected = true;
			semaphore.release();
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}
	
	/**
	 * Returns -1 if not connected. The id is copied and identifier cleared before waiting for the
	 * permit, so polling loops on other threads see -1 at once and stop. A second disconnect
	 * therefore returns -1 instead of repeating the server call. If the server call fails, the
	 * local id stays cleared while connected keeps its old value.
	 */
	public int disconnect() throws Exception 	{
System.out.println("JipcBasic: disconnect ");
		if (identifier == -1)	return -1;
		int temp = identifier;
		identifier = -1;
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Disconnecting ...");
			server.disconnect(temp, userName, userType);
			if (logger!=null) logger.writeUTF(" successful\n");
			connected = false;
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Asks the server to disconnect another user, sending this client's id, name, type and
	 * password along with the target's name and type. There is no identifier check, so when not
	 * connected the server receives -1 as the id.
	 */
	public int disconnectOtherUser(String disconnUserName, String disconnUserType) throws Exception 	{
System.out.println("JipcBasic: disconnect outher user "+disconnUserName);
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Disconnecting ...");
			server.disconnectOtherUser(identifier,userName, userType, password, disconnUserName, disconnUserType);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	
	}
	
	/**
	 * Declares this client a publisher of serviceName. Returns -1 without contacting the server
	 * when not connected and 1 on success. Server errors are rethrown after the permit is
	 * released. Both modes may call it.
	 */
	public int registerPublisher(String serviceName) throws Exception 	{
		if (identifier == -1)	return -1;
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Defining ("+serviceName+") ...");
			server.registerPublisher(identifier, serviceName);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Counterpart of registerPublisher with the same -1, 1 or exception contract.
	 */
	public int cancelPublisher(String serviceName) throws Exception 	{
		if (identifier == -1)	return -1;
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Undefining ("+serviceName+") ...");
			server.cancelPublisher(identifier, serviceName);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}
	
	/**
	 * Subscribes to serviceName from the given supplier with a server-side queue of queueSize.
	 * This overload belongs to external-handlers mode: with an internal JipcClientImpl it prints a
	 * warning and returns -2 without contacting the server. In that mode callers must use the
	 * overload that takes a handler.
	 */
	public int subscribe(String serviceName, String supplierName,
			String supplierType, int queueSize) throws Exception 	{
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing ("+serviceName+","+
							                        supplierName+","+supplierType+") ...");
			server.subscribe(identifier, serviceName, supplierName, supplierType, queueSize);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}
	
	/**
	 * Sends -1 as the queue size because this mode keeps no local subscription record to look a
	 * size up from. The handler overload sends the recorded size instead. Returns -2 in
	 * internal-handlers mode.
	 */
	public int unsubscribe(String serviceName, String supplierName, String supplierType) throws Exception 	{
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing ("+serviceName+","+supplierName+","+supplierType+") ...");
			server.unsubscribe(identifier, serviceName, supplierName, supplierType,-1);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Sends message for serviceName, addressed to the given subscriber name and type. Allowed in
	 * both modes, so only the identifier check applies.
	 */
	public int publish(String serviceName, String subscriberName, String subscriberType, 
					Object message) throws Exception 	{
		if (identifier == -1)	return -1;
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Publishing ("+serviceName+","+subscriberName+","+subscriberType+") ...");
			server.publish(identifier, serviceName, subscriberName, subscriberType, message);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Asks to be told about user connections, forwarding alreadyConnected unchanged. The last
	 * argument is fixed at 0 because this mode has no local handler table. The handler overload
	 * sends the index that JipcClientImpl assigns instead.
	 */
	public int subscribeConnect(boolean alreadyConnected) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing connections");
			server.subscribeConnect( identifier, alreadyConnected, 0);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Registers for disconnect notices. Returns -1 when not connected and -2 in internal-handlers
	 * mode, and no handler index is involved.
	 */
	public int subscribeDisconnect() throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing diconnections");
			server.subscribeDisconnect( identifier);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Cancels the connect-notice registration made by subscribeConnect, with the same -1, -2, 1 or
	 * exception results.
	 */
	public int unsubscribeConnect() throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing connections");
			server.unsubscribeConnect( identifier);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Cancels the registration made by subscribeDisconnect.
	 */
	public int unsubscribeDisconnect() throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing disconnections");
			server.unsubscribeDisconnect(identifier);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Asks for notices when the named publisher registers serviceName. alreadyRegistered is
	 * forwarded unchanged, and the handler index is fixed at 0 as in subscribeConnect.
	 */
	public int subscribeRegisterPublisher(String serviceName, String publisherName,
									String publisherType, boolean alreadyRegistered) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing register publisher");
			server.subscribeRegisterPublisher(identifier, serviceName,
										publisherName, publisherType, alreadyRegistered,0);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Asks for notices when the named publisher cancels serviceName; no handler index is sent for
	 * this kind.
	 */
	public int subscribeCancelPublisher(String serviceName, String publisherName,
					String publisherType) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing cancel publisher");
			server.subscribeCancelPublisher(identifier, serviceName,
					publisherName, publisherType);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Cancels the registration made by subscribeRegisterPublisher for the same service, name and
	 * type.
	 */
	public int unsubscribeRegisterPublisher(String serviceName, String publisherName,
							String publisherType) throws Exception {
		if (identifier == -1) return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing register publisher");
			server.unsubscribeRegisterPublisher(identifier, serviceName,
					                 publisherName, publisherType);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Cancels the registration made by subscribeCancelPublisher for the same service, name and
	 * type.
	 */
	public int unsubscribeCancelPublisher(String serviceName, String publisherName,
									String publisherType) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing cancel publisher");
			server.unsubscribeCancelPublisher(identifier, serviceName,
					publisherName, publisherType);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Asks for notices when the named subscriber subscribes to serviceName. alreadySubscribed is
	 * forwarded unchanged, and the index is fixed at 0 in this mode.
	 */
	public int subscribeSubscriptions(String serviceName, String subscriberName,
		String subscriberType, boolean alreadySubscribed) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing new subscriptions");
			server.subscribeSubscriptions(identifier, serviceName,
						subscriberName, subscriberType, alreadySubscribed,0);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Asks for notices when the named subscriber unsubscribes from serviceName.
	 */
	public int subscribeUnsubscriptions(String serviceName, String subscriberName,
									String subscriberType) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing cancel subscriptions");
			server.subscribeUnsubscriptions(identifier, serviceName,
					subscriberName, subscriberType);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Cancels the registration made by subscribeSubscriptions.
	 */
	public int unsubscribeSubscriptions(String serviceName, String subscriberName,
									String subscriberType) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unubscribing register subscriptions");
			server.unsubscribeSubscriptions(identifier, serviceName,
					subscriberName, subscriberType);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Cancels the registration made by subscribeUnsubscriptions.
	 */
	public int unsubscribeUnsubscriptions(String serviceName, String subscriberName,
									String subscriberType) throws Exception {
		if (identifier == -1)	return -1;
		if (jipcClientImpl != null) {
			System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing cancel subscriptions");
			server.unsubscribeUnsubscriptions(identifier, serviceName,
					subscriberName, subscriberType);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Fetches all pending notices for this client in one server call under the permit. The
	 * argument is not read, because the request always uses this.identifier. Returns null when not
	 * connected, and dispatch relies on its outer catch for that case.
	 */
	public Vector<Notice> getNotices(int identifier) throws Exception {
		if (this.identifier == -1)	return null;
		Vector retval = null;
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Getting notices");
			retval = server.getNotices(this.identifier);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
		return retval;
	}

	/**
	 * Pause between polls in dispatch, in milliseconds. It is read again on every pass, so a value
	 * set through chanteDisptachPoolintTime takes effect on the next sleep.
	 */
	protected long dispatchPoollingTime;
	
	public void chanteDisptachPoolintTime(long dispatchPoolingTime) {
		this.dispatchPoollingTime= dispatchPoolingTime;
	}
	/**
	 * Blocking poll loop that runs until identifier becomes -1. Each pass sleeps first, then
	 * fetches the pending notices and hands each to the jipcClient handler matching its type
	 * string. With pollingTime 250, a notice arriving just after a fetch waits about 250 ms plus
	 * the fetch time. Handler exceptions are printed and skipped so later notices are still
	 * delivered. A failure while fetching ends the loop by throwing, unless this client has
	 * disconnected meanwhile, in which case the loop just exits.
	 */
	public void dispatch(long poolingTime) throws Exception{
		Notice n;
		dispatchPoollingTime= poolingTime;
		while (identifier != -1) {
			try {
				Thread.sleep(dispatchPoollingTime);
				Vector<Notice> notices = null;
				Enumeration<Notice> enumeration;
					try {
						// The inner catch only adds a message; the outer catch decides whether the
						// exception leaves the method.
						notices = getNotices(identifier);
					}
					catch (Exception e) {
						System.err.println("JipcBasic: ERROR in dispatch getting notices stopping dispatch");
						throw e;
					}
					// If disconnect ran between the loop test and the fetch, getNotices returned
					// null and this line throws NullPointerException. The outer catch then sees
					// identifier == -1 and lets the loop end quietly.
					enumeration = notices.elements();
					while (enumeration.hasMoreElements()) {
						// disconnected during notice processing:
						// it does not make sense to continue processing them
						if (identifier == -1) return;
						n = null;
						n = enumeration.nextElement();
						// A null entry stops processing of the rest of this batch for this pass.
						// The next pass fetches a fresh batch from the server.
						if (n == null) {
							System.out.println("Dispatch warning: notice is null");
							break;
						}
						try {
							// Types are matched as exact strings, and a notice whose type matches
							// none of them gets no handler call. connect, define, subscribe and
							// publish pass n.priority; disconnect, undefine and unsubscribe do
							// not. The continue statements only skip the remaining tests.
							if (n.type.equals("connect")) {
								if (logger != null)
									logger.writeUTF("Processing handlerConnect ("
											+ n.userName + "," + n.userType + ")\n");
								jipcClient.handlerConnect(n.userName, n.userType,n.priority);
								continue;
							} else if (n.type.equals("disconnect")) {
								if (logger != null) logger.writeUTF("Processing handlerDisconnect ("
												+ n.userName + "," + n.userType + ")\n");
								jipcClient.handlerDisconnect(n.userName, n.userType);
								continue;
							} else if (n.type.equals("define")){
								if (logger != null)
									logger.writeUTF("Processing handlerDefine ("
											+ n.serviceName + "," + n.userName + ","
											+ n.userType + ")\n");
								jipcClient.handlerDefine(n.serviceName,
										n.userName, n.userType,n.priority);
								continue;
							} else if (n.type.equals("undefine")){
								if (logger != null) logger.writeUTF("Processing handlerUndefine ("
										+ n.serviceName + "," + n.userName + "," + n.userType + ")\n");
								jipcClient.handlerUndefine(n.serviceName, n.userName,n.userType);
								continue;
							} else if (n.type.equals("subscribe")) {
								if (logger!=null)
									logger.writeUTF("Processing handlerSubscribe ("
									+n.serviceName+","+n.userName+","
									+n.userType+")\n");
								jipcClient.handlerSubscribe(n.serviceName,
										n.userName,n.userType,n.priority);
								continue;
							} else if (n.type.equals("unsubscribe")) {
								if (logger!=null)
									logger.writeUTF("Processing handlerUnsubscribe ("
											+n.serviceName+","+n.userName+","+n.userType+")\n");
								jipcClient.handlerUnsubscribe(n.serviceName,
										n.userName,n.userType);
								continue;
							} else if (n.type.equals("publish")) {
								if (logger!=null)
									logger.writeUTF("Processing handlerPublish ("
											+n.serviceName+","+n.userName+","
											+n.userType+","+n.priority.intValue()+")\n");
								jipcClient.handlerPublish(n.serviceName,
										n.userName,n.userType,n.priority, n.message);
							}
						}
						catch (Exception e) {
							// Error in user handlers must not stop dispatch loop
							System.err.println("JipcBasic: ERROR in dispatch executing user handler "+n.type+" dispatch continues ...");
							e.printStackTrace();
						}
					}
			}
			catch (Exception e) {
				System.out.println("dispatch exception while reading notices. Exiting dispatch");
				// Rethrow only while still connected. After disconnect a failed fetch is expected,
				// and the while test then ends the loop normally.
				if (identifier != -1) throw e;	
				// throw exception only if dispatch still working
			}
		}
	}


	/**
	 * Same as listenWait(waitTime, LOOP_TIME), that is, polling every 250 ms.
	 */
	public int listenWait(int waitTime)	throws Exception {
		return listenWait(waitTime, LOOP_TIME);
	}
	/**
	 * Polls for notices and runs their handlers until waitTime ms have passed since entry,
	 * sleeping poolTime after each batch. Returns 1 when the time runs out, 0 if disconnected
	 * during the wait and -1 if not connected at entry. The test is elapsed <= waitTime and runs
	 * before each pass. So with waitTime 1000, poolTime 250 and instant fetches, passes run at
	 * about 0, 250, 500, 750 and 1000 ms and the call returns near 1250 ms. Unlike dispatch, a
	 * handler or fetch exception propagates to the caller and ends the wait.
	 */
	public int listenWait(int waitTime, long poolTime)throws Exception 	{
		long startTime = System.currentTimeMillis();
		if (identifier == -1)	{
			return -1;
		}
		Notice n;
		Enumeration<Notice> enumeration;
		while (System.currentTimeMillis() - startTime <= waitTime) {
			try	{
				// if the user has been disconnected 
				if (identifier == -1)	{
					// he has lost connection
System.out.println("listenWait: it looks like the user is allready disconnected");
					// identifier was cleared by disconnect on another thread; returning 0
					// distinguishes this case from the -1 returned to a call made while not
					// connected.
					return 0;
				}
				// If disconnect happens between the check above and this fetch, getNotices returns
				// null and the resulting NullPointerException reaches the caller. The remaining
				// notices of a batch are not handled by this call once any handler throws.
				enumeration =	getNotices(identifier).elements();
				while (enumeration.hasMoreElements())
				{
					try {
						n = enumeration.nextElement();
						if (n.type.equals("connect")) {
							if (logger!=null) logger.writeUTF("Processing handlerConnect ("+n.userName+","+n.userType+")\n");
							jipcClient.handlerConnect(n.userName, n.userType,n.priority);
						}
						else if (n.type.equals("disconnect")) {
							if (logger!=null) logger.writeUTF("Processing handlerDisconnect ("+n.userName+","+n.userType+")\n");
							jipcClient.handlerDisconnect(n.userName, n.userType);
						}
						else if (n.type.equals("define")){
							if (logger != null) logger.writeUTF("Processing handlerDefine (" + n.serviceName+","+n.userName+","+n.userType+")\n");
							jipcClient.handlerDefine(n.serviceName, n.userName, n.userType,n.priority);
						}
						else if (n.type.equals("undefine")){
							if (logger != null) logger.writeUTF("Processing handlerUndefine (" + n.serviceName+","+n.userName+","+n.userType + ")\n");
							jipcClient.handlerUndefine(n.serviceName, n.userName,n.userType);
						}
						else if (n.type.equals("subscribe")) {
							if (logger!=null) logger.writeUTF("Processing handlerSubscribe ("+n.serviceName+","+n.userName+","+n.userType+")\n");
							jipcClient.handlerSubscribe(n.serviceName, n.userName,n.userType,n.priority);
						}
						else if (n.type.equals("unsubscribe")) {
							if (logger!=null) logger.writeUTF("Processing handlerUnsubscribe ("+n.serviceName+","+n.userName+","+n.userType+")\n");
							jipcClient.handlerUnsubscribe(n.serviceName, n.userName,n.userType);
						}
						else if (n.type.equals("publish")) {
							if (logger!=null) logger.writeUTF("Processing handlerPublish ("+n.serviceName+","+n.userName+","+n.userType+","+n.priority.intValue()+")\n");
								jipcClient.handlerPublish(n.serviceName,n.userName,	n.userType,n.priority,n.message);
						}
					}
					catch (Exception e) {
						throw e;
					}
				}
				// The sleep follows the batch, so the first fetch happens immediately on entry.
				Thread.sleep(poolTime);
			}
				catch (Exception e) {
					throw e;
				}
			} //while (System.currentTimeMillis() - startTime <= waitTime)
				return 1;
		  }

	/**
	 * Single poll: fetches the current notices once, runs their handlers in order, then sleeps
	 * LOOP_TIME (250 ms) before returning 1. A caller looping on listen() therefore polls about
	 * four times a second plus fetch time. Returns -1 without fetching when not connected. Any
	 * handler or fetch exception goes straight to the caller, skipping the sleep.
	 */
	public int listen() throws Exception 	{
		if (identifier == -1)	return -1;
		Notice n;
		Enumeration<Notice> enumeration;
		try	{
			enumeration =	getNotices( identifier).elements();
			while (enumeration.hasMoreElements())
			{
				try	{
					n = enumeration.nextElement();
					if (n.type.equals("connect")) {
						if (logger!=null) logger.writeUTF("Processing handlerConnect ("+n.userName+","+n.userType+")\n");
						jipcClient.handlerConnect(n.userName, n.userType,n.priority);
					}
					else if (n.type.equals("disconnect")) {
						if (logger!=null) logger.writeUTF("Processing handlerDisconnect ("+n.userName+","+n.userType+")\n");
						jipcClient.handlerDisconnect(n.userName, n.userType);
					}
					else if (n.type.equals("define")){
						if (logger != null) logger.writeUTF("Processing handlerDefine ("+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerDefine(n.serviceName, n.userName, n.userType,n.priority);
					}
					else if (n.type.equals("undefine")){
						if (logger != null) logger.writeUTF("Processing handlerUndefine ("+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerUndefine(n.serviceName, n.userName,n.userType);
					}
					else if (n.type.equals("subscribe")) {
						if (logger!=null) logger.writeUTF("Processing handlerSubscribe ("+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerSubscribe(n.serviceName, n.userName,n.userType,n.priority);
					}
					else if (n.type.equals("unsubscribe")) {
						if (logger!=null) logger.writeUTF("Processing handlerUnsubscribe ("+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerUnsubscribe(n.serviceName, n.userName,n.userType);
					}
					else if (n.type.equals("publish")) {
						if (logger!=null) logger.writeUTF("Processing handlerPublish ("+n.serviceName+","+n.userName+","+n.userType+","+n.priority.intValue()+")\n");
						jipcClient.handlerPublish(n.serviceName,n.userName,	n.userType,n.priority, n.message);
					}
				}
				catch (Exception e)
				{
					throw e;
				}
			}
			// The pause comes after handling, which paces a caller that loops on listen without
			// its own delay.
			Thread.sleep(LOOP_TIME);
			return 1;
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds an internal-handlers client: a new JipcClientImpl serves as jipcClient, and callbacks
	 * are registered per subscription through the overloads that take a handler, while the
	 * overloads without one return -2. Log file handling is the same as in the other constructor.
	 * This constructor does not dereference serverIP, so a null address is stored as given.
	 */
	public JipcBasic(String userName, String userType, String password,
			InetAddress serverIP, int serverPort,
			boolean log, boolean manageBreakConnections)throws Exception // internal handlers
	{
		this.userName=userName;
		this.userType=userType;
		this.password=password;
		this.serverIP=serverIP;
		this.serverPort=serverPort;
		jipcClientImpl=new JipcClientImpl();
		jipcClient=jipcClientImpl;
		manageCommGaps = manageBreakConnections;
		logger=(log)? new DataOutputStream(new FileOutputStream(new File(userName+"_"+userType+".log"))):null;
		System.out.println("JIPC root initialized");
	}

	///////////////////////////////////
	// Jipc functions with handlers  //
	///////////////////////////////////
	
	public int subscribe(String serviceName, String supplierName,
			String supplierType, int queueSize, Jipc.HANDLER_TYPE handler)	throws Exception {
		// Handler-mode subscribe, which returns -2 in external-handlers mode. The server
		// subscription is made first, and then the handler is recorded in JipcClientImpl under the
		// same service, supplier and queue size. If the local call throws, the exception reaches
		// the caller after the server call has already succeeded.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing ("+serviceName+","+
							                        supplierName+","+supplierType+") ...");
			server.subscribe(identifier, serviceName, supplierName, supplierType, queueSize);
			jipcClientImpl.subscribe(serviceName, supplierName, supplierType, queueSize, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}
	
	public int unsubscribe(String serviceName, String supplierName, 
									String supplierType, Jipc.HANDLER_TYPE handler) throws Exception {
		// Looks up the queue size recorded for this exact service, supplier and handler, and sends
		// that size to the server before removing the local entry. For example, a subscription
		// made with queueSize 10 sends 10 here, while the external-mode overload always sends -1.
		// A negative lookup result means no subscription was made with this handler, so the method
		// warns and returns -1 without contacting the server.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{

			if (logger!=null) logger.writeUTF("Unsubscribing ("+serviceName+","+supplierName+","+supplierType+") ...");
			int queueLength = jipcClientImpl.getQueueSize(serviceName, supplierName, supplierType, handler);
			if (queueLength < 0) {
				// The permit must be released here because this early return bypasses the catch
				// block, which only runs on exceptions.
				semaphore.release();
				if (logger!=null) logger.writeUTF(" failed\n");
				System.out.println("WARNING: Unsubscribing "+serviceName+","+supplierName+","+supplierType);
				System.out.println("         Subscribing not found or it was done with a different handler, ... ");
				System.out.println("          NOT unsubscribed ");
				return -1;
			}
			server.unsubscribe(identifier, serviceName, supplierName, supplierType, queueLength);
			jipcClientImpl.unsubscribe(serviceName, supplierName, supplierType, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int subscribeConnect(boolean alreadyConnected, Jipc.CONNECT_HANDLE_TYPE handler)
			throws Exception {
		// The handler is registered locally first because the index JipcClientImpl assigns to it
		// is sent with the server request. If anything in the try fails, the catch removes the
		// local registration again before releasing the permit.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing connections");
			int index = jipcClientImpl.subscribeConnect(handler);
			server.subscribeConnect( identifier, alreadyConnected, index);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			jipcClientImpl.unsubscribeConnect(handler);
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int subscribeDisconnect(Jipc.CONNECT_HANDLE_TYPE handler) throws Exception {
		// The server is told first, and the handler is added locally only if that succeeds; no
		// index is exchanged for disconnect notices.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing diconnections");
			server.subscribeDisconnect( identifier);
			jipcClientImpl.subscribeDisconnect(handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int unsubscribeConnect(Jipc.CONNECT_HANDLE_TYPE handler) throws Exception {
		// The server registration is cancelled first, and the local handler is removed only if
		// that call returns normally.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing connections");
			server.unsubscribeConnect( identifier);
			jipcClientImpl.unsubscribeConnect(handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int unsubscribeDisconnect(Jipc.CONNECT_HANDLE_TYPE handler) throws Exception {
		// Same order as unsubscribeConnect: server first, then the local handler table.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing disconnections");
			server.unsubscribeDisconnect(identifier);
			jipcClientImpl.unsubscribeDisconnect(handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int subscribeRegisterPublisher(String serviceName, String publisherName,
			String publisherType, boolean alreadyRegistered, Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		// Same pattern as the handler subscribeConnect: the local registration supplies the index
		// sent to the server, and the catch undoes it if the request fails.
		if (identifier == -1) return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing register publisher");
			int index = jipcClientImpl.subscribeRegisterPublisher(serviceName,
													publisherName, publisherType, handler);
			server.subscribeRegisterPublisher(identifier, serviceName,
		                                  publisherName, publisherType, alreadyRegistered,index);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			jipcClientImpl.unsubscribeRegisterPublisher(serviceName,
                   publisherName, publisherType, handler);
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int subscribeCancelPublisher(String serviceName, String publisherName,
			String publisherType, Jipc.CHANGE_HANDLE_TYPE handler) throws Exception {
		// The server registration comes first, and the handler is recorded locally only after it
		// succeeds.
		if (identifier == -1) return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing cancel publisher");
			server.subscribeCancelPublisher(identifier, serviceName,
					publisherName, publisherType);
			jipcClientImpl.subscribeCancelPublisher(serviceName,
                   publisherName, publisherType, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int unsubscribeRegisterPublisher(String serviceName, String publisherName,
									String publisherType, Jipc.CHANGE_HANDLE_TYPE handler)
									throws Exception {
		// Server cancellation first, then removal of the matching local handler.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing register publisher");
			server.unsubscribeRegisterPublisher(identifier, serviceName,
					publisherName, publisherType);
			jipcClientImpl.unsubscribeRegisterPublisher(serviceName,
                                     publisherName, publisherType, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int unsubscribeCancelPublisher(String serviceName, String publisherName,
										String publisherType, Jipc.CHANGE_HANDLE_TYPE handler)
										throws Exception {
		// Server cancellation first, then removal of the matching local handler.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing cancel publisher");
			server.unsubscribeCancelPublisher(identifier, serviceName,
					publisherName, publisherType);
			jipcClientImpl.unsubscribeCancelPublisher(serviceName,
														publisherName, publisherType, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int subscribeSubscriptions(String serviceName, String subscriberName,
					String subscriberType, boolean alreadySubscribed, Jipc.CHANGE_HANDLE_TYPE handler)
					throws Exception {
		// The local registration supplies the index sent to the server, and on failure the catch
		// removes that registration again.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing new subscriptions");
			int index = jipcClientImpl.subscribeSubscriptions(serviceName, subscriberName, subscriberType, handler);
			server.subscribeSubscriptions(identifier, serviceName,
												subscriberName, subscriberType, alreadySubscribed,index);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			jipcClientImpl.unsubscribeSubscriptions(serviceName, subscriberName, subscriberType, handler);
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int subscribeUnsubscriptions(String serviceName, String subscriberName,
											String subscriberType, Jipc.CHANGE_HANDLE_TYPE handler)
											throws Exception {
		// The server registration comes first, and the handler is recorded locally only after it
		// succeeds.
		if (identifier == -1)	return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Subscribing cancel subscriptions");
			server.subscribeUnsubscriptions(identifier, serviceName,
													subscriberName, subscriberType);
			jipcClientImpl.subscribeUnsubscriptions(serviceName, subscriberName, subscriberType, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int unsubscribeSubscriptions(String serviceName, String subscriberName,
									String subscriberType, Jipc.CHANGE_HANDLE_TYPE handler)
									throws Exception {
		// Server cancellation first, then removal of the matching local handler.
		if (identifier == -1) return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unubscribing register subscriptions");
			server.unsubscribeSubscriptions(identifier, serviceName,
					subscriberName, subscriberType);
			jipcClientImpl.unsubscribeSubscriptions(serviceName, subscriberName, subscriberType, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	public int unsubscribeUnsubscriptions(String serviceName, String subscriberName,
			String subscriberType, Jipc.CHANGE_HANDLE_TYPE handler) throws Exception {
		// Server cancellation first, then removal of the matching local handler.
		if (identifier == -1) return -1;
		if (jipcClientImpl == null) {
			System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
			return -2;
		}
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("Unsubscribing cancel subscriptions");
			server.unsubscribeUnsubscriptions(identifier, serviceName,
											subscriberName, subscriberType);
			jipcClientImpl.unsubscribeUnsubscriptions(serviceName, subscriberName, subscriberType, handler);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}

	/**
	 * Push-based alternative to polling. It opens a listening socket and starts a
	 * JipcRPCdispatchManager thread with this client's id, the port, the server and the shared
	 * permit. It then blocks until one connection arrives and from then on reads Notice objects
	 * from it, runs the matching handler and answers each with the Integer 1. It only leaves by
	 * exception: a stream error after disconnect returns quietly, and any other error is printed
	 * with the port and rethrown. The finally block closes whichever sockets were opened.
	 */
	public void dispatchAsync(int listenPort) throws Exception 	{
		ServerSocket listenSkt = null;
		Socket s = null;
        try
		{
			Notice n;
			// create listening socket:
			if (logger != null) logger.writeUTF("Running jdispatch");
			// A port of 0 or less asks the system for any free port, and the chosen number
			// replaces listenPort, so the manager thread and the error message see the real port.
			// A positive port that is already in use makes the ServerSocket constructor throw into
			// the catch below.
			if (listenPort <= 0) {
				listenSkt = new ServerSocket(0); // any free port
				listenPort = listenSkt.getLocalPort();
			}
			else listenSkt = new ServerSocket(listenPort);
			// The manager receives the identifier value as of this moment, since an int is passed
			// by value.
			Thread dispatchRPCManager= new Thread(new JipcRPCdispatchManager(this.identifier,
																listenPort,server, semaphore));
			// The thread is started before accept so it runs while this thread blocks waiting for
			// a peer. Only the first connection to the port is accepted and served.
			dispatchRPCManager.start();
			// waits connection from central server
			s = listenSkt.accept();
			System.out.println("listener socket created in port "+listenPort);
			// The output stream is built and flushed before the input stream because the
			// ObjectInputStream constructor blocks until it reads the peer's stream header.
			// Sending this side's header first keeps the two ends from waiting on each other if
			// the peer opens its streams in the same order.
			ObjectOutputStream os = new ObjectOutputStream(
					new BufferedOutputStream(s.getOutputStream() ));
			os.flush();
			// reset clears the stream's table of already-written objects. It is repeated after
			// every reply below, so each write stands alone and the table does not grow.
			os.reset();
			ObjectInputStream is = new ObjectInputStream(
					new BufferedInputStream(s.getInputStream() ));
			while (true)
			{
				// Blocks until the next notice arrives. A closed connection ends the loop with an
				// exception, and so does an object that is not a Notice, which fails the cast.
				n = (Notice)is.readObject();
				try{
					if (n.type.equals("connect")) {
						if (logger!=null) logger.writeUTF("Processing handlerConnect ("+n.userName+","+n.userType+")\n");
						jipcClient.handlerConnect(n.userName, n.userType,n.priority);
					}
					else if (n.type.equals("disconnect")) {
						if (logger!=null) logger.writeUTF("Processing handlerDisconnect ("+n.userName+","+n.userType+")\n");
						jipcClient.handlerDisconnect(n.userName, n.userType);
					}
					else if (n.type.equals("define")){
						if (logger != null) logger.writeUTF("Processing handlerDefine ("
								+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerDefine(n.serviceName, n.userName, n.userType,n.priority);
					}
					else if (n.type.equals("undefine")){
						if (logger != null) logger.writeUTF("Processing handlerUndefine ("
								+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerUndefine(n.serviceName, n.userName,n.userType);
					}
					else if (n.type.equals("subscribe")) {
						if (logger!=null) logger.writeUTF("Processing handlerSubscribe ("
								+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerSubscribe(n.serviceName, n.userName,n.userType,n.priority);
					}
					else if (n.type.equals("unsubscribe")) {
						if (logger!=null) logger.writeUTF("Processing handlerUnsubscribe ("
								+n.serviceName+","+n.userName+","+n.userType+")\n");
						jipcClient.handlerUnsubscribe(n.serviceName, n.userName,n.userType);
					}
					else if (n.type.equals("publish")) {
						if (logger!=null) logger.writeUTF("Processing handlerPublish ("
								+n.serviceName+","+n.userName+","+n.userType+","+n.priority.intValue()+")\n");
						jipcClient.handlerPublish(n.serviceName,n.userName,	n.userType,n.priority, n.message);
					}
				}
				catch (Exception ex) { // handler exception
					// Handler errors are printed and reading continues, and the reply below is
					// still sent for this notice.
					System.err.println("JipcBasic: ERROR. dispatchAsync exception executing user handler "
								+n.type+" dispatch continues ...");
					ex.printStackTrace();
				}
				// One Integer 1 per notice, written only after its handler has returned or failed.
				// The peer therefore gets exactly one reply for each notice before the next one is
				// read here.
				os.writeObject(1); os.flush(); os.reset();
			}
		}
		catch (Exception e) {
			if (identifier == -1) return;	// the channel closed because this client disconnected
			System.err.println("Socket port "+listenPort);
			e.printStackTrace();
			throw e;
		}
		finally {
			// Close errors are ignored so that they cannot replace the exception being thrown from
			// the catch.
			if (s != null) try { s.close(); } catch (Exception ignored) {}
			if (listenSkt != null) try { listenSkt.close(); } catch (Exception ignored) {}
		}
	}
	
	/**
	 * Forwards a delivery address to server.dispatch. The identifier argument, not
	 * this.identifier, is the id that gets sent; this.identifier is only checked for the connected
	 * state. Returns -1 when not connected, 1 on success, and rethrows after releasing the permit.
	 */
	public int dispatch(int identifier, String listenIP, int listenPort)
										throws Exception 	{
		if (this.identifier == -1)	return -1;
		semaphore.acquire();
		try	{
			if (logger!=null) logger.writeUTF("dispatch(int identifier, "+
											          "String listenIP, int listenPort)");
			server.dispatch(identifier, listenIP, listenPort);
			if (logger!=null) logger.writeUTF(" successful\n");
			semaphore.release();
			return 1;
		}
		catch (Exception e)	{
			semaphore.release();
			if (logger!=null) logger.writeUTF(" failed\n");
			throw e;
		}
	}
	/**
	 * Set from the last argument of either constructor; package-private, so classes in this
	 * package can read it.
	 */
	boolean manageCommGaps;
	
	
}
