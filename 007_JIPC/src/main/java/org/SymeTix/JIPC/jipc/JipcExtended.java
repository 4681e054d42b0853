/*
 * Routes each JIPC operation to one of two back ends, chosen once by the constructor flag. With
 * gap management on, the operation is wrapped in a PendingJIPCTask (an operation name plus a
 * positional Object[] of arguments) and put on a PendingJIPCTaskBlockingList. A
 * PendingJIPCTasksThread built from the same list and JipcTasksManager is started by connect. With
 * gap management off, every call goes straight to a JipcBasic. Queued calls return 1 at once, and
 * -2 when the handler mode does not match. Reset, disconnect, notice, listen and dispatch calls
 * bypass the queue in both modes.
 */
package org.SymeTix.JIPC.jipc;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import org.SymeTix.JIPC.JIPCExceptions.ConnectStateException;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.JipcClient;
import org.SymeTix.JIPC.Notice;

/**
 * Exactly one back end is built per instance. pendingTasks, taskManager and pendingTasksThread are
 * non-null only when mngCommGaps is true, and serverJipc only when it is false, so each method
 * must test mngCommGaps before touching any of them.
 */
public class JipcExtended {
	/**
	 * Queue shared with pendingTasksThread; every queued operation in this class is added here.
	 */
	PendingJIPCTaskBlockingList pendingTasks;
	/**
	 * Set once by the constructor and never changed afterwards, so the routing choice is fixed for
	 * the object's life.
	 */
	boolean mngCommGaps = false;
	/**
	 * Its jipcClientImpl being null or not decides which subscription variants are accepted in gap
	 * mode.
	 */
	public JipcTasksManager taskManager=null;
	public JipcBasic serverJipc = null;
	/**
	 * Built over taskManager and pendingTasks; it only starts running when connect is called in
	 * gap mode.
	 */
	PendingJIPCTasksThread pendingTasksThread=null;
	
	/**
	 * Opens a new channel to the server on the active back end.
	 */
	public int reset() throws Exception {
		// Not queued: in gap mode the task manager is reset directly on the caller's thread.
		if(mngCommGaps) {
			return taskManager.reset();
		}
		return serverJipc.reset();
	}
	
	/**
	 * In gap mode the thread object first stores the connect conditions, then connects on the
	 * caller's thread, and only then is started on a new thread. Anything thrown by that connect
	 * reaches the caller before any thread exists.
	 */
	public void connect(boolean installShutdownHook,long maxTimeAttempError) throws Exception {
		if(mngCommGaps) {
			pendingTasksThread.setConnectConditions(installShutdownHook,maxTimeAttempError);
			pendingTasksThread.connect();
			new Thread(pendingTasksThread).start();
		}
		else {
			serverJipc.connect(installShutdownHook,maxTimeAttempError);
		}
	}
	
	/**
	 * Sent directly to the active back end in both modes; nothing is placed on the queue.
	 */
	public int disconnect() throws Exception {
		int retVal;
		if(mngCommGaps) {
			retVal = taskManager.disconnect();
		}
		else {
			retVal = serverJipc.disconnect();
		}
		return retVal;
	}

	/**
	 * Not queued in either mode, unlike most other operations here.
	 */
	public int disconnectOtherUser(String userName, String typeName)
			throws Exception {
		
		if(mngCommGaps) {
			return taskManager.disconnectOtherUser(userName, typeName);
		}
		else {
			return serverJipc.disconnectOtherUser(userName, typeName);
		}
	}

	/**
	 * In gap mode the return value 1 only means the request was queued, not that the server
	 * accepted it. The service is first recorded on the list with queue size 0, then the task is
	 * appended.
	 */
	public int registerPublisher(String serviceName) throws Exception {
		if(mngCommGaps) {
			Object[] params = new Object[1];
			params[0] = serviceName;
			PendingJIPCTask newTask = new PendingJIPCTask("registerPublisher", null,params);
			pendingTasks.registerPublisher(serviceName,0);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.registerPublisher(serviceName);
		}
	}
	
	/**
	 * The queue size is passed only to the pending list's registerPublisher. The task's params
	 * still carry just the service name, matching the one-argument overload.
	 */
	public int registerPublisher(String serviceName,int queueSize) throws Exception {
		if(mngCommGaps) {
			Object[] params = new Object[1];
			params[0] = serviceName;
			PendingJIPCTask newTask = new PendingJIPCTask("registerPublisher", null,params);
			pendingTasks.registerPublisher(serviceName,queueSize);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.registerPublisher(serviceName);
		}
	}

	/**
	 * Queued with no record on the list beforehand, unlike registerPublisher.
	 */
	public int cancelPublisher(String serviceName) throws Exception {
		if(mngCommGaps) {
			Object[] params = new Object[1];
			params[0] = serviceName;
			PendingJIPCTask newTask = new PendingJIPCTask("cancelPublisher", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.cancelPublisher(serviceName);
		}
	}
	/**
	 * In gap mode this handler-less variant is refused with -2 when the task manager has a client
	 * implementation; nothing is queued in that case. queueSize is boxed to Integer at params[3],
	 * and the argument order must stay in step with the "subscribe" task name.
	 */
	public int subscribe(String serviceName,String userName, String typeName, int queueSize)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = queueSize;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribe", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribe(serviceName, userName, typeName, queueSize);
		}
	}

	/**
	 * Same mode check as subscribe. Three positional params are queued under the name
	 * "unsubscribe".
	 */
	public int unsubscribe(String serviceName, String userName, String typeName)
		throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[3];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribe", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribe(serviceName, userName, typeName);
		}
	}

	/**
	 * No handler-mode check here. Unlike the other queued operations, the task gets the service
	 * name as its second argument and goes through addPublish keyed by serviceName rather than
	 * add.
	 */
	public int publish(String serviceName, String userName, String typeName,
		Object object) throws Exception  {
		if(mngCommGaps) {
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = object;
			PendingJIPCTask newTask = new PendingJIPCTask("publish",serviceName,params);
			pendingTasks.addPublish(newTask,serviceName);
			return 1;
		}
		else {
			return serverJipc.publish(serviceName, userName, typeName, object);
		}
	}

	/**
	 * Subscription for the connections of the services
	 * @param retrievePrevious
	 * @throws Exception
	 */
	public int subscribeConnect(boolean retrievePrevious)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[1];
			params[0] = retrievePrevious;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeConnect", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeConnect(retrievePrevious);
		}
	}

	/**
	 * Disable subscription for the connections of the services 
	 * @throws Exception
	 */
	public int subscribeDisconnect() throws Exception {
		// Queued with an empty params array, since the operation takes no arguments.
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[0];
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeDisconnect", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeDisconnect();
		}
	}
	
	/**
	 * Empty params; same -2 rule as the other handler-less subscription calls.
	 */
	public int unsubscribeConnect() throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[0];
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeConnect", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeConnect();
		}
	}

	/**
	 * Empty params; refused with -2 in gap mode when the task manager has a client implementation.
	 */
	public int unsubscribeDisconnect() throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[0];
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeDisconnect", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeDisconnect();
		}
	}
	
	/**
	 * The boolean flag is boxed at params[3]. On a mode mismatch the call returns -2 with nothing
	 * queued.
	 */
	public int subscribeRegisterPublisher(String serviceName, String userName,
			String typeName, boolean retieveStatus) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = retieveStatus;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeRegisterPublisher", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeRegisterPublisher(serviceName, userName, typeName, retieveStatus);
		}
		
	}

	/**
	 * Three string params queued under "subscribeCancelPublisher".
	 */
	public int subscribeCancelPublisher(String serviceName,
			String userName, String typeName) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[3];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeCancelPublisher", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeCancelPublisher(serviceName, userName, typeName);
		}
	}

	/**
	 * Same pattern: check the mode, then queue three positional strings.
	 */
	public int unsubscribeRegisterPublisher(String serviceName,
			String userName, String typeName) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[3];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeRegisterPublisher", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeRegisterPublisher(serviceName, userName, typeName);
		}
	}

	/**
	 * Refused with -2 in gap mode when a client implementation is present.
	 */
	public int unsubscribeCancelPublisher(String serviceName,
			String userName, String typeName) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[3];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeCancelPublisher", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeCancelPublisher(serviceName, userName, typeName);
		}
	}

	/**
	 * Four params with the boxed flag last, queued under "subscribeSubscriptions".
	 */
	public int subscribeSubscriptions(String serviceName,
			String userName, String typeName, boolean retieveStatus)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = retieveStatus;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeSubscriptions", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeSubscriptions(serviceName, userName, typeName, retieveStatus);
		}
	}

	/**
	 * Three positional strings queued under the matching name.
	 */
	public int subscribeUnsubscriptions(String serviceName,
			String userName, String typeName) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[3];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeUnsubscriptions", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeUnsubscriptions(serviceName, userName, typeName);
		}
	}

	/**
	 * Same mode check and three-string params layout as its neighbours.
	 */
	public int unsubscribeSubscriptions(String serviceName,
			String userName, String typeName) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[3];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeSubscriptions", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeSubscriptions(serviceName, userName, typeName);
		}
	}

	/**
	 * Last of the handler-less subscription calls; same -2 rule.
	 */
	public int unsubscribeUnsubscriptions(String serviceName,
			String userName, String typeName) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl!=null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[3];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeUnsubscriptions", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeUnsubscriptions(serviceName, userName, typeName);
		}
	}

	/**
	 * Read directly from the active back end; the pending queue plays no part.
	 */
	public Vector<Notice> getNotices(int tries) throws Exception {
		if(mngCommGaps) {
			return taskManager.getNotices(tries);
		}
		else {
			return serverJipc.getNotices(tries);
		}
	}

	/**
	 * Forwards the new polling interval to whichever back end is active, calling its
	 * chanteDisptachPoolintTime.
	 */
	public void changeDispatchPollingTime(long millis) {
		if(mngCommGaps) {
			taskManager.chanteDisptachPoolintTime(millis);
		}
		else {
			serverJipc.chanteDisptachPoolintTime(millis);
		}
	}

	/**
	 * Uses a 250 ms default interval.
	 */
	public void dispatch() throws Exception {
		dispatch(250L);
	}

	/**
	 * Intervals below 10 ms are raised to 10, so dispatch(3) runs as dispatch(10) while
	 * dispatch(250) is unchanged. Once the back end's dispatch returns, its connected flag is
	 * cleared and the pending-task thread is stopped.
	 */
	public void dispatch(long millis) throws Exception {
		if(millis<10L) {
			millis = 10L;
		}
		if(mngCommGaps) {
			taskManager.dispatch(millis);
			taskManager.connected = false;
			System.out.println("Exiting dispatch from tasksManager");
		}
		else {
			serverJipc.dispatch(millis);
			serverJipc.connected = false;
			System.out.println("Exiting dispatch from serverJipc");
		}
		// Null in direct mode, where no pending-task thread exists.
		if(pendingTasksThread!=null) {
			pendingTasksThread.stop();
		}
	}

	/**
	 * Forwarded directly; tries is passed through unchanged.
	 */
	public int listenWait(int tries) throws Exception {
		if(mngCommGaps) {
			return taskManager.listenWait(tries);
		}
		else {
			return serverJipc.listenWait(tries);
		}
	}

	/**
	 * Forwarded directly with both the retry count and the interval.
	 */
	public int listenWait(int tries, long millis) throws Exception {
		if(mngCommGaps) {
			return taskManager.listenWait(tries, millis);
		}
		else {
			return serverJipc.listenWait(tries, millis);
		}
	}
	
	/**
	 * Forwarded directly to the active back end in both modes.
	 */
	public int listen() throws Exception {
		if(mngCommGaps) {
			return taskManager.listen();
		}
		else {
			return serverJipc.listen();
		}
	}
	
	/**
	 * manageCommGaps is stored and also passed to the back end constructor. In gap mode the list
	 * is named after the user, and the thread is given the same list instance the facade queues
	 * into.
	 */
	public JipcExtended(String g_userName, String type, String password,
			InetAddress serverIpAddress, int serverTcpPort,  
			boolean createLogger, boolean manageCommGaps)
			throws Exception {
		this.mngCommGaps = manageCommGaps;
		if(manageCommGaps) {
			pendingTasks = new PendingJIPCTaskBlockingList(g_userName);
			taskManager = new JipcTasksManager(g_userName, type, password, serverIpAddress, serverTcpPort, createLogger, manageCommGaps);
			pendingTasksThread = new PendingJIPCTasksThread(taskManager, pendingTasks,manageCommGaps);		
		}
		else {
			serverJipc = new JipcBasic(g_userName, type, password, serverIpAddress, serverTcpPort, createLogger, manageCommGaps);
		}
	}
	
	/**
	 * Same construction as the other constructor, except the JipcClient is passed to whichever
	 * back end is built.
	 */
	public JipcExtended(String g_userName, String type, String password,
			InetAddress serverIpAddress, int serverTcpPort,
			JipcClient jipcClient, boolean createLogger, boolean manageCommGaps)
			throws Exception {
		this.mngCommGaps = manageCommGaps;
		if(manageCommGaps) {
			pendingTasks = new PendingJIPCTaskBlockingList(g_userName);
			taskManager = new JipcTasksManager(g_userName, type, password, serverIpAddress, serverTcpPort, jipcClient, createLogger, manageCommGaps);
			pendingTasksThread = new PendingJIPCTasksThread(taskManager, pendingTasks,manageCommGaps);		
		}
		else {
			serverJipc = new JipcBasic(g_userName, type, password, serverIpAddress, serverTcpPort, jipcClient, createLogger, manageCommGaps);
		}
	}

		
	/**
	 * Handler variant with the opposite check: in gap mode it returns -2 when the task manager has
	 * no client implementation. Tasks for handler variants carry an "H" suffix, and the handler is
	 * the last param.
	 */
	public int subscribe(String serviceName, String userName, String typeName, int queueSize,
			Jipc.HANDLER_TYPE handler) throws Exception {
	
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[5];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = queueSize;
			params[4] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribe(serviceName, userName, typeName, queueSize, handler);
		}
	}

	/**
	 * Returns -2 without a client implementation; four params with the handler last, queued as
	 * "unsubscribeH".
	 */
	public int unsubscribe(String serviceName,String userName, String typeName,
			Jipc.HANDLER_TYPE handler) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribe(serviceName, userName, typeName, handler);
		}
	}
	
	/**
	 * Subscription for the connections of the services
	 * @param retrievePrevious
	 * @throws Exception
	 */
	public int subscribeConnect(boolean retrievePrevious,Jipc.CONNECT_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[2];
			params[0] = retrievePrevious;
			params[1] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeConnectH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeConnect(retrievePrevious,handler);
		}
		
	}

	/**
	 * Disable subscription for the connections of the services 
	 * @throws Exception
	 */
	public int subscribeDisconnect(Jipc.CONNECT_HANDLE_TYPE handler) throws Exception {
		// The handler is the only param; -2 when no client implementation is present.
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[1];
			params[0] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeDisconnectH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeDisconnect(handler);
		}
	}

	/**
	 * Queued as "unsubscribeConnectH" with the handler as the only param.
	 */
	public int unsubscribeConnect(Jipc.CONNECT_HANDLE_TYPE handler) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[1];
			params[0] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeConnectH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeConnect(handler);
		}
	}

	/**
	 * Same rule: with no client implementation in gap mode, return -2 and queue nothing.
	 */
	public int unsubscribeDisconnect(Jipc.CONNECT_HANDLE_TYPE handler) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[1];
			params[0] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeDisconnectH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeDisconnect(handler);
		}
	}

	/**
	 * Five params with the boxed flag at index 3 and the handler at index 4.
	 */
	public int subscribeRegisterPublisher(String serviceName,
			String userName, String typeName, boolean weretieveStatus,Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[5];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = weretieveStatus;
			params[4] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeRegisterPublisherH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeRegisterPublisher(serviceName, userName, typeName, weretieveStatus, handler);
		}
	}

	/**
	 * Four params ending with the change handler, queued under "subscribeCancelPublisherH".
	 */
	public int subscribeCancelPublisher(String serviceName,
			String userName, String typeName,Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeCancelPublisherH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeCancelPublisher(serviceName, userName, typeName, handler);
		}
	}

	/**
	 * Same layout as subscribeCancelPublisher with a handler, under its own task name.
	 */
	public int unsubscribeRegisterPublisher(String serviceName,
			String userName, String typeName,Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeRegisterPublisherH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeRegisterPublisher(serviceName, userName, typeName, handler);
		}
	}

	/**
	 * The guard returns -2 when there is no client implementation, like the other handler
	 * variants.
	 */
	public int unsubscribeCancelPublisher(String serviceName,
			String userName, String typeName,Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC working in handlers mode and handler not provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeCancelPublisherH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeCancelPublisher(serviceName, userName, typeName, handler);
		}
	}
	
	/**
	 * Five params: three strings, the boxed flag, then the handler.
	 */
	public int subscribeSubscriptions(String serviceName,
			String userName, String typeName,
			boolean retieveStatus,Jipc.CHANGE_HANDLE_TYPE handler) throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[5];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = retieveStatus;
			params[4] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeSubscriptionsH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeSubscriptions(serviceName, userName, typeName, retieveStatus, handler);
		}
	}

	/**
	 * Four params ending with the handler, queued under "subscribeUnsubscriptionsH".
	 */
	public int subscribeUnsubscriptions(String serviceName,
			String userName, String typeName,Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("subscribeUnsubscriptionsH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.subscribeUnsubscriptions(serviceName, userName, typeName, handler);
		}
	}

	/**
	 * Same guard and params layout as the other handler-based subscription calls.
	 */
	public int unsubscribeSubscriptions(String serviceName,
			String userName, String typeName,Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeSubscriptionsH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeSubscriptions(serviceName, userName, typeName, handler);
		}
	}

	/**
	 * Last handler variant; queued as "unsubscribeUnsubscriptionsH".
	 */
	public int unsubscribeUnsubscriptions(String serviceName,
			String userName, String typeName,Jipc.CHANGE_HANDLE_TYPE handler)
			throws Exception {
		if(mngCommGaps) {
			if(taskManager.jipcClientImpl==null) {
				System.out.println("JIPC WARNING: JIPC not working in handlers mode and handler provided");
				return -2;
			}
			Object[] params = new Object[4];
			params[0] = serviceName;
			params[1] = userName;
			params[2] = typeName;
			params[3] = handler;
			PendingJIPCTask newTask = new PendingJIPCTask("unsubscribeUnsubscriptionsH", null,params);
			pendingTasks.add(newTask);
			return 1;
		}
		else {
			return serverJipc.unsubscribeUnsubscriptions(serviceName, userName, typeName, handler);
		}
	}
	
	/**
	 * In gap mode this opens a listening socket and queues a "dispatchH" task carrying the task
	 * manager's identifier, the local host address and the port. It then runs the task manager's
	 * dispatchAsync on that socket and, once that returns, stops the pending thread and clears
	 * connected. The socket is closed in every outcome.
	 */
	public void dispatchAsync(int listenPort) throws Exception {
		if(mngCommGaps) {
			ServerSocket lnServer = null;
			try {
				if (taskManager.logger != null) {
					taskManager.logger.writeUTF("Running jdispatch");
				}
				// A port of 0 or below lets the system choose a free port, and listenPort is
				// overwritten with it so the queued task reports the real port.
				if (listenPort <= 0) {
					// Get an available port
					lnServer = new ServerSocket(0);
					listenPort = lnServer.getLocalPort();
				} else {
					lnServer = new ServerSocket(listenPort);
				}
				// The task is queued before taskManager.dispatchAsync starts, so it already sits
				// on the list while the listener is in use.
				Object[] params = new Object[3];
				params[0] = taskManager.identifier;
				params[1] = InetAddress.getLocalHost().getHostAddress();
				params[2] = listenPort;
				PendingJIPCTask newTask = new PendingJIPCTask("dispatchH", null,params);
				pendingTasks.add(newTask);
				taskManager.dispatchAsync(listenPort, lnServer);
				if(pendingTasksThread!=null) {
					pendingTasksThread.stop();
				}
				taskManager.connected=false;
				System.out.println("JipcExtended Exiting dispatchAsync ");
			} 
			catch (ConnectStateException cse) {
				cse.printStackTrace();
			} 
			catch (Exception e) {
				// Other failures are logged with the port in use and rethrown after the finally
				// block has closed the socket.
				System.err.println("DispathThread: Socket port " + listenPort);
				e.printStackTrace();
				throw e;
			} 
			finally {
				if (lnServer != null) try { lnServer.close(); } catch (Exception ignored) {}
			}
		}
		else {
			// In direct mode the port, including 0 or below, is handed to JipcBasic unchanged.
			serverJipc.dispatchAsync(listenPort);
		}
	}
	
	/**
	 * Returns at once. The dispatch runs inside a DispatchThread on a new thread, and since this
	 * method declares no exceptions, failures never reach the caller here.
	 */
	public void startDispatch(int listenPort, boolean dispatchAsync) {
		Thread dispatchThread = new Thread(new DispatchThread(this,listenPort,dispatchAsync));
		dispatchThread.start();
	}
}
