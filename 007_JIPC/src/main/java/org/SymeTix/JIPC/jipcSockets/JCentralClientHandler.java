/*
 * Serves one client socket on its own thread as a reflective RPC endpoint over Java object
 * streams. A handshake loop accepts only connect or disconnectOtherUser. After a successful
 * connect, a command loop reads a command name, an int parameter count and that many objects,
 * invokes the matching method on the shared JCentralRPCManager and writes back the result or the
 * thrown exception. The fields connected, stopping and user are shared by every method: each read
 * or write failure sets stopping and, once a user exists, asks the manager to force its
 * disconnect, which ends both loops. stop() ends a blocked loop by closing the socket.
 */
package org.SymeTix.JIPC.jipcSockets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketException;

import org.SymeTix.JIPC.JIPCExceptions.ConnectStateException;
import org.SymeTix.JIPC.JIPCExceptions.InvokeException;
import org.SymeTix.JIPC.jcentral.User;

public class JCentralClientHandler implements Runnable
{
  /**
   * The client connection; it is also appended as the last argument when connect is dispatched to
   * connectSocket.
   */
  private Socket listener;
  JCentralRPCManager RPCmanager;
  /**
   * Set only by a successful connect; while it is null, failures are logged without asking the
   * manager to force a disconnect.
   */
  User user = null;
  /**
   * Switches run() from the handshake loop to the command loop, and back to false after a
   * disconnect has been answered.
   */
  boolean connected = false;
  boolean stopping = false; // Se utiliza para detener el hilo cuando se cierra el socket sin desconexión.

  public JCentralClientHandler(Socket listener, JCentralRPCManager RPCmanager)
  {
    this.listener = listener;
    this.RPCmanager = RPCmanager;
  }

  /**
   * Closing the socket makes a blocked readObject or readInt throw, and its catch returns null or
   * -1, so run() leaves its loop.
   */
  public void stop()
  {
    System.err.println(" CentralClientHandler: Stopping handler for user "+user.name);
    stopping = true;
    try
    {
      listener.close();
    }
    catch(Exception ex)
    {
      System.err.println(" CentralClientHandler: exception closing listener ");
    }
  }

  public void run()
  {
    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;
    String command;
    Object[] params;

    try
    {
      // The output stream is created and flushed before the input stream because the
      // ObjectInputStream constructor blocks until it reads the peer's stream header; if both ends
      // built their input stream first, neither would return.
      oos = new ObjectOutputStream(new BufferedOutputStream(listener.getOutputStream()));
      /* Se asegura la activación del objeto ante streams pre-grabados */
      oos.flush();
      oos.reset();
      ois = new ObjectInputStream(new BufferedInputStream(listener.getInputStream()));
      // Until the user is connected only the command names and the parameters of connect and
      // disconnectOtherUser are read; an object of any other class is rejected before it is made.
      final ObjectInputFilter beforeConnect = ObjectInputFilter.Config.createFilter(
          "java.lang.String;java.lang.Integer;java.lang.Long;java.lang.Number;!*");
      // The lambda reads connected on every check, so the restriction lifts as soon as connect
      // succeeds; UNDECIDED adds no limit of its own.
      ois.setObjectInputFilter(info -> connected ? ObjectInputFilter.Status.UNDECIDED : beforeConnect.checkInput(info));
      command = null;
      params = null;
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      return;
    }

    // disconnectOtherUser may arrive any number of times here; the loop stays until connect
    // succeeds or a failure sets stopping.
    while ((!connected)&&(!stopping))
    {
      command = readCommand(ois);
      if (command == null)
      {
        if (user != null)
          System.err.println("ClientHandler could not read connect command from user  "+user.name);
        else
          System.err.println("ClientHandler could not read connect command from user");
        return;
      }
      else
        if(command.compareTo("disconnectOtherUser") == 0)
        {
          Method method = RPCmanager.methods.get(command);
          Object result;
          if (method != null)
          {
            params = readParams(ois, false);
            result = invoke(method, params, command);
            writeObject(result, oos);
          }
        }
        else
          if (command.compareTo("connect") == 0)
          {
            // The wire command connect is routed to connectSocket, not to the connect entry. A
            // client sending three Strings and a Long gets an array of five, the socket last,
            // which matches connectSocket(String, String, String, long, Socket); Method.invoke
            // unboxes the Long.
            Method method = RPCmanager.methods.get("connectSocket");
            Object result;
            if (method != null)
            {
              params = readParams(ois, true);
              result = invoke(method, params, command);
              // Only an exact User counts as success. Only its identifier goes back to the client,
              // and the User is linked to this handler.
              if (result != null && result.getClass() == User.class)
              {
                user = (User)result;
                writeObject(user.identifier, oos);
                connected = true;
                user.clientHandler = this;
              }
              else
              {
                // A failed attempt, such as an exception returned by invoke, is sent back and the
                // loop waits for another command.
                writeObject(result, oos);
              }
            }
          }
          else
          {
            if (user != null)
              System.err.println("User  "+user.name+" First order has to be connect or disconnect+connect");
            else
              System.err.println("User first order is not connect. It is "+command);
            // Any other first command is answered with this exception, and the connection is then
            // closed.
            Object result = new ConnectStateException("Jipc connect exception. First order is not connect");
            writeObject(result, oos);
            try { listener.close(); } catch (IOException ex) { }
            return;
            }
    }

    while ((connected)&&(!stopping))
    {
      command = readCommand(ois);
      if (command == null)
      {
        if (user != null)
          System.err.println("ClientHandler could not read command from user  " + user.name);
        else
          System.err.println("ClientHandler could not read command from user");
        return;
      }
      Object result = null;
      // The lookup is by the exact name the client sent.
      Method method = RPCmanager.methods.get(command);
      if (command.compareTo("disconnect") == 0)
        user.clientHandler = null; // this handler answers its own disconnect, then closes the socket
      if (method != null)
      {
        params = readParams(ois, false);
        result = invoke(method, params, command);
      }
      else
      {
        // For an unknown name no count or parameters are read; the client only gets this
        // exception.
        result = new InvokeException("Jipc Remote Invoke Exception. No such a method");
      }
      writeObject(result, oos);
      // The flag is cleared only after the reply is written, so the client still receives the
      // disconnect result before the socket closes below.
      if (command.compareTo("disconnect") == 0)
        connected = false;
    }
    // Reached after a disconnect or after any failure set stopping.
    try { listener.close(); } catch (IOException ex) { }
  }

  /**
   * Calls the method on the RPC manager and returns its result. A null params array counts as no
   * arguments. For a method expecting four, that raises IllegalArgumentException, which the
   * generic catch logs, returning null to the client.
   */
  private Object invoke(Method method, Object[] params, String command)
  {
    Object result = null;
    try
    {
      result = method.invoke(RPCmanager, params);
    }
    catch (InvocationTargetException ex)
    {
      // the client rethrows what the server method threw, as over RMI
      result = (ex.getCause() instanceof Exception) ? ex.getCause() : ex;
    }
    catch (Exception ex)
    {
      if (user != null)
      {
        System.err.println("User  "+ user.name + "Exception in command " + command);
        if (params != null)
        {
          System.err.println("Params "+params.length);
          for (int i=0; i<params.length; i++)
          System.err.println(params[i]);
        }
      }
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * Failures are not passed to the caller. They set stopping so the calling loop exits on its next
   * test, and they force a disconnect once a user exists.
   */
  private void writeObject(Object data, ObjectOutputStream oos)
  {
    try
    {
      // After stopping is set, replies are dropped.
      if (stopping)
        return;
      
      oos.writeObject(data);
      /* A MACHISIMO: Asegura que se activa el objeto ante streams pre-grabados porque el objeto a enviar ha cambiado su estado */
      oos.flush();
      oos.reset();
    }
    /* Captura EOF de cliente */
    catch (EOFException ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler params User  " + user.name + " EOFException ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler params User  not connected EOFException ");
      ex.printStackTrace();
      stopping = true;
      return;
    }
    /* Captura de forma particular la desconexión del cliente */
    catch (SocketException ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler params User  " + user.name + " SocketException ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler params User  not connected SocketException ");
      ex.printStackTrace();
      stopping = true;
      return;
    }
    catch (Exception ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler params User  " + user.name + "Exception reading object form socket ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler params User  not connected Exception reading object form socket ");
      ex.printStackTrace();
      stopping = true;
      return;
    }
  }

  /**
   * Returns null when the count could not be read. For a count of 3 with addListener the array has
   * length 4, with the socket in slot 3. A failed element read leaves null in its slot and sets
   * stopping.
   */
  private Object[] readParams(ObjectInputStream ois, boolean addListener)
  {
    Object[] params = null;
    int nParams = -1;

    // The count travels as a primitive int written with writeInt, not as an object.
    nParams = readInt(ois);
    if (nParams < 0)
      return null;
    if (addListener)
      params = new Object[ nParams + 1];
    else
      params = new Object[ nParams];
    int i;
    for (i = 0; i < nParams; i++)
      params[i] = readObject(ois);
    if (addListener)
      params[i] = listener;
    return params;
  }

  /**
   * Null here means the read failed, or that the client sent a null object.
   */
  private String readCommand(ObjectInputStream ois)
  {
    Object retVal = readObject(ois);
    if (retVal != null)
      return (String)retVal;
    return null;
  }

  /**
   * A class refused by the input filter surfaces as an InvalidClassException and is handled by the
   * generic catch.
   */
  private Object readObject(ObjectInputStream ois)
  {
    try
    {
      return ois.readObject();
    }
    /* Captura de forma particular la desconexión del cliente */
    catch (EOFException ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler User  " + user.name + " EOFException ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler User  not created EOFException ");
      stopping = true;
      return null;
    }
    /* Captura de forma particular la desconexión del cliente */
    catch (SocketException ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler User  " + user.name + " SocketException ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler User not created SocketException ");
      stopping = true;
      return null;
    }
    catch (Exception ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler User  " + user.name + "Exception reading object form socket ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler User  not created Exception reading object form socket ");
      ex.printStackTrace();
      stopping = true;
      return null;
    }
  }

  /**
   * Returns -1 on any failure, which readParams treats the same as a negative count sent by the
   * client.
   */
  private int readInt(ObjectInputStream ois)
  {
    try
    {
      return ois.readInt();
    }
    catch (EOFException ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler User  " + user.name + " EOFException ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler User  not created EOFException ");
      ex.printStackTrace();
      stopping = true;
      return -1;
    }
    catch (SocketException ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler User  " + user.name + " SocketException ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler User not created SocketException ");
      ex.printStackTrace();
      stopping = true;
      return -1;
    }
    catch (Exception ex)
    {
      if (user != null)
      {
        System.err.println("JCentralClientHandler User  " + user.name + "Exception reading integer form socket ");
        System.err.println("forcing disconnexion ");
        RPCmanager.forceDisconnect(user.identifier);
      }
      else
        System.err.println("JCentralClientHandler User  not created Exception reading integer form socket ");
      ex.printStackTrace();
      stopping = true;
      return -1;
    }
  }
}
