/*
 * Builds a table from task names to its own public API methods for reflective calls, and receives
 * notices from the central server, passing each to the matching JipcClient handler. Notices arrive
 * either by polling in dispatch(long), which fetches a batch with getNotices and sleeps between
 * rounds, or over a socket in dispatchAsync, which reads one Notice object at a time and answers
 * each with an acknowledgment. Both loops run while the inherited connected flag stays true and
 * share processNotice for routing; an exception from a handler is printed and the loop carries on.
 */
package org.SymeTix.JIPC.jipc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.JipcClient;
import org.SymeTix.JIPC.Notice;

public class JipcTasksManager extends JipcBasic{

	/**
	 * PendingJIPCTasksThread looks up PendingJIPCTask.rpcType in this map and invokes the Method
	 * found on this object with the task's params; a task whose name has no key here is skipped.
	 */
	HashMap<String,  Method> methods = new HashMap<String,  Method>(); //Conjunto de metodos a utilizar para almacenar en la cola de pendingHandlers
	
	public JipcTasksManager(String userName, 
							String userType, 
							String password,
							InetAddress serverIP, 
							int serverPort,
							boolean log,
							boolean manageBreakConnections)throws Exception{

		super(userName, userType, password,
				serverIP, serverPort,
				log, manageBreakConnections);

		// Both constructors fill the table, so queued tasks resolve whichever constructor built
		// the object.
		createMethods();
	}
	public JipcTasksManager(String userName,
							String userType, 
							String password,
							InetAddress serverIP,
							int serverPort, JipcClient jipcClient,
							boolean log,
							boolean manageBreakConnections)throws Exception{
		
		super(userName, userType, password,
				serverIP, serverPort, jipcClient,
				log, manageBreakConnections);
		
		createMethods();
	}
	
	private void createMethods(){
		/*** Aqui se crearan los metodos para cada handler ***/
		Class thisClass = this.getClass();
		// getClass() gives the runtime class, so a subclass overriding one of these public methods
		// has its override invoked; getMethod finds public methods only, inherited ones included.
		try{
			methods.put("disconnectOtherUser",  thisClass.getMethod("disconnectOtherUser", String.class, String.class));
			methods.put("registerPublisher",  thisClass.getMethod("registerPublisher", String.class));
			methods.put("cancelPublisher",  thisClass.getMethod("cancelPublisher", String.class ));
			methods.put("subscribe",  thisClass.getMethod("subscribe", String.class, String.class, String.class, int.class));
			methods.put("unsubscribe",  thisClass.getMethod("unsubscribe", String.class, String.class, String.class));
			methods.put("publish",  thisClass.getMethod("publish", String.class, String.class, String.class,Object.class));
			methods.put("subscribeConnect",  thisClass.getMethod("subscribeConnect", boolean.class));
			methods.put("subscribeDisconnect",  thisClass.getMethod("subscribeDisconnect"));
			methods.put("unsubscribeConnect",  thisClass.getMethod("unsubscribeConnect"));
			methods.put("unsubscribeDisconnect",  thisClass.getMethod("unsubscribeDisconnect"));
			methods.put("subscribeRegisterPublisher",  thisClass.getMethod("subscribeRegisterPublisher", String.class, String.class, String.class, boolean.class));
			methods.put("subscribeCancelPublisher",  thisClass.getMethod("subscribeCancelPublisher", String.class,String.class, String.class));
			methods.put("unsubscribeRegisterPublisher",  thisClass.getMethod("unsubscribeRegisterPublisher", String.class,String.class, String.class));
			methods.put("unsubscribeCancelPublisher",  thisClass.getMethod("unsubscribeCancelPublisher", String.class,String.class, String.class));
			methods.put("subscribeSubscriptions",  thisClass.getMethod("subscribeSubscriptions", String.class,String.class, String.class, boolean.class));
			methods.put("subscribeUnsubscriptions",  thisClass.getMethod("subscribeUnsubscriptions", String.class,String.class, String.class));
			methods.put("unsubscribeSubscriptions",  thisClass.getMethod("unsubscribeSubscriptions", String.class,String.class, String.class));
			methods.put("unsubscribeUnsubscriptions",  thisClass.getMethod("unsubscribeUnsubscriptions", String.class,String.class, String.class));

			// Keys ending in H point at the overloads that also take a handler type, so the same
			// API call can be queued with or without a handler argument; a task must carry the
			// key, not the Java method name.
			methods.put("subscribeH",  thisClass.getMethod("subscribe", String.class, String.class, String.class, int.class, Jipc.HANDLER_TYPE.class));
			methods.put("unsubscribeH",  thisClass.getMethod("unsubscribe", String.class, String.class, String.class, Jipc.HANDLER_TYPE.class));

			methods.put("subscribeConnectH",  thisClass.getMethod("subscribeConnect", boolean.class, Jipc.CONNECT_HANDLE_TYPE.class));
			methods.put("subscribeDisconnectH",  thisClass.getMethod("subscribeDisconnect", Jipc.CONNECT_HANDLE_TYPE.class));
			methods.put("unsubscribeConnectH",  thisClass.getMethod("unsubscribeConnect", Jipc.CONNECT_HANDLE_TYPE.class));
			methods.put("unsubscribeDisconnectH",  thisClass.getMethod("unsubscribeDisconnect", Jipc.CONNECT_HANDLE_TYPE.class));

			methods.put("subscribeRegisterPublisherH",  thisClass.getMethod("subscribeRegisterPublisher", String.class, String.class, String.class, boolean.class, Jipc.CHANGE_HANDLE_TYPE.class));
			methods.put("subscribeCancelPublisherH",  thisClass.getMethod("subscribeCancelPublisher", String.class,String.class, String.class, Jipc.CHANGE_HANDLE_TYPE.class));
			methods.put("unsubscribeRegisterPublisherH",  thisClass.getMethod("unsubscribeRegisterPublisher", String.class,String.class, String.class, Jipc.CHANGE_HANDLE_TYPE.class));
			methods.put("unsubscribeCancelPublisherH",  thisClass.getMethod("unsubscribeCancelPublisher", String.class,String.class, String.class, Jipc.CHANGE_HANDLE_TYPE.class));

			methods.put("subscribeSubscriptionsH",  thisClass.getMethod("subscribeSubscriptions", String.class,String.class, String.class, boolean.class, Jipc.CHANGE_HANDLE_TYPE.class));
			methods.put("subscribeUnsubscriptionsH",  thisClass.getMethod("subscribeUnsubscriptions", String.class,String.class, String.class, Jipc.CHANGE_HANDLE_TYPE.class));
			methods.put("unsubscribeSubscriptionsH",  thisClass.getMethod("unsubscribeSubscriptions", String.class,String.class, String.class, Jipc.CHANGE_HANDLE_TYPE.class));
			methods.put("unsubscribeUnsubscriptionsH",  thisClass.getMethod("unsubscribeUnsubscriptions", String.class,String.class, String.class, Jipc.CHANGE_HANDLE_TYPE.class));
			
			// Dispatch handlers are also pending taks
			methods.put("dispatchH",  thisClass.getMethod("dispatch", int.class, String.class, int.class));
		} catch (NoSuchMethodException e) {
			// If a lookup throws, the puts after it are skipped and the map stays partial, while
			// the constructor still completes because the exception is only printed.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*En esta dispatch se leen las notices y ejecutan */
	public void dispatchAsync(final int listenPort, ServerSocket socket) throws Exception {
		final int  atendingNew = 1;
		Notice notice = null;
		// connected is tested once per notice, so clearing it from another thread stops the loop
		// only after the current notice has been read, handled and acknowledged.
		connected = true;

		Socket listener = null;
		try{
			if(logger != null)
				logger.writeUTF("Running jdispatch");
			// Blocks until one peer connects; only that single connection is served, and the
			// ServerSocket passed in is left open for the caller.
			listener = socket.accept();
			System.out.println("DispathThread: listener socket created in port "+listenPort);
			// The output stream is built and flushed before the input stream because the
			// ObjectInputStream constructor blocks until it reads the peer's stream header; if
			// both ends opened input first they would wait on each other.
			final ObjectOutputStream oos = new ObjectOutputStream (new BufferedOutputStream(listener.getOutputStream()));				
			oos.flush();
			oos.reset();	

			final ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(listener.getInputStream()));
			// Only one notice can be received at a time,
			// then is processed, and an ok is sent back to jcentral	
			while(connected){
				try{
					notice = null;
					// Any read failure, including the peer closing the socket, ends dispatch
					// without throwing: the socket is closed, connected is cleared and the method
					// returns.
					notice = (Notice)ois.readObject();
				}
				catch(Exception ex){
					// TODO if server is still running ask for a new create listener
					System.err.println("DispathThread: Reception socket form Jcentral broken. Listen for new connections in port "+listenPort);
					ex.printStackTrace();
					if(listener != null)
						listener.close();
					connected = false;
					return;
				}
					// A null object from the stream also ends dispatch, and no acknowledgment is
					// sent for it.
					if(notice == null)
						return;
				try{
					// Handler exceptions are caught per notice, so one failing callback does not
					// drop the connection and the acknowledgment below is still sent.
					processNotice(notice);
				}
				catch(Exception e){
					System.err.println("ERROR exception executing user handler "+notice.type+" dispatch continues ...");
					e.printStackTrace();
				}

				// The peer gets one acknowledgment per notice, after its handler returns, so only
				// one notice is in flight at a time; reset clears the stream's record of written
				// objects so later writes are not sent as back-references.
				oos.writeObject(atendingNew);
				oos.flush();	
				oos.reset();
				continue;
			}
		}
		catch(Exception ex){
			System.err.println("DispathThread: Socket port "+listenPort);
			ex.printStackTrace();
			// Stream setup or acknowledgment failures are rethrown after logging; the finally
			// block closes the accepted socket on every exit path.
			throw ex;
		}
		finally{
			if(listener != null)
				listener.close();
		}
		
	}
	
	@Override
	public void dispatch(long poolingTime) throws Exception {

		
		dispatchPoollingTime = poolingTime;
		Notice notice = null;
		Vector<Notice>notices = null;
		connected = true;
		
		try{
			while(connected)
			{
				try{
					notices = null;
					notices =getNotices(identifier); 
				}
				catch(Exception ex){
				//TODO check if connected to the server, and notice if the connection was not requested by the user
				// to wait till the server will be available again.
					System.err.println("JipcTaskManager: ERROR getting notices stopping dispatch");
					// A failed fetch clears connected and leaves notices null, so the check below
					// returns at once instead of sleeping another round.
					connected = false;
				}

				// A null batch ends dispatch; an empty batch just sleeps and polls again.
				if(notices == null){
					return;
				}
				
				
				Enumeration<Notice> e = notices.elements();
				while(e.hasMoreElements()){//loop passend notices
					
					// identifier is read again before every notice, so once it becomes -1 the rest
					// of the batch is dropped and dispatch returns.
					if(identifier == -1)
						return;
	
					notice = e.nextElement();
					try{
						processNotice(notice);
					}
					catch(Exception ex){
						System.err.println("JipcTaskManager: ERROR exception executing user handler "
								+notice.type+" dispatch continues ...");
						ex.printStackTrace();
					}
				}
				
				// connected is only tested after this sleep, so a stop takes effect after the
				// batch's handlers plus up to one polling period in milliseconds.
				Thread.sleep(dispatchPoollingTime);	
			}
		}
		catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * Routes by exact, case-sensitive match on notice.type; a type outside these seven is ignored
	 * without logging or error. Logging comes first, so a logger failure skips the handler call.
	 */
	private void processNotice(Notice notice) throws Exception{
		if(notice.type.equals("connect")){
			if(logger != null)
				logger.writeUTF("Processing handlerConnect ("+notice.userName+","+notice.userType+")\n");

			// connect, define, subscribe and publish pass the notice priority on; the other three
			// types carry only names.
			jipcClient.handlerConnect(notice.userName, notice.userType, notice.priority);	
		}
		else if(notice.type.equals("disconnect")){
			if(logger != null)
				logger.writeUTF("Processing handlerDisconnect ("+notice.userName+","+notice.userType+")\n");
			jipcClient.handlerDisconnect(notice.userName, notice.userType);		
		}
		else if(notice.type.equals("define")){
			if(logger != null)
				logger.writeUTF("Processing handlerDefine ("+notice.serviceName+","+notice.userName+","+notice.userType+")\n");
			jipcClient.handlerDefine(notice.serviceName, notice.userName, notice.userType, notice.priority);	
		}
		else if(notice.type.equals("undefine")){
			if(logger != null)
				logger.writeUTF("Processing handlerUndefine ("+notice.serviceName+","+notice.userName+","+notice.userType+")\n");
			jipcClient.handlerUndefine(notice.serviceName, notice.userName, notice.userType);		
		}
		else if(notice.type.equals("subscribe")){
			if(logger != null)
				logger.writeUTF("Processing handlerSubscribe ("+notice.serviceName+","+notice.userName+","+notice.userType+")\n");
			jipcClient.handlerSubscribe(notice.serviceName, notice.userName, notice.userType, notice.priority);	
		}
		else if(notice.type.equals("unsubscribe")){
			if(logger != null)
				logger.writeUTF("Processing handlerUnsubscribe ("+notice.serviceName+","+notice.userName+","+notice.userType+")\n");
			jipcClient.handlerUnsubscribe(notice.serviceName, notice.userName, notice.userType);	
		}
		else if(notice.type.equals("publish")){
			if(logger != null)
				logger.writeUTF("Processing handlerPublish ("+notice.serviceName+","+notice.userName+","+notice.userType+","+notice.priority.intValue()+")\n");
			// publish is the only type that forwards the notice's message payload.
			jipcClient.handlerPublish(notice.serviceName, notice.userName, notice.userType, notice.priority, notice.message);
		}	
	}
}
