/*
 * Watches module connections on the central server. It connects as connectMonitor of type
 * ConnectMonitor to port 9010 on the local host, then registers one handler for connect events and
 * one for disconnect events, and calls dispatch. "Exiting ..." is printed only once dispatch
 * returns. Any exception prints its stack trace and ends the process with status -1.
 */
package org.SymeTix.JIPC.jipcExamples.testSync;

import java.net.InetAddress;
import java.text.SimpleDateFormat;

import org.SymeTix.JIPC.Jipc;

public class ConnectMonitor  {
  private Jipc server;

  public ConnectMonitor() {
    boolean manageConnGaps = true;
    boolean asynchronous = false;
    int listenPort=0;

     try  {
       System.out.println("create server .... ");
       server=new Jipc("connectMonitor","ConnectMonitor"," ",InetAddress.getLocalHost(),9010, false, manageConnGaps);
       System.out.println("connecting .... ");
       server.connect(false,0);

       ConnectHandler hnd = new ConnectHandler(" connect " );
       server.subscribeConnect(true, hnd);

       ConnectHandler hndd = new ConnectHandler(" disconnect ");
       server.subscribeDisconnect(hndd);


       if (asynchronous)
	 server.dispatchAsync(listenPort);
       else
	 server.dispatch();

       System.out.println("Exiting ...");
      }
      catch (Exception ex) { ex.printStackTrace(); System.exit (-1); }


  }


  class ConnectHandler implements Jipc.CONNECT_HANDLE_TYPE {
	String type;

	public ConnectHandler(String tp) {
		type=tp;
	}

    /**
     * Prints the module name, the label given at construction and the current time as HH:mm:ss.
     * The label's own leading and trailing spaces set the spacing, and moduleType is ignored.
     */
    public void handle(String moduleName, String moduleType) throws Exception {
	    System.out.println("Module "+moduleName+" "+type+" "+new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis()));
	}

 }



 public static void main(String[] args) {
   new ConnectMonitor();
 }

}
