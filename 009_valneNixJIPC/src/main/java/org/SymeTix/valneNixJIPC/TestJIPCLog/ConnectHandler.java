package org.SymeTix.valneNixJIPC.TestJIPCLog;

import org.SymeTix.JIPC.Jipc;

/**
 * Prints connect notices. StdinManager uses this class for both connect and disconnect
 * subscriptions, so only the handler name shows which one fired.
 */
class ConnectHandler implements Jipc.CONNECT_HANDLE_TYPE {
  final String handlerName;
  public ConnectHandler(String name) {
    handlerName = name;
  }

  /************************************************************
   * Method: handle
   * Parameters: userName (IN) is the userName  of the connect
   *                                userType (IN) is the user type of the connect
   * Description: This is the connect handler which will be called
   * when a connect occurs
   ************************************************************/
  public void handle(String userName, String userType) throws Exception {
    System.out.println("CONNECT Handler named: " + handlerName);
    System.out.println("User name: " + userName + " Type: " + userType);
  }
}
