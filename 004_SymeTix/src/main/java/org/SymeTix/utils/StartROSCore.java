/*
 * Starts a public ROS master on port 11311 inside this JVM and waits up to 2 seconds for it to
 * come up. It then runs a console menu loop that reads lines from standard input until the user
 * enters a line starting with 'q' or 'x', or input ends. In the normal case the master is shut
 * down and the process exits with status 0. If an exception escapes, its stack trace is printed
 * and the process exits with status 1.
 */
package org.SymeTix.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.ros.RosCore;

/**
 * Run a ROS CORE in local at port 11311.
 * 
 * Your environment variables should be:
 * 
 * ROS_MASTER_URI = http://localhost:11311/
 * ROS_IP = 127.0.0.1
 * 
 */
final public class StartROSCore{

  /**
   * Exit status passed to System.exit when any exception escapes the startup or the menu loop.
   */
  private static final int EXIT_ERROR = 1;

  private static final int EXIT_OK = 0;

  /**
   * Menu printed before every prompt; only the first character of the reply is acted on.
   */
  private static final String options =
    "Choose one of the following options:\n" + 
    "x      \n" +
        "       -> exit \n" +
    "q      \n" +
        "       -> quit " +
            "\n";

 
  public static void main(String[] args)
  {


    final int rosHostPort = 11311; // default ROS CORE port

    final BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

    // initialize and start the ROSCORE!
    RosCore rosCore = RosCore.newPublic(rosHostPort);
    rosCore.start();

    try{
      URI rosMasterUri = new URI("http://" + "127.0.0.1" + ":" + rosHostPort);

      // awaitStart returns false if the master is not up within 2000 ms; either way the program
      // goes on to the menu, so a slow start only prints the error line.
      boolean started = rosCore.awaitStart(2000, TimeUnit.MILLISECONDS);
      if (started) System.out.println("ROSCORE started");
      else System.out.println("ERROR: ROSCORE could not start in 2 seconds");
      
      String cmdLine;
      char cmdChar;

      boolean ended = false;
      while (!ended) {
        System.out.println(options);
        System.out.println("Enter your selection : ");
        System.out.flush();

        cmdLine = stdin.readLine();
        // readLine returns null once standard input is closed, for example when piped input runs
        // out; setting ended here stops the loop instead of waiting for input that cannot come.
        if (cmdLine == null) ended = true;
        System.out.println("You entered : " + cmdLine);

        // An empty line skips the switch and simply shows the menu again; "quit" or "xyz" end the
        // loop because only charAt(0) is tested, while "Q" prints "Unknown option" because the
        // match is case-sensitive.
        if (cmdLine != null && !cmdLine.isEmpty()) {
          cmdChar = cmdLine.charAt(0);
          switch (cmdChar) {
            case 'q':
                ended = true;
                break;

            case 'x':
                ended = true;
                break;

            default:
                System.out.println("Unknown option");
          }
        }
      }
    }
    catch (Exception exception)
    {
      System.err.println(ExceptionUtils.getStackTrace(exception));
      System.exit(EXIT_ERROR);
    }
    finally
    {
        // Runs after the menu loop ends normally, so the master is stopped before
        // System.exit(EXIT_OK).
        rosCore.shutdown();
    }

    System.exit(EXIT_OK);

  }
  
}
