/*
 * Runs the dispatch process through static state shared by its methods. readArgs must run first,
 * because it sets the logger level, logger file and optional start-up net that init and runPN
 * read. init wires the EventsManager, PendingCommTasks, PetriNetsManager and PetriNetsHandler
 * together, then connects and registers the topics. dispatch then polls the communication
 * interface and processes pending tasks until RunOnExit sets finished. dispatchTS instead hands
 * the loop over to the interface's own dispatch.
 */
package org.SymeTix.valneNix.dispatch;

import java.io.File;
import java.net.InetAddress;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.global.PendingCommTasks;
import org.SymeTix.valneNix.messages.CommInterface;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;

public class RGDispatch implements Constants {
	static PetriNetsManager PNManager;
	static EventsManager eventsManager;
	static PendingCommTasks pendingTasks;
	/**
	 * Set to true by the RunOnExit shutdown hook to end the polling loop in dispatch.
	 */
	static boolean finished = false;
	private static int loggerLevel=1;
	private static String loggerFile=null;
	private static String classPath=null;
	static PetriNetsHandler PNHandler = null;

	static CommInterface commInterface;

	/**
	 * Stays null unless a -p option was parsed; when set, the net is run once right after init.
	 */
	static valneNix_dispatch_run_PN_message  runPNmsg=null;

	public static void dispatch(CommInterface communicationInterface, String[] args,  String commOptions){
		readArgs(args, commOptions);

		init(communicationInterface, false);
		if(runPNmsg!=null)
			runPN();

		try{
			Runtime rt=Runtime.getRuntime();
			rt.addShutdownHook(new RunOnExit(PNManager, communicationInterface));

			// Each pass waits up to 100 on the interface, then runs the tasks queued during that
			// time. This keeps handlers from touching the interface directly.
			while(!finished){
				commInterface.listenWait(100);
				pendingTasks.processTasks();
					}
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}

	public static void dispatchTS(CommInterface communicationInterface, String[] args, String commOptions){
		readArgs(args, commOptions);

		// The true flag makes PendingCommTasks thread-safe, because here the interface's own
		// dispatch drives the callbacks.
		init(communicationInterface, true);

		try{
			Runtime rt=Runtime.getRuntime();
			rt.addShutdownHook(new RunOnExit(PNManager, communicationInterface));

			commInterface.dispatch();
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}

	/**
	 * The construction order matters: PetriNetsManager needs the EventsManager and task queue, and
	 * setPNManager then closes the link back. Any failure to connect, register or subscribe prints
	 * the trace and exits the process.
	 */
	public static  void init(CommInterface communicationInterrface, boolean threadSafe){
		commInterface = communicationInterrface;

		eventsManager = new EventsManager();

		pendingTasks  = new PendingCommTasks(commInterface, threadSafe);

		classPath = initClassPath();

		PNManager = new PetriNetsManager(loggerLevel, loggerFile, classPath, eventsManager, pendingTasks);

		eventsManager.setPNManager(PNManager);
		PNHandler = new PetriNetsHandler(PNManager);

		try{
			commInterface.connect("ValneNix_Dispatch","ValneNix");
			// -1L is passed as the net id for these five dispatcher-owned publishers.
			eventsManager.registerPublisher("valneNix_dispatch_end_PN","valnenix/valneNix_dispatch_end_PN", -1L);
			eventsManager.registerPublisher("valneNix_dispatch_kill_PN", "valnenix/valneNix_dispatch_kill_PN", -1L);
			eventsManager.registerPublisher("valneNix_dispatch_run_PN", "valnenix/valneNix_dispatch_run_PN", -1L);
			eventsManager.registerPublisher("valneNix_dispatch_stat","valnenix/valneNix_dispatch_stat", -1L);
			eventsManager.registerPublisher("valneNix_dispatch_stat_PN","valnenix/valneNix_dispatch_stat_PN", -1L);
			// All six subscriptions route to the same PetriNetsHandler, from any sender and sender
			// type.
			commInterface.subscribeMsg("valneNix_dispatch_run_PN","valnenix/valneNix_dispatch_run_PN","ALL","ALL",0, PNHandler);
			commInterface.subscribeMsg("valneNix_dispatch_kill_PN", "valnenix/valneNix_dispatch_kill_PN", "ALL", "ALL", 0, PNHandler);
			commInterface.subscribeMsg("valneNix_dispatch_query_stat_PN", "valnenix/valneNix_dispatch_query_stat_PN", "ALL", "ALL", 0, PNHandler);
			commInterface.subscribeMsg("valneNix_dispatch_query_stat", "valnenix/valneNix_dispatch_query_stat", "ALL", "ALL", 0, PNHandler);
			commInterface.subscribeMsg("valneNix_set_simulation_time", "valnenix/valneNix_set_simulation_time","ALL", "ALL", 0, PNHandler);
			commInterface.subscribeMsg("valneNix_set_simulation_time_scale", "valnenix/valneNix_set_simulation_time_scale", "ALL", "ALL", 0, PNHandler);
		}catch(Exception exception){
			exception.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * Returns the DGP path plus "class" and a trailing separator. For example, "/work/dgp" becomes
	 * "/work/dgp/class/". The process exits if the workspace cannot be resolved.
	 */
	static String initClassPath(){
		String clsPath=null;
		try{
			ManageResources.initDGPWorkspace(null);
			String rideDir=ManageResources.getDgpPath();
			System.out.println("DGP_PATH= "+rideDir);
			// add the ending directory separator if not present
			if (!rideDir.endsWith(System.getProperty("file.separator")))
				rideDir = rideDir + System.getProperty("file.separator");
			clsPath=new String(rideDir+"class"+System.getProperty("file.separator"));
        }catch(Exception e){
        	System.out.println("ERROR: ¿is the DGP_PATH environmet variable set?");
        	e.printStackTrace();
        	System.exit(0);
        }
        return clsPath;
	}

	/**
	 * Usage text; the options of the communication layer are appended when commOptions is not
	 * null.
	 */
	static String argsOptions(String commOptions){
		String retString =new String("ValneNix dispatch valid params are: \n \t[-l loggerLevel] [-f loggerFile]  \t[-d on/off] \n \t[-w DGPPath] \n \t[-p nombreRutaRdP ejecucionSerieParalelo priority owner \n \t   varNumber <varName1 value1> <varName2 value2>... ]  \n"+
								  "Where:\t loggerLevel-> 0 means no logger\n"+
								  "\t loggerLevel-> 1 log only petri Net status msgs (default value)\n"+
								  "\t loggerLevel-> 2 log all messages the Petri net is subscribed to\n"+
								  "\t -f is to change the default log file\n"+
								  "\t -d is to use debug mode. \n"+
								  "\t -p is to run a petri net after dispatch starts: \n"+
								  "      nombreRutaRdP-> name of the PN in format <package.petriNet> \n"+
								  "      ejecucionSerieParalelo - > charater 's' for serial 'p' parallel\n"+
								  "      priority -> number in the range(1-9)"+
								  "      owner -> string indicating the owner of the PN \n"+
								  "      varNumber ->  number of variables for the PN  \n"+
								  "      <varName_n value_n> -> name and value of variable n (n<)varNumber\n");
		if (commOptions != null)
			retString+="And:\n"+commOptions;
		return retString;
	}

	/**
	 * Walks args left to right, with each option consuming its own values. An option missing its
	 * value throws an index exception, which the catch turns into a usage message and an exit.
	 */
	static void readArgs(String[] args, String commOptions){
		try{
			InetAddress localMachine = InetAddress.getLocalHost();
			int counter=0;
			while(counter<args.length){
				if (args[counter].compareTo("-d")==0){
					if (args[counter+1].compareTo("on")==0)
						Debug.setDebug(true);
					counter=counter+2;
				}
				else if (args[counter].compareTo("-f")==0){
					loggerFile=args[counter+1];
					counter=counter+2;
				}
				else if (args[counter].compareTo("-l")==0){
					loggerLevel=Integer.parseInt(args[counter+1]);
					counter=counter+2;
				}
				else if (args[counter].compareTo("-p")==0){
					runPNmsg=new valneNix_dispatch_run_PN_message();
					runPNmsg.nombreRutaRdP=args[counter+1];
					runPNmsg.ejecucionSerieParalelo=args[counter+2];
					// The priority is clamped to the range 0 to 9. For example, "-p pkg.net s 12
					// ops 1 x 5" stores priority 9, owner ops and one variable x=5, and advances
					// counter by 8.
					runPNmsg.priority=Integer.parseInt(args[counter+3]);
					if (runPNmsg.priority > 9)
						runPNmsg.priority = 9;
					if (runPNmsg.priority < 0)
						runPNmsg.priority = 0;
					runPNmsg.owner=args[counter+4];
					runPNmsg.var_number=Integer.parseInt(args[counter+5]);
					counter=counter+6;
					// var_number decides how many name/value pairs follow; each pair adds 2 to
					// counter.
					runPNmsg.vars= new valneNix_dispatch_run_PN_message.PN_Variable[runPNmsg.var_number];
					for(int j=0; j<runPNmsg.var_number;j++){
						valneNix_dispatch_run_PN_message. PN_Variable tmpVar=new valneNix_dispatch_run_PN_message. PN_Variable();
						tmpVar.var_name=args[counter];
						tmpVar.var_data=args[counter+1];
						runPNmsg.vars[j]=tmpVar;
						counter=counter+2;
					}
				}
				else if (args[counter].compareTo("#")==0){
					// this line is a comment
					counter++;
				}
				else if (args[counter].compareTo("-h")==0){
					System.out.println(argsOptions(commOptions));
					System.exit(0);
				}
				else {
					System.out.println(" Wrong option. Usage: ");
					System.out.println(argsOptions(commOptions));
					System.exit(0);
				}
			}
			// A default timestamped log path is used only when no -f option was given.
			if (loggerFile==null){
				loggerFile=initLogFile();
			}

		}catch (Exception exception){
			 exception.printStackTrace();
			 System.out.println(argsOptions(commOptions));
			 System.exit(0);
		}
	}

	/**
	 * Only computes the log file path under DGP/cache, creating the cache directory if needed; the
	 * file itself is not created here. Exits if the DGP directory is absent or the cache directory
	 * cannot be made.
	 */
	static String initLogFile(){
		String filePath = null;
		try{
			ManageResources.initDGPWorkspace(null);
			String rideDir=ManageResources.getDgpPath();
			if (!rideDir.endsWith(System.getProperty("file.separator")))
				rideDir = rideDir + System.getProperty("file.separator");
			String cacheDir = rideDir+"cache";
			filePath = cacheDir+System.getProperty("file.separator")+"ValneNix_logger_"+System.currentTimeMillis()+".xml";

			File directory = new File(rideDir);
			if (!directory.exists()){
				System.out.println("ERROR: Wrong DGP_PATH= "+rideDir);
				System.exit(0);
			}
			directory = new File (cacheDir);
			if (!directory.exists()){
				if (!directory.mkdir()){
					System.out.println("ERROR: can not create directory "+cacheDir);
					System.exit(0);
				}
        	}
        }catch(Exception e){
        	System.out.println("ERROR: ¿is the DGP_PATH environmet variable set?");
        	e.printStackTrace();
        	System.exit(0);
        }
        return filePath;
	}

	/*=======================================================================
	Ejecuta una red determinada
		*/
	private static void runPN(){
		//generate a simple run
		PNHandler.addParamsToRunPNCommand(runPNmsg, "ValneNix_Dispatch","ValneNix",runPNmsg.priority);
		// ejecuta PN
		PNManager.ejecutarRdP(runPNmsg);
	}
}
