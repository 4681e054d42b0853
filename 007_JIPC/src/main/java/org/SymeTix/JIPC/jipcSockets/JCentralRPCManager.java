/*
 * Builds the name-to-Method table that JCentralClientHandler dispatches on, by looking up public
 * methods of this class and the servant it extends with exact parameter types. Primitive
 * parameters such as int and long are satisfied by the wrapper objects a client sends, because
 * Method.invoke unboxes them. If one lookup throws, the entries already added stay, the later ones
 * are skipped, and construction still completes with a partial table. The table is filled only
 * here and read afterwards by every client handler.
 */
package org.SymeTix.JIPC.jipcSockets;

import java.lang.reflect.Method;
import java.net.Socket;
import java.util.HashMap;

import org.SymeTix.JIPC.jcentral.JCentralInterfaceServant;

public class JCentralRPCManager extends JCentralInterfaceServant
{
  /**
   * Keys are the command names clients send; each key equals the name of the method it maps to.
   */
  HashMap<String, Method> methods = new HashMap<String, Method>();

  public JCentralRPCManager(int port, int loggerLevel, String logXmlMsgs, boolean debug, boolean referee) throws Exception
  {
    super(port, loggerLevel, logXmlMsgs, debug, referee);
    // getMethod on the runtime class finds public methods declared here or inherited from the
    // servant.
    Class managerClass = this.getClass();

    try
    {
      // The handshake sends connect to connectSocket instead; this entry is reached only if a
      // client already connected sends connect again.
      methods.put("connect", managerClass.getMethod("connect", new Class[]
                  {String.class, String.class, String.class, long.class}));
      methods.put("reConnect", managerClass.getMethod("reConnect",
          new Class[]
          {String.class, String.class, String.class, int.class}));
      methods.put("disconnect", managerClass.getMethod("disconnect",
          new Class[]
          {int.class, String.class, String.class}));
      methods.put("disconnectOtherUser", managerClass.getMethod("disconnectOtherUser",
          new Class[]
          {
          int.class, String.class, String.class, String.class, String.class, String.class
          }));
      methods.put("registerPublisher", managerClass.getMethod("registerPublisher", new Class[]
                  {int.class, String.class}));
      methods.put("cancelPublisher", managerClass.getMethod("cancelPublisher", new Class[]
                  {int.class, String.class}));
      methods.put("subscribe", managerClass.getMethod("subscribe",
          new Class[]
          {int.class, String.class, String.class, String.class, int.class}));
      methods.put("unsubscribe", managerClass.getMethod("unsubscribe",
          new Class[]
          {int.class, String.class, String.class, String.class, int.class}));
      methods.put("publish", managerClass.getMethod("publish",
          new Class[]
          {int.class, String.class, String.class, String.class, Object.class}));
      methods.put("subscribeConnect", managerClass.getMethod("subscribeConnect",
          new Class[]
          {int.class, boolean.class, int.class}));
      methods.put("subscribeDisconnect", managerClass.getMethod("subscribeDisconnect",
          new Class[]
          {int.class}));
      methods.put("unsubscribeConnect", managerClass.getMethod("unsubscribeConnect",
          new Class[]
          {int.class}));
      methods.put("unsubscribeDisconnect", managerClass.getMethod("unsubscribeDisconnect",
          new Class[]
          {int.class}));
      methods.put("subscribeRegisterPublisher",
                  managerClass.getMethod("subscribeRegisterPublisher",
          new Class[]
          {int.class, String.class, String.class, String.class, boolean.class, int.class}));
      methods.put("subscribeCancelPublisher", managerClass.getMethod("subscribeCancelPublisher",
          new Class[]
          {int.class, String.class, String.class, String.class}));
      methods.put("unsubscribeRegisterPublisher",
                  managerClass.getMethod("unsubscribeRegisterPublisher",
          new Class[]
          {int.class, String.class, String.class, String.class}));
      methods.put("unsubscribeCancelPublisher",
                  managerClass.getMethod("unsubscribeCancelPublisher",
          new Class[]
          {int.class, String.class, String.class, String.class}));
      methods.put("subscribeSubscriptions", managerClass.getMethod("subscribeSubscriptions",
          new Class[]
          {int.class, String.class, String.class, String.class, boolean.class, int.class}));
      methods.put("subscribeUnsubscriptions", managerClass.getMethod("subscribeUnsubscriptions",
          new Class[]
          {int.class, String.class, String.class, String.class}));
      methods.put("unsubscribeSubscriptions", managerClass.getMethod("unsubscribeSubscriptions",
          new Class[]
          {int.class, String.class, String.class, String.class}));
      methods.put("unsubscribeUnsubscriptions",
                  managerClass.getMethod("unsubscribeUnsubscriptions",
          new Class[]
          {int.class, String.class, String.class, String.class}));
      methods.put("getNotices", managerClass.getMethod("getNotices", new Class[]
                  {int.class}));
      // The Socket parameter is never sent by the client; the handler appends its own socket
      // during the handshake.
      methods.put("connectSocket", managerClass.getMethod("connectSocket", new Class[]
                  {String.class, String.class, String.class, long.class, Socket.class}));
      methods.put("dispatch", managerClass.getMethod("dispatch", new Class[]
                  {int.class, String.class, int.class}));
    }
    catch (java.lang.NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
