/*
 * Builds the Events tab for one transition of the Petri net editor: a JTree listing the events
 * attached to that transition, and a right-click menu for adding, editing and removing them. The
 * tree is rebuilt from the data layer's event list each time getEventsTree is called, filtered by
 * the transition id given at construction, and each rebuilt tree gets a fresh EventsHandler. On
 * every right-button release the handler builds the menu from the module list, the global
 * variables, the timers and the Petri net run commands, and wires each entry to an ActionEventNew.
 * Edit and remove actions keep the mouse event that opened the menu and find the tree node under
 * it when chosen.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.TimerPN;
import org.SymeTix.valneNix.guiPetriNet.Transition;
import org.SymeTix.valneNix.messages.ModuleInfo;

public class EventsExpressionTabManager implements ConstantsGui, Constants {
	Component parent;
	private JTree eventsTree;
	/**
	 * Id of the transition whose events are shown; it is compared with each event's
	 * place/transition id and used to fetch the Transition when the menu opens.
	 */
	private String transSelected;
	/**
	 * Owner of bufferEventos, the component the popup menu is shown on.
	 */
	private ExpresionEventosAccion eventsAction;

	public EventsExpressionTabManager(String transSelected, ExpresionEventosAccion ea) {
		super();

		this.transSelected = transSelected;
		this.eventsAction = ea;

		parent = CrearGui.getGuiFrame();

		// Placeholder tree only; getEventsTree replaces it with the real one before returning.
		DefaultMutableTreeNode variablesRoot = new DefaultMutableTreeNode("NewPetriNet" + "1");
		// Nodo temporal de prueba
		DefaultMutableTreeNode subnodo0 = new DefaultMutableTreeNode("test" + "1");
		variablesRoot.add(subnodo0);

		eventsTree = new JTree(variablesRoot);

		eventsTree.addMouseListener(new EventsHandler());

	}

	/**
	 * Replaces eventsTree with a new tree rather than updating the existing model: a root "Events"
	 * with one node per matching event, whose user object is the event id and whose two children
	 * show its type and name. With no matching events the tree has only the root.
	 */
	public void updateEventsTree() {
		// Crear los Eventos disponibles

		DefaultMutableTreeNode nodoRaiz;
		DefaultMutableTreeNode nodo;
		DefaultMutableTreeNode subnodo0;
		DefaultMutableTreeNode subnodo1;
		Event evento;

		nodoRaiz = new DefaultMutableTreeNode();
		nodoRaiz.setUserObject("Events");

		ArrayList listaEventos = CrearGui.getDataLayer().GEDManager.getEventosArray();
		for (int i = 0; i < listaEventos.size(); i++) {
			evento = (Event) listaEventos.get(i);
			// Only events whose place/transition id equals the selected transition are listed.
			if (evento.getPlaceTransitionId().equals(transSelected)) {
				// The id is stored as the node's user object; EditEventAction and
				// RemoveEventAction read it back to look the event up.
				nodo = new DefaultMutableTreeNode(evento.getId());
				subnodo0 = new DefaultMutableTreeNode(new String("Type: " + evento.getType()));
				subnodo1 = new DefaultMutableTreeNode(new String("Name: " + evento.getName()));
				nodoRaiz.add(nodo);
				nodo.add(subnodo0);
				nodo.add(subnodo1);
			}
		}

		// A new JTree replaces the old one, so callers must fetch it through getEventsTree and add
		// it again; the listener is attached again because the old tree's handler does not carry
		// over.
		eventsTree = new JTree(nodoRaiz);

		eventsTree.addMouseListener(new EventsHandler());
	}

	// Getter and Setter

	public JTree getEventsTree() {

		// Every call rebuilds the tree, so each call returns a different JTree instance.
		updateEventsTree();
		return eventsTree;
	}

	public class EventsHandler extends MouseAdapter {

		private void showPopupMenu(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {

			// The whole menu is rebuilt on each right-button release, so it shows the modules,
			// variables, timers and commands as they are at that moment.
			if (e.getButton() == MouseEvent.BUTTON3) {

				JPopupMenu popup = new JPopupMenu();
				JMenu subMenuAdd = new JMenu("Add event", true);
				subMenuAdd.setIcon(ManageResources.getResourceImageIcon("Images/Export.png"));

				// If no transition matches transSelected, myObject fails the instanceof checks
				// below, so the module menus stay empty and the variable, timer and end-of-net
				// menus are left out.
				Transition myObject = CrearDatos.getDataLayer().getTransition(transSelected);

				// Sacar los modulos de la lista
				Vector modulesList = new Vector(CrearDatos.moduleList.keySet());
				// Module names are sorted so the menus appear alphabetically; Collections.sort
				// needs the keys to be mutually Comparable.
				Collections.sort(modulesList);
				for (int i = 0; i < modulesList.size(); i++) {
					String moduleName = modulesList.get(i).toString();
					int numModuleItems = 0;

					JMenu submenuModule = new JMenu(moduleName, true);
					// The stack holds the module menu followed by any "more items" overflow menus
					// in creation order; submenuActual is always its top, the menu that new events
					// go into.
					Stack submenuStack = new Stack();
					JMenu submenuActual = submenuModule;
					submenuModule.setIcon(ManageResources.getResourceImageIcon("Images/Export.png"));
					submenuStack.push(submenuModule);
					ModuleInfo module = CrearDatos.moduleList.get(moduleName);

					if (myObject instanceof Transition) {
						// Sacar los eventos del modulo
						Vector listaEventos = new Vector(module.getEventsTable().keySet());
						Collections.sort(listaEventos); // ordeno por nombre de evento
						for (int j = 0; j < listaEventos.size(); j++) {
							String nombreEvento = listaEventos.get(j).toString();
							// End-of-net events are not offered here; they are added through the
							// "Evaluate End of Petri Net" menu instead.
							if (!nombreEvento.endsWith("valneNix_dispatch_end_PN")) {
								numModuleItems++;
								// Once the counter reaches 30, a new overflow menu starts before
								// the event is added: events 1 to 29 go in the module menu, event
								// 30 opens the first "more items" menu, which then holds events 30
								// to 58, and event 59 opens the next one.
								if (numModuleItems >= 30) {
									numModuleItems = 0;
									JMenu subsubmenuModule = new JMenu(new String("more items"), true);
									subsubmenuModule.setIcon(ManageResources.getResourceImageIcon("Images/Export.png"));

									submenuActual = subsubmenuModule;
									submenuStack.push(subsubmenuModule);
								}
								JMenu menuEvent = new JMenu(nombreEvento, true);
								menuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));

								JMenu submenuEvent = new JMenu("Just Arrival", true);
								submenuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
								// ActionEventNew's fourth argument is true for "Recently" and
								// false for "Anytime"; the fifth is false under "Just Arrival" and
								// true under "Field Conditions".
								JMenuItem menuItem = new JMenuItem(new ActionEventNew(myObject, "Evaluate_Msg",
										nombreEvento, true, false));
								menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
								menuItem.setText("Recently");
								submenuEvent.add(menuItem);
								menuItem = new JMenuItem(new ActionEventNew(myObject, "Evaluate_Msg", nombreEvento,
										false, false));
								menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
								menuItem.setText("Anytime");
								submenuEvent.add(menuItem);
								menuEvent.add(submenuEvent);

								submenuEvent = new JMenu("Field Conditions", true);
								submenuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
								menuItem = new JMenuItem(new ActionEventNew(myObject, "Evaluate_Msg", nombreEvento,
										true, true));
								menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
								menuItem.setText("Recently");
								submenuEvent.add(menuItem);
								menuItem = new JMenuItem(new ActionEventNew(myObject, "Evaluate_Msg", nombreEvento,
										false, true));
								menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
								menuItem.setText("Anytime");
								submenuEvent.add(menuItem);
								menuEvent.add(submenuEvent);

								submenuActual.add(menuEvent);
							}
						}
					}
					// hago el pop, necesario tambien para el caso en que el
					// modulo no ponga ninguna subentrada
					submenuStack.pop();
					// Unwinding nests the menus: each popped menu receives the one above it, so
					// the last overflow menu sits inside the previous one and the chain ends at
					// the module menu. With no overflow, the first pop empties the stack and the
					// loop does nothing.
					while (!submenuStack.empty()) {
						JMenu temp = (JMenu) submenuStack.pop();
						temp.add(submenuActual);
						submenuActual = temp;
					}
					subMenuAdd.add(submenuModule);
				}

				// Comprobar variables
				if (myObject instanceof Transition) {

					JMenu submenuComprobarVariable = new JMenu("Evaluate Variable", true);
					submenuComprobarVariable.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));

					// One item per global variable, labelled with its name; when there are none, a
					// single item with no action tells the user to define variables first.
					GVariable[] vars = CrearGui.getDataLayer().GEDManager.getGVariables();
					{ // block de recoger la lista de variables de usuario
						for (int i = 0; i < vars.length; i++) {
							ActionEventNew eventoAccion = new ActionEventNew(myObject, "Evaluate_Variable",
									vars[i].name, true);
							JMenuItem menuItem = new JMenuItem(eventoAccion);
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText(vars[i].name);
							submenuComprobarVariable.add(menuItem);
						}

						if (vars.length == 0) {
							JMenuItem menuItem = new JMenuItem("You need to define global variables first");
							submenuComprobarVariable.add(menuItem);
						}

						subMenuAdd.add(submenuComprobarVariable);
					}

					// Temporizadores
					JMenu submenuTemporizadores = new JMenu("Evaluate end timer", true);
					submenuTemporizadores.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));

					// Each timer item carries the TimerPN object as well as its name, and is
					// marked as a timer event.
					int p = CrearGui.getDataLayer().timersArray.size();
					for (int i = 0; i < p; i++) {
						TimerPN temporizador = (TimerPN) CrearGui.getDataLayer().timersArray.get(i);
						String nombre = temporizador.name;
						ActionEventNew eventoAccion = new ActionEventNew(myObject, "Evaluate_Timer", temporizador.name,
								true);
						eventoAccion.esTemporizador(true);
						eventoAccion.setTemporizador(temporizador);
						JMenuItem menuItem = new JMenuItem(eventoAccion);
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						menuItem.setText(nombre);
						submenuTemporizadores.add(menuItem);
					}

					if (p == 0) {
						JMenuItem menuItem = new JMenuItem("No timers defined");
						submenuTemporizadores.add(menuItem);
					}
					subMenuAdd.add(submenuTemporizadores);

					// PETRI
					// Menu de evento para cuando termina la red.
					// Solo para las ordenes de porner en marcha una red

					JMenu submenuFinRed = new JMenu("Evaluate End of Petri Net", true);
					submenuFinRed.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));

					ArrayList commands = CrearGui.getDataLayer().GEDManager.getComandosArray();
					int d = commands.size();
					int subNets = 0;
					for (int i = 0; i < d; i++) {
						Command commandEj = (Command) commands.get(i);
						// Only commands that publish the run-Petri-net message count as sub-net
						// starts; these are cast to CmdPublishMsg to read the name of the net they
						// run.
						if (commandEj.getType().endsWith("Publish_Msg") && commandEj.getName().endsWith("valneNix_dispatch_run_PN")) {
							subNets++;
							CmdPublishMsg comandoEjecutar = (CmdPublishMsg) commandEj;
							String nombre = comandoEjecutar.getPetriNetRunName();

							JMenu menuEvent = new JMenu(nombre, true);
							menuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));

							// The end-of-net event is tied to the starting command through its id;
							// the last argument is true for "Recently" and false for "Anytime".
							ActionEventNew eventAction = new ActionEventNew(myObject, "Evaluate_EndPN",
									"valneNix_dispatch_end_PN", comandoEjecutar.getId(), true);

							JMenuItem menuItem = new JMenuItem(eventAction);
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText("Recently");
							menuEvent.add(menuItem);

							ActionEventNew eventActionAnytime = new ActionEventNew(myObject, "Evaluate_EndPN",
									"valneNix_dispatch_end_PN", comandoEjecutar.getId(), false);
							menuItem = new JMenuItem(eventActionAnytime);
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText("Anytime");
							menuEvent.add(menuItem);

							submenuFinRed.add(menuEvent);
						}
					}

					if (subNets == 0) {
						JMenuItem menuItem = new JMenuItem(
								"There are no commands to start a Petri net");
						submenuFinRed.add(menuItem);
					}

					subMenuAdd.add(submenuFinRed);
				}
				// fin menu eventos finalizacion de red

				popup.add(subMenuAdd); // añadir event


				// Edit and Remove receive the mouse event so that, when the item is chosen later,
				// they can find the tree node that was right-clicked.
				JMenuItem menuItem = new JMenuItem(new EditEventAction(e));
				menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
				menuItem.setText("Edit Event");
				popup.add(menuItem);


				menuItem = new JMenuItem(new RemoveEventAction(e));
				menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
				menuItem.setText("Remove Event");
				popup.add(menuItem);

				popup.pack();
				// The popup is placed at the click's coordinates from the tree event, shown
				// relative to the events buffer component of the owning ExpresionEventosAccion.
				popup.show(eventsAction.bufferEventos, e.getX(), e.getY());
			}

			if (e.isPopupTrigger())
				showPopupMenu(e);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			showPopupMenu(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.isPopupTrigger())
				showPopupMenu(e);
		}
	}

	class AddEventAction extends AbstractAction {
		public AddEventAction() {
		}

		@Override
		public void actionPerformed(ActionEvent e) {

		}
	}

	class EditEventAction extends AbstractAction {
		MouseEvent mouse;

		public EditEventAction(MouseEvent ev) {
			mouse = ev;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Uses the remembered click point, not the current selection, to find the node; a
			// click outside any row gives a null path and nothing happens.
			TreePath selPath = eventsTree.getPathForLocation(mouse.getX(), mouse.getY());
			if (selPath != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				Object nodeObj = node.getUserObject();
				if (nodeObj instanceof String) {
					// The node's string is used as the event id, and the event then opens its own
					// editing dialog over the main frame.
					Event event = CrearGui.getDataLayer().GEDManager.getEvent((String) nodeObj);
					event.readDataGui(CrearGui.getGuiFrame());
				}
			}
		}
	}

	class RemoveEventAction extends AbstractAction {
		MouseEvent mouse;

		public RemoveEventAction(MouseEvent ev) {
			mouse = ev;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			TreePath selPath = eventsTree.getPathForLocation(mouse.getX(), mouse.getY());
			if (selPath != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				Object nodeObj = node.getUserObject();
				if (nodeObj instanceof String) {
					Event event = CrearGui.getDataLayer().GEDManager.getEvent((String) nodeObj);
					// Removes the event through the shared manager and marks the view's net as
					// changed; this action itself does not rebuild the tree.
					CrearGui.getDataLayer().GEDManager.removeEvento(null, event, true);

					CrearGui.getGuiView().netChanged = true;
				}
			}
		}
	}

}
