package org.SymeTix.valneNix.guiGraphics;

import java.awt.GridLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.gui.GuiCommThreadsInterface;
import org.SymeTix.valneNix.guiGraphEditor.VariablesManager;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;
import org.SymeTix.valneNix.guiProjects.ProjectsManager;
import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

/**
 * The interface to create the Petri-nets' book. It creates
 * the GUI and maintains the structures with the book's individual Petri-nets.
 * This class is defined for modularity porpouses. Is a sort of buffer layer
 * between the CrearDatos (that is independent of the Gui) and GuiFrame that
 * is the one that defines the graphic interface acting as a computer host for
 * diferent other jJava clases that define the book objects (sheets,pages, etc.)
 */

public class CrearGui extends CrearDatos implements ConstantsGui {
	/**
	 * Assigned only in gui(); every static method that reads it assumes gui() has already run.
	 */
	private static GuiFrame guiFrame;

	static JTabbedPane tabPaneInformacion;

	public static JSplitPane leftScrollPane;

	public static JPanel projectsPanel;

	public static JScrollPane scrollProjectsPanel;

	public static JPanel variablesPanel;

	public static JScrollPane scrollVariablesPanel;

	static JPanel timersPanel;
	static JScrollPane ScrollTimersPanel;

	static JPanel pnQueuesPanel;
	static JPanel ipcMsgsPanel;

	static JSplitPane modulesPane;
	static JScrollPane scrollModulesPane; 

	static JSplitPane PNqueuesPane;
	static JScrollPane scrollPNqueuesPane; 

	static JSplitPane IPCMsgsPane;
	static JScrollPane scrollIpcMsgsPane; 

	public static ProjectsManager projectsManager; // Records runable PetriNets
										// runed from book pages.
	public static TimersManager timersManager; // Manages timers on load
											// Petri-nets.
	public static VariablesManager variablesManager; // Manages variables on load Petri-nets.
	public static PNQueuesManager pnQueuesManager; // Manages status on incoming queues of the
												// PN
	public static PNQueuesManager pnQueuesLoggerManager; // Same to the previow one but for
												// the log of the PN.
	public static MsgsPanelManager ipcMsgsManager; // Manages the communication of the PNs and
												// external processes.

	
	public static boolean isOnlyBroadcast = false;
	public static boolean useTopicsComm = false;

	/**
	 * Starts the Petri-nets book editor.
	 * 
	 * @param icon
	 *            The graphic icon for the GUI display
	 * @param pnInterface
	 *            The interface object to the PN engine
	 */
	public static void editor(String name, String icon,
			GuiCommThreadsInterface pnInterface, String[] args, String argCommOptions) {
		editorMode = 110;
		// Arguments are parsed before any window exists, so -h, a null -d value or an unknown flag
		// ends the process with status 0 and shows nothing.
		readArgs(args, argCommOptions);
		// gui() creates guiFrame and appTab; both are used further down, appTab as the right side
		// of the split.
		gui(name, icon, 130, pnInterface);
		// Create the modules managing structure
		ModuleManager moduleManager = new ModuleManager();
		JTree moduleTree = moduleManager.getModuleTree();

		projectsManager = new ProjectsManager();
		projectsPanel = new JPanel(new GridLayout(0, 1));
		scrollProjectsPanel = new JScrollPane(projectsPanel);

		variablesManager = new VariablesManager();
		variablesPanel = new JPanel(new GridLayout(0, 1));
		scrollVariablesPanel = new JScrollPane(variablesPanel);

		timersManager = new TimersManager();
		timersPanel = new JPanel(new GridLayout(0, 1));
		ScrollTimersPanel = new JScrollPane(timersPanel);

		pnQueuesManager = new PNQueuesManager();
		pnQueuesLoggerManager = new PNQueuesManager();
		pnQueuesPanel = new JPanel(new GridLayout(0, 1));
		// The second component is null and the divider has size 0, so the split pane only wraps
		// the panel for the scroll pane.
		PNqueuesPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnQueuesPanel,
				null);
		PNqueuesPane.setContinuousLayout(true);
		PNqueuesPane.setDividerSize(0);
		scrollPNqueuesPane = new JScrollPane(PNqueuesPane);

		ipcMsgsManager = new MsgsPanelManager();
		ipcMsgsPanel = new JPanel(new GridLayout(0, 1));
		IPCMsgsPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ipcMsgsPanel,
				null);
		IPCMsgsPane.setContinuousLayout(true);
		IPCMsgsPane.setDividerSize(0);
		scrollIpcMsgsPane = new JScrollPane(IPCMsgsPane);

		tabPaneInformacion = new JTabbedPane();

		tabPaneInformacion.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				tabPaneInformacion.getSelectedIndex();
			}
		});

		modulesPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, moduleTree,
				null);
		modulesPane.setContinuousLayout(true);
		modulesPane.setDividerSize(0);
		scrollModulesPane = new JScrollPane(modulesPane);

		new JScrollPane(tabPaneInformacion);
				
		// Information tabs sit on the left and the editing tabs (appTab) on the right.
		leftScrollPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabPaneInformacion, appTab);
		// the followin line modify the splitPane look&feel
		leftScrollPane.setContinuousLayout(true);
		leftScrollPane.setOneTouchExpandable(true);
		leftScrollPane.setBorder(null);
		leftScrollPane.setDividerSize(8);

		guiFrame.getContentPane().add(leftScrollPane);
		// These actions are fired directly with a null event, so their handlers must not read the
		// event.
		guiFrame.showTimersAction.actionPerformed(null);
		guiFrame.showVariablesAction.actionPerformed(null);
		guiFrame.showProjectsAction.actionPerformed(null);
		
		guiFrame.paintProjectsTree();
		// The frame is shown only after all panels are added and the projects tree is painted.
		guiFrame.setVisible(true);
	}

	/**
	 * A flag that takes a value consumes the next element by advancing i. -l and # skip their
	 * value, and -x only prints it.
	 */
	static void readArgs(String[] args, String argCommOptions) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].compareTo("-d") == 0) {
				i++;
				if (i < args.length && args[i] != null) {
					if (args[i].compareTo("on") == 0) {
						Debug.setDebug(true);
					} else if (args[i].compareTo("off") == 0) {
						Debug.setDebug(false);
					}
				} else {
					printArgsOptions(argCommOptions);
					System.exit(0);
				}
			} else if (args[i].compareTo("-l") == 0) {
				i++;
			} else if (args[i].compareTo("-x") == 0) {
				System.out.println("Safe exit on disconnection : " + (i + 1 < args.length ? args[i+1] : null));
				i++;
			} else if (args[i].compareTo("-h") == 0){
				printArgsOptions(argCommOptions);
				System.exit(0);
			}else if(args[i].compareTo("#") == 0){
				i++;
			} else {
				printArgsOptions(argCommOptions);
				System.exit(0);
			}
		}
		// Values that are still null after parsing get defaults from ManageResources.
		if (sourceUserPath == null) {
			sourceUserPath = ManageResources.getDgpPath();
		}
		if (classPath == null) {
			classPath = ManageResources.getDGPClassPath();
			// A separator is added only when missing, so "/opt/dgp/" and "/opt/dgp" both become
			// "/opt/dgp/class".
			if (!classPath.endsWith(System.getProperty("file.separator"))) {
				classPath = classPath + System.getProperty("file.separator");
			}
			classPath = classPath + "class";
		} else {
			// A classPath that is already set always gets separator + "class" appended.
			classPath = classPath + System.getProperty("file.separator")
					+ "class";
		}
	}
	
	static void printArgsOptions(String commOptions) {
		System.out
				.println("ValneNix Gui valid options are: \n [-d on/off] [-l on/off] [-x  on/off] \n Where:\n\t -l on/off to activate(on) or deactivate (off) logg messages. \n\t -x on/of is to activate safe disconnections.\n");
		if(commOptions != null){
			System.out.println(" And:\n"+commOptions);
		}
	}


	public static void gui(String name, String icon, int modoEjecucion,
			GuiCommThreadsInterface pnInterface) {
		runningMode = modoEjecucion;
		CrearDatos.inicio(pnInterface);
		// All tab and key vectors are replaced, so a second call drops every key registered before
		// it.
		editorTabs = new Vector<>(); // Creates a new vector of
													// the editing GuiViews
		editorKeys = new Vector<>();
		monitorTabs = new Vector<>();
		monitorKeys = new Vector<>();
		playLoggerTabs = new Vector<>();
		playLoggerKeys = new Vector<>();
		// listaClaves is the same object as editorKeys. Positions in it are read as appTab tab
		// indices (see getIdRdP).
		listaClaves = editorKeys;
		guiFrame = new GuiFrame(name, icon, pnInterface);

		Grid.enableGrid();

		appTab = new JTabbedPane();

		guiFrame.setTab();
	}

	/**
	 * Obtiene la ruta de las clases.
	 * 
	 */
	public String getClassPath() {
		return classPath;
	}

	/**
	 * Sin implementar: devuelve siempre null.
	 * 
	 */
	public String getActualPNPath() {
		return null;
	}

	/**
	 * Sin implementar: devuelve siempre null.
	 * 
	 */
	public String getActualPackagePath() {
		return null;
	}

	/**
	 * Pone el nombre de la ruta donde se va a
	 * almacenar la RdP.
	 * 
	 * @param idRdP
	 *            id de la RdP para la cual se pone el nombre
	 * @param nombreRuta
	 *            Nombre de la ruta en la que se va a guardar la RdP.
	 */
	public static void setNombreRutaRdP(Object idRdP, String nombreRuta) {
		// Only an existing net is updated; an unknown id prints an error and adds no entry.
		if (tablaRdP.containsKey(idRdP)) {
			tablaRdP.set(idRdP, 204, nombreRuta); // The name that
																// corresponds
																// to a
																// Petri-net
		} else {
			System.out
					.println
					("ERROR: No se encuentra la RdP a la que se quiere asignar un nombre");
		}
	}

	/**
	 * Returns the next free position in the key list.
	 * 
	 * @return The number of keys in the list.
	 */
	public static int getPosListaClaves() {
		return listaClaves.size();
	}

	/**
	 * Checks whether the Petri Net is open or not
	 * 
	 * @param pnPathAndName
	 *            name of the file
	 * @return true if open.
	 */
	public static boolean isPetriNetOpen(String pnPathAndName) {

		DataLayer dl;
		// Linear scan over the keys; keys without a DataLayer in slot 200 are skipped. The match
		// is exact string equality on getURI().
		for (int i = 0; i < listaClaves.size(); i++) {
			Object obj = tablaRdP.get(listaClaves.get(i), 200);
			if (obj != null) {
				dl = (DataLayer) obj;
				if (dl.getURI().equals(pnPathAndName)) {
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * M\u00e9todo donde se reciben mensajes de creaci\u00f3n de una RdP en una ruta
	 * determinada.<br>
	 * Se pondr\u00e1 el nombre de la ruta y luego ser\u00e1 utilizada por el
	 * GuiListener.
	 * 
	 * @param PNName
	 *            [String]: Nombre de la ruta en que se va a guardar el
	 *            fichero.xml de la RdP.
	 * @param idRdP
	 *            [Double]: id de la RdP para la cual se pone el nombre
	 */
	public static boolean nuevaRdP(String PNName, Double idRdP, int mode) {
		// Si cambiase el nombre de la ruta en la que se guardan los diferentes
		// xml cambiar\u00edase aqu\u00ed.
		PNName = PNName.replace(".", "/");
		// Dots become "/" rather than the platform separator. For example, "demo.nets.Arm" with
		// classPath "/opt/dgp/class" gives "/opt/dgp/class/PetriNets/demo/nets/Arm.xml".
		String nombreRutaRdP = classPath + System.getProperty("file.separator")
				+ "PetriNets" + System.getProperty("file.separator") + PNName
				+ ".xml";
		File archivo = new File(nombreRutaRdP);
		// A missing file returns false before the table or key list is touched.
		if (!archivo.isFile()) {
			return false;
		}
		Debug.print("Lista de " + listaClaves.size() + " claves: "
				+ listaClaves);
		tablaRdP.set(idRdP, 203, archivo);
		tablaRdP.set(idRdP, 204, nombreRutaRdP);
		// The key is appended at the end and its position is passed to createNewTab, keeping key
		// order and tab order aligned. If createNewTab returns false it has removed the key and
		// the tab again.
		int pos = listaClaves.size();
		listaClaves.add(pos, idRdP);
		boolean exito = guiFrame.createNewTab(null, nombreRutaRdP, pos,
				classPath);
		Debug.print("Archivo creado en " + System.currentTimeMillis());
		return exito;
	}

	/**
	 * Returns the data layer associated to the position in the key list
	 * 
	 * @param pos
	 *            Position of the PN in the key list.
	 * @return The appropriate dataLayer object works even when editor is not
	 *         active
	 */
	public static DataLayer getDataLayer(int pos) {
		// A negative pos gives null. pos may be at most the list size, because Vector.add(pos, …)
		// throws for larger values.
		if (pos < 0) {
			return null;
		} else {
			DataLayer dataLayer;
			Double idRdP;
			if (listaClaves.size() == 0 || listaClaves.size() <= pos) {
				// A new key is made from the current time in milliseconds and inserted at pos.
				idRdP = new Double(System.currentTimeMillis());
				listaClaves.add(pos, idRdP);
				dataLayer = new DataLayer(idRdP);// lo pone en los guis
				tablaRdP.set(idRdP, 200, dataLayer);
			} else if (tablaRdP.get(listaClaves.get(pos), 200) == null) {// Creates
																		// the
																		// editorTabs
																		// entry
				idRdP = (Double) listaClaves.get(pos);
				// The key exists but has no DataLayer yet, so one is created and stored under that
				// key.
				dataLayer = new DataLayer(idRdP);// lo pone en los guis
				tablaRdP.set(idRdP, 200, dataLayer);
			} else {
				dataLayer = (DataLayer) tablaRdP.get(listaClaves.get(pos),
						200);
			}
			return dataLayer;
		}
	}

	/**
	 * Returns the GUI view associated to the position in the key list
	 * 
	 * @param pos
	 *            Position of the PN in the key list.
	 * @return The appropriate PN element even when is not selected
	 */
	public static GuiView getGuiView(int pos) {
		if (pos < 0) {
			return null;
		} else {
			GuiView guiView;
			Double idRdP;
			// Same lazy creation as getDataLayer(int), but the GuiView is stored in slot 202.
			if (listaClaves.size() == 0 || listaClaves.size() <= pos) {
				idRdP = new Double(System.currentTimeMillis());
				listaClaves.add(pos, idRdP);
				guiView = new GuiView();
				tablaRdP.set(idRdP, 202, guiView);
			} else if (tablaRdP.get(listaClaves.get(pos), 202) == null) {
				guiView = new GuiView();
				tablaRdP.set(listaClaves.get(pos), 202, guiView);
			} else {
				guiView = (GuiView) tablaRdP.get(listaClaves.get(pos),
						202);
			}
			return guiView;
		}
	}

	/**
	 * Devuelve el objeto GuiView asociado a una RdP.<br>
	 * Si no existe el objeto devuelve null.
	 * 
	 * @param idRdP
	 *            id de la RdP en la que se encuentra el GuiView pedido.
	 * @return El objeto GuiView asociado a la RdP correspondiente.
	 */
	public static GuiView getGuiView(Double idRdP) {
		// Never creates a view; returns null when slot 202 is empty.
		Object obj = tablaRdP.get(idRdP, 202);
		if (obj != null) {
			return (GuiView) obj;
		} else {
			return null;
		}
	}

	/**
	 * Obtiene el descriptor de fichero de XML.
	 * 
	 * @return El descriptor de fichero correspondiente a la RdP actual
	 */
	public static File getFile() {
		return getFile(getIdRdP());
	}

	/**
	 * Obtiene el tap derecho o de edici\u00f3n.
	 * 
	 * @return La vista derecha de edici\u00f3n. Ha de ser utilizada con la m\u00e1xima
	 *         cuiidado
	 */
	public static JTabbedPane getTab() {
		return appTab;
	}

	/**
	 * Obtiene la RdP actual (La que est\u00e1 en el panel seleccionado)<br>
	 * 
	 * @return La RdP actual
	 */
	public static GuiView getGuiView() {
		return getView(getIdRdP());
	}

	/**
	 * Obtiene el id de la RdP actual.
	 * 
	 * @return La RdP actual
	 */
	public static Double getIdRdP() {
		// The selected tab index is used directly as a position in listaClaves. With no selected
		// tab the index is -1 and null is returned.
		int pos = appTab.getSelectedIndex();
		if (pos < 0) {
			System.out
					.println("PELIGRO: No hay ninguna pesta\ufffda seleccionada");
			return null;
		}
		Object idRdP = listaClaves.get(appTab.getSelectedIndex());
		return (Double) idRdP;
	}

	/**
	 * Devuelve el GuiView de una RdP existente, o uno nuevo si a\u00fan no tiene.
	 * Si la RdP no existe devuelve null.
	 */
	public static GuiView getView(Object idRdP) {
		// A GuiView created here for a net without one is returned but not stored in slot 202.
		if (tablaRdP.containsKey(idRdP)) {
			Object guiView = tablaRdP.get(idRdP, 202);
			if (guiView == null) {
				guiView = new GuiView();
			}
			return (GuiView) guiView;
		}
		System.out.println("ERROR: no existe la RdP cuyo GuiView se intenta obtener");
		return null;
	}

	/**
	 * Para pilotar el GuiFrame y las diferentes actions.
	 * 
	 * @return Devuelve el objeto guiFrame
	 */
	public static GuiFrame getGuiFrame() {
		return guiFrame;
	}

	/**
	 * Actualiza el marcado mostrado de una RdP, abri\u00e9ndola si a\u00fan no
	 * est\u00e1 abierta.
	 */
	public static synchronized void evolucionMarcado(Message evM) {
		// The method is synchronized on the class, so marking updates run one at a time. The id
		// arrives as Integer and is converted because the keys are Doubles, and contains() would
		// never match an Integer.
		Double idRdP = new Double(((Integer) evM.getField("idRdP").value)
				.doubleValue());
		String idLugares = (String) evM.getField("idLugares").value;
		// Place ids are separated by whitespace; marcado holds one byte per place in the same
		// order.
		String[] idPlaces = idLugares.split("\\s");
		String nombreRutaRdP = (String) evM.getField("nombreRutaRdP").value;
		Debug.print("Entra en evoluci\ufffdn Marcado " + idRdP + "name= "
				+ nombreRutaRdP);
		byte[] marcado = (byte[]) evM.getField("marcado").value;
		if (listaClaves.contains(idRdP)) {
			// graficar el marcado
			for (int i = 0; i < marcado.length; i++) {
				// An id not starting with "P" is removed and later ids shift left. For example,
				// ids "P1 T2 P3" with marcado {1,0} give P1=1 and P3=0.
				while (!idPlaces[i].startsWith("P")) {
					String[] otra = new String[idPlaces.length - 1];
					for (int j = 0; j < otra.length; j++) {
						if (j < i) {
							otra[j] = idPlaces[j];
						} else {
							otra[j] = idPlaces[j + 1];
						}
					}
					idPlaces = otra;
				}
				getDataLayer(idRdP).setMarcadoActual(idPlaces[i], marcado[i]);
			}
			// Observers are notified once after every place is set, then the view repaints.
			getDataLayer(idRdP).notifyObservers();
			getGuiView(idRdP).repaint();
		} else {
			// An unknown net is opened from its XML first; if the file is missing, nothing is
			// drawn.
			if (nuevaRdP(nombreRutaRdP, idRdP.doubleValue(),
					124)) {
				Debug.print("idRdP = " + idRdP);
				for (int i = 0; i < marcado.length; i++) {
					while (!idPlaces[i].startsWith("P")) {
						String[] otra = new String[idPlaces.length - 1];
						for (int j = 0; j < otra.length; j++) {
							if (j < i) {
								otra[j] = idPlaces[j];
							} else {
								otra[j] = idPlaces[j + 1];
							}
						}
						idPlaces = otra;
					}
					getDataLayer(idRdP).setMarcadoActual(idPlaces[i],
							marcado[i]);
				}
				getDataLayer(idRdP).notifyObservers();
				getGuiView(idRdP).repaint();
			}
		}
		Debug.print("Sale de evolucion Marcado " + idRdP);

	}

	/**
	 * Finishes the execution of the PetriNet. This method should be called with
	 * the ObjectsTreeAction class to end the execution of the PetriNet
	 * selectively
	 * 
	 * @param idRdP
	 *            PN identifier
	 */
	static public void fin_ejecucion_RdP(double idRdP) {
		GuiView gv = getGuiView(new Double(idRdP));
		// Does nothing for a net without a GuiView.
		if (gv != null) {
			gv.removeAll();

			getDataLayer(new Double(idRdP)).deleteObservers();
			// Clearing slot 202 makes getGuiView(Double) return null afterwards, so a repeated
			// call does nothing.
			tablaRdP.set(new Double(idRdP), 202, null);
			finRdP(idRdP);
		}
	}
	
	
	public static void reportPNQueueStatus(Message statMsg) {
		Debug.print("reportPNQueueStatus running");
		// Queue status and logger queue status go to two separate managers and trees.
		pnQueuesManager.updatePnetsTree(statMsg);
		guiFrame.paintPNQueuesTree();
	}
	
	public static void reportPNQueueLoggerStatus(Message statMsg) {
		Debug.print("reportPNQueueLoggerStatus running");
		pnQueuesLoggerManager.updatePnetsTree(statMsg);
		guiFrame.paintPNQueuesLoggerTree();
	}

	public static void clearIPCMsgsStatus() {
		ipcMsgsManager.clear();
	}

	public static void reportIPCMsgsStatus(MsgContainer msg) {
		ipcMsgsManager.updateMsgsTree(msg);
	}
}
