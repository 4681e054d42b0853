/*
 * Builds and shows the right-click popup menu for the Java editor's text area, with contents that
 * depend on the place or transition being edited and on the editor mode. The menu has two parts:
 * an Insert submenu and an Edit submenu, separated by a divider. The Insert submenu offers timer
 * starts, variable assignments, start and stop Petri net messages, and each module's message
 * commands; for a transition it also offers the module's events and the variable, timer, scheduler
 * and end-of-net conditions. The Edit submenu lists the events or commands already attached to
 * this element, each with Edit and Delete. Every selectable entry wraps an action object that
 * receives javaEditorTasks and, for events, fileProcessor, so choosing it hands the work to those
 * objects. showPopUp rebuilds the whole menu from the global data layer and module list on each
 * call, so the menu reflects definitions made after this object was constructed.
 */
package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiGraphEditor.CmdPublishMsg;
import org.SymeTix.valneNix.guiGraphEditor.Command;
import org.SymeTix.valneNix.guiGraphEditor.Event;
import org.SymeTix.valneNix.guiGraphEditor.GVariable;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.Place;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.TimerPN;
import org.SymeTix.valneNix.guiPetriNet.Transition;
import org.SymeTix.valneNix.guiPetriNet.WeeklyTimerPN;
import org.SymeTix.valneNix.messages.ModuleInfo;

/**
 * Holds references captured from one JavaEditor, plus the popup currently being shown; a new popup
 * replaces the field on every build.
 */
public class PopUpEditorMenu implements ConstantsGui, Constants {

	final int ARRIVAL_RECENTLY = 0; // recently
	final int ARRIVAL_ANYTIME = 1; // anytime
	final int FIELDS_RECENTLY = 2; // msg fields and recently
	final int FIELDS_ANYTIME = 3; // msg fields and anytime
	PlaceTransitionObject placeTransition;
	JTextArea editArea;
	ProcessFile fileProcessor;
	JavaEditorTasks javaEditorTasks;

	String editMode;
	JPopupMenu popup;

	/**
	 * The references are copied once, so if the JavaEditor later reassigns its editArea,
	 * placeTransition, tasks, processor or editorMode, this menu keeps using the values it
	 * captured here.
	 */
	public PopUpEditorMenu(JavaEditor javaEditor) {

		System.out.println(" JLFKKKKKKK constructur popup menu");
		this.editArea = javaEditor.editArea;
		this.fileProcessor = javaEditor.fileProcessor;
		this.placeTransition = javaEditor.placeTransition;
		this.javaEditorTasks = javaEditor.javaEditorTasks;
		this.editMode = javaEditor.editorMode;

	};

	/**
	 * Uses the event coordinates as positions inside editArea, so the mouse event is expected to
	 * come from editArea itself.
	 */
	public void showPopUp(MouseEvent e) {

		createPopUpMenu();
		popup.show(editArea, e.getX(), e.getY());
	}

	/**
	 * Variant for triggers without a mouse position, such as keyboard actions; the caller supplies
	 * coordinates in editArea's space.
	 */
	public void showPopUp(ActionEvent e, int x, int y) {

		createPopUpMenu();
		popup.show(editArea, x, y);
	}

	/**
	 * Turns an identifier into a menu label by replacing each underscore with a space, and leaves
	 * a trailing space. Example: "valneNix_dispatch_run_PN" gives "valneNix dispatch run PN ".
	 * Consecutive underscores give double spaces, and an empty input gives " ".
	 */
	private String normaliza(String texto) {

		String resultado = new String();

		// String.split drops trailing empty pieces, so a trailing underscore adds no extra space:
		// "a_b_" gives "a b ", while a leading one keeps an empty piece: "_a" gives " a ".
		String[] partesTexto = texto.split("_");

		for (int i = 0; i < partesTexto.length; i++) {

			resultado = resultado + partesTexto[i] + " ";
		}

		return (resultado);
	}

	/**
	 * Rebuilds the popup from scratch by reading the timers, variables, commands, events and
	 * module list at call time; sections are added in a fixed order, and the transition-only
	 * sections are skipped for places.
	 */
	private void createPopUpMenu() {

		popup = new JPopupMenu();
		System.out.println(" JLFKKKKKKK creating popup menu");

		/*
		 * Submenu Insertar
		 */

		JMenu submenuInsert = new JMenu("Insert", true);
		submenuInsert.setIcon(ManageResources
				.getResourceImageIcon("Images/Orden.png"));

		/*
		 * Insert Submenu, start timer
		 */
		JMenu submenuSetTimers = new JMenu("Strart Timer", true);
		submenuSetTimers.setIcon(ManageResources
				.getResourceImageIcon("Images/Orden.png"));

		// Each timer becomes a "Set_Timer" command action carrying the timer name; every element
		// of timersArray must be a TimerPN, or the cast throws ClassCastException.
		int num_timers = CrearGui.getDataLayer().timersArray.size();

		for (int i = 0; i < num_timers; i++) {

			TimerPN temporizador = (TimerPN) CrearGui.getDataLayer().timersArray
					.get(i);

			String nombre = temporizador.name;

			ActionCmdNew comandoAccion = new ActionCmdNew(placeTransition,
					"Set_Timer", nombre, javaEditorTasks);
			JMenuItem menuItem = new JMenuItem(comandoAccion);
			menuItem.setIcon(new ImageIcon(CrearGui.imgPath + "comando.png"));
			menuItem.setText(nombre);
			submenuSetTimers.add(menuItem);

		}

		// A JMenuItem built from a plain string has no action, so this placeholder does nothing
		// when chosen.
		if (num_timers == 0) {

			JMenuItem menuItem = new JMenuItem("No timers defined");
			submenuSetTimers.add(menuItem);

		}

		submenuInsert.add(submenuSetTimers);

		/*
		 * Insert Submenu, set variable
		 */

		JMenu submenuAsignarVariable = new JMenu("Set value to variable", true);
		submenuAsignarVariable.setIcon(ManageResources
				.getResourceImageIcon("Images/Orden.png"));

		GVariable[] vars = CrearGui.getDataLayer().GEDManager.getGVariables();

		for (int i = 0; i < vars.length; i++) {

			// These built-in variable names are kept out of the assignment menu, although the
			// "Evaluate Variable" submenu further down still lists every variable.
			if (!vars[i].name.equals("idRdP")
					&& !vars[i].name.equals("owner")
					&& !vars[i].name.equals("priority")
					&& !vars[i].name.equals("hostName")
					&& !vars[i].name.equals("__publisherName")
					&& !vars[i].name.equals("__publisherType")
					&& !vars[i].name.equals("__priority")) {

				ActionCmdNew variableAccion = new ActionCmdNew(placeTransition,
						"Set_Variable", vars[i].name, javaEditorTasks);
				JMenuItem menuItem = new JMenuItem(variableAccion);
				menuItem.setIcon(ManageResources
						.getResourceImageIcon("Images/Orden.png"));
				menuItem.setText(vars[i].name);
				submenuAsignarVariable.add(menuItem);
			}
		}

		if (vars.length == 0) {

			JMenuItem menuItem = new JMenuItem("No variables defined.");
			submenuAsignarVariable.add(menuItem);

		}

		submenuInsert.add(submenuAsignarVariable);

		/*
		 * Insert Submenu, start Petri Net Msg
		 */
		System.out.println(" JLFKKKKKKK creating menu item");

		// A single entry inserts a "Start_PN_Msg" command for the run message; its label is the
		// normalized message name, "valneNix dispatch run PN ".
		JMenuItem submenuStarPetriNet = new JMenuItem(new ActionCmdNew(
				placeTransition, "Start_PN_Msg",
				"valneNix_dispatch_run_PN", javaEditorTasks));
		submenuStarPetriNet.setIcon(ManageResources
				.getResourceImageIcon("Images/Orden.png"));
		submenuStarPetriNet.setText(normaliza("valneNix_dispatch_run_PN"));
		submenuInsert.add(submenuStarPetriNet);

		/*
		 * Insert Submenu, stop Petri Net
		 */

		JMenu submenuDestruirRed = new JMenu("Stop a Petri Net", true);
		submenuDestruirRed.setIcon(ManageResources
				.getResourceImageIcon("Images/Orden.png"));

		int d = 0;

		ArrayList commands = CrearGui.getDataLayer().GEDManager
				.getComandosArray();

		// Obtenemos la lista de comandos que son de tipo Publish Msg

		d = commands.size();

		int subNets = 0;

		for (int i = 0; i < d; i++) {

			Command commandEj = (Command) commands.get(i);

			// Only publish commands whose name ends with the run message count as started nets;
			// the cast below relies on a type ending in "Publish_Msg" meaning the object is a
			// CmdPublishMsg.
			if (commandEj.getType().endsWith("Publish_Msg")
					&& commandEj.getName().endsWith(
							"valneNix_dispatch_run_PN")) {

				subNets++;

				CmdPublishMsg comandoEjecutar = (CmdPublishMsg) commandEj;

				String nombre = comandoEjecutar.getPetriNetRunName();

				// Cada Comando es un elemento del submenu

				ActionCmdNew cmdAction = new ActionCmdNew(placeTransition,
						"Stop_PetriNet", "valneNix_dispatch_kill_PN",
						comandoEjecutar.getId(), javaEditorTasks);
				JMenuItem menuItem = new JMenuItem(cmdAction);
				menuItem.setIcon(ManageResources
						.getResourceImageIcon("Images/Orden.png"));
				// The id is appended so that runs of the same net stay distinguishable; a run name
				// N with id 7 gives the label "N : 7".
				nombre = nombre + " : " + comandoEjecutar.getId();
				menuItem.setText(nombre);
				submenuDestruirRed.add(menuItem);

			}
		}

		// Si no hay comandos, informar

		if (subNets == 0) {
			JMenuItem menuItem = new JMenuItem(
					"There are no commands to start a Petri net");
			submenuDestruirRed.add(menuItem);
		}

		submenuInsert.add(submenuDestruirRed);

		/*
		 * Inserts Submenu, RUN Msg case
		 */

		Vector modulesList = new Vector(CrearDatos.moduleList.keySet());

		Collections.sort(modulesList);

		// The counter is reset for each module and is shared by that module's command and event
		// entries, so both count toward the same 30-entry split.
		int numMessageItems = 0; // limit 30 items per menu

		// add all modules as menu
		for (int i = 0; i < modulesList.size(); i++) {

			String moduleName = modulesList.get(i).toString();

			numMessageItems = 0;
			JMenu submenuModule = new JMenu(moduleName, true);
			Stack submenuStack = new Stack();
			JMenu submenuActual = submenuModule;
			submenuModule.setIcon(new ImageIcon(CrearGui.imgPath + "Export.png"));

			submenuStack.push(submenuModule);

			ModuleInfo module = (ModuleInfo) CrearDatos.moduleList
					.get(moduleName);

			Vector listaComandos = new Vector(module.getCommandsTable()
					.keySet());

			Collections.sort(listaComandos);

			for (int j = 0; j < listaComandos.size(); j++) {

				String nombreComando = listaComandos.get(j).toString();

				// Kill messages are left out here because stopping a net is offered through the
				// "Stop a Petri Net" submenu.
				if (nombreComando.endsWith("valneNix_dispatch_kill_PN"))
					continue;

				++numMessageItems;

				// When the counter reaches 30 the entry goes into a fresh "more items" menu, so
				// the module menu holds 29 entries and each later menu holds 30: with 65 commands
				// the split is 29, 30 and 6.
				if (numMessageItems >= 30) {
					
					numMessageItems = 0;					

					JMenu subsubmenuModule = new JMenu(
							new String("more items"), true);
					subsubmenuModule.setIcon(new ImageIcon(CrearGui.imgPath
							+ "Export.png"));

					// The new overflow menu becomes the target for following entries but is not
					// attached to anything yet; the stack records it so the nesting step after the
					// loops can link it.
					submenuActual = subsubmenuModule;
					submenuStack.push(subsubmenuModule);
					

				}

				// Create each command element of the submenu

				JMenuItem menuItem = new JMenuItem(new ActionCmdNew(
						placeTransition, "Publish_Msg", nombreComando,
						javaEditorTasks));
				menuItem.setIcon(ManageResources
						.getResourceImageIcon("Images/Orden.png"));
				menuItem.setText(normaliza(nombreComando));

				submenuActual.add(menuItem);

			} // for all commands inside the message table

			/*
			 * Incluimos los eventos como submenús, pero sólo si estamos tratando
			 * una transición
			 */

			if (placeTransition instanceof Transition) {

				// Events are offered only for transitions and are sorted like the commands; they
				// continue filling whichever menu the commands left as current.
				Vector listaEventos = new Vector(module.getEventsTable()
						.keySet());

				Collections.sort(listaEventos);

				for (int j = 0; j < listaEventos.size(); j++) {

					String nombreEvento = listaEventos.get(j).toString();

					// End-of-net events are left out here because they are offered per start
					// command under "Evaluate End of Petri Net".
					if (nombreEvento.endsWith("valneNix_dispatch_end_PN"))
						continue;

					++numMessageItems;

					if (numMessageItems >= 30) {
						numMessageItems = 0;

						JMenu subsubmenuModule = new JMenu(new String("more items"), true);
						
						subsubmenuModule.setIcon(new ImageIcon(CrearGui.imgPath + "Export.png"));

						submenuActual = subsubmenuModule;						
						submenuStack.push(subsubmenuModule);

					}

					/*
					 * Cada evento es un JMenu :)
					 */

					JMenu menuEvent = new JMenu(normaliza(nombreEvento), true);
					menuEvent.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));

					// Each event gets two groups built from four "Evaluate_Msg" actions: the first
					// flag is true for "Recently" and false for "Anytime", and the second is false
					// under "Just Arrival" and true under "Field Conditions".
					JMenu submenuEvent = new JMenu("Just Arrival", true);
					submenuEvent.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));

					/*
					 *  MODO JUST_ARRIVAL
					 */

					JMenuItem menuItem = new JMenuItem(new ActionEventNew(
							(Transition) placeTransition, "Evaluate_Msg",
							nombreEvento, true, false, javaEditorTasks,
							fileProcessor));
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));
					menuItem.setText("Recently"); // just arrival
					submenuEvent.add(menuItem);

					menuItem = new JMenuItem(new ActionEventNew(
							(Transition) placeTransition, "Evaluate_Msg",
							nombreEvento, false, false, javaEditorTasks,
							fileProcessor));
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));
					menuItem.setText("Anytime");
					submenuEvent.add(menuItem);

					menuEvent.add(submenuEvent);

					/*
					 * FIELD CONDITIONS
					 */

					submenuEvent = new JMenu("Field Conditions", true);
					submenuEvent.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));

					menuItem = new JMenuItem(new ActionEventNew(
							(Transition) placeTransition, "Evaluate_Msg",
							nombreEvento, true, true, javaEditorTasks,
							fileProcessor));
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));
					menuItem.setText("Recently"); // just arrival
					submenuEvent.add(menuItem);

					menuItem = new JMenuItem(new ActionEventNew(
							(Transition) placeTransition, "Evaluate_Msg",
							nombreEvento, false, true, javaEditorTasks,
							fileProcessor));
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));
					menuItem.setText("Anytime");
					submenuEvent.add(menuItem);

					menuEvent.add(submenuEvent);

					// The whole event submenu counts as one entry toward the 30-entry limit.
					submenuActual.add(menuEvent);
					
				}

			}

			// nest each overflow menu inside the previous one
			submenuStack.pop();
			
			// The top of the stack is the current target, so it is popped first; each remaining
			// menu then receives the menu above it. With a module menu M and overflows O1 and O2,
			// O2 goes into O1, O1 goes into M, and the loop ends with M. With no overflow the
			// first pop empties the stack and the loop does nothing.
			while (!submenuStack.empty()) {
				
				JMenu temp = (JMenu) submenuStack.pop();
				temp.add(submenuActual);
				submenuActual = temp;
				
			}

			// Only the module menu is added, since any overflow menus are already nested inside
			// it.
			submenuInsert.add(submenuModule);

		}

		/*
		 * Submenu que sólo está presente si estamos pinchando una transición
		 */
		if (placeTransition instanceof Transition) {

			/*
			 * Submenu, condición variable
			 */

			JMenu submenuComprobarVariable = new JMenu("Evaluate Variable",
					true);
			submenuComprobarVariable.setIcon(ManageResources
					.getResourceImageIcon("Images/Evento.png"));

			CrearGui.getDataLayer().GEDManager.getGVariables();

			// Reuses the variables array fetched for the assignment submenu, without the name
			// filter, so the built-in variables appear here too.
			for (int i = 0; i < vars.length; i++) {

				ActionEventNew eventoAccion = new ActionEventNew(
						(Transition) placeTransition, "Evaluate_Variable",
						vars[i].name, true, javaEditorTasks, fileProcessor);
				JMenuItem menuItem = new JMenuItem(eventoAccion);
				menuItem.setIcon(ManageResources
						.getResourceImageIcon("Images/Evento.png"));
				menuItem.setText(vars[i].name);
				submenuComprobarVariable.add(menuItem);

			}

			if (vars.length == 0) {

				JMenuItem menuItem = new JMenuItem(
						"You need to define global variables first");
				submenuComprobarVariable.add(menuItem);

			}

			submenuInsert.add(submenuComprobarVariable);

			/*
			 * Submenu, condición temporizador
			 */

			JMenu submenuTemporizadores = new JMenu("Evaluate end timer", true);
			submenuTemporizadores.setIcon(ManageResources
					.getResourceImageIcon("Images/Evento.png"));

			int p = CrearGui.getDataLayer().timersArray.size();

			for (int i = 0; i < p; i++) {

				TimerPN temporizador = (TimerPN) CrearGui.getDataLayer().timersArray
						.get(i);

				String nombre = temporizador.name;

				ActionEventNew eventoAccion = new ActionEventNew(
						(Transition) placeTransition, "Evaluate_Timer",
						temporizador.name, true, javaEditorTasks, fileProcessor);
				// The action is flagged as a timer condition and given the TimerPN object itself,
				// not just its name.
				eventoAccion.esTemporizador(true);
				eventoAccion.setTemporizador(temporizador);
				JMenuItem menuItem = new JMenuItem(eventoAccion);
				menuItem.setIcon(ManageResources
						.getResourceImageIcon("Images/Evento.png"));
				menuItem.setText(nombre);

				submenuTemporizadores.add(menuItem);

			}

			if (p == 0) {

				JMenuItem menuItem = new JMenuItem("No timers defined");
				submenuTemporizadores.add(menuItem);

			}

			submenuInsert.add(submenuTemporizadores);

			/*
			 * Submenu, condición temporizador semanal
			 */

			JMenu submenuWTemporizadores = new JMenu("Evaluate scheduler", true);
			submenuWTemporizadores.setIcon(ManageResources
					.getResourceImageIcon("Images/Evento.png"));

			p = CrearGui.getDataLayer().weeklyTimersArray.size();

			for (int i = 0; i < p; i++) {

				WeeklyTimerPN temporizador = (WeeklyTimerPN) CrearGui
						.getDataLayer().weeklyTimersArray.get(i);

				String nombre = temporizador.name;

				ActionEventNew eventoAccion = new ActionEventNew(
						(Transition) placeTransition, "Evaluate_WeeklyTimer",
						temporizador.name, true, javaEditorTasks, fileProcessor);
				// The scheduler case mirrors the timer case, flagging the action as a weekly timer
				// and passing the WeeklyTimerPN.
				eventoAccion.isWeeklyTimer(true);
				eventoAccion.setWeeklyTimer(temporizador);
				JMenuItem menuItem = new JMenuItem(eventoAccion);
				menuItem.setIcon(ManageResources
						.getResourceImageIcon("Images/Evento.png"));
				menuItem.setText(nombre);

				submenuWTemporizadores.add(menuItem);

			}

			if (p == 0) {

				JMenuItem menuItem = new JMenuItem("No schedulers defined");
				submenuWTemporizadores.add(menuItem);

			}

			submenuInsert.add(submenuWTemporizadores);

			/*
			 * Menu, condición fin de red
			 */

			JMenu submenuFinRed = new JMenu("Evaluate End of Petri Net", true);
			submenuFinRed.setIcon(ManageResources
					.getResourceImageIcon("Images/Evento.png"));

			d = 0;

			commands = CrearGui.getDataLayer().GEDManager.getComandosArray();

			// Obtenemos la lista de comandos que son de tipo Publish Msg

			d = commands.size();

			subNets = 0;

			for (int i = 0; i < d; i++) {

				Command commandEj = (Command) commands.get(i);

				if (commandEj.getType().endsWith("Publish_Msg")
						&& commandEj.getName().endsWith(
								"valneNix_dispatch_run_PN")) {

					subNets++;

					CmdPublishMsg comandoEjecutar = (CmdPublishMsg) commandEj;

					String nombre = comandoEjecutar.getPetriNetRunName();

					// Cada Comando es un JMenu :)

					JMenu menuEvent = new JMenu(nombre, true);
					menuEvent.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));

					// The start command's id is passed so that the end condition refers to that
					// particular run; this action is "Recently" (flag true) and the next one is
					// "Anytime" (flag false).
					ActionEventNew eventAction = new ActionEventNew(
							(Transition) placeTransition, "Evaluate_EndPN",
							"valneNix_dispatch_end_PN",
							comandoEjecutar.getId(), true, javaEditorTasks,
							fileProcessor);
					JMenuItem menuItem = new JMenuItem(eventAction);
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));
					menuItem.setText("Recently");
					menuEvent.add(menuItem);
					
					

					ActionEventNew eventActionAnytime = new ActionEventNew(
							(Transition) placeTransition, "Evaluate_EndPN",
							"valneNix_dispatch_end_PN",
							comandoEjecutar.getId(), false, javaEditorTasks,
							fileProcessor);
					menuItem = new JMenuItem(eventActionAnytime);
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Evento.png"));
					menuItem.setText("Anytime");
					menuEvent.add(menuItem);

					submenuFinRed.add(menuEvent);

				}
			}

			// Si no hay comandos, informar

			if (subNets == 0) {
				JMenuItem menuItem = new JMenuItem(
						"There are no commands to start a Petri net");
				submenuFinRed.add(menuItem);
			}

			submenuInsert.add(submenuFinRed);

		}

		popup.add(submenuInsert);

		/*
		 * SECOND MENU SUBMENU
		 */

		popup.addSeparator();

		/*
		 * SUBMENU, EDIT
		 */

		JMenu submenuEdit = new JMenu("Edit", true);
		submenuEdit.setIcon(ManageResources
				.getResourceImageIcon("Images/Orden.png"));

		// The Edit entries depend on the element type: for a transition the editor mode chooses
		// between its events and its commands, while a place always lists its commands.
		if (placeTransition instanceof Transition) {

			Transition transition = (Transition) placeTransition;

			// editMode must not be null, or equals throws NullPointerException; a mode other than
			// "Evaluate" or "Run" leaves the Edit submenu empty for transitions.
			if (editMode.equals("Evaluate")) {

				ArrayList listaEventos = CrearGui.getDataLayer().GEDManager
						.getEventosArray();

				for (int i = 0; i < listaEventos.size(); i++) {

					Event evento = (Event) listaEventos.get(i);

					// Events are matched to this transition by id; ActionEventEdit receives 1 for
					// the Edit entry and 2 for the Delete entry.
					if (evento.getPlaceTransitionId().equals(
							transition.getId())) {

						// Create the contextual menu object!

						JMenu submenuEditEvent = new JMenu(evento
								.getDescription(), true);
						submenuEditEvent.setIcon(ManageResources
								.getResourceImageIcon("Images/Evento.png"));

						/*
						 * Edit action
						 */

						JMenuItem menuItem = new JMenuItem(new ActionEventEdit(
								fileProcessor, evento, javaEditorTasks, 1));
						menuItem.setIcon(ManageResources
								.getResourceImageIcon("Images/Evento.png"));
						menuItem.setText("Edit");
						submenuEditEvent.add(menuItem);

						menuItem = new JMenuItem(new ActionEventEdit(
								fileProcessor, evento, javaEditorTasks, 2));
						menuItem.setIcon(ManageResources
								.getResourceImageIcon("Images/Evento.png"));
						menuItem.setText("Delete");
						submenuEditEvent.add(menuItem);

						submenuEdit.add(submenuEditEvent);

					}
				}

			} else if (editMode.equals("Run")) {

				ArrayList listaComandos = CrearGui.getDataLayer().GEDManager
						.getComandosArray();

				for (int i = 0; i < listaComandos.size(); i++) {

					Command comando = (Command) listaComandos.get(i);

					// Commands are matched by id the same way, and ActionCmdEdit uses the same
					// codes, 1 for Edit and 2 for Delete.
					if (comando.getPlaceTransitionId().equals(
							transition.getId())) {

						// Create the contextual menu object!

						JMenu submenuEditCommand = new JMenu(comando
								.getDescription(), true);
						submenuEditCommand.setIcon(ManageResources
								.getResourceImageIcon("Images/Orden.png"));

						/*
						 * Edit action
						 */

						JMenuItem menuItem = new JMenuItem(
								new ActionCmdEdit(comando, placeTransition,
										javaEditorTasks, 1));
						menuItem.setIcon(ManageResources
								.getResourceImageIcon("Images/Orden.png"));
						menuItem.setText("Edit");
						submenuEditCommand.add(menuItem);

						menuItem = new JMenuItem(new ActionCmdEdit(comando,
								placeTransition, javaEditorTasks, 2));
						menuItem.setIcon(ManageResources
								.getResourceImageIcon("Images/Orden.png"));
						menuItem.setText("Delete");
						submenuEditCommand.add(menuItem);

						submenuEdit.add(submenuEditCommand);

					}
				}

			}

		} else if (placeTransition instanceof Place) {

			Place place = (Place) placeTransition;

			ArrayList listaComandos = CrearGui.getDataLayer().GEDManager
					.getComandosArray();

			for (int i = 0; i < listaComandos.size(); i++) {

				Command comando = (Command) listaComandos.get(i);

				// A place lists every command attached to it, whatever the editor mode, with the
				// same Edit and Delete pair.
				if (comando.getPlaceTransitionId().equals(place.getId())) {

					JMenuItem menuItem = new JMenuItem(new ActionCmdEdit(
							comando, placeTransition, javaEditorTasks, 1));
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Orden.png"));
					menuItem.setText(comando.getDescription());

					// Create the contextual menu object!

					JMenu submenuEditCommand = new JMenu(comando
							.getDescription(), true);
					submenuEditCommand.setIcon(ManageResources
							.getResourceImageIcon("Images/Orden.png"));

					/*
					 * Edit action
					 */

					menuItem = new JMenuItem(new ActionCmdEdit(comando,
							placeTransition, javaEditorTasks, 1));
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Orden.png"));
					menuItem.setText("Edit");
					submenuEditCommand.add(menuItem);

					menuItem = new JMenuItem(new ActionCmdEdit(comando,
							placeTransition, javaEditorTasks, 2));
					menuItem.setIcon(ManageResources
							.getResourceImageIcon("Images/Orden.png"));
					menuItem.setText("Delete");
					submenuEditCommand.add(menuItem);

					submenuEdit.add(submenuEditCommand);

				}
			}

		}

		// The Edit submenu is added even when it has no entries; pack afterwards sizes the popup
		// to its final contents before show displays it.
		popup.add(submenuEdit);

		/*
		 * Última línea del método
		 */

		popup.pack();

	}
}
