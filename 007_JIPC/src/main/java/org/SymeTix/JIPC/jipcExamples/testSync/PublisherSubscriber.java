/*
 * Acts as robot1 of type Robot. It disconnects any other user with that name and type, connects,
 * subscribes to laser messages from all senders through MessageHandler, registers as their
 * publisher and starts dispatch. It then publishes a new laser message once a second, forever. Any
 * exception prints the stack trace and exits with -1.
 */
package org.SymeTix.JIPC.jipcExamples.testSync;

import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;

public class PublisherSubscriber {
  private Jipc server;

  public PublisherSubscriber() {
    boolean manageConnGaps = true;
    boolean asynchronous = false;
    int listenPort=0;

     try  {
       System.out.println("create server .... "+InetAddress.getLocalHost().getHostAddress());
       server=new Jipc("robot1","Robot"," ",InetAddress.getLocalHost(),9010, false, manageConnGaps);
       server.disconnectOtherUser("robot1","Robot");
       System.out.println("connecting .... ");
       server.connect(true,0);

       MessageHandler hnd = new MessageHandler();
       server.subscribe("carmen_robot_laser_message","ALL","ALL",10,hnd);
       System.out.println("register publisher .... ");
       server.registerPublisher("carmen_robot_laser_message",5);

       server.startDispatch(listenPort, asynchronous);

	int i = 0;
	 while (true) {
          System.out.println("sending ...");
	  carmen_robot_laser_message msg = new carmen_robot_laser_message();
	  msg.id = i++;
	  msg.host = InetAddress.getByName("127.0.0.1").getHostAddress();
	  msg.num_readings = 270;
	  msg.range = new float[270];
	  // The loop bound is num_readings, so it must not exceed range's length of 270; each reading
	  // equals its index, 0 to 269.
	  for (int j = 0; j < msg.num_readings; j++){
	      msg.range[j] = j;
	  }
	  msg.timestamp = System.currentTimeMillis();
          server.publish("carmen_robot_laser_message","ALL","ALL",msg);

	  Thread.sleep(1000);
      }

      }
      catch (Exception ex) { ex.printStackTrace(); System.exit (-1); }

  }


 public static void main(String[] args) {
   new PublisherSubscriber();
 }

}
