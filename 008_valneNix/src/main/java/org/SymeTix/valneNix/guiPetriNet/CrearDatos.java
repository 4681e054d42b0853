package org.SymeTix.valneNix.guiPetriNet;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.gui.GuiCommThreadsInterface;
import org.SymeTix.valneNix.guiGraphEditor.Tabla;
import org.SymeTix.valneNix.guiProjects.Project;
import org.SymeTix.valneNix.messages.ModuleInfo;

/**
 *<p>
 *Clase que crea los datos de la aplicacion
 *</p>
 */

public class CrearDatos implements Constants, ConstantsGui {
	/**
	 *Panel con las diferentes pesta\u00f1as de la aplicacion.
	 */
	public static JTabbedPane appTab;
	/**
	 *Modo de trabajo de la aplicaci\u00f3n
	 *<p>
	 *Los posibles modos son: editor, monitor y logger o reproducci\u00f3n.
	 *</p>
	 */
	public static int runningMode;
	/**
	 *Modo de trabajo de paleta principal
	 */
	public static int leftPaneMode = 35;
	/**
	 *Modo de trabajo del editor de Petri
	 *<p>
	 *los posibles modos son: inserte arco, inserte lugar, inserte transicion, inserte selector, inserte script.
	 *</p>
	 */
	protected static int editorMode;
	/**
	 *Modo de trabajo de la paleta de edicion
	 */
	public static int leftPaneEditorMode=35;
	/**
	 *Modo de trabajo del debugging de Petri
	 *<p>
	 *los posibles modos son: marcado inicial, paso a paso, red completa, alternativas, back
	 *</p>
	 */
	public static int debuggingMode;
	/**
	 *Modo de trabajo de la paleta de depuracion
	 */
	public static int leftPaneDebuggingMode = 0;
	/**
	 *Modo de trabajo de la grafica del Petri
	 */
	public static int monitorMode;
	/**
	 *Modo de trabajo de la paleta de la grafica
	 */
	public static int leftPaneMonitorMode = 0;

	public static int playLoggerMode;

	public static int leftPanePlayLoggerMode = 0;
	//tabla con el numero de redes en funcionamiento
	protected static int numRdPActivas;
	//Vector con las redes en cola de generacion
	protected static Vector colaRdP;

	/**
	 *Lista de nombres y etiquetas de las distintas pesta\u00f1as de la aplicacion
	 */

	public static Vector listaClaves;
	/**
	 * Listas de editorTabsTAB de la aplicacion
	 */
	public static Vector editorTabs;
	public static Vector editorKeys;
	/**
	 * Listas de monitorTabsTAB de la aplicacion
	 */
	public static Vector monitorTabs;
	public static Vector monitorKeys;
	/**
	 * Listas de playLoggerTabsTAB de la aplicacion
	 */
	public static Vector playLoggerTabs;
	public static Vector playLoggerKeys;
	/**
	 *Ruta completa para acceder a los datos y a las imagenes del sistema
	 */
	public static String dataPath;
	public static String imgPath;
	public static String userPath;
	/**
	 *Ruta completa donde se encuentra y se accede a las librerias y a las imagenes del sistema
	 */
	public static String classPath = null;
	/**
	 *Ruta completa donde se encuentra el directorio con los fuentes de usuario
	 */
	public static String sourceUserPath = null;

	/**
	 * Flag que indica si se ha conectado con la plataforma IPC
	 */
	public static boolean conectadoIPC = false;

	/**
	 * Lista de proyectos
	 */
	public static Vector<Project> projects = new Vector<>();
	/**
	 * Actual proyecto activo
	 */
	public static Project activeProject = null;

	//Tabla de objetos(DataLayer, URI, Arco, File)
	protected static Tabla tablaRdP =
		new Tabla(
			new int[] {
				200,
				202,
				203,
				204,
				205});

	public static GuiCommThreadsInterface pnInterface;
	public static Hashtable<String, ModuleInfo> moduleList;

	/**<p>
	 *M\u00e9todo auxiliar que a\u00f1ade a la lista de mensajes los de la interfaz de comunicaciones
	 *y obtiene la lista de m\u00f3dulos.</p>
	 */
	static public void createLists() {
		// Message descriptions from the communications interface are added to listOfMessages,
		// while moduleList is replaced outright.
		listOfMessages.putAll(pnInterface.commInterface.getMessagesInfo());
		moduleList = pnInterface.commInterface.getModulesInfo();
	}

	/**
	 *<p>
	 *Realiza las acciones necesarias para inicializar los datos de la aplicacion.
	 *</p>
	 */
	static public void inicio(GuiCommThreadsInterface pnInterf) {
		// Resets the generation queue and the active-net count, so calling inicio again discards
		// both.
		colaRdP = new Vector();
		numRdPActivas = 0;

		// pnInterface must be set before createLists(), which reads pnInterface.commInterface.
		// Swapping these lines throws NullPointerException.
		pnInterface = pnInterf;

		createLists();

		ManageResources.initDGPWorkspace(null);

		// classPath is read only after the workspace is initialised, and every path below is built
		// from it. With classPath "/opt/rg" and separator "/", dataPath is
		// "/opt/rg/valneNixData/" and imgPath "/opt/rg/valneNixData/Images/".
		CrearDatos.classPath = ManageResources.getDGPClassPath();

		dataPath = CrearDatos.classPath
			+ System.getProperty("file.separator")
			+ "valneNixData"
			+ System.getProperty("file.separator");
		imgPath = dataPath + "Images" + System.getProperty("file.separator");
		String rootPath = CrearDatos.classPath + System.getProperty("file.separator");
		// The ImgPathName entry repeats imgPath and PNPathName holds the same value as userPath,
		// so change them together.
		paths.put(new String("classPathName"), rootPath);
		paths.put(new String("PNPathName"), rootPath + "PetriNets" + System.getProperty("file.separator"));
		paths.put(
			new String("ImgPathName"),
			rootPath
				+ "valneNixData"
				+ System.getProperty("file.separator")
				+ "Images"
				+ System.getProperty("file.separator"));
		userPath = rootPath + "PetriNets" + System.getProperty("file.separator");

		Debug.print("CrearDatos.inicio: classPath= " + CrearDatos.classPath);
		Debug.print("CrearDatos.inicio: dataPath = " + CrearDatos.dataPath);
		Debug.print("CrearDatos.inicio: imgPath = " + CrearDatos.imgPath);

	}

	/**
	 *<p>
	 *Realiza las acciones necesarias para liberar recursos del sistema al finalizar
	 *la  ejecucion de una Red de Petri interpretada.
	 *</p>
	 */

	static public void finRdP(Object idRdP) {
		Debug.print("Realizando el fin de la RdP " + idRdP);

		// The net's tab and table row are removed before the active-net count is lowered.
		eliminarRdP(idRdP);
		numRdPActivas--;

	}

	/**
	 *<p>
	 *Elimina una pesta\u00f1a de la lista de pesta\u00f1as concretada por su posici\u00f3n en la lista de datos.
	 *</p>
	 *@param pos posicion en la lista de datos de la Red de Petri a eliminar.
	 */

	public static void eliminarRdP(int pos) {

		// pos is an index into listaClaves, not an id. The id found there is removed by the method
		// below.
		eliminarRdP(getClavePos(pos));
	}

	/**
	 *<p>
	 *Elimina una pesta\u00f1a de la lista de pesta\u00f1as concretada por su identificador.
	 *</p>
	 *@param idRdP identificador del tab a eliminar.
	 */

	public static synchronized void eliminarRdP(Object idRdP) {

		Debug.print("Eliminando la RdP " + idRdP);
		// Position pos in listaClaves is used as the tab index in appTab, so both must keep the
		// same order. An unknown id skips the tab removal but still reaches tablaRdP.remove below.
		if ((listaClaves != null) && (listaClaves.contains(idRdP))) {

			Debug.print("Lista de claves de Rdp " + listaClaves);
			int pos = listaClaves.indexOf(idRdP);
			// 130 is editor, 124 monitor and 125 logger playback. In any other mode only the tab
			// itself is removed.
			if (runningMode == 130) {
				// modo editor
				editorTabs.remove(appTab.getComponentAt(pos));
				editorKeys.remove(pos);

			} else if (runningMode == 124) {
				// modo monitor
				monitorTabs.remove(appTab.getComponentAt(pos));
				monitorKeys.remove(pos);

			} else if (runningMode == 125) {
				// modo reproduccion del logger
				playLoggerTabs.remove(appTab.getComponentAt(pos));
				playLoggerKeys.remove(pos);

			}

			if (appTab != null)
				appTab.removeTabAt(pos);
			Debug.print("Lista de claves de Rdp " + listaClaves);
		}
		tablaRdP.remove(idRdP);

	}

	/**
	 *<p>
	 *Devuelve el Datalayer dado el ID de la Red.
	 *</p>
	 */

	public static DataLayer getDataLayer(Object idRdP) {
		if (tablaRdP.containsKey(idRdP)) {
			// Column 200 holds the net's DataLayer. An unknown id is logged and yields null, so
			// callers must check for null.
			return (DataLayer) tablaRdP.get(idRdP, 200);
		} else {
			System.out.println("Clave erronea: RdP " + idRdP + " no encontrada");
			return null;
		}

	}
	/**
	 * <p>
	 *Devuelve el datalayer de la Red de Petri activa.
	 *</p>
	 */

	public static DataLayer getDataLayer() {
		// The selected tab index is also the index into listaClaves. With no tab selected
		// JTabbedPane gives -1 and null is returned.
		int pos = appTab.getSelectedIndex();
		if (pos >= 0) {
			Object idRdP = listaClaves.get(pos);
			return getDataLayer(idRdP);
		} else {
			System.out.println("PELIGRO: No hay ninguna pesta\ufffda seleccionada");
			return null;
		}
	}
	/**
	 *<p>
	 *Devuelve el nombre de fichero y su ruta de la RdP activa.
	 *</p>
	 */
	public static String getNombreRutaRdP() {
		int pos = appTab.getSelectedIndex();
		if (pos >= 0) {
			Object idRdP = listaClaves.get(pos);
			return getNombreRutaRdP(idRdP);
		} else {
			System.out.println("PELIGRO: No hay ninguna pesta\ufffda seleccionada");
			return null;
		}
	}
	/**
	 *<p>
	 *Devuelve el nombre de fichero y su ruta de la RdP con la ID dada.
	 *</p>
	 */

	public static String getNombreRutaRdP(Object idRdP) {
		if (tablaRdP.containsKey(idRdP)) {
			// Column 204 holds the file name and path, returned in its string form.
			return tablaRdP.get(idRdP, 204).toString();
		} else {
			System.out.println("Clave erronea: RdP " + idRdP + " no encontrada");
			return null;
		}
	}
	/**
	 *<p>
	 *Devuelve el fichero asociado a una RdP dado su ID.
	 *</p>
	 */

	public static File getFile(Object idRdP) {
		if (tablaRdP.containsKey(idRdP)) {
			// Column 203 holds the File bound to the net.
			return (File)tablaRdP.get(idRdP, 203);
		} else {
			System.out.println("Clave erronea: RdP " + idRdP + " no encontrada");
			return null;
		}
	}
	/**
	 *<p>
	 *Asocia un fichero a la RdP dada una ID.
	 *</p>
	 */
	public static void setFile(Object idRdP, File file) {
		if (tablaRdP.containsKey(idRdP)){ 		
			// The File and the DataLayer's URI are set together so both point at the same absolute
			// path. An unknown id changes nothing.
			tablaRdP.set(idRdP, 203, file);
			Object obj = tablaRdP.get(idRdP, 200);
			if (obj != null)
				((DataLayer)obj).setURI(file.getAbsolutePath());
	
		}else System.out.println("ERROR: Identificador de RdP no encontrado");
	}

	/**
	 *<p>
	 *M\u00e9todo que asigna el modo de trabajo del editor de Petri.
	 *</p>
	 *@param modoDibujo Modo de trabajo asignado.
	 */
	public static void setModoDibujo(int modoDibujo) {
		if (editorMode != modoDibujo) {
			editorMode = modoDibujo;
		}
	}

	/**
	 *<p>
	 *M\u00e9todo que devuelve el modo de trabajo actual del editor de Petri.
	 *</p>
	 *@return Modo de trabajo activo.
	 */
	public static int getModoDibujo() {
		return editorMode;
	}

	public static void setLeftPanePaintMode(int mode) {
		if (leftPaneEditorMode != mode) {
			leftPaneEditorMode = mode;
		}
	}

	public static int getLeftPanePaintMode() {
		return leftPaneEditorMode;
	}

	/**
	 *<p>
	 *M\u00e9todo que asigna el modo de trabajo del debugger de Petri.
	 *</p>
	 *@param mode Modo de trabajo asignado.
	 */
	public static void setDebuggingMode(int mode) {
		if (debuggingMode != mode) {
			debuggingMode = mode;
		}
	}

	/**
	 *<p>
	 *M\u00e9todo que devuelve el modo de trabajo actual del debugger de Petri.
	 *</p>
	 *@return Modo de trabajo activo.
	 */
	public static int getDebuggingMode() {
		return debuggingMode;
	}

	public static void setLeftPaneDebuggingMode(int mode) {
		if (leftPaneDebuggingMode != mode) {
			leftPaneDebuggingMode = mode;
		}
	}

	public static int getLeftPaneDebuggingMode() {
		return leftPaneDebuggingMode;
	}

	/**
	 *<p>
	 *M\u00e9todo que asigna el modo de trabajo de la grafica de Petri.
	 *</p>
	 *@param mode Modo de trabajo asignado.
	 */
	public static void setMonitorMode(int mode) {
		if (monitorMode != mode) {
			monitorMode = mode;

		}
	}

	/**
	 *<p>
	 *M\u00e9todo que devuelve el modo de trabajo actual de la grafica Petri.
	 *</p>
	 *@return Modo de trabajo activo.
	 */
	public static int getMonitorMode() {
		return monitorMode;
	}

	public static void setLeftPaneMonitorMode(int mode) {
		if (leftPaneMonitorMode != mode) {
			leftPaneMonitorMode = mode;

		}
	}

	public static int getLeftPaneMonitorMode() {
		return leftPaneMonitorMode;
	}

	public static void setPlayLoggerMode(int mode) {
		if (playLoggerMode != mode) {
			playLoggerMode = mode;

		}
	}

	public static int getPlayLoggerMode() {
		return playLoggerMode;
	}

	public static void setLeftPanePlayLoggerMode(int mode) {
		if (leftPanePlayLoggerMode != mode) {
			leftPanePlayLoggerMode = mode;

		}
	}

	public static int getLeftPanePlayLoggerMode() {
		return leftPanePlayLoggerMode;
	}
	/**
	 *<p>
	 *M\u00e9todo que guarda el arco seleccionado por el usuario para su tratamiento
	 *Se usa un campo auxiliar para el arco seleccionado
	 *</p>
	 *@param arco Arco seleccionado por el usuario.
	 *@param idRdP ID del modelo al que pertenece.
	 */

	public static void setArcoCreado(Object idRdP, Arc arco) {
		// Each net keeps its own arc in column 205, so an arc being drawn stays with the tab where
		// it started.
		tablaRdP.set(idRdP, 205, arco);

	}

	/**
	 *<p>
	 *M\u00e9todo que devuelve el arco seleccionado
	 *</p>
	 *@param idRdP ID del modelo del que se quiere el arco seleccionado.
	 */

	public static Arc getArcoCreado(Object idRdP) {
		return (Arc) tablaRdP.get(idRdP, 205);

	}

	/**
	 *Guarda el arco seleccionado sobre la pesta\u00f1a activa.
	 */
	public static void setArcoCreado(Arc arco) {
		// Same selected-tab rule as getDataLayer(): with no tab selected nothing is stored and
		// only a warning is printed.
		int pos = appTab.getSelectedIndex();
		if (pos >= 0) {
			setArcoCreado(listaClaves.get(pos), arco);
		} else {
			System.out.println("PELIGRO: Ninguna pesta\ufffda seleccionada al asignar Arco");
		}
	}

	/**
	 *Devuelve el arco seleccionado sobre la pesta\u00f1a activa.
	 */
	public static Arc getArcoCreado() {
		int pos = appTab.getSelectedIndex();
		if (pos >= 0) {
			return getArcoCreado(listaClaves.get(pos));
		} else {
			System.out.println("PELIGRO: Ninguna pesta\ufffda seleccionada al pedir Arco");
			return null;
		}
	}

	/**
	 *<p>
	 *M\u00e9todo que devuelve una clave.
	 *</p>
	 *@param   pos Posici\u00f3n de la clave en la tabla.
	 *@return clave Clave solicitada.
	 */

	public static Double getClavePos(int pos) {
		// Keys in listaClaves are expected to be Double; any other type throws ClassCastException
		// here, and a bad pos throws ArrayIndexOutOfBoundsException.
		return (Double) listaClaves.get(pos);
	}

	public class TabInfo {
		Object idRdP;
		JScrollPane tab;
	}
	/**
	 * <p>
	 * Returns the actual user's active project
	 * </p>
	 * @return Project
	 */
	public static Project getActiveProject(){
		return activeProject;
	}
	/**
	 * <p>
	 * Sets the parameter project as the user's active project
	 * </p>
	 */
	public static void setActiveProject(Project prj){
		activeProject=prj;
	}
}
