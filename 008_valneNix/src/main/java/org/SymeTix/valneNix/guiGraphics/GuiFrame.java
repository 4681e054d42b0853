/*
 * Main window of a Petri net editor and debugger. It builds the menus and two toolbars from shared
 * action objects, then switches between the editor mode and the debugger modes: plain debugging,
 * monitoring nets run by a dispatcher over IPC, and replaying an XML log. Each action is an inner
 * class. Its actionPerformed changes the static mode fields in CrearDatos, enables and selects the
 * matching actions, swaps the tabs of the central JTabbedPane, and rebuilds the left information
 * pane from a bit mask. appModel and appView track the selected tab: the tab-change listener
 * installed by setTab calls setObjects, so setTab must run before tab switching is used. Log
 * replay is driven by a ReadLogger thread that calls processLogMessages and endLogMessages. The
 * GUI steers that thread by writing loggerState.state inside loggerState's monitor and notifying
 * it, and it hands jump targets over in timeGoTo, markGoTo and classGoTo.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.gui.GuiCommThreadsInterface;
import org.SymeTix.valneNix.guiGraphEditor.GVariable;
import org.SymeTix.valneNix.guiGraphics.widgets.FileBrowser;
import org.SymeTix.valneNix.guiJavaEditor.JavaEditor;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;
import org.SymeTix.valneNix.guiPetriNet.PetriNetEventManager;
import org.SymeTix.valneNix.guiProjects.ProjectActions;
import org.SymeTix.valneNix.loggerStatistics.LoggerGui;
import org.SymeTix.valneNix.loggerXML.MonitorState;
import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.loggerXML.ReadLogger;
import org.SymeTix.valneNix.loggerXML.ReadLoggerInterface;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_kill_PN_message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_query_stat_PN_message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_query_stat_message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;

/**
 * Main frame of the GUI (Graphical User Interface): menus, toolbars and the
 * actions of the editor and debugger modes
 */
public class GuiFrame extends JFrame implements Constants,
		ConstantsGui, ActionListener, Observer, ReadLoggerInterface {

	/**
	 * Base window title; the overridden setTitle shows it alone or followed by ": " and a
	 * subtitle, so it must be assigned before the first setTitle call.
	 */
	private String frameTitle;
	/**
	 * Model of the net in the selected tab, refreshed by setObjects; several actions return early
	 * or skip their work while it is null.
	 */
	private DataLayer appModel;
	/**
	 * The frame as returned by CrearGui.getGuiFrame(); createNewTab registers it as an observer of
	 * each new model, so update() runs whenever that model notifies.
	 */
	private GuiFrame appGui;
	/**
	 * View of the net in the selected tab; its netChanged flag decides whether checkForSave asks
	 * the user to save.
	 */
	private GuiView appView;
	private int newNameCounter = 1;
	/**
	 * Central tab pane obtained in setTab. A tab's index doubles as the position in the current
	 * key list, so CrearGui.getDataLayer(pos) and getClavePos(pos) are called with tab indexes.
	 */
	private JTabbedPane appTab;
	private StatusBar statusBar;
	private JMenuBar menuBar;
	/**
	 * IPC link used for connect, subscribe_event, unsubscribe_event and publish_command;
	 * CrearGui.conectadoIPC records whether connect has already been called.
	 */
	public GuiCommThreadsInterface pnInterface;

	// various items in the interface:
	public JToolBar toolBar;
	/**
	 * Toolbar for the debugger modes. It is built in the constructor but not added to the frame;
	 * updateToolBar swaps it with toolBar, so only one of the two sits in PAGE_START at a time.
	 */
	public JToolBar monitorToolBar;

	// actions:
	private ChangeRunningMode changeRunningModeAction;
	/**
	 * Each action object is shared by its menu item and its toolbar button, so enabling, disabling
	 * or selecting an action changes both places at once.
	 */
	private ExecutePNAction executePNAction;
	private StopPNAction stopPNAction;
	private FileAction createAction;
	private FileAction openAction;
	private FileAction closeAction;
	private FileAction saveAction;
	private FileAction saveAsAction;
	private FileAction exitAction;
	private FileAction printAction;
	private FileAction exportPNGAction;
	/**
	 * File action that opens the statistics window on LoggerStatisticsFile through
	 * RunLoggerStatistics.
	 */
	private FileAction RunLoggerStatisticsAction;
	private FileAction exportPSAction;
	private ProjectAction newProjectAction;
	private ProjectAction newPackageAction;
	private ProjectAction openProjectAction;
	private ProjectAction openPetriNetAction;
	private ProjectAction closeProjectAction;
	private ProjectAction buildProjectAction;

	private GridAction toggleGrid;
	private DeleteAction deleteAction;
	private TypeAction annotationAction;
	private TypeAction arcAction;
	private TypeAction placeAction;
	private TypeAction transAction;
	private TypeAction tokenAction;
	private TypeAction selectAction;
	private TypeAction deleteTokenAction;
	private TypeAction ponTarea;
	private TypeAction quitaTarea;
	private TypeAction editaTarea;
	private TypeAction ponFin;
	private TypeAction quitaFin;
	private EditVarsAction editVarsAction;
	private ShowModulesAction showModulesAction;
	public ShowProjectsAction showProjectsAction;
	public ShowVariablesAction showVariablesAction;
	public ShowTimersAction showTimersAction;
	public StartMonitorAction startMonitorAction;
	private ShowPNQueuesAction showPNQueuesAction;

	public StopMonitorAction stopMonitorAction;
	public StartPlayLoggerAction startPlayLoggerAction;
	/**
	 * Path of the last log handed to startGuiLogger; RunLoggerStatistics opens LoggerGui on it and
	 * passes null if no log has been opened yet.
	 */
	public String LoggerStatisticsFile;
	public StopPlayLoggerAction stopPlayLoggerAction;
	public PlayTimedLogAction playTimedLogAction;
	public StopTimedLogAction stopTimedLogAction;
	public GoForwardOneStepAction goForwardOneStepAction;
	public GoBackwardsOneStepAction goBackwardsOneStepAction;
	public GoToTimePointAction goToTimePointAction;
	public GoToMarkingPointAction goToMarkingPointAction;
	public GoToIPCMessageAction goToIPCMessageAction;
	public ShowIPCMessagesAction showIPCMessagesAction;

	/**
	 * Reader of the log being replayed, or null when no replay is active; startGuiLogger ends an
	 * existing reader before creating a new one, and endLogMessages or a user-triggered stop
	 * clears it.
	 */
	public ReadLogger guiLogger = null;
	/**
	 * Replay state shared between the GUI thread and the reader thread. The replay actions write
	 * its state field inside its monitor and call notify; processLogMessages updates its times and
	 * lastMessages.
	 */
	public MonitorState loggerState;
	/**
	 * Target elapsed time for the time jump, compared with currentTime minus startTime; it stays
	 * -1.0 until a value is entered.
	 */
	public double timeGoTo = -1.0;
	/**
	 * Target marking parsed by GoToMarkingPointAction; processLogMessages compares it entry by
	 * entry with the marking carried in status messages.
	 */
	public int[] markGoTo = null;
	/**
	 * Message name for the IPC jump, trimmed and possibly prefixed by GoToIPCMessageAction;
	 * processLogMessages matches it with endsWith.
	 */
	public String classGoTo = null;

	public GuiFrame(String title, String icon, GuiCommThreadsInterface inter)
	{
		frameTitle = title; // saved in order to be used later

		int width = 900, height = 600;

		pnInterface = inter;
		CrearDatos.runningMode = 130; // editor mode
		// leftPaneMode is the bit mask of tabs shown in the left information pane. Each mode keeps
		// its own copy (leftPaneEditorMode, leftPaneMonitorMode, leftPanePlayLoggerMode,
		// leftPaneDebuggingMode), which is swapped into leftPaneMode when that mode is entered.
		CrearDatos.leftPaneMode = CrearDatos.leftPaneEditorMode;
		// With a null argument the overridden setTitle shows frameTitle alone, which is why
		// frameTitle is stored first.
		setTitle(null);

		ManageResources.initDGPWorkspace(null);

		try {
			// The look and feel is set before any menu or toolbar is created, so those components
			// pick it up; if it fails, the error is only printed and the default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception exc) {
			System.err.println("Error cargando L&F: " + exc);
		}

		setIconImage(ManageResources.getResourceImageIcon("Images/" + icon)
				.getImage());

		// The default 900x600 size shrinks to 80% of the screen in each direction where that is
		// smaller. On a 1024x768 screen the width becomes 819, because 819 is below 900, while the
		// height stays 600, because 614 is not below 600.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if ((screenSize.width * 80) / 100 < width)
			width = (screenSize.width * 80) / 100;
		if ((screenSize.height * 80) / 100 < height)
			height = (screenSize.height * 80) / 100;
		setSize(width, height);
		setLocationRelativeTo(null);
		// Closing the window does nothing by itself. WindowHandler routes the close to exitAction,
		// which can ask to save each net and can cancel the exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		if (CrearGui.runningMode == 130) {
			// The whole window is built inside this branch. The calls at its end
			// (enableEditActions and selectAction.actionPerformed) dereference every action field,
			// so every action must be created above them.
			menuBar = new JMenuBar();
			// File menu
			JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic('F');
			// Each addMenuItem call stores the new action in its field and adds its menu item in
			// one step; the toolbars later reuse the same objects.
			addMenuItem(fileMenu, newProjectAction = new ProjectAction(
					"new_project", "Creates a new Project", "ctrl P"));
			addMenuItem(fileMenu, openProjectAction = new ProjectAction(
					"open_project", "Opens an existing Project", "ctrl O"));
			addMenuItem(fileMenu, closeProjectAction = new ProjectAction(
					"close_project", "Closes a project", "ctrl K"));
			addMenuItem(fileMenu, newPackageAction = new ProjectAction(
					"new_package", "Creates a new Package inside a project",
					"ctrl T"));
			fileMenu.addSeparator();
			addMenuItem(fileMenu, createAction = new FileAction("new_petri_net",
					"Creates a new Petri Net", "ctrl N"));
			addMenuItem(fileMenu, openPetriNetAction = new ProjectAction(
					"open_petri_net", "Opens a new Petri Net", "ctrl shift O"));
			addMenuItem(fileMenu, closeAction = new FileAction(
					"close_petri_net", "Close Tab", "ctrl L"));
			fileMenu.addSeparator();
			addMenuItem(fileMenu, openAction = new FileAction("Open",
					"Opens a new file (Petri Net)", "ctrl F"));
			fileMenu.addSeparator();
			addMenuItem(fileMenu, saveAction = new FileAction("Save",
					"Save Petri Net", "ctrl S"));
			addMenuItem(fileMenu, saveAsAction = new FileAction("Save as",
					"Save Petri Net as...", "F12"));

			JMenu exportMenu = new JMenu("Export");
			exportMenu.setIcon(ManageResources
					.getResourceImageIcon("Images/Export.png"));
			addMenuItem(exportMenu, exportPNGAction = new FileAction("PNG",
					"Export to PNG format", ""));
			addMenuItem(exportMenu, exportPSAction = new FileAction(
					"PostScript", "Export to PostScript format", ""));
			fileMenu.add(exportMenu);

			fileMenu.addSeparator();
			addMenuItem(fileMenu, printAction = new FileAction("Print", "Print",
					"ctrl shift P"));
			fileMenu.addSeparator();
			addMenuItem(fileMenu, exitAction = new FileAction("Exit",
					"Exit ValneNix Gui", ""));

			// Build menu
			JMenu buildMenu = new JMenu("Build");
			buildMenu.setMnemonic('B');
			addMenuItem(buildMenu, buildProjectAction = new ProjectAction(
					"build_project", "Builds a project", "ctrl B"));

			buildMenu.addSeparator();

			// View menu
			JMenu viewMenu = new JMenu("View");
			viewMenu.setMnemonic('V');
			addMenuItem(viewMenu, toggleGrid = new GridAction("mesh_circle",
					"Change mesh size", "shift G"));

			viewMenu.addSeparator();

			addMenuItem(viewMenu, showProjectsAction = new ShowProjectsAction(
					"Projects", "Show projects", "shift P", true));

			addMenuItem(viewMenu, showVariablesAction = new ShowVariablesAction(
					"Variables", "Show variables", "shift V", true));

			addMenuItem(viewMenu, showTimersAction = new ShowTimersAction(
					"Timers", "Show Timers", "shift T", true));

			viewMenu.addSeparator();
			addMenuItem(viewMenu, showPNQueuesAction = new ShowPNQueuesAction(
					"Show_PNs", "Show queues of petri nets", "shift Q", true));

			addMenuItem(viewMenu, showIPCMessagesAction = new ShowIPCMessagesAction(
					"ShowIPCMessages", 123, "Show IPC Messages ",
					"shift M", true));

			viewMenu.addSeparator();

			JMenu drawMenu = new JMenu("Edit");
			drawMenu.setMnemonic('D');
			// TypeAction ids are drawing modes passed to CrearDatos.setModoDibujo and
			// statusBar.changeText. In TypeAction.actionPerformed the arc tool (112) keeps an
			// unfinished arc and the select tool (110) re-enables selection.
			addMenuItem(drawMenu, placeAction = new TypeAction("Place",
					105, "Add place", "L", true));
			addMenuItem(drawMenu, transAction = new TypeAction("Transition",
					106, "Adds a transition", "T", true));
			addMenuItem(drawMenu, arcAction = new TypeAction("Arc",
					112, "Adds an arc", "A", true));
			addMenuItem(drawMenu, annotationAction = new TypeAction(
					"Annotation", 109, "Adds an annotation",
					"N", true));
			drawMenu.addSeparator();
			addMenuItem(drawMenu, tokenAction = new TypeAction("Add_marc",
					107, "Adds a mark", "ADD", true));
			addMenuItem(drawMenu, deleteTokenAction = new TypeAction(
					"Delete mark", 108,
					"Delete mark from place", "SUBTRACT", true));

			addMenuItem(drawMenu, ponFin = new TypeAction("Set end",
					120,
					"Adds a place to the final marking", "F", true));
			addMenuItem(drawMenu, quitaFin = new TypeAction("Remove end",
					121,
					"Removes a place from the final marking", "X", true));

			drawMenu.addSeparator();
			addMenuItem(drawMenu, ponTarea = new TypeAction("Add command",
					116, "Adds a command to a place or transition",
					"P", true));
			addMenuItem(drawMenu, quitaTarea = new TypeAction("Remove command",
					117,
					"Removes a command from a place or transition", "Q", true));
			addMenuItem(drawMenu, editaTarea = new TypeAction("Edit_command",
					104,
					"Edits a command or event from a place or transition", "E",
					true));
			addMenuItem(drawMenu, editVarsAction = new EditVarsAction(
					"Edit vars", "Edits the global variables", "V"));
			drawMenu.addSeparator();
			addMenuItem(drawMenu, selectAction = new TypeAction("Select",
					110, "Select elements", "S", true));
			addMenuItem(drawMenu, deleteAction = new DeleteAction("Delete",
					"Deletes selected elements", "DELETE"));

			JMenu ejecutarMenu = new JMenu("Run");
			ejecutarMenu.setMnemonic('R');
			addMenuItem(ejecutarMenu, executePNAction = new ExecutePNAction(
					"Run",
					"Execute a task (Petri Net)- sends IPC msg to Dispatch",
					"F5"));
			addMenuItem(ejecutarMenu, stopPNAction = new StopPNAction("Stop",
					"Stop a task (Petri Net)- sends IPC msg to Dispatch", "F6"));
			ejecutarMenu.addSeparator();

			addMenuItem(ejecutarMenu, startMonitorAction = new StartMonitorAction(
					"StartMonitor",
					123,
					"Start Monitoring running Tasks (Connect to Dispatch-need IPC) ",
					"F7", true));

			addMenuItem(ejecutarMenu, stopMonitorAction = new StopMonitorAction(
					"StopMonitor",
					"Stop Monitoring running Tasks (Connect to Dispatch-need IPC) ",
					"F8"));

			ejecutarMenu.addSeparator();

			addMenuItem(ejecutarMenu, startPlayLoggerAction = new StartPlayLoggerAction(
					"StartPlayLogger",
					123,
					"Start Playing a Logger file (logger from previous running tasks) ",
					"F9", true));

			addMenuItem(ejecutarMenu, stopPlayLoggerAction = new StopPlayLoggerAction(
					"StopPlayLogger", "Stop Playing a Logger file ", "F10"));


			addMenuItem(ejecutarMenu, playTimedLogAction = new PlayTimedLogAction(
					"PlayTimedLog", 123,
					"Play Logger using the clock for simulated time",
					"", true));

			addMenuItem(ejecutarMenu, stopTimedLogAction = new StopTimedLogAction(
					"StopTimedLog",
					"Stop reproducing the logger", ""));

			// This action is created with toggleable false, unlike the other replay actions around
			// it.
			addMenuItem(ejecutarMenu,
					goForwardOneStepAction = new GoForwardOneStepAction(
							"GoForwardOneStep",
							123,
							"Read next status message from the log and show evolution on net",
							"", false));

			addMenuItem(ejecutarMenu,
					goBackwardsOneStepAction = new GoBackwardsOneStepAction(
							"GoBackwardsOneStep", 123,
							"Go back to previous Step () ", "", true));

			addMenuItem(ejecutarMenu,
					goToTimePointAction = new GoToTimePointAction(
							"GoToTimePoint", 123,
							"Jump to a certain point in time in the logger", "", true));

			addMenuItem(ejecutarMenu,
					goToMarkingPointAction = new GoToMarkingPointAction(
							"GoToMarkingPoint", 123,
							"Jump till a defined marking on the Petri Net is found", "", true));

			addMenuItem(ejecutarMenu,
					goToIPCMessageAction = new GoToIPCMessageAction(
							"GoToIPCMessage", 123,
							"Jump till a defined IPC message is found", "",
							true));

			// Tools menu
			JMenu menuHerramientas = new JMenu("Tools");
			menuHerramientas.setMnemonic('H');
			addMenuItem(menuHerramientas, showModulesAction = new ShowModulesAction("Show_modules",
							"Show analisys modules", "shift O", true));
			menuHerramientas.addSeparator();
			addMenuItem(menuHerramientas, changeRunningModeAction = 
				new ChangeRunningMode(
							"ChangeMode",
							123,
							"Switch running mode (Editor - Debugger) ",
							"ctrl E", true));
			
			menuHerramientas.addSeparator();
			addMenuItem(menuHerramientas,
			RunLoggerStatisticsAction = new FileAction("Run LoggerStatistics",
					"Run LoggerStatistics", "ctrl G"));

			// Help menu
			JMenu helpMenu = new JMenu("Help");
			helpMenu.setMnemonic('Y');
			HelpBox helpAction = new HelpBox("Help", "Show Help",
					"F1", "index.htm");
			addMenuItem(helpMenu, helpAction);

			JMenuItem aboutItem = helpMenu.add("About ValneNix");
			// The frame itself listens to this item only, so GuiFrame.actionPerformed needs no
			// check of the event source and always opens the About dialog.
			aboutItem.addActionListener(this);
			aboutItem.setIcon(ManageResources
					.getResourceImageIcon("Images/About.png"));

			// Add menus to menu bar
			menuBar.add(fileMenu);
			menuBar.add(buildMenu);
			menuBar.add(viewMenu);
			menuBar.add(drawMenu);
			menuBar.add(ejecutarMenu);
			menuBar.add(menuHerramientas);
			menuBar.add(helpMenu);
			setJMenuBar(menuBar);

			// StatusBar
			statusBar = new StatusBar();
			getContentPane().add(statusBar, BorderLayout.PAGE_END);

			// Toolbar
			toolBar = new JToolBar();
			toolBar.setFloatable(false);
			addButton(toolBar, changeRunningModeAction);
			toolBar.addSeparator();
			addButton(toolBar, newProjectAction);
			addButton(toolBar, openProjectAction);
			addButton(toolBar, closeProjectAction);
			toolBar.addSeparator();
			addButton(toolBar, createAction);
			addButton(toolBar, openPetriNetAction);
			addButton(toolBar, saveAction);
			addButton(toolBar, saveAsAction);
			addButton(toolBar, closeAction);
			toolBar.addSeparator();
			addButton(toolBar, printAction);
			toolBar.addSeparator();
			addButton(toolBar, placeAction);
			addButton(toolBar, transAction);
			addButton(toolBar, arcAction);
			addButton(toolBar, annotationAction);
			addButton(toolBar, tokenAction);
			addButton(toolBar, deleteTokenAction);
			addButton(toolBar, ponFin);
			addButton(toolBar, quitaFin);
			addButton(toolBar, ponTarea);
			addButton(toolBar, quitaTarea);
			addButton(toolBar, editaTarea);
			addButton(toolBar, editVarsAction);
			addButton(toolBar, selectAction);
			toolBar.addSeparator();
			addButton(toolBar, toggleGrid);
			toolBar.addSeparator();
			addButton(toolBar, showModulesAction);
			addButton(toolBar, showProjectsAction);
			addButton(toolBar, showVariablesAction);
			addButton(toolBar, showTimersAction);
			toolBar.addSeparator();
			addButton(toolBar, helpAction);
			// The buttons should not be focusable, so they do not
			// interfere with shortcuts
			for (int i = 0; i < toolBar.getComponentCount(); i++) {
				toolBar.getComponent(i).setFocusable(false);
			}
			getContentPane().add(toolBar, BorderLayout.PAGE_START);
			
			// The monitor toolbar holds the mode switch, run/stop, monitor, replay, queue and
			// IPC-message actions, plus help; updateToolBar(true) puts it in place of the editor
			// toolbar.
			monitorToolBar = new JToolBar();
			monitorToolBar.setFloatable(false);
			addButton(monitorToolBar, changeRunningModeAction);
			monitorToolBar.addSeparator();
			addButton(monitorToolBar, executePNAction);
			addButton(monitorToolBar, stopPNAction);
			monitorToolBar.addSeparator();
			addButton(monitorToolBar, startMonitorAction);
			addButton(monitorToolBar, stopMonitorAction);
			monitorToolBar.addSeparator();
			addButton(monitorToolBar, startPlayLoggerAction);
			addButton(monitorToolBar, stopPlayLoggerAction);
			addButton(monitorToolBar, playTimedLogAction);
			addButton(monitorToolBar, stopTimedLogAction);
			addButton(monitorToolBar, goForwardOneStepAction);
			addButton(monitorToolBar, goBackwardsOneStepAction);
			addButton(monitorToolBar, goToTimePointAction);
			addButton(monitorToolBar, goToMarkingPointAction);
			addButton(monitorToolBar, goToIPCMessageAction);
			monitorToolBar.addSeparator();
			
			addButton(monitorToolBar, showPNQueuesAction);
			addButton(monitorToolBar, showIPCMessagesAction);
			monitorToolBar.addSeparator();
			addButton(monitorToolBar, helpAction);
			monitorToolBar.addSeparator();
			
			// The buttons should not be focusable, so they do not
			// interfere with shortcuts
			for (int i = 0; i < monitorToolBar.getComponentCount(); i++) {
				monitorToolBar.getComponent(i).setFocusable(false);
			}
			
			//LOGGER STUFF
			loggerState = new MonitorState(128);

			// Starting in editor mode, this turns the editing actions on and every monitor and
			// replay action off, including the IPC-message and queue toggles.
			this.enableEditActions(true);  // Enabling the edit buttons and disabling the others
			addWindowListener(new WindowHandler());
			// Makes select the initial tool. TypeAction accepts a null event; while no net is open
			// (appView null) it only updates which tool is selected and returns.
			selectAction.actionPerformed(null);

		} // end of editor mode
	} // end of GuiFrame constructor

	/**
	 * Actions that carry a "selected" value are shown as ToggleButton so the button mirrors the
	 * action's selected state; other actions get a plain toolbar button from JToolBar.add(Action).
	 */
	private void addButton(JToolBar toolBar, GuiAction action) {
		if (action.getValue("selected") != null)
			toolBar.add(new ToggleButton(action));
		else
			toolBar.add(action);
	}

	/**
	 * Toggle button that follows its action. Calling setSelected on the action fires a "selected"
	 * property change, and propertyChange copies the new Boolean into the button's own selected
	 * state.
	 */
	class ToggleButton extends JToggleButton implements PropertyChangeListener {

		public ToggleButton(Action a) {
			super(a);
			// Buttons whose action has an icon show only the icon, keeping the toolbar compact.
			if (a.getValue(Action.SMALL_ICON) != null)
				setText(null);
			a.addPropertyChangeListener(this);
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName() == "selected") {
				Boolean b = (Boolean) evt.getNewValue();
				if (b != null)
					setSelected(b);
			}
		}
	}

	/**
	 * Adds the action to the menu and copies its ACCELERATOR_KEY onto the item, so the shortcut
	 * works from the menu as well as being displayed there.
	 */
	private JMenuItem addMenuItem(JMenu menu, Action action) {
		JMenuItem item = menu.add(action);
		KeyStroke keystroke = (KeyStroke) action
				.getValue(Action.ACCELERATOR_KEY);
		if (keystroke != null)
			item.setAccelerator(keystroke);
		return item;
	}

	/**
	 * Enable the actions only usefull in Editor Mode
	 * @param status
	 */
	public void enableEditActions(boolean status) {
		// Enables every editor action with status and every debugger action with its negation, so
		// passing true gives the editor set and false the debugger set. The mode switch, run and
		// stop actions are not touched here.
		newProjectAction.setEnabled(status);
		openProjectAction.setEnabled(status);
		closeProjectAction.setEnabled(status);
		buildProjectAction.setEnabled(status);
		newPackageAction.setEnabled(status);

		createAction.setEnabled(status);
		openPetriNetAction.setEnabled(status);
		openAction.setEnabled(status);
		closeAction.setEnabled(status);
		saveAction.setEnabled(status);
		saveAsAction.setEnabled(status);

		printAction.setEnabled(status);
		exportPNGAction.setEnabled(status);
		exportPSAction.setEnabled(status);
	
		placeAction.setEnabled(status);
		arcAction.setEnabled(status);
		annotationAction.setEnabled(status);
		transAction.setEnabled(status);
		tokenAction.setEnabled(status);
		deleteAction.setEnabled(status);
		selectAction.setEnabled(status);
		deleteTokenAction.setEnabled(status);
		ponTarea.setEnabled(status);
		quitaTarea.setEnabled(status);
		editaTarea.setEnabled(status);
		editVarsAction.setEnabled(status);
		ponFin.setEnabled(status);
		quitaFin.setEnabled(status);

		toggleGrid.setEnabled(status);
		showModulesAction.setEnabled(status);
		showProjectsAction.setEnabled(status);
		showVariablesAction.setEnabled(status);
		showTimersAction.setEnabled(status);
		// for monitor and logger
		showIPCMessagesAction.setEnabled(!status);
		showPNQueuesAction.setEnabled(!status);

		//Debugger mode actions
		startMonitorAction.setEnabled(!status);
		stopMonitorAction.setEnabled(!status);
		startPlayLoggerAction.setEnabled(!status);
		stopPlayLoggerAction.setEnabled(!status);
		playTimedLogAction.setEnabled(!status);
		stopTimedLogAction.setEnabled(!status);
		goForwardOneStepAction.setEnabled(!status);
		goBackwardsOneStepAction.setEnabled(!status);
		goToTimePointAction.setEnabled(!status);
		goToMarkingPointAction.setEnabled(!status);
		goToIPCMessageAction.setEnabled(!status);
	}

	/**
	 * Enable or disable the actions for each mode
	 * @param mode
	 * @param submode  Modes of the Debugger mode
	 */
	public void enableDebuggerModeActions(int mode, int submode) {
		// Enables each debugger action for the given mode. For example, mode 124 (monitor) enables
		// stop-monitor, start-play-logger and the queue view, and disables start-monitor and all
		// replay navigation. Mode 125 (replay) enables start-monitor, stop-play-logger, the
		// navigation actions and both panel toggles, with stop-timed-play only when submode is
		// 126. Any other mode, such as 130, enables only start-monitor for 123 and nothing for
		// 130.
		startMonitorAction.setEnabled(mode == 123
				|| mode == 125);
		stopMonitorAction.setEnabled(mode == 124);
		startPlayLoggerAction.setEnabled(mode == 123
				|| mode == 124);
		stopPlayLoggerAction.setEnabled(mode == 125);

		playTimedLogAction.setEnabled(mode == 125);
		stopTimedLogAction.setEnabled(mode == 125
				&& submode == 126);
		goForwardOneStepAction.setEnabled(mode == 125);
		goBackwardsOneStepAction.setEnabled(mode == 125);
		goToTimePointAction.setEnabled(mode == 125);
		goToMarkingPointAction.setEnabled(mode == 125);
		goToIPCMessageAction.setEnabled(mode == 125);

		showIPCMessagesAction.setEnabled(mode == 125);

		showPNQueuesAction.setEnabled(mode == 125
				|| mode == 124);

	}

	public void selectDebuggerModeActions(int mode, int submode, int leftPaneMod) {
		// Selects the toggle buttons matching the mode and submode
		startMonitorAction.setSelected(mode == 124);
		startPlayLoggerAction.setSelected(mode == 125);
		playTimedLogAction.setSelected(mode == 125
				&& submode == 126);
		goForwardOneStepAction.setSelected(mode == 125
				&& submode == 128);
		goBackwardsOneStepAction.setSelected(mode == 125
				&& submode == 130);
		goToTimePointAction.setSelected(mode == 125
				&& submode == 132);
		goToMarkingPointAction.setSelected(mode == 125
				&& submode == 134);
		goToIPCMessageAction.setSelected(mode == 125
				&& submode == 136);

		showIPCMessagesAction.setSelected(mode == 125
				&& (leftPaneMod & 4) != 0);
		showPNQueuesAction.setSelected(mode == 125 
				&& (leftPaneMod & 0x10) != 0);

	}

	/**
	 * Update the toolbar: editor buttons or debugger buttons in the toolbar
	 * @param isMonitor  true-> debugger mode 
	 */
	public void updateToolBar(boolean isMonitor) {
		// Swaps the two toolbars in PAGE_START. validate re-runs the layout after the component
		// change and repaint redraws the area, otherwise the old toolbar could stay on screen.
		if (isMonitor) {
			getContentPane().remove(toolBar);
			getContentPane().add(monitorToolBar, BorderLayout.PAGE_START);
			getContentPane().validate();
			getContentPane().repaint();
		} else {
			getContentPane().remove(monitorToolBar);
			getContentPane().add(toolBar, BorderLayout.PAGE_START);
			getContentPane().validate();
			getContentPane().repaint();
		}
	}

	/**
	 * Enable the common actions (no specially usefull in any mode)
	 * @param status
	 */
	public void enableActions(boolean status) {
		// Turns on or off, together, the save, drawing and editing actions plus the mode switch,
		// run and stop actions. Project, export and debugger actions are not affected.
		saveAction.setEnabled(status);
		saveAsAction.setEnabled(status);
		placeAction.setEnabled(status);
		arcAction.setEnabled(status);
		annotationAction.setEnabled(status);
		transAction.setEnabled(status);
		tokenAction.setEnabled(status);
		deleteAction.setEnabled(status);
		selectAction.setEnabled(status);
		deleteTokenAction.setEnabled(status);
		ponTarea.setEnabled(status);
		quitaTarea.setEnabled(status);
		editaTarea.setEnabled(status);
		editVarsAction.setEnabled(status);
		ponFin.setEnabled(status);
		quitaFin.setEnabled(status);
		changeRunningModeAction.setEnabled(status);
		executePNAction.setEnabled(status);
		stopPNAction.setEnabled(status);
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	public void setObjects() {
		// Points appModel and appView at CrearGui's current net without giving a position.
		appModel = CrearGui.getDataLayer();
		appView = CrearGui.getGuiView();
	}

	public void setObjects(int pos) {
		// Points appModel and appView at the net at tab position pos and refreshes the variables
		// and timers panels. It is called from the tab-change listener and at the start of
		// createNewTab.
		appModel = CrearGui.getDataLayer(pos);
		appView = CrearGui.getGuiView(pos);

		paintVariablesTree();
		paintTimersTree();
	}

	public void setObjectsNull(int pos) {
		// Drops the net at tab position pos through CrearDatos.eliminarRdP. This is the common
		// removal path for closeTab, closeProjectTabs, the close action and a failed load.
		CrearDatos.eliminarRdP(pos);
	}

	public void setTab() {
		// Must be called once CrearGui has built the frame and the tab pane; each call adds one
		// more change listener.
		appGui = CrearGui.getGuiFrame();
		appTab = CrearGui.getTab();

		appTab.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// Any selection change, including the setSelectedIndex calls in checkForSaveAll,
				// closeTab and closeProjectTabs, re-points appModel and appView at the newly
				// selected net before those methods ask whether to save it.
				int index = appTab.getSelectedIndex();
				setObjects(index);
				if (appView != null) {
					appView.setVisible(true);
					appView.repaint();
				}
			}
		});
	}

	// About dialog
	public void actionPerformed(ActionEvent e) {
		JOptionPane
				.showMessageDialog(
						GuiFrame.this,
						"ValneNix V1.2 (Mobile Robot Task Editor and Dispatcher based on Petri Nets) \n"
						+ "Original version (c) 2006 by Jane Doe and John Roe\n"
						+ "Example Department\n"
						+ "Example University\n"
						+ "http://valnenix.example/jane", 
						"ValneNix Gui and Disptach applications",
						JOptionPane.INFORMATION_MESSAGE);
	}

	public void update(Observable o, Object arg) {
		// Observer callback from the current DataLayer. It refreshes the variables tree and marks
		// the view as changed so a later close or exit asks to save; while no net is loaded it
		// only prints a notice.
		if (appModel != null && appView != null) {
			paintVariablesTree();
			appView.netChanged = true;
		} else
			System.out
					.println("Metodo update de GuiFrame puenteado por null");
	}

	// to run statistics
	public void RunLoggerStatistics(boolean booleano) {
		// Opens a separate statistics window on the last log file; DISPOSE_ON_CLOSE closes only
		// that window, not the application.
		LoggerGui VentanaLoggerStatistics = new LoggerGui(
				LoggerStatisticsFile);
		VentanaLoggerStatistics
				.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		VentanaLoggerStatistics.setVisible(true);
	}

	/**
	 * Saves the Petri Net of the active tab. If it has no file yet, or a
	 * "save as" is forced, a copy is made through the project actions.
	 * @param forceSaveAs
	 */
	public void saveOperation(boolean forceSaveAs) {
		// Without a selected view there is no net to save.
		if (appView == null)
			return;

		// A net that has never been saved has no File, which forces the save-as branch.
		File modelFile = CrearGui.getFile(appModel.getIdRdP());
		if (forceSaveAs || modelFile == null) { // a new net has no file yet
			String path = null;
			String newPN = null;

			if (modelFile != null)
				path = modelFile.toString(); // If there is a File Object pointing to a file, that is used
			else {
				// For an unsaved net, the tab title is used as the file name inside the DGP Petri
				// net directory.
				path = appTab.getTitleAt(appTab.getSelectedIndex()); //the selected tab title
				path = ManageResources.getDGPPNPath() + path;
			}

			// Strips the extension before copying. For example, ".../nets/a.pnml" becomes
			// ".../nets/a", which is passed to ProjectActions.copyPN.
			String sourceName = path.substring(0, path.lastIndexOf('.')); // path without extension
			
			// copyPN returns the name of the file to write, or null, in which case nothing is
			// saved and netChanged stays set; checkForSave then reports the save as not done.
			String fileName = ProjectActions.copyPN(sourceName, appModel);
			if (fileName != null) {
				boolean deleted = true;
				File file = new File(fileName);
				saveNet(file);
				// The projects tree is rebuilt and repainted because the save-as may have added a
				// file to a project.
				CrearGui.projectsManager.updateProjectsTree(); // to show changes in the tree
				paintProjectsTree();
			}
		} else {
			// The confirmation appears only on success; saveNet shows its own error dialog when it
			// fails.
			if (saveNet(modelFile))
				JOptionPane.showMessageDialog(null, "Petri Net Saved",
					"Saved Petri Net Msg Window ",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * To saving the PN with the selected File
	 * @param outFile
	 */
	private boolean saveNet(File outFile) {
		// Order matters: the file is written first, and only after that succeeds is the file
		// recorded for the net, netChanged cleared and the selected tab renamed. This assumes
		// outFile belongs to the net in the selected tab.
		try {
			appModel.savePNML(outFile);

			CrearDatos.setFile(appModel.getIdRdP(), outFile);
			appView.netChanged = false; 
			appTab.setTitleAt(appTab.getSelectedIndex(), outFile.getName());

			
			CrearGui.setNombreRutaRdP(appModel.getIdRdP(), outFile.getAbsolutePath());

			paintTimersTree();
			paintVariablesTree();
			return true;

		} catch (Exception e) {
			System.err.println(e);
			JOptionPane.showMessageDialog(GuiFrame.this, e.toString(),
					"Error en el Archivo de Salida", JOptionPane.ERROR_MESSAGE);
			// Any exception while writing is reported in a dialog and turned into false, leaving
			// netChanged set so callers see the net as still unsaved.
			return false;
		}
	}

	/**
	 * Creates a new tab for a Petri Net loaded from a file.
	 * @param filename  filename and path to load
	 * @param projectPathAndName 
	 */
	public boolean createNewTab(String filename, String projectPathAndName) {

		// Uses the next free key position from CrearGui as both the net's key slot and its tab
		// index.
		int posListaClaves = CrearGui.getPosListaClaves();
		return createNewTab(null, filename, posListaClaves, projectPathAndName);
	}

	/**
	 * Creates a new tab for a Petri Net.
	 * @param archiv       if exist it contains filename pointer,    if not null
	 * @param filename     if archiv is null the filename and path to load, if not just the name of the file created
	 * @param posListaClaves
	 * @param projectPathAndName 
	 */
	public boolean createNewTab(File archiv, String filename, int posListaClaves,
			String projectPathAndName) {

		String name = "";
		// The new net becomes appModel and appView before observers and the scroll pane are
		// attached to it.
		setObjects(posListaClaves);

		// The view repaints when the model notifies, and the frame's update() marks the net as
		// changed.
		appModel.addObserver(appView);
		appModel.addObserver(appGui);
		appModel.pnmlName=filename;

		JScrollPane scroller = new JScrollPane(appView);
		scroller.setBorder(new BevelBorder(BevelBorder.LOWERED));
		// The tab is added untitled and named at the end. Selecting index posListaClaves assumes
		// the new tab lands at that index, that is, that tabs and key positions stay in the same
		// order.
		appTab.addTab(null, null, scroller, null);
		appTab.setSelectedIndex(posListaClaves);

		// for the three panels : editor , monitor or logger
		if (CrearDatos.runningMode == 130) {
			CrearDatos.editorTabs.add(appTab.getComponentAt(posListaClaves));
		} else if (CrearDatos.runningMode == 124) {
			CrearDatos.monitorTabs.add(appTab.getComponentAt(posListaClaves));
		} else if (CrearDatos.runningMode == 125) {
			CrearDatos.playLoggerTabs.add(appTab.getComponentAt(posListaClaves));
		}

		if (archiv == null) {
			try {
				File inFile = new File(filename);
				Debug.print("loading File");
				
				
				// archiv null means filename is a path to load. The project path is stored only
				// after loading succeeds.
				appModel.loadPNML(inFile.getPath());
				appModel.projectPathAndName = projectPathAndName;

				CrearDatos.setFile(appModel.getIdRdP(), inFile);
				name = inFile.getAbsolutePath();

				CrearGui.setNombreRutaRdP(appModel.getIdRdP(), name);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(GuiFrame.this,
						"Error loading file:\n" + filename
								+ "\nGuru Reflexion:\n" + e.toString(),
						"Error type:", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				// On a load failure the net's entry is dropped through setObjectsNull and false
				// tells the caller that no net was opened.
				setObjectsNull(posListaClaves);
				return false;
			}
		} else {
			// A non-null archiv means a newly created net: filename is only its display name, and
			// archiv is recorded as its file.
			name = filename;
			CrearDatos
					.setFile(CrearDatos.getClavePos(posListaClaves), archiv);
			
			
			if (CrearDatos.runningMode == 130) {
				//adding the global variable returnVal to the variables list
				GVariable variable = new GVariable("String", "returnVal");
				// The predefined global variables are added only in editor mode. initGlobalVars
				// runs only when returnVal was added; the later variables just print a warning
				// when addGVariable returns false.
				if (CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					CrearGui.getDataLayer().projectPathAndName = projectPathAndName;
					CrearGui.getDataLayer().GEDManager.initGlobalVars(projectPathAndName);
				} else {
					System.out
							.println("WARNING: variable returnVal not added. Use another name");
				}
				
				// variable for the id of the RdP
				variable = new GVariable("int", "idRdP");
				if( !CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					System.out.println("WARNING: variable idRdP not added");
				} 
				
				// variable for the owner
				variable = new GVariable("String", "owner");
				if( !CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					System.out.println("WARNING: variable owner not added");
				}
				
				// variable for the priority
				variable = new GVariable("int", "priority");
				if( !CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					System.out.println("WARNING: variable priority not added");
				} 
				
				// variable for the hostName
				variable = new GVariable("String", "hostName");
				if( !CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					System.out.println("WARNING: variable hostName not added");
				}
				
				// variable for the __publisherName
				variable = new GVariable("String", "__publisherName");
				if( !CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					System.out.println("WARNING: variable __publisherName not added");
				} 
				
				// variable for the __publisherType
				variable = new GVariable("String", "__publisherType");
				if( !CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					System.out.println("WARNING: variable __publisherType not added");
				} 
				
				// variable for the __priority
				variable = new GVariable("String", "__priority");
				if( !CrearGui.getDataLayer().GEDManager.addGVariable(variable)) {
					System.out.println("WARNING: variable __priority not added");
				}				
			}
			
			
			CrearGui.setNombreRutaRdP(CrearDatos.getClavePos(posListaClaves),
					archiv.getAbsolutePath());
		}

		// netChanged is cleared so a freshly loaded or created net does not prompt for saving, and
		// the view's preferred size is updated so the scroll pane fits the drawn net.
		appView.repaint();
		appView.netChanged = false;
		appView.updatePreferredSize();
		// The tab title is the part after the last file separator. For example, "/w/nets/a.pnml"
		// gives "a.pnml"; a name without separators gives lastIndexOf -1, so it starts at 0 and is
		// kept whole.
		String title = name.substring(
				name.lastIndexOf(System.getProperty("file.separator")) + 1,
				name.length());
		appTab.setTitleAt(appTab.getSelectedIndex(), title);

		paintVariablesTree();
		paintTimersTree();
		return true;
	}

	public boolean checkForSave() {
		// Returns true when the caller may go on: nothing changed, the user chose No, or the save
		// cleared netChanged. It returns false on Cancel, on closing the dialog, or when the save
		// left the net marked as changed.
		if (appView.netChanged) {
			int result = JOptionPane
					.showConfirmDialog(GuiFrame.this,
							"Current Petri Net: "
									+ CrearGui.getDataLayer().getURI()
									+ "\n has changed. Save current Petri Net?",
							"Confirm Save Current File",
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);
			switch (result) {
			case JOptionPane.CANCEL_OPTION:
			case JOptionPane.CLOSED_OPTION:
				return false;
			case JOptionPane.YES_OPTION:
				// saveOperation(false) can still leave netChanged true, when copyPN returns null
				// or saveNet fails, and the re-check catches that.
				saveOperation(false);
				if (appView.netChanged)
					return false;
				break;
			case JOptionPane.NO_OPTION:
				break;
			}
		}
		return true;
	}

	public boolean checkForSaveAll() {
		if (CrearGui.runningMode == 130) {
			// Selecting each tab triggers the listener from setTab, so checkForSave sees that
			// tab's view. The first refusal stops the loop and the exit. Outside editor mode it
			// returns true without checking.
			for (int counter = 0; counter < appTab.getTabCount(); counter++) {
				appTab.setSelectedIndex(counter);
				if (!checkForSave())
					return false;
			}
		} else {
			System.out.println("JANE TO DO check the etitor tabs for edition changes");
		}
		return true;
	}

	public void startGuiLogger(String name) {

		// Only one reader runs at a time; any previous reader is ended before the new one is
		// created.
		if (guiLogger != null)
			guiLogger.end();

		LoggerStatisticsFile = name;
		guiLogger = new ReadLogger(this, name, loggerState);
		// A negative startTime makes processLogMessages take the timestamp of the first processed
		// message as the replay start.
		loggerState.startTime = -1;
		// The reader is told to stop after dispatch status and end messages, which matches the
		// check in processLogMessages that a batch must end with one of these.
		loggerState.setStopAfterMsg(true);
		loggerState.addMsgToStop("valneNix_dispatch_stat_PN");
		loggerState.addMsgToStop("valneNix_dispatch_end_PN");
		guiLogger.start();
	}

	/**
	 * Searches for the tab with the file name (title) and asks if want to save
	 * it
	 * 
	 * @param title
	 * @param check4Save  If it has to look for Save? sentence
	 * @return 
	 */
	public boolean closeTab(String title, boolean check4Save) {

		// Only the first tab whose title equals title is handled. The result is true when that net
		// was closed, and false when no tab matched or the user cancelled.
		for (int i = 0; i < appTab.getTabCount(); i++) {
			if (appTab.getTitleAt(i).equals(title)) { // we have the Petri Net opened
				if (check4Save) {
					appTab.setSelectedIndex(i);
					if (checkForSave()) {
						setObjectsNull(i);
						return true ;
					}
					else
						return false;
				} else {
					setObjectsNull(i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * Search for all files LOADED that are from some project and ask for saving
	 * them
	 * 
	 * @param projectPath  String containing the name of the closing project
	 * @param check4Save   flag that activates or not the Save? checking in every PN from the project
	 * @return  true if we can close, false if it has been canceled
	 */
	public boolean closeProjectTabs(String projectPath, boolean check4Save) {
		// Runs from the last tab to the first, so removing a tab does not shift the indexes of
		// tabs not yet visited.
		for (int i = appTab.getTabCount() - 1; i >= 0; i--) {
			// A tab belongs to the project when its recorded path, set at load or save, starts
			// with projectPath; for example, "/w/p1" matches "/w/p1/nets/a.pnml".
			if (CrearGui.getNombreRutaRdP(CrearGui.getClavePos(i))
					.startsWith(projectPath)) {
				
				if (check4Save) {
					appTab.setSelectedIndex(i);
					if (checkForSave())
						setObjectsNull(i);
					else 
						return false;
				}
			}
		}
		return true;
	}

	// Actual action classes:

	/**
	 * Controlling the running mode of the application Editor and others
	 */
	public class ChangeRunningMode extends GuiAction {

		private int typeID; // Same values that running mode int id
		/**
		 * Debugger mode to return to from the editor. It starts at 123 and is updated to the
		 * current mode each time the editor is entered from a debugger mode.
		 */
		private int loggerStatus = 123;

		ChangeRunningMode(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
			this.typeID = typeID;
		}

		public void actionPerformed(ActionEvent e) {
			// Any mode other than 130 counts as a debugger mode, so this branch enters the editor
			// and the else branch leaves it.
			if (CrearDatos.runningMode != 130) {
				Debug.print("Entering EDITOR mode ");
				loggerStatus = CrearDatos.runningMode;
				// Leaving monitor mode unsubscribes from the dispatch status and end topics (only
				// if connected), drops the monitor nets and saves the monitor's pane mask for the
				// next visit.
				if (loggerStatus == 124) {//leaving monitor mode
					if (CrearGui.conectadoIPC) {
						Debug.print("Unsubscribing... ");
						pnInterface.unsubscribe_event("valneNix_dispatch_end_PN","valnenix/valneNix_dispatch_end_PN");
						pnInterface.unsubscribe_event("valneNix_dispatch_stat_PN","valnenix/valneNix_dispatch_stat_PN");
					}
					CrearDatos.monitorKeys.clear();
					CrearDatos.monitorTabs.clear();
					CrearDatos.leftPaneMonitorMode = CrearDatos.leftPaneMode;
				} else if (loggerStatus == 125) {
					CrearDatos.leftPanePlayLoggerMode = CrearDatos.leftPaneMode;
				} else if (loggerStatus == 123) {
					CrearDatos.leftPaneDebuggingMode = CrearDatos.leftPaneMode;
				}
				CrearDatos.runningMode = 130;
				CrearDatos.leftPaneMode = CrearDatos.leftPaneEditorMode;

				// Every tab is removed and listaClaves is switched to editorKeys, so
				// getDataLayer(t) below returns editor nets.
				appTab.removeAll();
				CrearDatos.listaClaves = CrearDatos.editorKeys;
				Debug.print(" Keys: " + CrearDatos.listaClaves.size()
						+ " Tabs: " + CrearDatos.editorTabs.size());

				for (int t = 0; t < CrearDatos.editorTabs.size(); t++) {//Checking all tabs for the editor mode
					DataLayer dl = CrearGui.getDataLayer(t);
					String name = null;
					
					if (dl!=null && dl.pnmlName!=null) {
						// The name keeps the slash: "nets/a.pnml" gives "/a.pnml". A name with no
						// slash, or a slash only at index 0, is used whole. A tab whose model or
						// pnmlName is null is not re-added.
						int start = dl.pnmlName.lastIndexOf('/');
						if (start > 0) {
							name = dl.pnmlName.substring(start); //Name is the Petri Net name
						} else
							name = dl.pnmlName;
						appTab.addTab(name, null,
								(JScrollPane) CrearDatos.editorTabs.get(t),
								null);
					} 
				}

				// Putting visible the editor mode menus
				enableEditActions(true);
				enableDebuggerModeActions(130, 0);
				updateToolBar(false);				
				restoreLeftPane(); //To restore the left panels
				statusBar.changeText(typeID); //show status text (actual mode)
			} else { //we are in editor mode, leaving to a some debugging mode
				// Entering a debugger mode restores the mode last left (loggerStatus) together
				// with its saved pane mask, and stores the editor's mask.
				Debug.print("Entering some DEBUGGER mode " + loggerStatus);
				updateToolBar(true);
				CrearDatos.runningMode = loggerStatus;
				CrearDatos.leftPaneEditorMode = CrearDatos.leftPaneMode;
				
				if (loggerStatus == 124) {
					CrearDatos.leftPaneMode = CrearDatos.leftPaneMonitorMode;
				} else if (loggerStatus == 125) {
					CrearDatos.leftPaneMode = CrearDatos.leftPanePlayLoggerMode;
				} else if (loggerStatus == 123) {
					CrearDatos.leftPaneMode = CrearDatos.leftPaneDebuggingMode;
				}
				enableEditActions(false);

				// Putting visible the debugging menus
				appTab.removeAll();
				// Per mode: 123 has no key list, 124 re-subscribes and asks the dispatcher for the
				// state of the running nets, and 125 re-adds the replay tabs kept in
				// playLoggerTabs.
				switch (loggerStatus) {
				case 123:
					enableDebuggerModeActions(loggerStatus,
							CrearDatos.debuggingMode);
					CrearDatos.listaClaves = null;
					statusBar.changeText(123);
					break;
				case 124:
					enableDebuggerModeActions(loggerStatus,
							CrearDatos.monitorMode);
					CrearDatos.listaClaves = CrearDatos.monitorKeys;

					startMonitorAction.subscribe();
					startMonitorAction.requestStatus();

					statusBar.changeText(124); //statusbar monitor Caption
					break;
				case 125:
					enableDebuggerModeActions(loggerStatus,
							CrearDatos.playLoggerMode);
					CrearDatos.listaClaves = CrearDatos.playLoggerKeys;

					for (int t = 0; t < CrearDatos.playLoggerTabs.size(); t++) {
						DataLayer dl = CrearGui.getDataLayer(t);
						String name = null;
						
						if (dl!=null)
							name = dl.pnmlName.substring(dl.pnmlName
									.lastIndexOf('/'));
						appTab.addTab(name, null,
								(JScrollPane) CrearDatos.playLoggerTabs.get(t),
								null);
					}
					statusBar.changeText(CrearDatos.playLoggerMode);

					break;
				default:
					System.out.println("ChangeRunningMode WARNING logger mode: "+loggerStatus);
				}
			}

			// Quit a not finished link in construction
			if (CrearGui.getArcoCreado() != null) {
				CrearGui.getArcoCreado().delete();
				CrearGui.setArcoCreado(null);
				appView.repaint();
			}

			restoreLeftPane();
		}

	}

	/**
	 * Run a Petri Net in dispatch. It sends an IPC run message to Dispatch.
	 */
	public class ExecutePNAction extends GuiAction {

		ExecutePNAction(String nombre, String tooltip, String tecla) {
			super(nombre, tooltip, tecla);
		}

		public void actionPerformed(ActionEvent e) {
			// Connects on first use and records it in CrearGui.conectadoIPC so later actions do
			// not reconnect.
			if (!CrearGui.conectadoIPC) {
				pnInterface.connect();
				CrearGui.conectadoIPC = true;
			}
			String titulo = new String("Execute a task (Petri Net)");
			RunPetriNetWindow ej = new RunPetriNetWindow(titulo);
			// The run command is published only when ej.estaInicializado() is true; otherwise
			// nothing is sent.
			if (ej.estaInicializado()) {
				valneNix_dispatch_run_PN_message ejec = ej.getEjecutar();
				pnInterface.publish_command("valneNix_dispatch_run_PN", "valnenix/valneNix_dispatch_run_PN", ejec);
			}
		}
	}

	/**
	 * Stops a Petri Nets in dispatch
	 */
	public class StopPNAction extends GuiAction {

		StopPNAction(String nombre, String tooltip, String tecla) {
			super(nombre, tooltip, tecla);
		}

		public void actionPerformed(ActionEvent e) {
			// Stopping needs an existing IPC connection and a selected net with an id; each
			// missing condition only prints a warning.
			if (CrearGui.conectadoIPC) {
				if (appModel != null && appModel.getIdRdP() != null) {
					valneNix_dispatch_kill_PN_message destroy = new valneNix_dispatch_kill_PN_message();
					destroy.name = new String(" ");
					destroy.set = new String("RUNNING");
					destroy.owner = new String("jane");
					destroy.priority = 4;
					destroy.runing_mode = "a";
					// The net id is held as a Double and sent as an int, so 7.0 becomes 7.
					destroy.idRdP = ((Double) appModel.getIdRdP()).intValue();
					destroy.timestamp = System.currentTimeMillis();
					try {
						// The sender's host name goes into the message; if it cannot be resolved,
						// a fixed text is sent instead.
						InetAddress localMachine = InetAddress
								.getLocalHost();
						destroy.host = localMachine.getHostName();
					} catch (UnknownHostException uhe) {
						destroy.host = "Error en la lectura de host";
						System.out.println("Can not read hostname");
					}
					Debug.print("Publishing Killing petri net " + destroy.idRdP);
					pnInterface.publish_command("valneNix_dispatch_kill_PN", "valnenix/valneNix_dispatch_kill_PN",
							destroy);
				} else
					System.out.println("WARNING: No net to stopp");
			} else
				System.out.println("WARNING: Only monitored nets can be stopped");
		}
	}

	class GridAction extends GuiAction {

		GridAction(String name, String tooltip, String keystroke) {
			super(name, tooltip, keystroke);
		}

		public void actionPerformed(ActionEvent e) {
			// Grid.increment changes the grid setting, and the whole frame is repainted so the
			// view is redrawn with it.
			Grid.increment();
			GuiFrame.this.repaint();
		}
	}

	class EditVarsAction extends GuiAction {

		EditVarsAction(String name, String tooltip, String keystroke) {
			super(name, tooltip, keystroke);
		}

		/**
		 * Editing the global variables. The PN name is the file name up to
		 * its last '.'
		 */
		private void EditVars() {
			// The net's file path is used when it has one; otherwise the tab title under the DGP
			// Petri net directory is used, as in saveOperation.
			File modelFile = CrearGui.getFile(appModel.getIdRdP());
			String path;
			if (modelFile != null) {
				path = modelFile.toString();
			} else {
				path = appTab.getTitleAt(appTab.getSelectedIndex());
				path = ManageResources.getDGPPNPath() + path;
			}
			// we need just the PN name
			int lastPos = path
					.lastIndexOf(System.getProperty("file.separator"));
			if (lastPos > 0)
				path = path.substring(lastPos + 1, path.length());
			// The name is taken up to the last '.', so "dir/my.net.pnml" gives "my.net". A name
			// without '.' throws StringIndexOutOfBoundsException.
			String pnName = path.substring(0, path.lastIndexOf('.'));

			// Opens the Java editor on the GlobalVars code of the net named pnName.
			new JavaEditor(pnName, "GlobalVars",
					"GlobalVarsTextEditorCode", "GlobalVars");
		}

		public void actionPerformed(ActionEvent e) {
			EditVars();
		}
	}

	class ShowModulesAction extends GuiAction {

		/**
		 * oculto is true while the Modules tab is not shown; each call flips between showing and
		 * hiding it.
		 */
		boolean oculto = true;

		ShowModulesAction(String nombre, String ayuda, String tecla,
				boolean toogeable) {
			super(nombre, ayuda, tecla, toogeable);
		}

		public void actionPerformed(ActionEvent e) {
			if (oculto) {
				// The component count before adding is the index the new tab will get, so the new
				// tab is selected right after it is added.
				int index = CrearGui.tabPaneInformacion.getComponentCount();
				CrearGui.tabPaneInformacion.addTab("Modules",
						CrearGui.scrollModulesPane);
				CrearDatos.leftPaneMode |= 8;
				CrearGui.tabPaneInformacion.setSelectedIndex(index);
				oculto = false;
			} else {
				CrearGui.tabPaneInformacion
						.remove(CrearGui.scrollModulesPane);
				// ^= clears bit 8 here only because this branch runs after the other branch set
				// it; oculto and the bit must stay in step.
				CrearDatos.leftPaneMode ^= 8;
				oculto = true;
			}
		}
	}

	class ShowProjectsAction extends GuiAction {

		boolean oculto = true;

		ShowProjectsAction(String nombre, String ayuda, String tecla,
				boolean toogeable) {
			super(nombre, ayuda, tecla, toogeable);
		}

		public void actionPerformed(ActionEvent e) {
			if (oculto) {
				int index = CrearGui.tabPaneInformacion.getComponentCount();
				CrearGui.tabPaneInformacion.addTab("Projects",
						CrearGui.scrollProjectsPanel);
				CrearDatos.leftPaneMode |= 0x20;
				// Selecting the action also updates its toolbar toggle button through the
				// property-change link.
				showProjectsAction.setSelected(true); // set the action
				// as selected
				CrearGui.tabPaneInformacion.setSelectedIndex(index);
				oculto = false;
			} else {
				CrearGui.tabPaneInformacion
						.remove(CrearGui.scrollProjectsPanel);
				CrearDatos.leftPaneMode ^= 0x20;
				oculto = true;
				showProjectsAction.setSelected(false); // set the action
				// as deselected
			}
		}
	}

	class ShowVariablesAction extends GuiAction {

		boolean oculto = true;

		ShowVariablesAction(String nombre, String ayuda, String tecla,
				boolean toogeable) {
			super(nombre, ayuda, tecla, toogeable);
		}

		public void actionPerformed(ActionEvent e) {
			if (oculto) {
				int index = CrearGui.tabPaneInformacion.getComponentCount();
				CrearGui.tabPaneInformacion.addTab("Variables",
						CrearGui.scrollVariablesPanel);
				CrearDatos.leftPaneMode |= 1;
				showVariablesAction.setSelected(true); // set the action
				// as seleceted
				CrearGui.tabPaneInformacion.setSelectedIndex(index);
				oculto = false;
			} else {
				CrearGui.tabPaneInformacion
						.remove(CrearGui.scrollVariablesPanel);
				CrearDatos.leftPaneMode ^= 1;
				oculto = true;
				showVariablesAction.setSelected(false); // set the action
				// as deseleceted
			}
		}
	}

	class ShowTimersAction extends GuiAction {

		boolean oculto = true;

		ShowTimersAction(String nombre, String ayuda, String tecla,
				boolean toogeable) {
			super(nombre, ayuda, tecla, toogeable);
		}

		public void actionPerformed(ActionEvent e) {
			if (oculto) {
				int index = CrearGui.tabPaneInformacion.getComponentCount();
				CrearGui.tabPaneInformacion.addTab("Timers",
						CrearGui.ScrollTimersPanel);
				CrearDatos.leftPaneMode |= 2;
				CrearGui.tabPaneInformacion.setSelectedIndex(index);
				showTimersAction.setSelected(true); // set the action as
				// selected
				oculto = false;
			} else {
				CrearGui.tabPaneInformacion
						.remove(CrearGui.ScrollTimersPanel);
				showTimersAction.setSelected(false); // set the action
				// as deselected
				CrearDatos.leftPaneMode ^= 2;
				oculto = true;
			}
		}
	}

	class FileAction extends GuiAction {

		FileAction(String name, String tooltip, String keystroke) {
			super(name, tooltip, keystroke);
		}

		public void actionPerformed(ActionEvent e) {

			// One class serves several file actions: the behaviour is chosen by comparing this
			// with the action fields, so a new file action needs its own branch here.
			if (this == saveAction) {
				saveOperation(false);
			} else if (this == saveAsAction) {
				saveOperation(true);

			} else if (this == openAction) {
				File filePath = (new FileBrowser(CrearGui.userPath))
						.openFile();
				// Only an existing, readable, regular file is opened. Its folder is remembered as
				// CrearGui.userPath for the next dialog, and the select tool is chosen first.
				if (filePath != null && filePath.exists() && filePath.isFile()
						&& filePath.canRead()) {
					selectAction.actionPerformed(null);
					CrearGui.userPath = filePath.getParent(); // keeps the
					// path for the next file
					createNewTab(filePath.toString(), CrearGui.classPath);
				}
			} else if (this == createAction) {
				// The select tool is chosen only when a new net was actually created.
				if (ProjectActions.newPetriNet())
					selectAction.actionPerformed(null);
			} else if (this == exitAction) {
				// The application exits only after every editor tab passed its save check; one
				// cancellation keeps it running.
				if (checkForSaveAll()) {
					dispose();
					System.exit(0);
				}
			} else if (this == closeAction) {
				// Closing does nothing without tabs, and the selected net is dropped only after
				// its save check passes.
				if (appTab.getTabCount() > 0)
					if (checkForSave())
						setObjectsNull(appTab.getSelectedIndex());
			} else if (this == exportPNGAction) {
				Export.exportGuiView(appView, 1);
			} else if (this == exportPSAction) {
				Export.exportGuiView(appView, 2);
			} else if (this == printAction) {
				Export.exportGuiView(appView, 3);
			} else if (this == RunLoggerStatisticsAction) {
				RunLoggerStatistics(true); 
			}
		}
	}

	/**
	 * Actions of the projects (new, open, close, build, etc)
	 */
	class ProjectAction extends GuiAction {

		/**
		 * Some project operations are static calls on ProjectActions, others go through this
		 * per-action instance.
		 */
		ProjectActions projectActions = new ProjectActions();

		ProjectAction(String name, String tooltip, String keystroke) {
			super(name, tooltip, keystroke);
		}

		public void actionPerformed(ActionEvent e) {

			if (this == newProjectAction) {
				ProjectActions.newProject();
			} else if (this == newPackageAction) {
				projectActions.newPackage();
			} else if (this == openProjectAction) {
				ProjectActions.openProject();
			} else if (this == closeProjectAction) {
				projectActions.closeProject();
			} else if (this == openPetriNetAction) {
				ProjectActions.openPetriNet();
			} else if (this == buildProjectAction) {
				projectActions.buildProject();
			}
		}
	}

	/**
	 * Local class that represents an action to load a Example Petri Net
	 */
	class ExampleFileAction extends GuiAction {

		private File file;

		ExampleFileAction(File file) {
			// The action shows the file name as its label, a net icon, and opens the file with
			// CrearGui.dataPath plus "petri_nets" as its project path.
			super(file.getName(), "Abrir archivo ejemplo \"" + file.getName()
					+ "\"", null);
			this.file = file;
			putValue(SMALL_ICON, ManageResources
					.getResourceImageIcon("Images/Red.png"));
		}

		public void actionPerformed(ActionEvent e) {
			createNewTab(file.getAbsolutePath(), CrearGui.dataPath
					+ "petri_nets");
		}
	}

	class DeleteAction extends GuiAction {

		DeleteAction(String name, String tooltip, String keystroke) {
			super(name, tooltip, keystroke);
		}

		public void actionPerformed(ActionEvent e) {
			// Deletes whatever is currently selected in the view of the selected tab.
			appView.getSelectionObject().deleteSelection();
		}
	}

	/**
	 * 
	 *  Class for editing the actions types
	 *
	 */
	class TypeAction extends GuiAction {

		/**
		 * Drawing mode set by this tool; it is passed to CrearDatos.setModoDibujo and to the
		 * status bar.
		 */
		private int typeID; // action type

		TypeAction(String name, int typeID, String tooltip, String keystroke) {
			super(name, tooltip, keystroke);
			this.typeID = typeID;
		}

		TypeAction(String name, int typeID, String tooltip, String keystroke,
				boolean toggleable) {
			super(name, tooltip, keystroke, toggleable);
			this.typeID = typeID;
		}

		public void actionPerformed(ActionEvent e) {
			// Focus goes to the frame so single-key shortcuts such as L, T or A reach it right
			// after a tool is chosen.
			if (CrearGui.getGuiFrame() != null) {
				CrearGui.getGuiFrame().requestFocus();
				enableGuiMenu();
			}

			// The tools act as a radio group by hand: this one is selected and each of the others
			// is deselected, which also updates their toggle buttons.
			setSelected(true); // set this action item as selected
			// Deselect all the others actions items
			if (this != placeAction)
				placeAction.setSelected(false);
			if (this != transAction)
				transAction.setSelected(false);
			if (this != arcAction)
				arcAction.setSelected(false);
			if (this != tokenAction)
				tokenAction.setSelected(false);
			if (this != deleteTokenAction)
				deleteTokenAction.setSelected(false);
			if (this != selectAction)
				selectAction.setSelected(false);
			if (this != annotationAction)
				annotationAction.setSelected(false);
			if (this != ponTarea)
				ponTarea.setSelected(false);
			if (this != quitaTarea)
				quitaTarea.setSelected(false);
			if (this != editaTarea)
				editaTarea.setSelected(false);
			if (this != ponFin)
				ponFin.setSelected(false);
			if (this != quitaFin)
				quitaFin.setSelected(false);

			// Without a view only the tool selection changes; the drawing mode is not set.
			if (appView == null)
				return;
			CrearDatos.setModoDibujo(typeID);
			// Selection is turned off for every tool and turned back on below only for the select
			// tool.
			appView.getSelectionObject().disableSelection();
			statusBar.changeText(typeID);
			// Quit a not finished link in construction
			if(typeID!=112)
				if (CrearGui.getArcoCreado() != null) {
					// Reached only when the chosen tool is not the arc tool (112): an arc still
					// being drawn is deleted so no dangling arc stays on the net.
					CrearGui.getArcoCreado().delete();
					CrearGui.setArcoCreado(null);
					appView.repaint();
				}

			if (typeID == 110) {
				statusBar.changeText(typeID);
				// The select tool (110) re-enables the selection that was disabled above.
				appView.getSelectionObject().enableSelection();
			}
		}
	}

	/**
	 * Starts monitoring the Petri Nets running in Dispatch
	 */
	public class StartMonitorAction extends GuiAction {

		private int typeID;

		StartMonitorAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
			this.typeID = typeID;
		}

		public void subscribe() {
			// Subscribes to the dispatch end and status topics; StopMonitorAction and
			// ChangeRunningMode unsubscribe from the same pair.
			Debug.print("Subscribing... ");
			pnInterface.subscribe_event("valneNix_dispatch_end_PN",
					"valnenix/valneNix_dispatch_end_PN");
			pnInterface.subscribe_event("valneNix_dispatch_stat_PN",
					"valnenix/valneNix_dispatch_stat_PN");
		}

		public void requestStatus() {
			// Asks the dispatcher to report the state of its nets, with idRdP set to -1, a
			// timestamp and the sender's host name.
			valneNix_dispatch_query_stat_PN_message rs = new valneNix_dispatch_query_stat_PN_message();
			rs.idRdP = -1;
			rs.timestamp = System.currentTimeMillis();
			try {
				InetAddress localMachine = InetAddress.getLocalHost();
				rs.host = localMachine.getHostName();
			} catch (UnknownHostException uhe) {
				rs.host = "ErrorEnLecturaDeHost";
				System.out.println("Can not get hostname");
			}
			Debug.print("PUBLISHING3: valneNix_dispatch_query_stat_PN");
			Debug.print(rs.idRdP + " " + rs.timestamp + rs.host);
			pnInterface.publish_command("valneNix_dispatch_query_stat_PN",
					"valnenix/valneNix_dispatch_query_stat_PN", rs);
		}

		public void actionPerformed(ActionEvent e) {
			// Does nothing when already monitoring.
			if (CrearDatos.runningMode != 124) {
				if (CrearDatos.runningMode == 125) {
					// Coming from replay, StopPlayLoggerAction is called with a null event, so it
					// resets the mode and pane mask but leaves the reader and the replay tabs in
					// place.
					stopPlayLoggerAction.actionPerformed(null);
				} else if (CrearDatos.runningMode == 123) {
					CrearDatos.leftPaneDebuggingMode = CrearDatos.leftPaneMode;
				}

				Debug.print("Entering MONITOR mode ");
				if (!CrearGui.conectadoIPC) {
					pnInterface.connect();
					CrearGui.conectadoIPC = true;
				}
				// Subscribing happens before requestStatus publishes its query, so the answers
				// arrive on topics the GUI is already listening to.
				subscribe();

				CrearDatos.runningMode = 124;
				CrearDatos.leftPaneMode = CrearDatos.leftPaneMonitorMode;

				restoreLeftPane();

				enableDebuggerModeActions(124, CrearDatos.monitorMode);
				selectDebuggerModeActions(124, CrearDatos.monitorMode,
						CrearDatos.leftPaneMonitorMode);
				statusBar.changeText(124);

				appTab.removeAll();
				CrearDatos.listaClaves = CrearDatos.monitorKeys;

				// The tabs are rebuilt from monitorTabs, with titles taken from pnmlName from its
				// last '/' on, slash included.
				for (int t = 0; t < CrearDatos.monitorTabs.size(); t++) {
					DataLayer dl = CrearGui.getDataLayer(t);
					String name = null;
					if (dl != null)
						name = dl.pnmlName.substring(dl.pnmlName
								.lastIndexOf('/'));
					appTab.addTab(name, null,
							(JScrollPane) CrearDatos.monitorTabs.get(t),
							null);
				}
				statusBar.changeText(typeID);

				requestStatus();
				Debug.print("MONITOR running STATUS: " + CrearDatos.runningMode);
				restoreLeftPane();
			}
		}
	}

	public class StopMonitorAction extends GuiAction {

		StopMonitorAction(String nombre, String tooltip, String tecla) {
			super(nombre, tooltip, tecla);
		}

		public void actionPerformed(ActionEvent e) {
			// Returns to plain debugging (123): the monitor nets are dropped, both dispatch topics
			// are unsubscribed and the monitor's pane mask is saved for the next visit.
			if (CrearDatos.runningMode == 124) {
				Debug.print("Leaving MONITOR mode ");
				CrearDatos.runningMode = 123;
				enableDebuggerModeActions(123, 0);
				selectDebuggerModeActions(123, 0,
						CrearDatos.leftPaneDebuggingMode);
				statusBar.changeText(123);

				appTab.removeAll();
				CrearDatos.listaClaves = null;
				CrearDatos.monitorTabs.clear();
				CrearDatos.monitorKeys.clear();

				pnInterface.unsubscribe_event("valneNix_dispatch_stat_PN",
						"valnenix/valneNix_dispatch_stat_PN");
				pnInterface.unsubscribe_event("valneNix_dispatch_end_PN",
						"valnenix/valneNix_dispatch_end_PN");

				CrearDatos.leftPaneMonitorMode = CrearDatos.leftPaneMode;
				CrearDatos.leftPaneMode = CrearDatos.leftPaneDebuggingMode;
				restoreLeftPane();
			}
		}
	}

	class ShowPNQueuesAction extends GuiAction {

		/**
		 * The queues pane is used by both monitor and replay, so each mode keeps its own shown or
		 * hidden flag.
		 */
		boolean hiddenMonitor = true;
		boolean hiddenLogger = true;

		ShowPNQueuesAction(String nombre, String ayuda, String tecla,
				boolean toogeable) {
			super(nombre, ayuda, tecla, toogeable);
		}

		public void actionPerformed(ActionEvent e) {
			if (CrearDatos.runningMode == 124) {
				if (hiddenMonitor) {
					CrearGui.tabPaneInformacion.addTab("Petri Nets",
							CrearGui.scrollPNqueuesPane);
					CrearDatos.leftPaneMode |= 0x10;
					paintPNQueuesTree();
					Debug.print("Subscribing queue status ... ");
					// Showing the queues in monitor mode subscribes to queue status and publishes
					// a query, so the tree fills without waiting for a change; hiding it
					// unsubscribes and clears the manager.
					pnInterface.subscribe_event("valneNix_dispatch_stat",
							"valnenix/valneNix_dispatch_stat");
					Debug.print("Publishing query queue status ... ");

					valneNix_dispatch_query_stat_message rs = new valneNix_dispatch_query_stat_message();
					rs.timestamp = System.currentTimeMillis();
					try {
						InetAddress localMachine = InetAddress.getLocalHost();
						rs.host = localMachine.getHostName();
					} catch (UnknownHostException uhe) {
						rs.host = "ErrorEnLecturaDeHost";
						System.out.println("Can not get hostname");
					}

					Debug.print("PUBLISHING: valneNix_dispatch_query_stat");
					pnInterface.publish_command("valneNix_dispatch_query_stat",
							"valnenix/valneNix_dispatch_query_stat", rs);

					showPNQueuesAction.setSelected(true);
					hiddenMonitor = false;

				} else {
					CrearGui.tabPaneInformacion
							.remove(CrearGui.scrollPNqueuesPane);
					CrearDatos.leftPaneMode ^= 0x10;
					hiddenMonitor = true;
					pnInterface.unsubscribe_event("valneNix_dispatch_stat","valnenix/valneNix_dispatch_stat");
					showPNQueuesAction.setSelected(false);
					CrearGui.pnQueuesManager.clear();
				}
			} else if (CrearDatos.runningMode == 125) {
				if (hiddenLogger) {
					// In replay mode the queue tree is fed from the log by
					// processPNQueueLogMessages, so no IPC traffic is involved.
					CrearGui.tabPaneInformacion.addTab("Petri Nets",
							CrearGui.scrollPNqueuesPane);
					CrearDatos.leftPaneMode |= 0x10;
					paintPNQueuesLoggerTree();
					showPNQueuesAction.setSelected(true);
					hiddenLogger = false;
				} else {
					CrearGui.tabPaneInformacion
							.remove(CrearGui.scrollPNqueuesPane);
					CrearDatos.leftPaneMode ^= 0x10;
					hiddenLogger = true;
					showPNQueuesAction.setSelected(false);
					CrearGui.pnQueuesLoggerManager.clear();
				}
			}
		}
	}

	/**
	 * Actions of Play Logger
	 *
	 */
	public class StartPlayLoggerAction extends GuiAction {

		private int typeID;

		StartPlayLoggerAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
			this.typeID = typeID;
		}

		public void actionPerformed(ActionEvent e) {
			if (CrearDatos.runningMode != 125) {
				// open a file selector window
				JFileChooser fileChooser = new JFileChooser();
				FileNameExtensionFilter filter = new FileNameExtensionFilter(
						"XML FILES (*.xml)", "xml");
				fileChooser.setFileFilter(filter);
				fileChooser.setCurrentDirectory(new File(System
						.getProperty("user.home")));

				int result = fileChooser.showOpenDialog(null);
				// Cancelling the dialog leaves the mode, the tabs and any running reader
				// unchanged.
				if (result != JFileChooser.APPROVE_OPTION) {
					return; // no file selected
				}
				File selectedFile = fileChooser.getSelectedFile();
				String selectedFileName = selectedFile.getAbsolutePath();

				if (CrearDatos.runningMode == 124) {
					// From monitor mode, StopMonitorAction runs first and saves the monitor's pane
					// mask.
					stopMonitorAction.actionPerformed(null);
				} else if (CrearDatos.runningMode == 123) {
					CrearDatos.leftPaneDebuggingMode = CrearDatos.leftPaneMode;
				}
				
				Debug.print("Entering PLAY_LOGGER mode ");
				
				CrearDatos.runningMode = 125;
				// Replay starts in the one-step submode (128): the first batch is shown, and
				// processLogMessages then moves to submode 138.
				CrearDatos.playLoggerMode = 128;
				CrearDatos.leftPaneMode = CrearDatos.leftPanePlayLoggerMode;
								
				restoreLeftPane();	
				
				enableDebuggerModeActions(125,
						CrearDatos.playLoggerMode);
				selectDebuggerModeActions(125,
						CrearDatos.playLoggerMode, CrearDatos.leftPanePlayLoggerMode);

				statusBar.changeText(CrearDatos.playLoggerMode); //statusbar logger caption
				
				appTab.removeAll();
				CrearDatos.listaClaves = CrearDatos.playLoggerKeys;

				// The tabs are rebuilt from playLoggerTabs; the list is kept when replay is left
				// with a null event.
				for (int t = 0; t < CrearDatos.playLoggerTabs.size(); t++) {
					DataLayer dl = CrearGui.getDataLayer(t);
					String name = null;
					if (dl != null)
						name = dl.pnmlName.substring(dl.pnmlName
								.lastIndexOf('/'));
					appTab.addTab(name, null,
							(JScrollPane) CrearDatos.playLoggerTabs.get(t),
							null);
				}

				// A reader that is still set is ended by startGuiLogger before the chosen file
				// is opened.
				startGuiLogger(selectedFileName);

			}
		}
	}

	public class StopPlayLoggerAction extends GuiAction {

		StopPlayLoggerAction(String nombre, String tooltip, String tecla) {
			super(nombre, tooltip, tecla);
		}

		public void actionPerformed(ActionEvent e) {
			// Returns to plain debugging (123) and saves the replay's pane mask.
			if (CrearDatos.runningMode == 125) {
				Debug.print("Leaving PLAY_LOGGER mode ");
				CrearDatos.runningMode = 123;
				enableDebuggerModeActions(123, 0);
				selectDebuggerModeActions(123, 0,
						CrearDatos.leftPaneDebuggingMode);
				statusBar.changeText(123);

				appTab.removeAll();
				CrearDatos.listaClaves = null;

				CrearDatos.leftPanePlayLoggerMode = CrearDatos.leftPaneMode;
				CrearDatos.leftPaneMode = CrearDatos.leftPaneDebuggingMode;
				restoreLeftPane();

				// Only a user-triggered call (non-null event) ends the reader and clears the logger
				// tabs and their keys. StartMonitorAction calls this with null, which leaves them as
				// they are.
				if (e != null) {
					guiLogger.end();
					guiLogger = null;
					CrearDatos.playLoggerKeys.clear();
					CrearDatos.playLoggerTabs.clear();
				}
			}
		}
	}

	// Deterministic or Time driven methods to play a LOG file
	/**
	 * Runs a timmed playing over a Logger
	 *
	 */
	class PlayTimedLogAction extends GuiAction {

		PlayTimedLogAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
		}

		/**
		 * Timed play: the reader is woken with state 126, and processLogMessages then returns the
		 * wait time between consecutive messages.
		 */
		public void actionPerformed(ActionEvent e) {
			Debug.print(" Running PlayTimmedLogAction");
			CrearDatos.playLoggerMode = 126;
			enableDebuggerModeActions(125,
					126);
			selectDebuggerModeActions(125,
					126, CrearDatos.leftPaneMode);
			statusBar.changeText(126);
			try {
				// notify must be called while holding loggerState's monitor, otherwise Java throws
				// IllegalMonitorStateException; state is written inside the same block so the
				// woken reader sees it.
				synchronized (loggerState) {  // play timmed logger with clock timming
					loggerState.state = 126;
					loggerState.notify();
				}
			} catch (Exception x) {
				System.out.println("PlayTimedLogAction  loggerState notify exception:");
				x.printStackTrace();
			}
		}
	}

	/**
	 * Stops the timed playing of the logger
	 *
	 */
	class StopTimedLogAction extends GuiAction {

		StopTimedLogAction(String nombre, String tooltip, String tecla) {
			super(nombre, tooltip, tecla);
		}

		public void actionPerformed(ActionEvent e) {
			Debug.print("Running StopTimmedLogAction");
			// Stopping timed play only sets submode 138 and updates the buttons. loggerState is
			// not notified, so the next batch processLogMessages receives goes through the 138
			// branch and returns -1.
			CrearDatos.playLoggerMode = 138;
			enableDebuggerModeActions(125, 0);
			selectDebuggerModeActions(125, 0,
					CrearDatos.leftPaneMode);
			statusBar.changeText(123);
		}
	}

	class GoForwardOneStepAction extends GuiAction {

		GoForwardOneStepAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
		}

		public void actionPerformed(ActionEvent e) {
			Debug.print("Running GoForwardOneStepAction");
			// One step: the reader is woken with state 128; processLogMessages shows that batch,
			// then sets submode 138 and releases the button.
			CrearDatos.playLoggerMode = 128;
			enableDebuggerModeActions(125,
					128);
			selectDebuggerModeActions(125,
					128, CrearDatos.leftPaneMode);
			statusBar.changeText(128);

			try {
				synchronized (loggerState) {
					loggerState.state = 128;
					loggerState.notify();
				}
			} catch (Exception x) {
				System.out.println("MessageReader  wait exception:");
				x.printStackTrace();
			}
		}
	}

	class GoBackwardsOneStepAction extends GuiAction {

		GoBackwardsOneStepAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
		}

		public void actionPerformed(ActionEvent e) {
			System.out.println("GoBackwardsOneStep Not Implemented yet");
			// Sets submode 130 and updates the buttons and status text. Unlike the other replay
			// actions it neither writes nor notifies loggerState.
			CrearDatos.playLoggerMode = 130;
			enableDebuggerModeActions(125,
					130);
			selectDebuggerModeActions(125,
					130, CrearDatos.leftPaneMode);
			statusBar.changeText(130);
		}
	}

	// Undeterministic methods to play a LOGGER file
	class GoToTimePointAction extends GuiAction {

		GoToTimePointAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
		}

		public void actionPerformed(ActionEvent e) {
			Debug.print("Running GoToTimePointAction");

			// A cancelled dialog returns null and leaves the replay as it was.
			String timeJump = JOptionPane.showInputDialog("Insert Time (msec) from the running start");
			if (timeJump == null) {
				return;
			}
			try {
				// The text is parsed as a double, so "2500" gives 2500.0; text that is not a
				// number shows a message and changes nothing.
				timeGoTo = Double.valueOf(timeJump);
			} catch (java.lang.NumberFormatException ex) {
				JOptionPane.showMessageDialog(rootPane, "time has to be a number");
				return;
			}

			CrearDatos.playLoggerMode = 132;

			enableDebuggerModeActions(125,
					132);
			selectDebuggerModeActions(125,
					132, CrearDatos.leftPaneMode);
			statusBar.changeText(132); //status message logger
			Debug.print("----->GoToTimePointAction StartTime: "+loggerState.startTime);
			Debug.print("----->GoToTimePointAction CurrentTime: "+loggerState.currentTime);

			// The reader is woken only for a target later than the elapsed time. For example, with
			// startTime 5000 and currentTime 8000 (3000 elapsed), 4000 starts the jump, while 2000
			// resets the submode to 138 and deselects the button.
			if (timeGoTo > loggerState.currentTime-loggerState.startTime) {

				try {
					synchronized (loggerState) {
						loggerState.state = 132;
						loggerState.notify();
					}
				} catch (Exception x) {
					System.out.println("GoToTimePointAction loggerState notify exception:");
					x.printStackTrace();
				}
			}else {
				CrearDatos.playLoggerMode = 138;
				goToTimePointAction.setSelected(false);
				System.out.println("You are in a running time later than "+timeGoTo);
			}
		}
	}

	/**
	 * Jumps to a Petri Net marking while playing
	 *
	 */
	class GoToMarkingPointAction extends GuiAction {

		GoToMarkingPointAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
		}

		public void actionPerformed(ActionEvent e) {
			Debug.print("Running GoToMarkingPointAction");

			String markGoToS = JOptionPane.showInputDialog("Insert Time marking to go (Example \"1 0 0\")");
			if (markGoToS==null)
				return;

			// Trimming first keeps leading or trailing spaces from producing empty entries in the
			// split.
			markGoToS=markGoToS.trim();

			// Entries are split on runs of spaces, so "1 0 0" gives {1, 0, 0}. Text that is not
			// a number is rejected before any state changes.
			String[] marks = markGoToS.split(" +");
			int[] newMarks = new int[marks.length];
			try {
				for (int i=0;i< marks.length;i++)
					newMarks[i]=Integer.valueOf(marks[i]);
			} catch (java.lang.NumberFormatException ex) {
				JOptionPane.showMessageDialog(rootPane, "marking has to be numbers separated by spaces");
				return;
			}

			CrearDatos.playLoggerMode = 134;

			enableDebuggerModeActions(125, 134);
			selectDebuggerModeActions(125, 134, CrearDatos.leftPaneMode);

			statusBar.changeText(134); //status message logger

			// markGoTo is replaced only after all entries parsed, and before the reader is woken,
			// so the reader compares against the new target.
			markGoTo = newMarks;

			try {
				synchronized (loggerState) {
					loggerState.state = 134;
					loggerState.notify();
				}
			} catch (Exception x) {
				System.out.println("GoToTimePointAction loggerState notify exception:");
				x.printStackTrace();
			}

		}
	}

	/**
	 * Jumps to an IPC message class while playing
	 *
	 */
	class GoToIPCMessageAction extends GuiAction {

		GoToIPCMessageAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
		}

		public void actionPerformed(ActionEvent e) {
			Debug.print("Running GoToIPCMessageAction");

			classGoTo = JOptionPane.showInputDialog("Insert Time IPC class name "+
					"(Example \"carmen_navigator_go_message\")");
			if (classGoTo==null)
				return;

			// Without topic-based communication, message names in the log carry the
			// "robot_java_interface." prefix, so the prefix is added to the typed name before
			// matching.
			if (!CrearGui.useTopicsComm)
				classGoTo = "robot_java_interface."+classGoTo.trim();
			else
				classGoTo = classGoTo.trim();

			CrearDatos.playLoggerMode = 136;

			enableDebuggerModeActions(125,136);
			selectDebuggerModeActions(125,136, CrearDatos.leftPaneMode);

			statusBar.changeText(136); //status message logger

			try {
				synchronized (loggerState) {
					loggerState.state = 136;
					loggerState.notify();
				}
			} catch (Exception x) {
				System.out.println("GoToIPCMessageAction loggerState notify exception:");
				x.printStackTrace();
			}
		}
	}

	/**
	 * Show the IPC messages
	 *
	 */
	class ShowIPCMessagesAction extends GuiAction {

		boolean oculto = true;

		ShowIPCMessagesAction(String nombre, int typeID, String tooltip,
				String tecla, boolean toggleable) {
			super(nombre, tooltip, tecla, toggleable);
		}

		public void actionPerformed(ActionEvent e) {
			Debug.print("Running ShowIPCMessagesAction");

			// oculto is true while the IPC messages tab is hidden; each call toggles it, sets or
			// clears bit 4 of the pane mask and updates the toggle state.
			if (oculto) {
				showIPCMessagesAction.setSelected(true); //this changes the TOOLBAR button and the item menu too
				CrearDatos.leftPaneMode |= 4; //activates the panel show
				Debug.print("Changing leftPaneMode to "+CrearDatos.leftPaneMode);
				int index = CrearGui.tabPaneInformacion.getComponentCount();
				CrearGui.tabPaneInformacion.addTab("IPC Msgs",
						CrearGui.scrollIpcMsgsPane);
				CrearGui.tabPaneInformacion.setSelectedIndex(index);
				// The IPC message status is cleared before painting, so the panel starts empty
				// until processIPCLogMessages reports the next batch.
				CrearGui.clearIPCMsgsStatus();
				paintIPCMsgsTree();
				oculto = false;
			} else {
				CrearGui.tabPaneInformacion
				.remove(CrearGui.scrollIpcMsgsPane);
				CrearDatos.leftPaneMode ^= 4;
				showIPCMessagesAction.setSelected(false);
				oculto = true;
			}
		}
	}

	public void restoreLeftPane() {

		// Rebuilds the left pane from the mask in a fixed order: Projects (0x20), Variables (1),
		// Timers (2), IPC Msgs (4), Modules (8), PN queues (0x10). For example, mask 0x23 gives
		// Projects, Variables and Timers.
		int modeLP = CrearDatos.leftPaneMode;

		CrearGui.tabPaneInformacion.removeAll();

		Debug.print("restoreLeftPane mode: "+modeLP);
		if ((modeLP & 0x20) != 0) {
			CrearGui.tabPaneInformacion.addTab("Projects",
					CrearGui.scrollProjectsPanel);
		}

		if ((modeLP & 1) != 0) {
			CrearGui.tabPaneInformacion.addTab("Variables",
					CrearGui.scrollVariablesPanel);
		}

		if ((modeLP & 2) != 0) {
			CrearGui.tabPaneInformacion.addTab("Timers",
					CrearGui.ScrollTimersPanel);
		}
		if ((modeLP & 4) != 0) {
			CrearGui.tabPaneInformacion.addTab("IPC Msgs",
					CrearGui.scrollIpcMsgsPane);
		}
		if ((modeLP & 8) != 0) {
			CrearGui.tabPaneInformacion.addTab("Modules",
					CrearGui.scrollModulesPane);
		}
		if ((modeLP & 0x10) != 0) {
			// The queue tree is refreshed from the monitor manager in mode 124 and from the log
			// manager otherwise, before its tab is added.
			if (CrearDatos.runningMode == 124)
				paintPNQueuesTree();
			else
				paintPNQueuesLoggerTree();
			CrearGui.tabPaneInformacion.addTab("PNs Queues",
					CrearGui.scrollPNqueuesPane);
		}
	}

	public void disableGuiMenu() {
		// Turns the whole menu bar off; TypeAction turns it back on through enableGuiMenu.
		menuBar.setEnabled(false);
	}

	public void enableGuiMenu() {
		menuBar.setEnabled(true);
	}

	public void setTitle(String title) {
		// A null title shows frameTitle alone; any other value is appended after ": ".
		if (title == null)
			super.setTitle(frameTitle);
		else
			super.setTitle(frameTitle + ": " + title);
	}

	public void initExit() {
		// Closing the window and the Exit item share one path, so both get the save checks.
		exitAction.actionPerformed(null);
	}

	class WindowHandler extends WindowAdapter {

		public void windowClosing(WindowEvent e) {
			initExit();
		}
	}

	public void paintProjectsTree() {
		// The panel is emptied and re-filled with the tree from the projects manager, and validate
		// lays it out again.
		JTree projectsTree = CrearGui.projectsManager.getProjectsTree();
		CrearGui.projectsPanel.removeAll();
		CrearGui.projectsPanel.add(projectsTree);
		CrearGui.projectsPanel.validate();
	}

	public void paintVariablesTree() {
		// With no tab selected (index -1) the panel is emptied and repainted; otherwise it shows
		// the variables tree from CrearGui's manager.
		int indice = appTab.getSelectedIndex();
		if (indice<0)
		{
			CrearGui.variablesPanel.removeAll();
			CrearGui.variablesPanel.validate();
			CrearGui.variablesPanel.repaint();	
		} 
		else 
		{			
			JTree variablesTree = CrearGui.variablesManager.getVariablesTree();
			CrearGui.variablesPanel.removeAll();
			CrearGui.variablesPanel.add(variablesTree);
			CrearGui.variablesPanel.validate();
		}
	}

	public void paintTimersTree() {
		// Same pattern as paintVariablesTree, for the timers panel.
		int indice = appTab.getSelectedIndex();
		if (indice<0){
			CrearGui.timersPanel.removeAll();
			CrearGui.timersPanel.validate();
			CrearGui.timersPanel.repaint();	
		} 
		else 
		{
			JTree timersTree = CrearGui.timersManager.getTimersTree();
			CrearGui.timersPanel.removeAll();
			CrearGui.timersPanel.add(timersTree);
			CrearGui.timersPanel.validate();
		}
	}

	public void paintPNQueuesTree() {
		// Draws the queue tree only in monitor mode (124).
		if ( CrearDatos.runningMode == 124){
			JTree PNsTree = CrearGui.pnQueuesManager.getPNetsTree();
			CrearGui.pnQueuesPanel.removeAll();
			CrearGui.pnQueuesPanel.add(PNsTree);
			CrearGui.pnQueuesPanel.validate();
		}
	}

	public void paintPNQueuesLoggerTree() {
		// Draws the log queue tree only in replay mode (125), and also validates the left scroll
		// pane so its size follows the new tree.
		if ( CrearDatos.runningMode == 125){
			JTree PNsTree = CrearGui.pnQueuesLoggerManager.getPNetsTree();
			CrearGui.pnQueuesPanel.removeAll();
			CrearGui.pnQueuesPanel.add(PNsTree);
			CrearGui.pnQueuesPanel.validate();
			CrearGui.leftScrollPane.validate();
		}
	}

	public void paintIPCMsgsTree() {
		// The IPC message tree is drawn only in replay mode (125).
		if ( CrearDatos.runningMode == 125){
			JTree MsgsTree = CrearGui.ipcMsgsManager.getMsgsTree();
			CrearGui.ipcMsgsPanel.removeAll();
			CrearGui.ipcMsgsPanel.add(MsgsTree);
			CrearGui.ipcMsgsPanel.validate();
		}
	}

	/**
	 * Process the messages read from the Logger.
	 * The last message has to be a Petri Net status or end message
	 * @param messages  messages read since the last call
	 * @return  the time in msec to wait in the timed play, otherwise 0 or -1
	 */	
	public long processLogMessages(Vector<MsgContainer> messages) {
		// Called by the reader with the messages read since the last call. Only the last message
		// drives the net display; the whole batch feeds the IPC and queue panels. The result is a
		// wait in timed play, 0 while a jump is still searching, and -1 otherwise.
		long result=-1;
		long timeSleep=0;
		
		// An empty batch returns -1 at once and leaves every state unchanged.
		if (messages.isEmpty())
			return -1;

		MsgContainer msgContainer = messages.lastElement();
		Message msg = msgContainer.message;
		
		System.out.println("processing "+msg.getInfo());
		
		System.out.println("type= "+ msgContainer.type);
	
		// A batch that does not end with a dispatch status or end message is rejected with -1
		// before any state is touched.
		if (!msgContainer.type.contains("valneNix_dispatch_stat_PN") && !msgContainer.type.contains("valneNix_dispatch_end_PN")) {
			System.out.println("GuiFrame-processLogMessages: messges vector ends with wrong class message");
			return -1;
		}
	
		Debug.print("----->processLogmessages STATUS "+CrearDatos.playLoggerMode+" elmements "+messages.size());
	
		// Outside timed play the batch is remembered, so when timed play starts its first wait is
		// measured from the batch last shown.
		if (CrearDatos.playLoggerMode!=126) 
			loggerState.lastMessages=(Vector<MsgContainer>) messages.clone();
		
		// The first processed message fixes the replay start; every message then advances
		// currentTime, which the time jump measures against.
		if (loggerState.startTime<0)
		loggerState.startTime=(Double) msg.fieldsTable.get("timestamp").value;
		loggerState.currentTime=(Double) msg.fieldsTable.get("timestamp").value;
		
		switch (CrearDatos.playLoggerMode) { 
		case 125:							//Updating the current Petri Net on the screen			
				PetriNetEventManager.reportEvent(msg);
				goToIPCMessageAction.setSelected(false);
				result = -1;
			break;
		case 126: // timed play
			// Timed play is one batch behind: it shows the previous batch's last message and
			// returns the gap to the new one. With timestamps 1000.0 and 1250.5 it returns 250.
			// With nothing remembered it only stores the batch and returns 0.
			if (loggerState.lastMessages==null) {
				loggerState.lastMessages = (Vector<MsgContainer>) messages.clone();
				result = 0;
			}	else {		
				MsgContainer lastMsgContainer = loggerState.lastMessages.lastElement();
				Message oldMsg = lastMsgContainer.message;
				double actualTime = (Double) oldMsg.fieldsTable.get("timestamp").value;
				double nextTime = (Double) msg.fieldsTable.get("timestamp").value;
				timeSleep = (long) (nextTime-actualTime);
				loggerState.lastMessages=(Vector<MsgContainer>) messages.clone();
				
				PetriNetEventManager.reportEvent(oldMsg);
				result = timeSleep;				
			}
			break;	
		case 128: // one step forward
				PetriNetEventManager.reportEvent(msg);
				// After one step the submode becomes 138, so the following batches are just shown
				// until another action changes it.
				CrearDatos.playLoggerMode = 138;
				goForwardOneStepAction.setSelected(false);
				result = -1;
			break;
		case 130: // one step backwards
				PetriNetEventManager.reportEvent(msg);
				goBackwardsOneStepAction.setSelected(false);
				result = -1;
			break;
			
		case 132: // go to time point
			// Example: with startTime 5000 and target 2000, a message stamped 7100 (2100 elapsed)
			// ends the jump, while one stamped 6900 returns 0 and the search goes on.
			if (  (loggerState.currentTime-loggerState.startTime ) > timeGoTo) {
				PetriNetEventManager.reportEvent(msg);
				CrearDatos.playLoggerMode = 138;
				goToTimePointAction.setSelected(false);
				result = -1;
			} else
				result = 0;
			break;
		case 134: // go to marking
			// Only status messages carry "marcado" (a byte[]). The marking matches only if its
			// length and every entry equal markGoTo.
			if (msgContainer.type.contains("valneNix_dispatch_stat_PN")) {
				// Bytes are promoted to int for the comparison, so a stored byte 1 equals a target
				// entry 1; a target such as 300 can never match a byte entry.
				byte[] actualMark=(byte[]) msg.fieldsTable.get("marcado").value;
				boolean equal = true;

				if (actualMark.length!=markGoTo.length) {
					equal=false;
				} else {
					for (int i=0; i<actualMark.length ; i++) {
						if (actualMark[i]!=markGoTo[i]) {
							equal=false;
						}
					}
				}

				if (equal) {
					PetriNetEventManager.reportEvent(msg);
					CrearDatos.playLoggerMode = 138;
					goToMarkingPointAction.setSelected(false);
					result = -1;
				} else
					result = 0;
			}
			else
				result = 0;
			break;
		case 136: // go to IPC message
				boolean equal = false;
				for (int i=0; i<messages.size() ; i++) {
					// Matches when any message of the batch has the name (topic) that classGoTo ends
					// with: the typed name, with or without the prefix added in GoToIPCMessageAction.
					if ( classGoTo.endsWith(messages.get(i).name) )
						equal=true;
				}

				if (equal) {
					PetriNetEventManager.reportEvent(msg);
					CrearDatos.playLoggerMode = 138;
					goToIPCMessageAction.setSelected(false);
					result = -1;
				} else
					result = 0;
			
			break;
		case 138:
			// Submode 138 is the resting state each finished step or jump falls back to: every
			// batch is shown and -1 is returned.
			PetriNetEventManager.reportEvent(msg);
			goToIPCMessageAction.setSelected(false);
			result = -1;
			break;
		}

		// Bit 4 (IPC Msgs) and bit 0x10 (PN queues) of the pane mask decide whether the whole
		// batch also goes to those panels.
		if ((CrearDatos.leftPaneMode & 4) != 0) {
			processIPCLogMessages(messages);			
		}

		if ((CrearDatos.leftPaneMode & 0x10) != 0) {	
			processPNQueueLogMessages(messages);
		}

		// The caller's vector is emptied here, so the reader starts the next batch from an empty
		// list.
		messages.clear();
		Debug.print("----->processLogmessages: returning time "+result+" msec");
		return result;
	}

	public void processIPCLogMessages(Vector<MsgContainer> messages) {
		// Replaces the IPC panel contents with this batch's messages only, then redraws the tree.
		CrearGui.clearIPCMsgsStatus();
		for (int i=0; i<messages.size() ; i++) 
			CrearGui.reportIPCMsgsStatus(messages.get(i));

		paintIPCMsgsTree();
	}

	public void processPNQueueLogMessages(Vector<MsgContainer> messages) {
		for (int i=0; i<messages.size() ; i++) {
			// Only queue status messages are passed to the queue manager; the tree is redrawn even
			// when none matched.
			if (messages.get(i).type.contains("valneNix_dispatch_stat_message"))
				CrearGui.reportPNQueueLoggerStatus(messages.get(i).message);
		}

		paintPNQueuesLoggerTree();
	}

	public void endLogMessages() {
		// Called when the reader reaches the end of the log. It ends the replay and returns to
		// plain debugging (123), keeping the replay's pane mask for the next visit.
		Debug.print("----->endLogmessages ");

		// Timed play holds back one message, so the last remembered one is shown now.
		if (CrearDatos.playLoggerMode ==126) {
			MsgContainer oldMsg = loggerState.lastMessages.lastElement();
			PetriNetEventManager.reportEvent(oldMsg.message);
			loggerState.lastMessages=null;
		}

		// Ending while a jump submode is still active means the target was never reached, and the
		// replay tabs and their keys are removed.
		if (CrearDatos.playLoggerMode ==132 ||
				CrearDatos.playLoggerMode ==134 ||
				CrearDatos.playLoggerMode ==136) {
			appTab.removeAll();
			CrearDatos.playLoggerKeys.clear();
			CrearDatos.playLoggerTabs.clear();
		}

		// The reader is ended and released, so a later startGuiLogger starts from a clean state.
		guiLogger.end();
		guiLogger=null;

		CrearDatos.playLoggerMode = 138;
		CrearDatos.runningMode = 123;

		CrearDatos.leftPanePlayLoggerMode = CrearDatos.leftPaneMode;
		CrearDatos.leftPaneMode = CrearDatos.leftPaneDebuggingMode;
		restoreLeftPane();		

		// Both queue managers are cleared, so the queue panel holds no entries from this replay.
		CrearGui.pnQueuesManager.clear();
		CrearGui.pnQueuesLoggerManager.clear();

		// Toggles are set from the saved replay mask with submode 138, then the actions are
		// enabled as for mode 123, which leaves only start-monitor and start-play-logger on.
		selectDebuggerModeActions(125, 138, CrearDatos.leftPanePlayLoggerMode);
		enableDebuggerModeActions(123, 138);
	}

}
