/*
 * Starts the central server: it parses flag and value pairs, builds one shared JCentralRPCManager,
 * then accepts connections forever and starts a new thread with a JCentralClientHandler for each
 * client.
 */
package org.SymeTix.JIPC.jipcSockets;

import java.net.ServerSocket;
import java.net.Socket;

import org.SymeTix.JIPC.JipcConstants;

public class JCentralSocket implements JipcConstants
{
  public JCentralSocket(String args[])
  {

    int port = DEFAULT_PORT;
    int log = DEFAULT_LOG_LEVEL;
    boolean debug = false;
    boolean referee = false;
    String logXmlMsgs = null;


    try
    {
      try
      {
        // Arguments are read in pairs. A flag with no value after it throws
        // ArrayIndexOutOfBoundsException, and an unknown flag throws directly; both end in the
        // usage message below.
        for (int i=0; i<args.length; i+=2)
        if (args[i].equals("-p"))
          port = Integer.parseInt(args[i+1]);
        else if (args[i].equals("-l"))
          log = Integer.parseInt(args[i+1]);
        else if (args[i].equals("-lx"))
          logXmlMsgs = args[i+1];
        else if (args[i].equals("-d"))
          debug = args[i+1].equals("on");
        else if (args[i].equals("-r"))
          referee = args[i+1].equals("on");
        else
          throw new Exception();
      }
      catch(Exception exception)
      {
        throw new Exception("JCentral sintax exception. Use java jipc.JCentral [-p port] [-l level] [-d on/off] [-r on/off]-lx logXmlMsgsFile \n"+
        "\t -p port -> sets the listening port (default 9010)\n"+
        "\t -l level -> sets the logging level:\n"+
        "\t\t 0 -> no logging (default)\n"+
        "\t\t 1 -> logs Jcentral trace to file JCentral.log\n"+
        "\t\t 2 -> logs message traffic to xml file Messages.xml\n"+
        "\t\t 3 -> logs traffic as in 2 including message content\n"+
        "\t\t 4 -> logs trace as in 1 and traffic as in 2 \n"+
        "\t\t 5 -> logs trace as in 1 and traffic as in 3\n"+
        "\t -lx logXmlMsgsFile -> changes the log traffic xml file name \n"+
        "\t -d on/off switches debugging mode (default off)\n"+
        "\t -r on/off switches referee mode (default off)\n");
      }

      // One manager and its method table are shared by every client thread.
      JCentralRPCManager RPCmanager = new JCentralRPCManager(port, log, logXmlMsgs, debug, referee);

      try
      {
        // If binding the port fails, the stack trace is printed and the constructor returns
        // without exiting the process.
        ServerSocket socket = new ServerSocket(port);
        while (true)
        {
          Socket listener = socket.accept();
          JCentralClientHandler handler = new JCentralClientHandler(listener, RPCmanager);
          Thread client = new Thread(handler);
          client.start();
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    catch (Exception exception)
    {
      // Usage and manager construction errors are printed and the process exits with status 0.
      System.out.println(exception.getMessage());
      System.exit(0);
    }
  }

  static public void main(String args[])
  {
    new JCentralSocket(args);
  }
}
