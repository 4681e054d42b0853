/*
 * Handles mouse input on the places and transitions of a Petri net editor: building arcs with two
 * clicks, and popup menus that list or create the commands and events tied to an object. On press
 * in arc mode, the first click parks a provisional arc in CrearGui's static arc slot. A later
 * click on an object of another class completes that arc and hands it to the data layer and the
 * view. On release, the drawing mode chooses a popup. Modes 104 and 117 list the object's existing
 * events and commands, differing only in the flag given to the edit actions. Mode 116 builds the
 * large "Graphic Editor" and "Java Editor" menus from the data layer's timers, variables, commands
 * and module message tables.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Container;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiGraphEditor.ActionCmdEdit;
import org.SymeTix.valneNix.guiGraphEditor.ActionCmdNew;
import org.SymeTix.valneNix.guiGraphEditor.ActionEventEdit;
import org.SymeTix.valneNix.guiGraphEditor.ActionEventNew;
import org.SymeTix.valneNix.guiGraphEditor.CmdPublishMsg;
import org.SymeTix.valneNix.guiGraphEditor.Command;
import org.SymeTix.valneNix.guiGraphEditor.Event;
import org.SymeTix.valneNix.guiGraphEditor.ExpresionEventosAccion;
import org.SymeTix.valneNix.guiGraphEditor.GVariable;
import org.SymeTix.valneNix.guiJavaEditor.EditPNObjectAction;
import org.SymeTix.valneNix.guiPetriNet.Arc;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.Place;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.TimerPN;
import org.SymeTix.valneNix.guiPetriNet.Transition;
import org.SymeTix.valneNix.guiPetriNet.WeeklyTimerPN;
import org.SymeTix.valneNix.messages.ModuleInfo;

/**
 * Relies on the superclass for myObject, contentPane and enablePopup. Every cast of myObject here
 * assumes the constructor was given a PlaceTransitionObject.
 */
public class PlaceTransitionObjectHandler extends PetriNetObjectHandler implements Constants{ 
	// USED FOR CONNECTION EVENTS
	ArcKeyboardEventHandler keyHandler = null;

	public PlaceTransitionObjectHandler(Container contentpane,PlaceTransitionObject obj) {
		// The superclass keeps obj as myObject and the container as contentPane; later methods
		// read both.
		super(contentpane,obj);
		
		// Turns on the popup behaviour inherited from PetriNetObjectHandler, so getPopup below is
		// used.
		enablePopup = true;
	
	}
	
	public JPopupMenu getPopup(MouseEvent e) {
		// Starts from the superclass menu and appends one "Edit label" item after its entries, so
		// the superclass items keep their order.
		JPopupMenu popup = super.getPopup(e);
		// Add the label action item
		JMenuItem menuItem = new JMenuItem(new LabelAction(contentPane,myObject));
		menuItem.setText("Edit label");

		popup.add(menuItem);

		return(popup);
	}
	public void mousePressed(MouseEvent e) {
		// Superclass handling always runs first; arc building below is added on top of it.
		super.mousePressed(e);
		
		PlaceTransitionObject currentObject = (PlaceTransitionObject) myObject;
		// Only mode 112 does anything here; every other mode falls to the empty default.
		switch (CrearGui.getModoDibujo()) {
		case 112: // arc connection mode
			// The arc slot in CrearGui is static and shared by every handler. That is what lets
			// the second click, received by the target object's handler, find the arc started by
			// the source object's handler.
			if (CrearGui.getArcoCreado() == null) { // Before the user has clicked on anything
				
				// Create a new arc
				 
				Arc newArc = new Arc(currentObject);
				contentPane.add(newArc);
				currentObject.addConnectFrom(newArc);
				CrearGui.setArcoCreado(newArc);
				
				// The keyboard handler is attached and focus requested so that keystrokes reach
				// the provisional arc. The arc is made unselectable until it gets a target.
				keyHandler = new ArcKeyboardEventHandler(newArc);
				newArc.addKeyListener(keyHandler);
				newArc.requestFocusInWindow();
				newArc.setSelectable(false);
			} else { // The user has already clicked once and selected a source
				// We have a source/target pair. Try to create an arc
				Arc createArc =  (Arc) CrearGui.getArcoCreado();
	
				// Check to make sure we are not connecting two Places or
				// Transitions together
				if (!currentObject.getClass().getName().equals(
					createArc.getSource().getClass().getName())) {
					// We have a legal source/target. Add the new arc
					// onto the Petri Net
					createArc.setSelectable(true);
					// Reached only when the runtime class names differ, for example a Place
					// followed by a Transition. A click on a second Place after a Place skips this
					// block, so the arc stays pending in CrearGui and waits for another click.
					createArc.setTarget(currentObject);
					currentObject.addConnectTo(createArc);
					// The provisional component added on the first click is taken off the pane
					// before the arc is registered with the data layer and the view.
					contentPane.remove(createArc);
					CrearGui.getDataLayer().addArc(createArc);
					CrearGui.getGuiView().addNewPetriNetObject (createArc);
				    // Every ArcKeyboardEventHandler is stripped from the arc, not just
				    // this.keyHandler. This handler belongs to the target, while the listener was
				    // created by the source's handler, so this.keyHandler here is not the one that
				    // was attached.
				    KeyListener[] arcListeners = createArc.getKeyListeners();
				    for (int i = 0; i < arcListeners.length; i++) {
				    	if (arcListeners[i] instanceof ArcKeyboardEventHandler) {
				    		createArc.removeKeyListener(arcListeners[i]);
				    	}
				    }
				    keyHandler = null;
									
					// Emptying the shared slot makes the next click in arc mode start a fresh arc.
					CrearGui.setArcoCreado (null);
					
					CrearGui.getGuiView().setShiftDown(false);
				}
			}
			break;

		default:
			break;
		}
	}
	public void mouseReleased(MouseEvent e) {
		// Superclass handling runs before the mode-specific popups.
		super.mouseReleased(e);
		
		//Obtener el nombre donde se almacena el fichero de la Red de Petri	
		String fileName = CrearGui.getNombreRutaRdP(CrearGui.getIdRdP());
		
		// Keeps only the part after the last separator: with "/" as separator, "/home/u/net.xml"
		// becomes "net.xml". If the separator is only at index 0, the test fails and the leading
		// separator stays. The short name is passed to the edit actions and the Java editor
		// actions.
		int lastPos = fileName.lastIndexOf(System.getProperty("file.separator"));
				if (lastPos > 0) {
					fileName = fileName.substring(lastPos + 1,fileName.length());
				}
				
		PlaceTransitionObject currentObject = (PlaceTransitionObject) myObject;

		// Modes 104 and 117 build the same list menu, and mode 116 builds the creation menus. Any
		// other mode shows nothing on release.
		switch (CrearGui.getModoDibujo()) {
		case 104:
			

			// Only the first mouse button builds and shows a popup.
			if (e.getButton()==MouseEvent.BUTTON1) {
			
				// Create the popup menu
				JPopupMenu popup = new JPopupMenu();

				// Transitions list both their events and their commands, while places list only
				// commands. Any other subclass gets an empty menu.
				if (myObject instanceof Transition) {
				
				Transition transicion = (Transition) myObject;

				//********************************
				// Opciones de Eventos del Menu
				//********************************					                                         	
				ArrayList listaEventos = CrearGui.getDataLayer().GEDManager.getEventosArray();
		

				// Scans every event held by the GED manager and keeps those whose place/transition
				// id equals this transition's id. The edit action gets false here, where mode 117
				// passes true.
				for (int i = 0 ; i < listaEventos.size(); i ++ ) {
					
				Event evento = (Event) listaEventos.get(i);
					
					if (evento.getPlaceTransitionId().equals(transicion.getId()) ){
						JMenuItem menuItem = new JMenuItem(new ActionEventEdit(evento,false));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						menuItem.setText(evento.getDescription());
						popup.add(menuItem);
					}

				   }


				
				//********************************
				// Opciones de Comandos del Menu 
				//********************************
				ArrayList listaComandos = CrearGui.getDataLayer().GEDManager.getComandosArray();
		

				// Same id match over all commands. Each match becomes an ActionCmdEdit that also
				// receives the object and the short file name.
				for (int i = 0 ; i < listaComandos.size(); i ++ ) {
					
					Command comando = (Command) listaComandos.get(i);
					
					
					if (comando.getPlaceTransitionId().equals(transicion.getId()) ){
						
						JMenuItem menuItem = new JMenuItem(new ActionCmdEdit(comando,(PlaceTransitionObject) myObject,fileName, false));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						
						menuItem.setText(comando.getDescription());
						popup.add(menuItem);
					}

				   }
				} else if (myObject instanceof Place) {
					
					Place place = (Place)myObject;
					
					//********************************
					// Opciones de Comandos del Menu 
					//********************************
					ArrayList listaComandos = CrearGui.getDataLayer().GEDManager.getComandosArray();
			

					// Place branch of the same command scan, matched against the place's id.
					for (int i = 0 ; i < listaComandos.size(); i ++ ) {
						
						Command comando = (Command) listaComandos.get(i);
						
						
						if (comando.getPlaceTransitionId().equals(place.getId()) ){
							
							JMenuItem menuItem = new JMenuItem(new ActionCmdEdit(comando,(PlaceTransitionObject) myObject, fileName, false));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							
							menuItem.setText(comando.getDescription());
							popup.add(menuItem);
						}

					   }
				}

			// Shown at the release point, relative to this object, however many items matched.
			popup.show(myObject, e.getX(), e.getY());
			
			}
			if (e.getButton() == MouseEvent.BUTTON2) {

			}

			break;
		
		// Builds the creation menus: "Graphic Editor" for both kinds of object, with extra
		// evaluation submenus for transitions, followed by a separator and "Java Editor".
		case 116:

			// Create the popup menu
			if (e.getButton()==MouseEvent.BUTTON1) {
				JPopupMenu popup = new JPopupMenu();

				JMenu submenuGraphEdit = new JMenu("Graphic Editor", true);
				submenuGraphEdit.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						
				
				
				JMenu submenuSetTimers = new JMenu("Strart Timer", true);
				submenuSetTimers.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						
				// One "Set_Timer" creation item per timer in the data layer, in list order,
				// labelled with the timer name.
				int num_timers = CrearGui.getDataLayer().timersArray.size();
						
				for (int i = 0; i < num_timers; i++) {
					TimerPN temporizador = (TimerPN) CrearGui.getDataLayer().timersArray.get(i);
					String nombre = temporizador.name;

					ActionCmdNew comandoAccion = new ActionCmdNew((PlaceTransitionObject)(myObject),"Set_Timer",nombre);
					JMenuItem menuItem = new JMenuItem(comandoAccion);
					menuItem.setIcon(new ImageIcon(CrearGui.imgPath+"comando.png"));
					menuItem.setText(nombre);
					submenuSetTimers.add(menuItem);
				}
							
				// A placeholder item keeps the submenu from being empty when the data layer has no
				// timers.
				if (num_timers == 0) {
						JMenuItem menuItem = new JMenuItem("No timers defined");
						submenuSetTimers.add(menuItem);
				}
						
				
				submenuGraphEdit.add(submenuSetTimers); 
						
				JMenu submenuAsignarVariable = new JMenu("Set value to variable", true);
				submenuAsignarVariable.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						
				GVariable[] vars = CrearGui.getDataLayer().GEDManager.getGVariables();
						
				// Offers every global variable except seven reserved names; each kept variable
				// becomes a "Set_Variable" creation item.
				for(int i = 0; i < vars.length; i ++){
					if (!vars[i].name.equals("idRdP") && !vars[i].name.equals("owner") &&
								!vars[i].name.equals("priority") && !vars[i].name.equals("hostName") &&
								!vars[i].name.equals("__publisherName") && !vars[i].name.equals("__publisherType") &&
								!vars[i].name.equals("__priority")) {
							ActionCmdNew variableAccion = new ActionCmdNew((PlaceTransitionObject)(myObject),"Set_Variable",vars[i].name);
							JMenuItem menuItem = new JMenuItem(variableAccion);
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							menuItem.setText(vars[i].name);
							submenuAsignarVariable.add(menuItem);
					}
				}

				// Tests the array length, not how many items were added, so an array holding only
				// the seven skipped names leaves this submenu empty.
				if (vars.length == 0) {
						JMenuItem menuItem = new JMenuItem("No variables defined.");
						submenuAsignarVariable.add(menuItem);
				}
						

				submenuGraphEdit.add(submenuAsignarVariable);
						

				//----------------------------------------------------------------------------------------- 
				// Start a new Petri Net
				//-----------------------------------------------------------------------------------------			
				JMenuItem submenuStarPetriNet = new JMenuItem (new ActionCmdNew(myObject,"Start_PN_Msg","valnenix/valneNix_dispatch_run_PN"));
				// The start item creates a "Start_PN_Msg" command for the dispatch run message;
				// its label is the message name passed through normaliza.
				submenuStarPetriNet.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
				
				
				submenuStarPetriNet.setText(normaliza("valneNix_dispatch_run_PN"));				
				submenuGraphEdit.add(submenuStarPetriNet);
						
				//----------------------------------------------------------------------------------------- 
				// Stop a Petri Net
				//-----------------------------------------------------------------------------------------
				JMenu submenuDestruirRed = new JMenu("Stop a Petri Net", true);
				submenuDestruirRed.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
				// The stop submenu lists the commands already defined that start a net, so
				// stopping is offered only for nets this model starts.
				int d = 0;
				
				ArrayList commands = CrearGui.getDataLayer().GEDManager.getComandosArray();
				d = commands.size();
				int subNets = 0;
				for (int i = 0; i < d; i++) {
					Command commandEj = (Command) commands.get(i);
					// A start command is any command whose type ends in Publish_Msg and whose name
					// ends in valneNix_dispatch_run_PN. The cast relies on every such command
					// being a CmdPublishMsg.
					if (commandEj.getType().endsWith("Publish_Msg") && commandEj.getName().endsWith("valneNix_dispatch_run_PN")) {
						subNets++;
						CmdPublishMsg comandoEjecutar = (CmdPublishMsg) commandEj;
						
						String nombre = comandoEjecutar.getPetriNetRunName();
						// The kill action carries the start command's id, so each stop item
						// targets one particular start command.
						ActionCmdNew cmdAction = new ActionCmdNew(myObject,"Stop_PetriNet","valneNix_dispatch_kill_PN", comandoEjecutar.getId());
						JMenuItem menuItem = new JMenuItem(cmdAction);
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						// Labels read "run name : id", which tells apart several starts of the
						// same net.
						nombre = nombre+" : "+comandoEjecutar.getId();					
						menuItem.setText(nombre);
						submenuDestruirRed.add(menuItem);
					}
				}
				if (subNets == 0) {
					JMenuItem menuItem = new JMenuItem("There are no commands to start a Petri net");
					submenuDestruirRed.add(menuItem);
				}
				submenuGraphEdit.add(submenuDestruirRed);

				//********************************
				//		Publicar Mensage en Modulos
				//********************************
				//  Publicado de Modulo
				//	Any command
				//	      +-----> Subcommand
				//	End Command
				int numModuleItems = 0; // number of subitems
				// Module menus go into the Graphic Editor submenu until 30 have been counted. The
				// 30th module opens a "more items" submenu that is added at once and becomes the
				// target. Modules 1 to 29 sit at the top level, modules 30 to 59 in the first
				// "more items", and from module 60 on in a "more items" nested inside it.
				JMenu moduleMenuActual = submenuGraphEdit;
				// Hacemos copia segura de lista
				Vector modulesList = new Vector(CrearDatos.moduleList.keySet()); 
				// Sorting gives alphabetical menus but requires the module keys to be mutually
				// comparable.
				Collections.sort(modulesList);
				for (int i = 0; i < modulesList.size(); i++) {


				String moduleName = modulesList.get(i).toString();
				// A partir de 30 elementos se abre un submenu "more items"
				if (++numModuleItems >= 30) {
					numModuleItems = 0;
					JMenu subsubmenuModule = new JMenu(new String("more items"), true);
					subsubmenuModule.setIcon(new ImageIcon(CrearGui.imgPath+"Export.png"));
					 moduleMenuActual.add(subsubmenuModule);
					 moduleMenuActual = subsubmenuModule;
				}
				// The counter is shared by the commands and events of one module, so both count
				// toward the 30-item rollover.
				int numMessageItems = 0; // number of subitems
				
				JMenu submenuModule = new JMenu(moduleName, true);					
				// The stack records the module menu and each overflow menu in creation order.
				// Overflow menus are not attached when created; they are linked together after the
				// loops.
				Stack submenuStack = new Stack();
				JMenu submenuActual = submenuModule;
				submenuModule.setIcon(new ImageIcon(CrearGui.imgPath+"Export.png"));
				submenuStack.push(submenuModule); 
				
				
				
				// Looks up the module by the key's string form, which assumes the key's toString
				// matches the map key.
				ModuleInfo module =(ModuleInfo)CrearDatos.moduleList.get(moduleName);
				// Hacemos copia segura de la lista
				Vector listaComandos = new Vector(module.getCommandsTable().keySet());
				Collections.sort(listaComandos);
				for (int j = 0; j < listaComandos.size(); j++) {
						String nombreComando = listaComandos.get(j).toString();
						// On the 30th message, a new overflow menu becomes the target and is
						// pushed; it is not yet added anywhere.
						if (++numMessageItems >= 30) {
							numMessageItems = 0;
							JMenu subsubmenuModule = new JMenu(new String("more items"), true);
							subsubmenuModule.setIcon(new ImageIcon(CrearGui.imgPath+"Export.png"));
							 submenuActual = subsubmenuModule;
							 submenuStack.push(subsubmenuModule);
						}
						// Each command name becomes a "Publish_Msg" creation item whose label has
						// underscores turned into spaces.
						JMenuItem menuItem = new JMenuItem(new ActionCmdNew(myObject,"Publish_Msg",nombreComando));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						menuItem.setText(normaliza(nombreComando));				
						submenuActual.add(menuItem);
				}

				// Incoming messages can only be evaluated on transitions, so places list commands
				// only.
				if (myObject instanceof Transition) {
					
						// Hacemos una copia segura de la lista
						Vector listaEventos = new Vector(module.getEventsTable().keySet()); //Seguridad Hilos
						Collections.sort(listaEventos);				
						for (int j = 0; j < listaEventos.size(); j++) {
							// Names ending in valneNix_dispatch_end_PN are left out here because
							// "Evaluate End of Petri Net" lists them per starting command.
							String nombreEvento = listaEventos.get(j).toString();
							
							// El fin de red se evalua en su propio submenu
							if (nombreEvento.endsWith("valneNix_dispatch_end_PN"))
								continue;
						

							// Overflow works as for commands and continues the same count, so a
							// module with 20 commands rolls over at its 10th event.
							if (++numMessageItems >= 30) {
								numMessageItems = 0;
								JMenu subsubmenuModule = new JMenu(new String("more items"), true);

								subsubmenuModule.setIcon(new ImageIcon(CrearGui.imgPath+"Export.png"));
								 submenuActual = subsubmenuModule;
								 submenuStack.push(subsubmenuModule);
							}
										
							// Each event gets four creation items. The first boolean is true for
							// "Recently" and false for "Anytime". The second is false under "Just
							// Arrival" and true under "Field Conditions".
							JMenu menuEvent = new JMenu (normaliza(nombreEvento),true);
							menuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
									
							//  Just Arrival
							JMenu submenuEvent = new JMenu("Just Arrival", true);
							submenuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							JMenuItem menuItem = new JMenuItem (new ActionEventNew((Transition )(myObject),"Evaluate_Msg",nombreEvento, true, false));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText("Recently");
							submenuEvent.add(menuItem);
									   
							menuItem = new JMenuItem (new ActionEventNew((Transition )(myObject),"Evaluate_Msg",nombreEvento, false, false));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText("Anytime");
							submenuEvent.add(menuItem);
									    
							menuEvent.add(submenuEvent);
									    
							submenuEvent = new JMenu("Field Conditions", true);
							submenuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
									 
							menuItem = new JMenuItem (new ActionEventNew((Transition )(myObject),"Evaluate_Msg",nombreEvento, true, true));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText("Recently");
							submenuEvent.add(menuItem);
									   
							menuItem = new JMenuItem (new ActionEventNew((Transition )(myObject),"Evaluate_Msg",nombreEvento, false, true));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText("Anytime");
							submenuEvent.add(menuItem);
										
									 
							menuEvent.add(submenuEvent);
							submenuActual.add(menuEvent);
						}

				}				

				submenuStack.pop();// El menu actual no se añade a si mismo
				// Links the chain bottom-up: each popped menu adds the one after it as its last
				// entry. With stack [module, M1, M2], M2 is popped and dropped, M1.add(M2), then
				// module.add(M1). With no overflow, the stack holds only the module menu, so the
				// loop is skipped.
				while (!submenuStack.empty()) {
					 JMenu temp = (JMenu)submenuStack.pop();
					 temp.add(submenuActual);
					 submenuActual = temp;
				 }
				 // The module menu goes into whichever menu is current at module level, either the
				 // Graphic Editor or the newest "more items".
				 moduleMenuActual.add(submenuModule);
				}

				
				// The evaluation submenus below are built only for transitions, so places get none
				// of them.
				if (myObject instanceof Transition) {
					
					//----------------------------------------------------------------------------------------- 
					// Check Variable value
					//-----------------------------------------------------------------------------------------
					JMenu submenuComprobarVariable = new JMenu("Evaluate Variable", true);
					submenuComprobarVariable.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
					
					CrearGui.getDataLayer().GEDManager.getGVariables();
					// Uses the vars array read for the Set value submenu and, unlike that submenu,
					// keeps the seven reserved names.
					for (int i = 0; i < vars.length; i++) {
						ActionEventNew eventoAccion = new ActionEventNew((Transition)(myObject),"Evaluate_Variable",vars[i].name, true);
						JMenuItem menuItem = new JMenuItem(eventoAccion);
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						menuItem.setText(vars[i].name);
						submenuComprobarVariable.add(menuItem);
					}
				
					if (vars.length == 0) {
						JMenuItem menuItem = new JMenuItem("You need to define global variables first");
						submenuComprobarVariable.add(menuItem);
					}
				
					submenuGraphEdit.add(submenuComprobarVariable);

					//----------------------------------------------------------------------------------------- 
					// Check timers
					//-----------------------------------------------------------------------------------------
					JMenu submenuTemporizadores = new JMenu("Evaluate end timer", true);
					submenuTemporizadores.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						
					int p = CrearGui.getDataLayer().timersArray.size();
					for (int i = 0; i < p; i++) {
						TimerPN temporizador = (TimerPN) CrearGui.getDataLayer().timersArray.get(i);
						String nombre = temporizador.name;
						
						// Timer evaluation actions are also marked as timer actions and get the
						// TimerPN object itself, not just its name.
						ActionEventNew eventoAccion = new ActionEventNew((Transition) myObject,"Evaluate_Timer", temporizador.name, true);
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
						
					submenuGraphEdit.add(submenuTemporizadores);
					
					//----------------------------------------------------------------------------------------- 
					// Check weekly timers
					//-----------------------------------------------------------------------------------------
					JMenu submenuWTemporizadores = new JMenu("Evaluate scheduler", true);
					submenuWTemporizadores.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						
					p = CrearGui.getDataLayer().weeklyTimersArray.size();
					for (int i = 0; i < p; i++) {
						WeeklyTimerPN temporizador = (WeeklyTimerPN) CrearGui.getDataLayer().weeklyTimersArray.get(i);
						String nombre = temporizador.name;
						// Same pattern for schedulers, using the weekly timer flag and the
						// WeeklyTimerPN object.
						ActionEventNew eventoAccion = new ActionEventNew((Transition) myObject,"Evaluate_WeeklyTimer", temporizador.name, true);
						eventoAccion.isWeeklyTimer(true);
						eventoAccion.setWeeklyTimer(temporizador);
						JMenuItem menuItem = new JMenuItem(eventoAccion);
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						menuItem.setText(nombre);
						submenuWTemporizadores.add(menuItem);
					}
						
					if (p == 0) {
						JMenuItem menuItem = new JMenuItem("No schedulers defined");
						submenuWTemporizadores.add(menuItem);
					}
						
					submenuGraphEdit.add(submenuWTemporizadores); 
						
					//----------------------------------------------------------------------------------------- 
					// Test end of a Petri Net
					//-----------------------------------------------------------------------------------------				
						
					JMenu submenuFinRed = new JMenu("Evaluate End of Petri Net", true);
					submenuFinRed.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						
					// Rescans the command list with the same start-command test used by the stop
					// submenu; the counter is reset so the placeholder test reflects only this
					// scan.
					commands = CrearGui.getDataLayer().GEDManager.getComandosArray();
					d = commands.size();
					
					subNets =0;
					for (int i = 0; i < d; i++) {
								
						Command commandEj = (Command) commands.get(i);
						
						
						if (commandEj.getType().endsWith("Publish_Msg") && commandEj.getName().endsWith("valneNix_dispatch_run_PN")) {
							subNets++;
							CmdPublishMsg comandoEjecutar = (CmdPublishMsg) commandEj;
							String nombre = comandoEjecutar.getPetriNetRunName();					
							nombre = nombre+" : "+comandoEjecutar.getId();
							
							JMenu menuEvent = new JMenu (nombre,true);
							menuEvent.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							// End-of-net evaluation is tied to one start command through its id.
							// The final boolean is true for "Recently" and false for "Anytime".
							ActionEventNew eventAction = new ActionEventNew((Transition) myObject, "Evaluate_EndPN","valneNix_dispatch_end_PN", comandoEjecutar.getId(), true);
							JMenuItem menuItem = new JMenuItem(eventAction);
							// just Arrival	Recently
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));					
							menuItem.setText("Recently");
							menuEvent.add(menuItem);
							ActionEventNew eventActionAnytime = new ActionEventNew((Transition) myObject,"Evaluate_EndPN","valneNix_dispatch_end_PN", comandoEjecutar.getId(), false);
							menuItem = new JMenuItem(eventActionAnytime);
							// just Arrival	Anytime
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
							menuItem.setText("Anytime");
							menuEvent.add(menuItem);
							submenuFinRed.add(menuEvent);
						}
					}
							
					if (subNets == 0) {
								JMenuItem menuItem = new JMenuItem("There are no commands to start a Petri net");
								submenuFinRed.add(menuItem);
							}
					submenuGraphEdit.add(submenuFinRed);
					

					
					//------------------------------------------
					//	Logical expressions between messages received
					//------------------------------------------
					JMenuItem menuItem = new JMenuItem(new ExpresionEventosAccion(((Transition) myObject).getId(), "Expresion"));
					// The expression action receives only the transition's id and the "Expresion"
					// tag.
					menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));					
					menuItem.setText("Multievent logical expression");
					submenuGraphEdit.add(menuItem);

							
				}
						
				// Order in the popup: Graphic Editor, a separator, then Java Editor.
				popup.add(submenuGraphEdit);
				popup.addSeparator();
						
								
						
				JMenu submenuEditTex = new JMenu("Java Editor", true);
				submenuEditTex.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						
				// Places get one "Executions" entry for run code. Transitions also get
				// "Conditions", which opens the evaluate code, since only transitions have
				// conditions here.
				if (myObject instanceof Place) {
				JMenuItem menuItem = new JMenuItem(new EditPNObjectAction((PlaceTransitionObject) myObject,fileName, "RunTextEditorCode", "Run"));
				menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
				menuItem.setText("Executions");				
				submenuEditTex.add(menuItem);
						 
					 
				}else if (myObject instanceof Transition) {
						 
						JMenuItem menuItem = new JMenuItem(new EditPNObjectAction((PlaceTransitionObject) myObject,fileName,  "RunTextEditorCode", "Run"));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));		
						menuItem.setText("Executions");	
						submenuEditTex.add(menuItem);
						 
						menuItem = new JMenuItem(new EditPNObjectAction((PlaceTransitionObject) myObject, fileName, "EvaluateTextEditorCode", "Evaluate"));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));		
						menuItem.setText("Conditions");	
						submenuEditTex.add(menuItem);
				}		
				popup.add(submenuEditTex);
					
				// Packing before show sizes the popup to the menus just added.
				popup.pack();
				popup.show(myObject, e.getX(), e.getY());
					
					
			}
					
			break;

		// Same list menu as mode 104, except that every edit action is built with true instead of
		// false.
		case 117:

			if (e.getButton()==MouseEvent.BUTTON1) {
			
				// Create the popup menu
				JPopupMenu popup = new JPopupMenu();

				if (myObject instanceof Transition) {
				
				Transition transicion = (Transition) myObject;

				//********************************
				// Opciones de Eventos del Menu
				//********************************					                                         	
				ArrayList listaEventos = CrearGui.getDataLayer().GEDManager.getEventosArray();
		

				for (int i = 0 ; i < listaEventos.size(); i ++ ) {
					
				Event evento = (Event) listaEventos.get(i);
					
					if (evento.getPlaceTransitionId().equals(transicion.getId()) ){
						// Edit actions for matching events; this is where mode 117 passes true.
						JMenuItem menuItem = new JMenuItem(new ActionEventEdit(evento,true));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Evento.png"));
						menuItem.setText(evento.getDescription());
						popup.add(menuItem);
					}

				   }


				
				//********************************
				// Opciones de Comandos del Menu 
				//********************************
				ArrayList listaComandos = CrearGui.getDataLayer().GEDManager.getComandosArray();
		

				for (int i = 0 ; i < listaComandos.size(); i ++ ) {
					
					Command comando = (Command) listaComandos.get(i);
					
					
					if (comando.getPlaceTransitionId().equals(transicion.getId()) ){
						
						JMenuItem menuItem = new JMenuItem(new ActionCmdEdit(comando,(PlaceTransitionObject) myObject,fileName, true));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						
						menuItem.setText(comando.getDescription());
						popup.add(menuItem);
					}

				   }
				} else if (myObject instanceof Place) {
					
					Place place = (Place)myObject;
					
					//********************************
					// Opciones de Comandos del Menu 
					//********************************
					ArrayList listaComandos = CrearGui.getDataLayer().GEDManager.getComandosArray();
			

					for (int i = 0 ; i < listaComandos.size(); i ++ ) {
						
						Command comando = (Command) listaComandos.get(i);
						
						
						if (comando.getPlaceTransitionId().equals(place.getId()) ){
							
							JMenuItem menuItem = new JMenuItem(new ActionCmdEdit(comando,(PlaceTransitionObject) myObject,fileName, true));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							
							menuItem.setText(comando.getDescription());
							popup.add(menuItem);
						}

					   }
				}

			// Shown at the release point, whatever number of items matched.
			popup.show(myObject, e.getX(), e.getY());
			
			}
			if (e.getButton() == MouseEvent.BUTTON2) {

			}
			break;
		}
		
	}
	/**
	 * Turns underscores into spaces and always leaves a trailing space.
	 * "valneNix_dispatch_run_PN" becomes "valneNix dispatch run PN ". Leading or doubled
	 * underscores give extra spaces. Trailing ones are dropped by split. An empty input gives a
	 * single space.
	 */
	String normaliza (String texto) {
		
		String resultado = new String();
		// split takes a regular expression; an underscore has no special meaning there, so it
		// splits literally.
		String [] partesTexto = texto.split("_");
		for (int i = 0; i < partesTexto.length; i++){
			resultado = resultado + partesTexto[i] + " ";
			
		}
		return resultado;
		
		
	}
	
	
}
