package org.SymeTix.valneNix.loggerStatistics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.loggerXML.MonitorState;
import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.loggerXML.ReadLogger;
import org.SymeTix.valneNix.loggerXML.ReadLoggerInterface;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Thread that drives a ReadLogger over one XML log file and feeds each batch of messages to the PN
 * processors. Commands arrive through estadotyped, and the thread is woken by notifying state.
 */
public class LoggerStatistics  extends Thread implements ReadLoggerInterface, Constants{
	
	public ReadLogger guiLogger = null;

	public static MonitorState loggerState;

	// array with  Processors
	public Vector<MsgProcessorInterface>	PNMsgsProcessors;
	public Vector<MsgProcessorInterface>	AllMsgsProcessors;

	public static String classPath;
	public static String loggerFileName;
	static long timeToWait =0;
	
	public static MonitorState state;
	public enum StatusType {
		READY, RUUNIG, STOPPED, EXIT
	};

	int estadotyped;
	public String Report;
	LoggerGui hilopadre;

	/** Creates a new instance of LoggerStatistics */
public LoggerStatistics(String Loggerpath, LoggerGui hilopadrei,MonitorState state) {
		
		this.setName("LoggerStatistics thread");
		// state is static, so each new instance replaces the monitor shared by all instances and
		// by run().
		this.state = state;
		loggerFileName = Loggerpath;
		hilopadre=hilopadrei;
		// With no path given, the user picks a file. Cancelling the dialog ends the whole JVM.
		if (null==loggerFileName) {
			loggerFileName = getloggerFileName();
			if (null==loggerFileName){
				System.out.println("Sorry can not open file ");
			System.exit(0);
			}
		}
		
		// The reader pauses after either of the two messages added below.
		loggerState=new MonitorState(1);//aqui hay que añadir estados para la deteccion del fin de fichero
		loggerState.setStopAfterMsg(true);
		loggerState.addMsgToStop("valneNix_dispatch_stat_PN");
		loggerState.addMsgToStop("valneNix_dispatch_end_PN");
		
		// lets inicializate the ReadLogger
		guiLogger = new ReadLogger(this, loggerFileName, loggerState);
		  
	    PNMsgsProcessors = new Vector<MsgProcessorInterface>();
	    AllMsgsProcessors = new Vector<MsgProcessorInterface>();	 
	
	}
	/**
	 * Opens the chooser in classPath when that directory exists. Returns the absolute path, or
	 * null on cancel.
	 */
	public String getloggerFileName() {

		JFileChooser chooser = new JFileChooser();

		FileNameExtensionFilter filter = new FileNameExtensionFilter("xml & XML files",
				"xml");
		chooser.setFileFilter(filter);

		File f = new File(classPath);
		if( f.exists() ) {
			chooser.setCurrentDirectory(f);
		}

		int returnVal = chooser.showOpenDialog(null);
		if( returnVal == JFileChooser.APPROVE_OPTION ) {
			return( chooser.getSelectedFile().getAbsolutePath() );
		}
		return null;
	}

	/**
	 * Builds the processors of the rules in the class folder's reglas.xml, the file that the
	 * window saves its rules to before Play: each Regla's class (tipo) with its campos' texts.
	 */
	public void loadProcessors(){
		try {
			NodeList reglas = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(ManageResources.getDGPClassPath() + "reglas.xml")).getElementsByTagName("Regla");
			for (int i = 0; i < reglas.getLength(); i++) {
				NodeList campos = ((Element) reglas.item(i)).getElementsByTagName("campo");
				String[] nombrecampos = new String[campos.getLength()];
				String[] textos = new String[campos.getLength()];
				for (int j = 0; j < campos.getLength(); j++) {
					nombrecampos[j] = ((Element) campos.item(j)).getAttribute("tipo");
					textos[j] = ((Element) campos.item(j)).getAttribute("texto");
				}
				try {
					PNMsgsProcessors.add(buildProcessor(((Element) reglas.item(i)).getAttribute("tipo"), nombrecampos, textos));
				} catch (Exception ex) {
					System.out.println("LoggerStatistics ERROR loading the rule " + i + ": " + ex);
				}
			}
		} catch (Exception ex) {
			System.out.println("LoggerStatistics ERROR loading the rules: " + ex);
		}
	}

	/**
	 * Builds the processor of one rule: the first public constructor of the rule class, each text
	 * at the place of its field's name among the constructor's parameter names.
	 */
	public static MsgProcessorInterface buildProcessor(String nombre, String[] nombrecampos, String[] textos) throws Exception {
		Class claseC = Class.forName("org.SymeTix.valneNix.loggerStatistics." + nombre);
		Constructor construc = claseC.getConstructors()[0];
		Object[] params = new Object[nombrecampos.length];

		// A throwaway instance built from empty strings is used only to ask Campos() for the
		// parameter names in constructor order. This assumes the first public constructor takes
		// as many String parameters as the rule has fields.
		for (int k = 0; k < params.length; k++) {
			params[k] = "";
		}
		String[] respuesta = (String[]) claseC.getMethod("Campos", (Class[]) null)
				.invoke(construc.newInstance(params), (Object[]) null);

		// Fields can be in any order. Each one goes to the constructor position whose name from
		// Campos() matches it. For example, Campos() = {"Nombre","X"} and field names
		// {"X","Nombre"} give params[0] = the Nombre text and params[1] = the X text. Positions
		// with no matching name stay "".
		for (int j = 0; j < nombrecampos.length; j++) {
			for (int k = 0; k < respuesta.length; k++) {
				if (respuesta[k].equals(nombrecampos[j])) {
					params[k] = textos[j];
					break;
				}
			}
		}
		return (MsgProcessorInterface) construc.newInstance(params);
	}

	/**
	 * Runs every PN processor over one batch, and reports through Debug only when a processor
	 * returns true. Null entries are logged and skipped.
	 */
	public long processLogMessages(Vector<MsgContainer> messages) {
		MsgProcessorInterface processor = null;
		Enumeration en = PNMsgsProcessors.elements();
		while( en.hasMoreElements() ) {
			processor = (MsgProcessorInterface) en.nextElement();
			if( null != processor ) {
				if (processor.processMsgs(messages )){
					Debug.print(processor.getReport());
				}
			} else {
			      System.out.println("LoggerStatistics ERROR null processor ");
			}
		}
		// The caller's vector is emptied here, so a processor must copy anything it needs before
		// returning.
		messages.clear();
		// Returns the shared timeToWait: 0 after a run command, -1 after a pause.
		return timeToWait;
	}

	public void endLogMessages(){
		if (hilopadre != null) hilopadre.notificarend();
		// Started from main, with no window: the reports are printed, and the stop command (-1)
		// ends the thread.
		else synchronized (state) { printReports(); estadotyped = -1; state.notify(); }
		// EXIT makes the next run command build a fresh ReadLogger instead of resuming.
		state.stateParser = MonitorState.StatusType.EXIT;
	}
	/**
	 * Joins every processor report, each followed by "\r", and hands the result to the parent GUI,
	 * or prints it when there is none.
	 */
	public void printReports(){

		MsgProcessorInterface processor = null;
		Report="";
		Enumeration en = this.PNMsgsProcessors.elements();
		while( en.hasMoreElements() ) {
			processor = (MsgProcessorInterface) en.nextElement();
			if( null != processor ) {
				String cadenainforme=processor.getReport();
				Report=Report+cadenainforme +"\r";
				
			} else {
			      System.out.println("LoggerStatistics ERROR null processor ");
			}
		}

		if (hilopadre != null) hilopadre.Report=Report;
		else System.out.println(Report);
	}

	public void resetProcessors(){
		MsgProcessorInterface processor = null;
		Enumeration en = this.PNMsgsProcessors.elements();
		while( en.hasMoreElements() ) {
			processor = (MsgProcessorInterface) en.nextElement();
			if( null != processor ) {
				processor.reset();
			} else {
			      System.out.println("LoggerStatistics ERROR null processor ");
			}
		}
	}

	/**
	 * Parses command-line flags. An unknown flag, or a flag missing its value, prints the usage
	 * and exits.
	 */
	static void readArgs(String argv[]) {

		for( int i=0; i < argv.length; i++ ) {
			if( argv[i].compareTo("-debug") == 0 ) {
				Debug.setDebug(true);
			} else if( argv[i].compareTo("-dataPath") == 0 ) {
				i++;
				if( i < argv.length && argv[i] != null ) {
					// Strips one trailing separator so the join below does not double it. For
					// example "/data/" plus "a.xml" gives "/data/a.xml".
					if( argv[i].endsWith( System.getProperty("file.separator") ) ) {
						classPath = argv[i].substring(0, argv[i].length()-1);
					} else {
						classPath = argv[i];
					}
					System.out.println("data directory: "+classPath);
				} else {
					printArgsOptions();
					System.exit(0);
				}
			} else if( argv[i].compareTo("-logFile") == 0 ) {
				i++;
				if( i < argv.length && argv[i] != null ) {
					loggerFileName = argv[i];
				} else {
					printArgsOptions();
					System.exit(0);
				}
			}  else if( argv[i].compareTo("-h") == 0 ) {
				printArgsOptions();
				System.exit(0);
			} else {
				printArgsOptions();
				System.exit(0);
			}
		}

		if( null == classPath ) {
			classPath = ManageResources.getDGPClassPath();
		}
		// The log file name is always taken relative to classPath.
		if( loggerFileName != null) {
			loggerFileName = classPath + System.getProperty("file.separator") + loggerFileName ;
			System.out.println("Using logger file name: "+loggerFileName );
		}
	}

	static void printArgsOptions(){
		System.out.println("Warning you should use: \n " +
				"Java headTrivial.HeadTrivial " +
				"[-classPath dataPath] " +
				"[-logFile fileName] " +
				"[-debug]  \n" +
				"Where:\n"+
				"\t classPath is the directory where to look for the log file. \n" +
				"\t loggerFileName is the log file."
				);
	}

	
	public void runUser(){
		
	}

	public static void main(String argv[]) {
		readArgs(argv);
		// No window: the thread is started with the run command (1), as the Play button does.
		LoggerStatistics loggerStatistics = new LoggerStatistics(loggerFileName, null, new MonitorState(1));
		loggerStatistics.loadProcessors();
		loggerStatistics.estadotyped = 1;
		loggerStatistics.start();
	}

//	 main loop
	public void run() {
		boolean salirbucle=false;
		while (salirbucle==false) {
			try {
		    // Every command is handled while holding state. The thread then waits on it until the
		    // next command notifies.
		    synchronized (state) {
		    switch (estadotyped) {
		    case -1: // stop
		        guiLogger.end();
		        salirbucle=true;
		        break;
		    case 0: // pause
		    	if (state.stateParser == MonitorState.StatusType.RUNNING) {
					      timeToWait = -1;
					      state.stateParser = MonitorState.StatusType.STOPPED;
				      }
		    	break;

		    case 1: // run
		    	if (state.stateParser == MonitorState.StatusType.READY) {
				      guiLogger.start();
				      state.stateParser = MonitorState.StatusType.RUNNING;
			      } else if (state.stateParser == MonitorState.StatusType.STOPPED) {
					      
					      try {
							// Resumes a reader paused on loggerState. state is set to RUNNING only
							// once that notify has been issued.
							synchronized (loggerState) {
								  loggerState.stateParser = MonitorState.StatusType.RUNNING;
								  loggerState.notify();
								  state.stateParser = MonitorState.StatusType.RUNNING;
							      }	
					      }
							catch (Exception e) {
								System.out.println("+++++++++>>>LoggerStatistics  state exception:");
								e.printStackTrace();
				            }
					      
			    } else if (state.stateParser == MonitorState.StatusType.EXIT) {//si el logger estba parado y nos piden arrancarlo
				      // After an EXIT the old reader is not started again. Processors are reset
				      // and a new reader is built from the start of the file.
				      resetProcessors();
				      guiLogger = new ReadLogger(this, loggerFileName, loggerState);
				      loggerState.startTime = -1.0;
				      
				      guiLogger.start();
				      state.stateParser = MonitorState.StatusType.RUNNING;
			    }
		    	
		    	
		    	//pasamos los datos necesarios al logger, tiempo de parada...
		    	
		    	
	               timeToWait = 0;
		      break;
			case 2: // restart: collect the reports
			    printReports();
			      break;
			case 3: // end
				if (state.stateParser == MonitorState.StatusType.RUNNING) {
				      guiLogger.end();
				      state.stateParser = MonitorState.StatusType.EXIT;
					      
			      } else if (state.stateParser == MonitorState.StatusType.STOPPED) {
					      guiLogger.end();							      
					      try {
							synchronized (loggerState) {
								  loggerState.notify();
								  state.stateParser = MonitorState.StatusType.EXIT;
							      }	
					      }
							catch (Exception e) {
								System.out.println("+++++++++>>>LoggerStatistics  state exception:");
								e.printStackTrace();
				            }
			    }
				state.stateParser = MonitorState.StatusType.EXIT;
				guiLogger.end();
			    break;
			}
			// mientras no hayamos dicho que nos paremos esperaremos a la siguiente
			// llamada para seguir capturando datos
			
		    
			if (salirbucle==false) state.wait(); 
		    }//Finsynchronized
		    
			} catch (Exception e) {
				System.out.println("+++++++++>>>LoggerStatistics  state exception:");
				e.printStackTrace();
	        }
					
		}
	
	} //fin run()
	}
