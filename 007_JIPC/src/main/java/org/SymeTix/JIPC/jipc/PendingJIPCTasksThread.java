package org.SymeTix.JIPC.jipc;

import java.lang.reflect.Method;

/**
 * 
 * This class processes pending JIPC tasks, invoking them on the tasks manager.
 *
 */
public class PendingJIPCTasksThread  implements Runnable {
	private static final int  DISCONNECTED = 0;
	private static final int  CONNECTED = 1;
	private static final int  STOPPING = 2;
	
    private volatile int connStatus; 
	

    private PendingJIPCTaskBlockingList pendingTasks = null;  //TODO rename pending tasks
	
	private boolean mngCommGaps = false;
	
	JipcTasksManager server;
	boolean installShutdown = true;
	long timeout = 1000000; // mili seconds
	
	public PendingJIPCTasksThread(final JipcTasksManager server, 
								  final PendingJIPCTaskBlockingList pendingTasks, 
								  final boolean manageConnectionGaps){
		this.server = server;
		this.pendingTasks = pendingTasks;
		connStatus = DISCONNECTED;
		mngCommGaps = manageConnectionGaps;
	}
	
	/**
	 * Defines parameters to use in jipc connection.
	 * By default the shutdown hook is installed.
	 * 
	 * @param installShutdown indicates if the manages will install the shutdown hook.
	 * @param timeout defines the maximum time for trying to reconnect to jcentral server 
	 */
	public void setConnectConditions(boolean installShutdown, long timeout){
		this.installShutdown = installShutdown;
		this.timeout = timeout;
	}
	
	public boolean isStopped(){
		return connStatus==STOPPING;
	}
	

	public void connect() throws Exception{
		try{
			server.connect(installShutdown, timeout);
			System.out.println(" pending tasks manager thread connected timeout ="+timeout);
			connStatus = CONNECTED;
		}
		catch(Exception ex){
			throw ex;
		}
	}
	
    public void stop(){
    	connStatus = STOPPING;
    	server.connected = false;
		pendingTasks.disconnect();
		System.out.println("Stopping processing tasks thread for user");
		pendingTasks.notifica();
		pendingTasks.disconnect();
    }
	
    public void disconnect(){
    	try{
	    	stop();
			server.disconnect();
    	}
    	catch(Exception e){
    		System.err.println("PendingTaskThread User disconnection problems because");
    		e.printStackTrace();
    	}
    }

	public void run() {
		System.out.println("PendingTaskThread Starting thread for User with manageBreakConn "+mngCommGaps);
		while (connStatus==CONNECTED)//TODO CHECK ALWASYS IF USER SHOULD CONTINUE
		{
			try{
				PendingJIPCTask task = pendingTasks.blockingGet(); 
				if(task == null || connStatus !=CONNECTED)
					System.out.println("PendingTaskThread: task returned null");
				else{ //Encontramos el handler y Ejecutamos pendingNotice
					Method method = server.methods.get(task.rpcType);
					if(method != null)
						method.invoke(server, task.params);
				}
			}
			catch(Exception ex){
				//TODO use ex to determine if only to stop or disconnect.
				// after internal break connection
				System.err.println("PendingTaskThread: Exception executing user JIPC tasks is going to be disconnected because:");
				ex.printStackTrace();				
				disconnect();	
			}
		}
		System.out.println("PendingTaskThread: Exiting task manager thread connStatus "+connStatus);
	}
 }
