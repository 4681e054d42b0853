/*
 * Serves the central-server operations over RMI by delegation. The constructor exports this object
 * on the given port and builds a JCentralInterfaceServant from the same arguments. Every remote
 * call except dispatch passes its arguments, in the same order, to that servant and returns its
 * result or exception unchanged. dispatch is refused with -1 and a printed notice, so remote
 * clients get events only by calling getNotices.
 */
package org.SymeTix.JIPC.jipcRMI;

import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import org.SymeTix.JIPC.Notice;
import org.SymeTix.JIPC.jcentral.JCentralInterfaceServant;

final class JCentralInterfaceServantRMI extends UnicastRemoteObject
             implements JCentralInterfaceRMI
{
  /**
   * All connection, subscription and publication state lives in this servant; the wrapper keeps
   * none, so any rule on identifiers or names is enforced there, not here.
   */
  private JCentralInterfaceServant servant;

  JCentralInterfaceServantRMI(int port ,int loggerLevel, String logXmlMsgs,  boolean debug, boolean referee) throws Exception {
    // Must be the first statement. UnicastRemoteObject exports the object on this port here, so an
    // export failure throws before any servant is created.
    super(port);
    servant= new JCentralInterfaceServant(port, loggerLevel, logXmlMsgs, debug, referee);
  }


  /**
   * Only connect, reset and reConnect take no identifier; every other call passes the caller's
   * identifier first, and this class never checks it.
   */
  public int connect(String userName, String userType, String password, long timeout) throws Exception {
    return servant.connect(userName,userType,password,timeout);
  }

  public int reset() throws Exception {
    return servant.reset();
  }

  public int reConnect(String userName, String userType, String password, int sessionId) throws Exception {
    return servant.reConnect(userName,userType,password,sessionId);
  }


  public int disconnect(int identifier, String userName, String userType) throws Exception {
    return servant.disconnect(identifier, userName, userType);
  }

  /**
   * Carries two identities: first the caller's name, type and password, then the name and type of
   * the user to be disconnected.
   */
  public int disconnectOtherUser(int identifier, String userName, String userType, String passwd, String disconnUserName, String disconnUserType) throws Exception {
    return servant.disconnectOtherUser(identifier, userName, userType, passwd, disconnUserName,disconnUserType);
  }

  public int registerPublisher(int identifier, String serviceName) throws Exception {
   return servant.registerPublisher(identifier, serviceName);
  }

  public int cancelPublisher(int identifier, String serviceName) throws Exception {
    return servant.cancelPublisher(identifier, serviceName);
  }

  public int subscribe(int identifier, String serviceName, String senderName, String senderType, int queueSize) throws Exception {
   return servant.subscribe(identifier, serviceName, senderName, senderType, queueSize);
  }

  public int unsubscribe(int identifier, String serviceName, String senderName, String senderType, int queueSize) throws Exception {
    return servant.unsubscribe(identifier, serviceName,senderName,senderType, queueSize);
  }

  /**
   * messageObject is handed to the servant as received; RMI has already deserialized it, so its
   * class must be loadable on this server.
   */
  public int publish(int identifier, String serviceName, String destinationName, String destinationType, Object messageObject) throws Exception  {
    return servant.publish(identifier,serviceName,destinationName,destinationType,messageObject);
  }

  /**
   * The Vector and its Notice objects reach the client through RMI serialization, so Notice must
   * stay serializable or remote calls to this method fail.
   */
  public Vector<Notice> getNotices(int identifier) throws Exception {
    return servant.getNotices(identifier);
  }

  /**
   * hndIndex is passed through untouched; this class stores no handlers, only forwarding the index
   * a client supplies.
   */
  public int subscribeConnect(int identifier, boolean alreadyConnected, int hndIndex) throws Exception {
    return servant.subscribeConnect(identifier, alreadyConnected, hndIndex);
  }

  public int subscribeDisconnect(int identifier) throws Exception {
    return servant.subscribeDisconnect(identifier);
  }

  public int unsubscribeConnect(int identifier) throws Exception {
    return servant.unsubscribeConnect(identifier);
  }

  public int unsubscribeDisconnect(int identifier) throws Exception {
    return servant.unsubscribeDisconnect(identifier);
  }

  public int subscribeRegisterPublisher(int identifier, String servName, String senderName, String senderType, boolean alreadyRegistered, int hndIndex) throws Exception {
    return servant.subscribeRegisterPublisher(identifier, servName, senderName, senderType, alreadyRegistered, hndIndex);
  }

  public int subscribeCancelPublisher(int identifier, String servName, String senderName, String senderType) throws Exception {
    return servant.subscribeCancelPublisher(identifier, servName, senderName, senderType);
  }

  public int unsubscribeRegisterPublisher(int identifier, String servName, String senderName, String senderType) throws Exception {
    return servant.unsubscribeRegisterPublisher(identifier, servName, senderName, senderType);
  }

  public int unsubscribeCancelPublisher(int identifier, String servName, String senderName, String senderType) throws Exception {
    return servant.unsubscribeCancelPublisher(identifier, servName, senderName, senderType);
  }

  public int subscribeSubscriptions(int identifier, String servName, String publisherName, String publisherType, boolean alreadySubscribed, int hndIndex) throws Exception {
    return servant.subscribeSubscriptions(identifier, servName, publisherName, publisherType, alreadySubscribed, hndIndex);
  }

  public int subscribeUnsubscriptions(int identifier, String servName, String publisherName, String publisherType) throws Exception {
    return servant.subscribeUnsubscriptions(identifier, servName, publisherName, publisherType);
  }

  public int unsubscribeSubscriptions(int identifier, String servName, String publisherName, String publisherType) throws Exception {
    return servant.unsubscribeSubscriptions(identifier, servName, publisherName, publisherType);
  }

  public int unsubscribeUnsubscriptions(int identifier, String servName, String publisherName, String publisherType) throws Exception {
    return servant.unsubscribeUnsubscriptions(identifier, servName, publisherName, publisherType);
  }

  /**
   * Returns -1 without touching the servant, whatever the identifier, address or port.
   */
  public int dispatch(int identifier,String ipAddress, int listenPort) throws Exception {
      System.out.println("WArning: dispatch function is not implemented in RMI");
      System.out.println("RMI connections are only polling connections");
      return -1;
  }


}
