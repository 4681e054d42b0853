/*
 * Runs the GUI's communication thread. The constructor builds the pending-task queue and the GUI
 * interface. init() reads option pairs, connects to the middleware and registers four dispatch
 * topics as publisher. run() then either loops on listenWait(100) and drains the queued tasks, or
 * hands control to commInterface.dispatch() when the protocol is thread safe.
 * GuiCommThreadsInterface.connect() calls init() before start().
 */
package org.SymeTix.valneNix.gui;

import java.net.InetAddress;

import org.SymeTix.valneNix.dispatch.RunOnExit;
import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.PendingCommTasks;
import org.SymeTix.valneNix.messages.CommInterface;

public class PCMain extends Thread implements Constants
{

	PendingCommTasks pendingTasks;

	CommInterface commInterface;
	
	String[] args;
	String[] argCommOptions;
	
	//Socket specific
	 InetAddress serverIP;

	 
	/**
	 * threadSafe chooses between tasks run directly with dispatch() and tasks queued and drained
	 * by the polling loop; exitSafe, cleared only by "-x off", decides whether a shutdown hook is
	 * added.
	 */
	boolean threadSafe = false;
	boolean exitSafe = true;

	GuiCommThreadsInterface guiCommInterface;

	public PCMain(String[] args, 
			String estilo, CommInterface commInterface_param, boolean threadSafe_param, String argCommOptions)
	throws Exception
	{
		super();
		this.args = args;
		
		setName("Thread ValneNix_Gui JIPC Main");

		commInterface = commInterface_param; 
		threadSafe = threadSafe_param;
		
		serverIP = InetAddress.getLocalHost();
		pendingTasks = new PendingCommTasks(commInterface, threadSafe);

		guiCommInterface = new GuiCommThreadsInterface(estilo, pendingTasks, commInterface, this, args, argCommOptions);

	}



	public void init()
	{
		System.out.println("initializing the system ....");

		boolean log = false;
		try
		{
			try
			{
				// Arguments are read as flag/value pairs, so i steps by 2; a trailing flag with no
				// value throws, and the catch below prints the usage line.
				for (int i = 0; i < args.length; i += 2)
				{
					System.out.println("exit safe "+args[i]+" "+exitSafe);
					if (args[i].equals("-l"))
					{
						log = args[i + 1].equals("on");
					}

					else
					{
						if (args[i].equals("-x")) exitSafe = (!args[i + 1].equals("off"));
					}

				}
			}

			catch (Exception e)
			{
				System.err
				.println("Module1 Syntax Exception.  Use java <Main java class name> [-s serverIP ][-p port][-l on/off]");
				e.printStackTrace();
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

		//connect and register as publisher of the dispatch topics
		try
		{
			commInterface.connect("ValneNix_GUI", "ValneNix");
			pendingTasks.addTask(JREGISTER_PUBLISHER,  "valneNix_dispatch_query_stat", "valnenix"+"/valneNix_dispatch_query_stat",
					null, null,  1, null,null) ;
			pendingTasks.addTask(JREGISTER_PUBLISHER,  "valneNix_dispatch_query_stat_PN", "valnenix"+"/valneNix_dispatch_query_stat_PN",
					null, null,  1, null,null) ;
			pendingTasks.addTask(JREGISTER_PUBLISHER,  "valneNix_dispatch_run_PN", "valnenix"+"/valneNix_dispatch_run_PN",
					null, null,  1, null,null) ;
			pendingTasks.addTask(JREGISTER_PUBLISHER,  "valneNix_dispatch_kill_PN", "valnenix"+"/valneNix_dispatch_kill_PN",
					null, null,  1, null,null) ;
			// Drains the four registrations right after connecting when the protocol is not thread
			// safe; otherwise the queue is empty and this does nothing.
			pendingTasks.processTasks();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Rethrown unchecked, so connect() stops before start() is reached.
			throw new RuntimeException(e);
		}

	}

	@Override
	public void run()
	{
		try
		{
			Runtime rt = Runtime.getRuntime();
			if (exitSafe)
				rt.addShutdownHook(
						new RunOnExit(null, commInterface)
						);
			
			if (!threadSafe) 
			{
				// Never ends; each pass runs the tasks queued by GUI calls on this thread.
				while(true)
				{	
					commInterface.listenWait(100);
					pendingTasks.processTasks();
				}
			}
			else
			{
				  commInterface.dispatch();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


}
