/*
 * Client-side proxy that carries each JCentralInterface call to a central server over one TCP
 * connection, using Java object serialization. The constructor, and later reset, open the socket
 * and build the output stream before the input stream. Every other method writes a request,
 * flushes and resets the output stream, then blocks on exactly one reply object. An Integer reply
 * is unwrapped and returned as the result, except in getNotices, which expects a Vector; an
 * Exception reply is thrown to the caller. All methods share the same socket and streams with no
 * locking, so calls on one instance have to run one at a time.
 */
package org.SymeTix.JIPC.jipcSockets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import org.SymeTix.JIPC.JCentralInterface;
import org.SymeTix.JIPC.JipcClient;
import org.SymeTix.JIPC.Notice;

public class JipcRPCManager implements JCentralInterface{

	/**
	 * The current connection and its two object streams. reset replaces all three together, and
	 * every call below reads and writes whichever pair is current.
	 */
	Socket socket;
	ObjectOutputStream oos;
	ObjectInputStream ois;
	/**
	 * Kept so reset can open a fresh connection to the same server.
	 */
	InetAddress serverIP;
	int serverPort;

	/**
	 * Opens the connection right away, so a constructed instance is already connected; logging in
	 * is a separate request made by connect.
	 */
	public JipcRPCManager(String userName, String userType, String password, InetAddress serverIP, int serverPort, JipcClient jipcClient, boolean log) throws Exception{
		this.serverIP = serverIP;
		this.serverPort = serverPort;
		try {
			socket = new Socket(serverIP.getHostAddress(), serverPort);
			// ObjectOutputStream writes its stream header when it is constructed; the flush pushes
			// that header out of the buffer so the server's ObjectInputStream constructor, which
			// blocks reading it, can return.
			oos = new ObjectOutputStream(new BufferedOutputStream((socket.getOutputStream())));
			oos.flush();
			oos.reset();
			// Built after the flush because this constructor blocks until the server's header
			// arrives; if both ends created their input stream first, each side would wait for the
			// other.
			ois = new ObjectInputStream(new BufferedInputStream((socket.getInputStream())));
		} catch(Exception e){
			// Closes a socket that opened before a later step failed, so the failed attempt does
			// not keep the connection open.
			if (socket != null) try { socket.close(); } catch (Exception ce) { }
			System.out.println("Sorry, could not connect to JcentralSocket server. Did you start it? Also, check IP and port:");
			System.out.println("       IP: "+serverIP +" port: "+ serverPort);
			System.out.println("Network problem is: ");
			System.out.println(e);
			// Rethrows the original exception after the message, so construction fails and the
			// caller sees the network cause.
			throw(e);
		}
	}


	//This client side command causes a new socket to be opened with the server
	@Override
	public int reset() throws Exception{
		try {
			// The old socket is closed before reconnecting; its streams are dropped and the new
			// pair takes over for all later calls.
			if (socket != null) socket.close();
			socket = new Socket(serverIP.getHostAddress(), serverPort);
			oos = new ObjectOutputStream(new BufferedOutputStream((socket.getOutputStream())));
			oos.flush();
			oos.reset();
			// Same order as the constructor: the output stream is created and flushed before the
			// input stream.
			ois = new ObjectInputStream(new BufferedInputStream((socket.getInputStream())));
		} catch(Exception e){
			System.out.println("Sorry, could not connect to JcentralSocket server. Did you start it? Also, check IP and port:");
			System.out.println("       IP: "+serverIP +" port: "+ serverPort);
			System.out.println("Network problem is: ");
			System.out.println(e);
			throw(e);
		}
		// A successful reconnect always returns 1. Failure leaves by the rethrown exception; if
		// the new connection failed, the socket field still holds the closed old socket.
		return 1;
	}


	@Override
	public int connect(String userName, String userType, String password, long timeout) throws Exception{
		// Request layout shared by every call: the function name as a String, an int giving the
		// number of arguments, then each argument as its own object, then one reply object back.
		oos.writeObject("connect");//name of function

		// 4 counts userName, userType, password and timeout.
		oos.writeInt(4);
		oos.writeObject(userName);//please note that writing/storing objects may have memory implications
		oos.writeObject(userType);
		oos.writeObject(password);
		// The long timeout is autoboxed and sent as a Long object.
		oos.writeObject(timeout);
		// flush sends the buffered request; without it the request could stay in the buffer while
		// readObject waits for a reply.
		oos.flush();
		// reset clears the stream's table of objects already sent. A later write of the same
		// object is then sent in full instead of as a back-reference, and the table does not keep
		// every sent object alive.
		oos.reset();
		// Blocks until the server replies. Because the streams are shared, each request must
		// receive its one reply before the next request starts.
		Object res = ois.readObject();
		// Integer is final, so the exact class test accepts every Integer reply, and a null reply
		// throws NullPointerException here. Any other reply is cast to Exception and thrown; a
		// reply that is neither an Integer nor an Exception throws ClassCastException instead.
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			System.out.println("connected id = "+result);
			// Returns the connection id the server sent, the value printed above.
			return result.intValue();
		}
		else throw ((Exception)res);

	}



	@Override
	public int reConnect(String userName, String userType, String password, int sessionId) throws Exception{
		oos.writeObject("reConnect");//name of function

		oos.writeInt(4);
		oos.writeObject(userName);//please note that writing/storing objects may have memory implications
		oos.writeObject(userType);
		oos.writeObject(password);
		// sessionId is boxed to an Integer, so the server receives it as an object like the
		// strings before it.
		oos.writeObject(sessionId);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);

	}



	//---------------------- disconnect Function
	@Override
	public int disconnect(int identifier, String userName, String userType) throws Exception{
		// disconnect alone checks the socket first: on a closed socket it returns -1 without
		// writing anything.
		if(socket.isClosed()) {System.out.println("Socket already disconnected"); return -1;}
		oos.writeObject("disconnect");//name of function

		// 3 counts identifier, userName and userType.
		oos.writeInt(3);
		// The int identifier is autoboxed to Integer, as are the int arguments in every call
		// below.
		oos.writeObject(identifier);
		oos.writeObject(userName);//please note that writing/storing objects may have memory implications
		oos.writeObject(userType);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else{
			// A reply that is neither an Integer nor an Exception throws ClassCastException at
			// this cast, as in every Integer-returning call here.
			throw ((Exception)res);

		}




	}



	//---------------------- disconnect other Function
	@Override
	public int disconnectOtherUser(int identifier, String userName, String userType, String passwd, String disconnName, String disconnType) throws Exception{
		oos.writeObject("disconnectOtherUser");//name of function

		// Six arguments: the caller's identifier and credentials, then the name and type of the
		// user named for disconnection.
		oos.writeInt(6);
		oos.writeObject(identifier);
		oos.writeObject(userName);//please note that writing/storing objects may have memory implications
		oos.writeObject(userType);
		oos.writeObject(passwd);
		oos.writeObject(disconnName);
		oos.writeObject(disconnType);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else{
			throw ((Exception)res);
		}
	}


	//---------------------- registerPublisher Function
	@Override
	public  int registerPublisher(int identifier, String serviceName) throws Exception{
		oos.writeObject("registerPublisher");//name of function

		// Two arguments, identifier then serviceName; cancelPublisher uses the same layout.
		oos.writeInt(2);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);//please note that writing/storing objects may have memory implications
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else{
			throw ((Exception)res);

		}
	}

	//---------------------- cancelPublisher Function
	@Override
	public int cancelPublisher(int identifier, String serviceName ) throws Exception{
		oos.writeObject("cancelPublisher");//name of function

		oos.writeInt(2);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);//please note that writing/storing objects may have memory implications
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else{
			throw ((Exception)res);

		}
	}

	//---------------------- subscribe Function
	@Override
	public int subscribe(int identifier, String serviceName, String supplierName, String supplierType, int queueSize  ) throws Exception{
		oos.writeObject("subscribe");//name of function

		// Five arguments ending with queueSize, which is boxed to Integer.
		oos.writeInt(5);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(supplierName);
		oos.writeObject(supplierType);
		oos.writeObject(queueSize);//please note that writing/storing objects may have memory implications
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else{

			throw ((Exception)res);
		}
	}

	//---------------------- unsubscribe Function
	@Override
	public int unsubscribe(int identifier, String serviceName, String supplierName, String supplierType, int queueSize  ) throws Exception{
		oos.writeObject("unsubscribe");//name of function

		// Same five-argument layout as subscribe, including queueSize.
		oos.writeInt(5);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(supplierName);
		oos.writeObject(supplierType);
		oos.writeObject(queueSize);//please note that writing/storing objects may have memory implications
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else{throw ((Exception)res);
		}
	}

	//---------------------- publish Function
	@Override
	public int  publish(int identifier, String serviceName, String subscriberName,String subscriberType, Object message ) throws Exception{
		oos.writeObject("publish");//name of function
		oos.writeInt(5);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(subscriberName);
		oos.writeObject(subscriberType);
		// The message is written with the request, so it must be Serializable; otherwise
		// writeObject throws NotSerializableException before the flush.
		oos.writeObject(message);//please note that writing/storing objects may have memory implications
		oos.flush();
		oos.reset();
		Object obj = ois.readObject();
		if(obj.getClass()== Integer.class) {
			Integer result = (Integer) obj;

			return result.intValue();
		}
		else{
			// Unlike the other calls, publish prints the unexpected reply to standard error before
			// throwing it.
			System.err.println("ERROR publish function return wrong obj");
			System.err.println("Result = "+obj);
			throw ((Exception)obj);
		}
	}

	//------------------GET Notices:

	@Override
	public Vector<Notice> getNotices(int identifier) throws Exception{
		oos.writeObject("getNotices");//name of function
		// One argument; getNotices returns a collection instead of an Integer code.
		oos.writeInt(1);
		oos.writeObject(identifier);
		oos.flush();
		oos.reset();
		Object obj = ois.readObject();
		try{
			// Exact class test: only a java.util.Vector itself is accepted, not a subclass. Its
			// elements are not checked, so a non-Notice element fails only when the caller reads
			// it.
			if(obj.getClass()== Vector.class) {
				Vector<Notice> result = (  Vector<Notice>) obj;
				return result;
			}
			else{
				System.err.println("ERROR getting notices function return wrong obj");
				System.err.println("Result = "+obj);
				System.err.println("Type = "+obj.getClass());
				// An Exception reply is thrown here, caught by the handler below and rethrown as
				// the same object.
				if (obj instanceof Exception) throw (Exception) obj;
			}
		}catch (Exception e){		throw ((Exception)obj); }

		// Reached only when the reply was neither a Vector nor an Exception; the caller gets null
		// after the messages above.
		return null;
	}


	// Subscriptions:
	//------------------subscribeConnect
	@Override
	public  int subscribeConnect(int identifier, boolean alreadyConnected, int hndIndex) throws Exception{
		oos.writeObject("subscribeConnect");//name of function
		// Three arguments; alreadyConnected is boxed to Boolean and hndIndex to Integer.
		oos.writeInt(3);
		oos.writeObject(identifier);
		oos.writeObject(alreadyConnected);
		oos.writeObject(hndIndex);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}


	//------------------subscribeDisconnect

	@Override
	public  int subscribeDisconnect(int identifier) throws Exception{
		oos.writeObject("subscribeDisconnect");//name of function
		// subscribeDisconnect, unsubscribeConnect and unsubscribeDisconnect each send just the
		// identifier.
		oos.writeInt(1);
		oos.writeObject(identifier);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------unsubscribeConnect	
	@Override
	public  int unsubscribeConnect(int identifier) throws Exception{
		oos.writeObject("unsubscribeConnect");//name of function
		oos.writeInt(1);
		oos.writeObject(identifier);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------unsubscribeDisconnect

	@Override
	public  int unsubscribeDisconnect(int identifier) throws Exception{
		oos.writeObject("unsubscribeDisconnect");//name of function
		oos.writeInt(1);
		oos.writeObject(identifier);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------subscribeRegisterPublisher	

	@Override
	public  int subscribeRegisterPublisher(int identifier, String serviceName, String publisherName, String publisherType, boolean alreadyRegistered, int hndIndex) throws Exception{
		oos.writeObject("subscribeRegisterPublisher");//name of function
		// Six arguments, with the last two boxed as Boolean and Integer.
		oos.writeInt(6);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);
		oos.writeObject(publisherType);
		oos.writeObject(alreadyRegistered);
		oos.writeObject(hndIndex);

		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------subscribeCancelPublisher	
	@Override
	public  int subscribeCancelPublisher(int identifier, String serviceName, String publisherName, String publisherType) throws Exception{
		oos.writeObject("subscribeCancelPublisher");//name of function
		// Four arguments: identifier, service, publisher name and publisher type. The similar
		// calls below use the same layout.
		oos.writeInt(4);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);
		oos.writeObject(publisherType);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}


	//------------------unsubscribeRegisterPublisher
	@Override
	public  int unsubscribeRegisterPublisher(int identifier, String serviceName, String publisherName, String publisherType) throws Exception{
		oos.writeObject("unsubscribeRegisterPublisher");//name of function
		oos.writeInt(4);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);
		oos.writeObject(publisherType);

		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------unsubscribeCancelPublisher
	@Override
	public  int unsubscribeCancelPublisher(int identifier, String serviceName, String publisherName, String publisherType) throws Exception{
		oos.writeObject("unsubscribeCancelPublisher");//name of function
		oos.writeInt(4);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);
		oos.writeObject(publisherType);

		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------subscribeSubscriptions
	@Override
	public  int subscribeSubscriptions(int identifier, String serviceName, String publisherName, String publisherType, boolean alreadySubscribed, int hndIndex) throws Exception{
		oos.writeObject("subscribeSubscriptions");//name of function
		// Same six-argument layout as subscribeRegisterPublisher, with alreadySubscribed in the
		// Boolean slot.
		oos.writeInt(6);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);
		oos.writeObject(publisherType);
		oos.writeObject(alreadySubscribed);
		oos.writeObject(hndIndex);

		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------subscribeUnsubscriptions	

	@Override
	public  int subscribeUnsubscriptions(int identifier, String serviceName, String publisherName, String publisherType) throws Exception{
		oos.writeObject("subscribeUnsubscriptions");//name of function
		oos.writeInt(4);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);
		oos.writeObject(publisherType);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}


	//------------------unsubscribeSubscriptions	

	@Override
	public  int unsubscribeSubscriptions(int identifier, String serviceName, String publisherName, String publisherType) throws Exception{
		oos.writeObject("unsubscribeSubscriptions");//name of function
		oos.writeInt(4);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);
		oos.writeObject(publisherType);

		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}

	//------------------unsubscribeUnsubscriptions	

	@Override
	public  int unsubscribeUnsubscriptions(int identifier, String serviceName, String publisherName, String publisherType) throws Exception{
		oos.writeObject("unsubscribeUnsubscriptions");//name of function
		oos.writeInt(4);
		oos.writeObject(identifier);
		oos.writeObject(serviceName);
		oos.writeObject(publisherName);

		oos.writeObject(publisherType);
		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}
	//----------------END of Subscriptions--------------

	//------------------dispatch
	@Override
	public int dispatch(int identifier, String listenIP, int listenPort) throws Exception{
		// Sends this client's listening address and port and returns the server's reply code; the
		// dispatch runner treats a negative value as failure.
		oos.writeObject("dispatch");//name of function
		oos.writeInt(3);

		oos.writeObject(identifier);
		oos.writeObject(listenIP);
		oos.writeObject(listenPort);

		oos.flush();
		oos.reset();
		Object res = ois.readObject();
		if(res.getClass()== Integer.class) {
			Integer result = ( Integer) res;
			return result.intValue();
		}
		else throw ((Exception)res);
	}


}
