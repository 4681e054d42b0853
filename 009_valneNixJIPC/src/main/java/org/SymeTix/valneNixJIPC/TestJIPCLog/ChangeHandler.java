package org.SymeTix.valneNixJIPC.TestJIPCLog;

import org.SymeTix.JIPC.Jipc;

/**
 * Change handler that only prints each notice to standard output. The handler name is the one it
 * was stored under in StdinManager.
 */
class ChangeHandler implements Jipc.CHANGE_HANDLE_TYPE {
  final String handlerName;
  public ChangeHandler(String name) {
    handlerName = name;
  }

  /************************************************************
   * Method: handle
   * Parameters: serviceName (IN) is the name of the service for which a change occurd
   *                                changeName (IN) is the user name of the change
   *                                changeType (IN) is the user type of the change
   * Description: This is the change handler which will be called
   * when a change occurs.
   ************************************************************/
  public void handle(String serviceName, String changeName,
                     String changeType) throws Exception {
    // The name is printed first so that notices from several handlers can be told apart.
    System.out.println("CHANGE Handler named: " + handlerName);
    System.out.println("ServiceName: " + serviceName + " userName: " + changeName +
                       " userType: " + changeType);
  }
}
