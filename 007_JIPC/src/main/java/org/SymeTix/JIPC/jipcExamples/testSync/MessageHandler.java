/*
 * Prints the id, publisher name and arrival time of each laser message it receives, and prints a
 * warning for any other message type.
 */
package org.SymeTix.JIPC.jipcExamples.testSync;

import java.text.SimpleDateFormat;

import org.SymeTix.JIPC.Jipc;

public class MessageHandler implements Jipc.HANDLER_TYPE {

  public void handle(String serviceName, String publisherName, String publisherType, int priority, Object message) throws Exception {
  // The exact class test sends subclasses to the warning branch, and a null message throws from
  // getClass.
  if (message.getClass() == carmen_robot_laser_message.class) {
	carmen_robot_laser_message msg = (carmen_robot_laser_message) message;

	System.out.println("Message "+msg.id+" "+publisherName+" "+new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis()));
    }

    else {  System.out.println("WARNING: invalid message type ");
   }


  }

}
