/*
 * Connects as subscriber1 of type Subscriber and takes laser messages only from robot1 of type
 * Robot, the identity PublisherSubscriber uses, printing each through MessageHandler. Since
 * asynchronous is fixed at false, the dispatch branch always runs; any exception prints the stack
 * trace and exits with -1.
 */
package org.SymeTix.JIPC.jipcExamples.testSync;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;

public class Subscriber  {
  private Jipc server;

  public Subscriber() {
    boolean manageConnGaps = true;
    boolean asynchronous = false;
    int listenPort=0;

     try  {

       System.out.println("create server .... ");
       server=new Jipc("subscriber1","Subscriber"," ",InetAddress.getLocalHost(),9010, false, manageConnGaps);
       System.out.println("connecting .... ");
       server.connect(false,0);

       MessageHandler hnd = new MessageHandler();
       server.subscribe("carmen_robot_laser_message","robot1","Robot",5,hnd);

       if (asynchronous)
	 server.dispatchAsync(listenPort);
       else
	 server.dispatch();

       System.out.println("Exiting ...");
      }
      catch (Exception ex) { ex.printStackTrace(); System.exit (-1); }


  }


 public static void main(String[] args) {
   new Subscriber();
 }

}
