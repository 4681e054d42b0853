package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;

//Here are defined a set of actions for the edition of logical expression 
public class ExpresionEventosAccion extends AbstractAction
  implements Constants, Observer {
  /**
   * This constructor sets no transition id and no tab manager.
   */
  public ExpresionEventosAccion() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // Attributes
  private JDialog       ihmMultiEvento = null;
  private Tabla         tablaEventos;

  public JComponent     bufferEventos;
  private JComponent    informacion;

  private JTabbedPane   tabbPaneInformacion;

  // Working areas to clean syntax error colors
  private JTextPane     paneFormula;
  private Color         defaultBackColor;
  // Used for information properies (remove this later)
  private JList         listaBufferEventos;
  private DefaultListModel
    modeloLista;
  // Used for shoing event task properties for the inspector
  private JTree         treeInformacion;
  private DefaultMutableTreeNode
    defaultTreeNodeInformacion;

  private boolean       esModoVistaSimple; // The   simple view (or the complete view)

  private JPanel        panelMenu;
  private JPanel        panelMedio;
  private JPanel        panelBotones;

  private JButton       andBoton;
  private JButton       orBoton;
  private JButton       notBoton;
  private JButton       abreParBoton;
  private JButton       cierraParBoton;
  private JButton       borrarBoton;
  private JButton       vistaBoton;

  private int           fila;

  private Tabla         tablaEventosAux;

  private CaretListener listenerCursor;
  private JComboBox     comboEventos; //combo de eventos
  private ActionListener
    accionCombo;

  private String        idTransicion, //identificador de transicion principal
  transSeleccionado; ///< Identificador de la transicion selec

  private int           cursorPosition = 0;
  private String        selectedText = null;

	private EventsExpressionTabManager eventsTabManager;

  public ExpresionEventosAccion(String idTransicion, String name) {
    super(name);
    // Both ids start out equal. Combo contents, validity checks and storage all use
    // transSeleccionado.
    transSeleccionado = idTransicion;
    this.idTransicion = idTransicion;
 		eventsTabManager = 
 			new EventsExpressionTabManager(idTransicion, this);
    // Only this constructor registers the observer, so dialogs opened from it refresh when the
    // data layer changes.
    CrearGui.getDataLayer().addObserver(this);
  }

   
  /** The event is generated, so we need to update it
   */
  public void update(Observable dataLayer, Object changedBy) {
    // Before the dialog has been built once, there are no components to refresh.
    if (ihmMultiEvento != null){
      paintEventsTree();
      // removeAllItems still runs with the listener attached. The null check in accionCombo keeps
      // the emptied selection from inserting anything.
      comboEventos.removeAllItems();
      // The listener is detached while the combo is refilled, because adding the first item
      // selects it and would fire an insertion into the expression.
      comboEventos.removeActionListener(accionCombo);
      ArrayList listaEventos =
        CrearGui.getDataLayer().GEDManager.getEventosArray();
      for (int i = 0; i < listaEventos.size(); i++) {
        Event evento = (Event) listaEventos.get(i);
        // Only events attached to the edited transition are offered in the combo.
        if (evento.getPlaceTransitionId().equals(transSeleccionado)) {
          comboEventos.addItem(evento.getId());
        }
      }
      comboEventos.validate();
      comboEventos.addActionListener(accionCombo);
      setBackColor();
    }
  }

  public void actionPerformed(ActionEvent e) { // Lanzado desde menú (posible otra modificación)
    // The net is marked as changed as soon as the editor opens, before any edit.
    CrearGui.getGuiView().netChanged = true; // Warn that Petri net changed
    // Generar la tabla de eventos auxiliar
    tablaEventos = CrearGui.getDataLayer().GEDManager.getTablaEventos(idTransicion);
    // The auxiliary table copies, for each key, column 44 only when it is present. Unboxing a
    // missing value throws, and that exception is swallowed. Column 45 defaults to 0, and column
    // 106 is copied as it is.
    tablaEventosAux = new Tabla(tablaEventos.getCols());
    Enumeration enume = tablaEventos.keys();
    while (enume.hasMoreElements()) {
      Object obj = enume.nextElement();
      // guardar y.copiar atributos  (operador lógico  y los paréntesis. Por defecto
      // no hay ni operador lógico ni paréntesis (null-0)
      int par;
      // Process the logic operator
      try {
        int log =   (Integer) tablaEventos.get(obj, LOGICA);
        Integer logica = log;
        tablaEventosAux.set(obj, LOGICA, logica);
      }
      catch (NullPointerException e1) {}
      // Process the parenthesis
      try {
        par = ( (Integer) tablaEventos.get(obj, PARENTESIS)).intValue();
      }
      catch (NullPointerException e2) {
        par = 0;
      }
      Integer parentesis = new Integer(par);
      //Process the process the waiting time
      tablaEventosAux.set(obj, EVENTO_ASOCIADO,
                          tablaEventos.get(obj, EVENTO_ASOCIADO));
      tablaEventosAux.set(obj, PARENTESIS, parentesis);
    }

    /*Preparacion de la ventana*/
    esModoVistaSimple = true;
    // -1 means no row is selected yet.
    fila = -1; // Nos situamos en la primera fila.

    // A new modal dialog is built each time. show blocks until OK or Cancel hides it.
    creaInterfaz();

  }

  /** Creation of the graphical interface. Buttons and etc */
  public void creaInterfaz() {
	  // Creation of the main panel
    if (ihmMultiEvento != null) {
      ihmMultiEvento.dispose();
    }
    ihmMultiEvento = new JDialog(CrearGui.getGuiFrame(),
                                 "Organizador de condiciones multievento", true);
    ihmMultiEvento.getContentPane().setLayout(new BoxLayout(ihmMultiEvento.
        getContentPane(), BoxLayout.Y_AXIS));
    panelMenu = new JPanel(); // Botones de operadores
    panelMedio = new JPanel(); // Eventos y fórmula
    panelBotones = new JPanel(); // Aceptar y cancelar
    panelMenu.setLayout(new BoxLayout(panelMenu, BoxLayout.X_AXIS));
    panelMedio.setLayout(new BoxLayout(panelMedio, BoxLayout.X_AXIS));
    panelBotones.setLayout(new BoxLayout(panelBotones, BoxLayout.X_AXIS));
    ihmMultiEvento.getContentPane().add(panelMenu);
    ihmMultiEvento.getContentPane().add(panelMedio);
    ihmMultiEvento.getContentPane().add(panelBotones);
	  // Creation of listeners
    /* Cuando el cursor del textPane3 cambie se nos informa de la
           fila en la que estamos situados. */

    listenerCursor = new CaretListener() {
      public void caretUpdate(CaretEvent e) {
        int pos = e.getDot();
        int pos0 = pos;
        int pos1 = pos;
        String texto = paneFormula.getText();

        // Select the whole token under the caret
        if (pos0 < texto.length()) {
          if (!texto.substring(pos0, pos0 + 1).equalsIgnoreCase(" ")) {
            while (pos1 < texto.length()
                   && !texto.substring(pos1, pos1 + 1).equalsIgnoreCase(" ")) {
              pos1++;
            } //end while()
            while (pos0 > 0
                   && !texto.substring(pos0 - 1, pos0).equalsIgnoreCase(" ")) {
              pos0--;
            } //end while()
          } //end if()
          else {
            pos1++;
          }
          // The listener detaches itself while it changes the selection, because setSelectionStart
          // and setSelectionEnd move the caret and would call caretUpdate again from inside
          // itself.
          paneFormula.removeCaretListener(this);
          paneFormula.setSelectionStart(pos0);
          paneFormula.setSelectionEnd(pos1);
          paneFormula.addCaretListener(this);
        } // end if(pos0<texto.length)
        String seleccion = paneFormula.getSelectedText();
        // If there is no a valid selection set at the end
        if (seleccion == null) {
          String[] partesTexto;
          int k;
          paneFormula.removeCaretListener(this);
          k = paneFormula.getText().length();
          paneFormula.setCaretPosition(k);
          partesTexto = paneFormula.getText().split("\\s");
          k = partesTexto.length;
          k = (k == 0 ? 0 : k - 1);
          paneFormula.addCaretListener(this);
          cursorPosition = pos0;
          selectedText = seleccion;
          return;
        }
        else {
          // Add logic operator
          if (seleccion.equals("&&") ||
              seleccion.equals("||") ||
              seleccion.equals("!") ||
              seleccion.equals("(") ||
              seleccion.equals(")")) {

            /** @todo fixme: if we select one of the logical operator, must be substituted by that */
          }
          else {
            // Add variable
            if (seleccion.equals(" ")) {
              /** @todo fixme: if we select a space, must act like the else  */
              System.out.println("We are in contitions to add new text pos: " +
                                 pos0 + " selected: " + seleccion);

            }
            else {
              Event eventoSeleccionado = null;
            	// In the complex view the token is "id:type:name", so it is reduced to the id
            	// before lookup.
            	eventoSeleccionado = CrearDatos.getDataLayer().GEDManager.getEvent(getIdEvent(seleccion));
              if (eventoSeleccionado != null) {
                actualizaInformacion(eventoSeleccionado);
              }
            }
          }
        }
        // Save info for multiple use at other places
        cursorPosition = pos0;
        selectedText = seleccion;

        return;
      } // end caretUpdate
    }; // end listenerCursor
    
    /*Handler for the keyboard*/
    KeyListener listenerTeclado = new KeyListener() {
      public void keyReleased(KeyEvent e) {
      }
      public void keyPressed(KeyEvent e) {
      }
      public void keyTyped(KeyEvent e) {
        // Only backspace and DEL act, deleting the selected token. Every typed key is consumed.
        if ( (e.getKeyChar() == '\b') |
            (e.getKeyChar() == '\177')) {
          String texto = paneFormula.getText();
          if (selectedText != null) {
            deleteTextFromExpr();
          }
        }
        e.consume();
      }
    };

    // The list of events information
    modeloLista = new DefaultListModel();
    listaBufferEventos = new JList(modeloLista);
    listaBufferEventos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Inspector panel with the selected event information
    informacion = new JPanel();
    informacion.setLayout(new GridLayout(1, 1));
		
    // The events tree assigned to a scroll pane component
    bufferEventos = new JPanel();
    bufferEventos.setLayout(new GridLayout(1, 1));
    JTree eventsTree = eventsTabManager.getEventsTree();
    bufferEventos.add(eventsTree);
  	
    // Formula panel definition
    paneFormula = new JTextPane();
    paneFormula.setEditable(false);
    Dimension dimension = new Dimension(250, 150); ;
    paneFormula.setPreferredSize(dimension);
    paneFormula.addCaretListener(listenerCursor);
    paneFormula.addKeyListener(listenerTeclado);
    paneFormula.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        JTextPane component = (JTextPane) (e.getSource());
        component.getCaret().setVisible(true);
      }
    });
    // The background is captured before editarExpresion runs setBackColor, so a valid expression
    // can get its original colour back.
    defaultBackColor = paneFormula.getBackground();
    // The container of the left pane components and tab manager
    tabbPaneInformacion = new JTabbedPane();
    tabbPaneInformacion.addTab("Inspector", informacion);
    tabbPaneInformacion.addTab("Events", bufferEventos);

    // Information tabs on the left, formula on the right
    JScrollPane scrollInformacion = new JScrollPane(tabbPaneInformacion);
    JScrollPane scrollFormula = new JScrollPane(paneFormula);
    JSplitPane panelDivisor =
      new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    panelDivisor.setOneTouchExpandable(true);
    // The left pane gets a third of any extra width.
    panelDivisor.setResizeWeight(.33);
    panelDivisor.setLeftComponent(scrollInformacion);
    panelDivisor.setRightComponent(scrollFormula);
    panelDivisor.setContinuousLayout(true);
    panelMedio.add(panelDivisor);

    // Handler for the margin situated options
    Action logicaAccion = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        String texto = paneFormula.getText();
        if ("&&".equals(e.getActionCommand())) {
          insertTextInExpr("&&");
        } //end if()
        else if ("||".equals(e.getActionCommand())) {
          insertTextInExpr("||");
        } //end else if()
        else if ("!".equals(e.getActionCommand())) {
          insertTextInExpr("!");
        } //end else if()
        else if ("(".equals(e.getActionCommand())) {
          insertTextInExpr("(");
        } //end else if()
        else if (")".equals(e.getActionCommand())) {
          insertTextInExpr(")");
        } //end else if()
        else if ("SUP".equals(e.getActionCommand())) {
          // A lone space selection is never deleted.
          if (selectedText != null && !selectedText.equals(" ")) {
          	deleteTextFromExpr();
          } //end if ( selectedText != " ")
        } //end else if()
        else if ("View".equals(e.getActionCommand())) {
	  	  changeViewExpression();// Cambia entre vista simplificada y compleja
        } //end else if()
      } //end actionPerformed

    }; // end definition and creation of Accion about simbol section

    // The "OK" and "cancel" buttons
    /**@todo: deberíamos acabar de lanzar el generar condición */
    Action ventanaAccion = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        if ("Aceptar".equalsIgnoreCase(e.getActionCommand())) {
          // Before evaluating the change the view to the simple
          if(isLogicExprValid(paneFormula.getText())){
	        if (!esModoVistaSimple){
	      	  changeViewExpression();
	        }
	        String expression = paneFormula.getText();
	        // The expression is stored under the edited transition's id.
	        CrearDatos.getDataLayer().GEDManager.logicalExpressions.put(transSeleccionado, expression);
	        CrearDatos.getDataLayer().GEDManager.changeEvalExpressionInFile(null, transSeleccionado, true);
	        CrearGui.getGuiView().netChanged = true; // Warn that Petri net changed
	        // The dialog is only hidden. The next open builds a new one.
	        ihmMultiEvento.hide();
        } else{
        	JOptionPane.showMessageDialog(
		        ihmMultiEvento,
		        "Error in logical expression. Fix it or press cancel \n",
		        "Logic Expression Error",
		        JOptionPane.ERROR_MESSAGE);
        }
        } //end else if()
        else if ("Cancelar".equalsIgnoreCase(e.getActionCommand())) {
        	ihmMultiEvento.hide();
        }
      } // end actionPerformed

    	/**
    	 * We need to remove just the event ID, 
		 *  and if the transition has no more events, delete all the things from it.
    	 */
      public void borrarEvento(EventEvaluateMsg evento) {
        // After the event is removed, the transition is marked assigned only if some remaining
        // event still belongs to it.
        String transitionId = evento.placeTransitionId;
        CrearGui.getDataLayer().GEDManager.removeEvento(null, evento, true);
        
        ArrayList listaEventos = CrearGui.getDataLayer().GEDManager.getEventosArray();
        boolean isEmpty = true;
        for(int i = 0; i < listaEventos.size(); i++){
        	Event tmpEvent = (Event)listaEventos.get(i);
        	if(tmpEvent.getPlaceTransitionId().equals(transitionId)){
        		isEmpty = false;
        		break;
        	}
        }
        // If the transition is empty, paint with red
        if(isEmpty){
            CrearGui.getDataLayer().getTransition(evento.placeTransitionId).setTareaAsignada(false);
            CrearGui.getDataLayer().getTransition(evento.placeTransitionId).repaint();
        } else{ // If not paint in transparent
            CrearGui.getDataLayer().getTransition(evento.placeTransitionId).setTareaAsignada(true);
            CrearGui.getDataLayer().getTransition(evento.placeTransitionId).repaint();
        }
      } // end borrarEvento
    }; // end definition of ventanaAccion

    // Action for the combo with the available events
    accionCombo = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // This inserts the chosen event id at the stored caret position, or replaces the stored
        // selection with it.
        if ( ( (JComboBox) (e.getSource())).getSelectedItem() != null) {
          ( (JComboBox) (e.getSource())).hidePopup();
          insertTextInExpr( ( (JComboBox) (e.getSource())).getSelectedItem().
                           toString());
        }
      }
    }; // end definition accionCombo

    // Creation and actions assignation to the buttons
    andBoton = new JButton(logicaAccion);
    orBoton = new JButton(logicaAccion);
    notBoton = new JButton(logicaAccion);
    abreParBoton = new JButton(logicaAccion);
    cierraParBoton = new JButton(logicaAccion);
    borrarBoton = new JButton(logicaAccion);
    vistaBoton = new JButton(logicaAccion);
    andBoton.setActionCommand("&&");
    orBoton.setActionCommand("||");
    notBoton.setActionCommand("!");
    abreParBoton.setActionCommand("(");
    cierraParBoton.setActionCommand(")");
    borrarBoton.setActionCommand("SUP");
    vistaBoton.setActionCommand("View");
    andBoton.setText("&&");
    orBoton.setText("||");
    notBoton.setText("!");
    abreParBoton.setText("(");
    cierraParBoton.setText(")");
    borrarBoton.setText("Supr");
    vistaBoton.setText("View");
  
    // Creation of the events combo box
    comboEventos = new JComboBox();
    ArrayList listaEventos = CrearGui.getDataLayer().GEDManager.getEventosArray();
    for (int i = 0; i < listaEventos.size(); i++) {
      Event evento = (Event) listaEventos.get(i);
      if (evento.getPlaceTransitionId().equals(transSeleccionado)) {
        comboEventos.addItem(evento.getId());
      }
    }
    // The listener is added only after the initial fill, for the same reason as in update.
    comboEventos.addActionListener(accionCombo);
  
    // The methods within the superior panel (and the "view" button).
    panelMenu.add(andBoton);
    panelMenu.add(orBoton);
    panelMenu.add(notBoton);
    panelMenu.add(abreParBoton);
    panelMenu.add(cierraParBoton);
    panelMenu.add(comboEventos);
    panelMenu.add(borrarBoton);
    panelMenu.add(vistaBoton);
  
    // The "OK" and "Cancel" are set at the bottom
    JButton aceptarBoton = new JButton();
    JButton cancelarBoton = new JButton();
    aceptarBoton.setText("OK");
    cancelarBoton.setText("Cancel");
    aceptarBoton.setActionCommand("Aceptar");
    cancelarBoton.setActionCommand("Cancelar");
    aceptarBoton.addActionListener(ventanaAccion);
    cancelarBoton.addActionListener(ventanaAccion);
    panelBotones.add(aceptarBoton);
    panelBotones.add(cancelarBoton);
  
    editarExpresion(); //Mostramos la expresión actual
  
    ihmMultiEvento.pack();
    ihmMultiEvento.setLocationRelativeTo(CrearGui.getGuiFrame());
    ihmMultiEvento.show();
  } //end creaInterfaz()

  /**
  	* Calcula la fila en la que estamos situados,
  	* el procedimiento insertar y borrar serán los encargados
  	* de gestionar los operadores lógicos entre las lineas
  	*/
  public void dameFila() {
    // This counts the operand rows that end before the caret. A "(" reached counts as a row and
    // the operand after it does not count again. In "E1 && E2 ", caret 0 gives -1 and caret 3
    // gives 0.
    int pos = paneFormula.getCaretPosition();
    fila = -1; //inicialmente no nos encontramos en ninguna fila
    String texto = paneFormula.getText();
    String[] partesTexto = texto.split("\\s"); //Partimos por espacios en blanco.
    // Empty text leaves fila at -1.
    if (texto.equalsIgnoreCase("") || texto == null) // si texto está vacio.
      return;
    int contador = 0;
    boolean pasoParentesis = false; //guarda el estado del último paréntesis.
    for (int i = 0; i < partesTexto.length; i++) {
      // The +1 accounts for the separating space. In "E1 && ", "E1" brings contador to 3 and "&&"
      // brings it to 6.
      contador += (partesTexto[i].length() + 1); //Sumar 1 para tener en Cuenta los espacios separadores.
      if ( (partesTexto[i].equalsIgnoreCase("&&")
            | partesTexto[i].equalsIgnoreCase("||")
            | partesTexto[i].equalsIgnoreCase("(")
            | partesTexto[i].equalsIgnoreCase(")"))) { //operador lógico o paréntesis.
        if (partesTexto[i].equalsIgnoreCase("(") & contador <= pos + 1
            & !pasoParentesis) {
          fila++;
          pasoParentesis = true;
        }
      }
      else { //No es operador ni paréntesis
        if (contador > pos + 1) { //Estaremos en la fila actual.
          return;
        } //end if( contador > pos+1)
        else { //no estamos todavia en la fila actual.
          if (pasoParentesis) {
            pasoParentesis = false;
          }
          else {
            fila++;
          }
        }
      } //end else  no es operador ni paréntesis
    } //end for
  } //end dameFila()

  public void editarExpresion() {
    String texto = null;
    texto = (String) CrearDatos.getDataLayer().GEDManager.
      logicalExpressions.get(transSeleccionado);
    if (texto == null) {
      texto = new String(" ");
    }
    // The stored expression is trimmed and given a single trailing space, so that every token is
    // followed by a space. Deletion and token scanning depend on this. A missing expression
    // becomes just " ".
    texto = texto.trim();
    texto = texto + " "; // Escribimos el texto.
    ponTexto(texto);
    // The pane text is reset in the simple view, so this branch runs only when the editor was left
    // in the complex view.
    if (!esModoVistaSimple) { //esta en vista compleja (RoboFlow)
      esModoVistaSimple = true; // Cambiamos al modo simple.
      changeViewExpression();
      ponTexto(texto);
    } //end if()
  }

  /**
     * Change from the complex view to the simple one or to the other way around
     */
  public void changeViewExpression() {
    // The flag is flipped first, so inside this method esModoVistaSimple already names the view
    // being switched to.
    esModoVistaSimple = !esModoVistaSimple;

    int indexStart = 0;
    String startText = null;
    String endText = null;
    Event event = null;

  	String addText = null;
    String texto = paneFormula.getText();
    // If simple view we pass from complex to simple by removing all the garbage
    if (esModoVistaSimple) {
      // Keep only the event id of every "id:type:name" description
      while ( (indexStart =
        texto.indexOf("E", indexStart))
           >= 0) {
        int indexEnd = texto.indexOf(" ", indexStart);
        startText = texto.substring(0, indexStart);
        endText = texto.substring(indexEnd);
        int indexColon = texto.indexOf(":", indexStart);
        if (indexColon < 0 || indexColon > indexEnd) {
          indexColon = indexEnd;
        }
        String eventId = texto.substring(indexStart, indexColon);

        texto = startText + eventId+ endText;
        // Scanning resumes after the shortened id, so it never looks at the same token again.
        indexStart += eventId.length();
      }
    }
    // From simple to complex
    else {
      // Look for the nexto to the event of the texto
      indexStart = texto.indexOf("E", indexStart);
      while (indexStart >= 0) {
      	int indexEnd = texto.indexOf(" ", indexStart);
        startText = texto.substring(0, indexStart);
        endText = texto.substring(indexEnd);
        String eventId =
          texto.substring(indexStart, indexEnd);
        // Look for the event!
        event = CrearDatos.getDataLayer().GEDManager.getEvent(eventId);
        // We found the event, so set the complex expresion
        if (event != null) {
          addText = event.getId()+":"+event.getType()+":"+event.getName();
          texto = startText + addText + endText;
          indexStart = texto.indexOf("E", indexStart+addText.length());
        }
        // Put a warning saying that the event is not found!
        else {
          System.out.println("WARNING: Event " + eventId + " not defined ");
          // An unknown id is left as it is, and the search moves on by one character.
          indexStart = texto.indexOf("E", indexStart + 1);
        }
      }
    }
    ponTexto(texto);
  }
  
  /**
   * The variable has a different format depending on the current view. We need to get the current ID
   * from it
   * @param text Text with an event ID 
   * @return The String with the Event ID
   */
  public String getIdEvent(String text) { 
  	// The simple view holds bare ids. The complex view holds "id:type:name", so the id is the text
  	// before the first ":". Null is returned when there is no ":" or it is at position 0.
  	if(esModoVistaSimple){
  		return text;
  	}
  	int indexEnd = text.indexOf(":");
  	if(indexEnd > 0){
  		return text.substring(0, indexEnd);
  	}
  	System.out.println("WARNING: Event description "+text+" bad constructed ");
  	return null;
  }

  /**
  	* El texto con los _ se divide por partes y nos quedamos con la parte
  	* que nos interesa para su visualización
  	* @param texto: String con los eventos con guión bajo
  	* @return String con los eventos normalizado sin guiones bajos.
  	*/
  public String normaliza(String texto) {
    String resultado = new String();
    // The text is split on "_", one fixed word is dropped ignoring case, and the parts are joined
    // with a trailing space. "a_b" gives "a b ".
    String[] partesTexto = texto.split("_");
    for (int i = 0; i < partesTexto.length; i++) {
      if (!partesTexto[i].equalsIgnoreCase("carmen")) {
        resultado += partesTexto[i] + " ";
      }
    }
    return resultado;
  }

  /**
  	* La información sobre el evento seleccionado se muestra en el
  	* Panel lateral con un jTree.
  	*/
  public void actualizaInformacion(Event event) {
    // A null event leaves the inspector empty.
    informacion.removeAll();
    if (event != null) {
      defaultTreeNodeInformacion =
        new DefaultMutableTreeNode(event.getType() + ":" + event.getName() + ":" + event.getId());
      // The cast relies on the type string. Only "Evaluate_Msg" events get child nodes.
      if (event.getType().equals("Evaluate_Msg")) {
        EventEvaluateMsg evento = (EventEvaluateMsg) event;
        Tabla tablaDatosEvento = evento.tablaEvento;
        if (tablaDatosEvento != null) {
          ponNodo(defaultTreeNodeInformacion, tablaDatosEvento);
        }
      }
      treeInformacion = new JTree(defaultTreeNodeInformacion);
      informacion.add(treeInformacion);
    }
    informacion.validate();
  }

  public void ponNodo(DefaultMutableTreeNode nodoRaiz, Tabla tablaDatos) {
    // Se sacan las claves sin valor para eliminarlas de la tabla de datos en caso de que existan.
    if (tablaDatos == null) {
      System.out.println("SOOOORRY but tabladatos is null");
    }
    // Only the keys returned for column 102 are shown. Column 100 selects how the row is rendered,
    // column 103 is printed as a char operator, and column 104 decides whether the value is a
    // GVariable shown by its name.
    Vector claves = new Vector(tablaDatos.getClavesParaColSinValor(
        VALOR, null));
    for (int i = 0; i < claves.size(); i++) {
      String clave = claves.get(i).toString();
      String texto = clave + " ";/* Para el operador y para el param_bit*/
      System.out.println("Creating a tree with tabladatos. clave: " + clave);
      int id_tipo = ( (Integer) tablaDatos.get(clave, ID_TIPO)).
          intValue();
      int operador = ( (Integer) tablaDatos.get(clave,
                                                OPERADOR)).
          intValue();
      boolean param = ( (Boolean) tablaDatos.get(clave, PARAMETRIZADO)).
          booleanValue();
      Object valor = tablaDatos.get(clave, VALOR);

      DefaultMutableTreeNode nodo = null;
      Vector vector = new Vector();
      //Representar lacomanda según el tipo de variables que se trata.
      switch (id_tipo) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 20:

          // When param is false, the raw value is printed after the operator.
          texto = texto +   (param ?
                             String.valueOf( (char) operador) + " " +
                            ( (GVariable) (valor)).name
                            : String.valueOf( (char) operador) + " " + valor);
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 12:
          texto = texto +
              (param ? String.valueOf( (char) operador) + " " +
               ( (GVariable) (valor)).name
               : String.valueOf( (char) operador) + " [" +
               String.valueOf( (char[]) valor) + "]");
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 10:
          // With this operator the value is a Tabla and is shown row by row through ponNodoArray,
          // not as a flat array.
          if (operador == (int) '\u21ba') {
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            ponNodoArray(nodo, (Tabla) valor);
            break;
          }
          if (param) {
            texto = texto +
                String.valueOf( (char) operador) + " " +
                ( (GVariable) (valor)).name;
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            break;
          }
          texto = texto + String.valueOf( (char) operador) + " [";
          int[] valorArrayInt = (int[]) valor;
          for (int h = 0; h < valorArrayInt.length; h++) {
            texto = texto + valorArrayInt[h] + " ";
          }
          texto += "]";
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 11:
          if (operador == (int) '\u21ba') {
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            ponNodoArray(nodo, (Tabla) valor);
            break;
          }
          if (param) {
            texto = texto +
                String.valueOf( (char) operador) + " " +
                ( (GVariable) (valor)).name;
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            break;
          }
          texto = texto + String.valueOf( (char) operador) + " [";
          double[] valorArrayDouble = (double[]) valor;
          for (int h = 0; h < valorArrayDouble.length; h++) {
            texto = texto + valorArrayDouble[h] + " ";
          }
          texto += "]";
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 13:
          if (operador == (int) '\u21ba') {
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            ponNodoArray(nodo, (Tabla) valor);
            break;
          }
          if (param) {
            texto = texto +
                String.valueOf( (char) operador) + " " +
                ( (GVariable) (valor)).name;
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            break;
          }
          texto = texto + String.valueOf( (char) operador) + " [";
          float[] valorArrayFloat = (float[]) valor;
          for (int h = 0; h < valorArrayFloat.length; h++) {
            texto = texto + valorArrayFloat[h] + " ";
          }
          texto += "]";
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 14:
          if (operador == (int) '\u21ba') {
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            ponNodoArray(nodo, (Tabla) valor);
            break;
          }
          if (param) {
            texto = texto +
                String.valueOf( (char) operador) + " " +
                ( (GVariable) (valor)).name;
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            break;
          }
          texto = texto + String.valueOf( (char) operador) + " [";
          boolean[] valorArrayBoolean = (boolean[]) valor;
          for (int h = 0; h < valorArrayBoolean.length; h++) {
            texto = texto + valorArrayBoolean[h] + " ";
          }
          texto += "]";
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 15:
          if (operador == (int) '\u21ba') {
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            ponNodoArray(nodo, (Tabla) valor);
            break;
          }
          if (param) {
            texto = texto +
                String.valueOf( (char) operador) + " " +
                ( (GVariable) (valor)).name;
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            break;
          }
          texto = texto + String.valueOf( (char) operador) + " [";
          long[] valorArrayLong = (long[]) valor;
          for (int h = 0; h < valorArrayLong.length; h++) {
            texto = texto + valorArrayLong[h] + " ";
          }
          texto += "]";
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 17:
          if (operador == (int) '\u21ba') {
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            ponNodoArray(nodo, (Tabla) valor);
            break;
          }
          if (param) {
            texto = texto +
                String.valueOf( (char) operador) + " " +
                ( (GVariable) (valor)).name;
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            break;
          }
          texto = texto + String.valueOf( (char) operador) + " [";
          byte[] valorArrayByte = (byte[]) valor;
          for (int h = 0; h < valorArrayByte.length; h++) {
            texto = texto + valorArrayByte[h] + " ";
          }
          texto += "]";
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        case 18:
          if (operador == (int) '\u21ba') {
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            ponNodoArray(nodo, (Tabla) valor);
            break;
          }
          if (param) {
            texto = texto +
                String.valueOf( (char) operador) + " " +
                ( (GVariable) (valor)).name;
            nodo = new DefaultMutableTreeNode(texto);
            nodoRaiz.add(nodo);
            break;
          }
          texto = texto + String.valueOf( (char) operador) + " [";
          short[] valorArrayShort = (short[]) valor;
          for (int h = 0; h < valorArrayShort.length; h++) {
            texto = texto + valorArrayShort[h] + " ";
          }
          texto += "]";
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          break;
        // Type 21 nests a whole table recursively, and type 22 nests a row table.
        case 21:
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          ponNodo(nodo, (Tabla) valor);
          break;
        case 22:
          nodo = new DefaultMutableTreeNode(texto);
          nodoRaiz.add(nodo);
          ponNodoArray(nodo, (Tabla) valor);
          break;
      }
    }
  }

  public void ponNodoArray(DefaultMutableTreeNode nodoRaiz,
                           Tabla tablaDatosArray) {
    // Rows are keyed by Integer 0 to size-1.
    int filas = tablaDatosArray.size();
    int logica = 0;

    for (int i = 0; i < filas; i++) {
      // The AND or OR prefix comes from column 44 of the previous row, so the first row never has
      // one. 120 gives "AND " and 121 gives "OR ".
      String texto = logica == AND ? "AND " : logica ==
          OR ? "OR " : "";
      int condicion =
          ( (Integer) tablaDatosArray.get(new Integer(i), CONDICION)).
          intValue();
      int existencia =
          ( (Integer) tablaDatosArray.get(new Integer(i), EXISTENCIA)).
          intValue();
      int indice =
          ( (Integer) tablaDatosArray.get(new Integer(i), INDICE)).
          intValue();
      logica = ( (Integer) tablaDatosArray.get(new Integer(i),
                                               LOGICA)).
          intValue();
      int parentesis =
          ( (Integer) tablaDatosArray.get(new Integer(i),
                                           PARENTESIS)).
          intValue();

      boolean esIndice =
          ( (Boolean) tablaDatosArray.get(new Integer(i),
                                           ES_INDICE)).
          booleanValue();
      Tabla tablaDatos =
          (Tabla) tablaDatosArray.get(new Integer(i), REF_TABLA_DATOS);
      String parent = "";
      // A positive column 45 opens that many parentheses before the row text, and a negative one
      // closes them after it. 2 gives "((" and -1 gives ")".
      for (int aux = parentesis; aux != 0;
           aux = parentesis > 0 ? aux - 1 : aux + 1) {
        parent += parentesis > 0 ? "(" : ")";
      }

      texto += (parentesis > 0 ? parent : "");
      texto += (condicion == SI ? "SI " : "DEBE ");
      texto +=   (existencia == EXISTE ?
                  (String.valueOf( (char) (8707)) +
                 " ") :
                  (String.valueOf( (char) (8708))
                   + " "));
      texto +=   (esIndice ?
                  "INDICE " + indice +
                 " TAL QUE:" : indice +
                 "ELEMENTOS TAL QUE:");
      texto += (parentesis < 0 ? parent : "");

      DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(texto);

      nodoRaiz.add(nodo);
      ponNodo(nodo, tablaDatos);

    }
  }

  /* Insert new logical operator or variable in the logic expression box
   * text is the expression we want to insert at cursorPosition.
   */
  public void insertTextInExpr(String text) {
    String exprText = paneFormula.getText();

    // If we are inserting text at the end of the string
    if (cursorPosition >= exprText.length()) {
      // The append branch writes the token with exactly one trailing space. A pane holding only
      // the default " " is replaced instead, so " " plus "&&" gives "&& " and not "  && ".
      text = text.trim() + " "; // Escribimos el texto.
      if (exprText.equals(" ")) { // el texto era por defecto " "
        exprText = text;
      } //end if()
      else {
        exprText += text;
      } //end else
      paneFormula.setText(exprText);
      setBackColor();
		// Inserting at cursorPosition substituting selectedText 
    } else if (selectedText != null) {
      // A selected single space is padded on both sides so the new token stays separated from its
      // neighbours. Replacing "&&" at 3 in "E1 && E2 " with "||" gives "E1 || E2 ".
      if (selectedText.equals(" ")) {
        text = " " + text.trim() + " ";
      }

      // When the caret is inside the text but nothing is selected, neither branch runs and the
      // text is left unchanged.
      String startText = exprText.substring(0, cursorPosition);
      String endText =
          exprText.substring(cursorPosition + selectedText.length());
      exprText = startText + text + endText; // Escribimos el texto.
      paneFormula.setText(exprText);
      setBackColor();
    }
  } //end insertTextInExpr()

  // Delete the text selected in the expression
  public void deleteTextFromExpr() {
    // Only if there is something selected that is not a space
    if (selectedText != null && !selectedText.equals(" ")) {
      String exprText = paneFormula.getText();

      String startText = exprText.substring(0, cursorPosition);
      // This removes the selected token plus the one character after it, its separating space. In
      // "E1 && E2 ", deleting "E2" at 6 gives "E1 && ". It relies on every token, including the
      // last, being followed by a space.
      String endText =
          exprText.substring(cursorPosition + selectedText.length()+1);
      exprText = startText + endText;
      paneFormula.setText(exprText);
      setBackColor();
    }
  }

  /**
   * Añade el String texto al pane de texto.
   * @param texto
   */
  public void ponTexto(String texto) {
    // The listener is detached so that setText does not trigger token selection on the text being
    // replaced.
    paneFormula.removeCaretListener(listenerCursor); //No escuchamos el cursor.
    paneFormula.setText(texto);
    setBackColor();
    paneFormula.addCaretListener(listenerCursor); //Escuchamos al cursor.

    String[] partesTexto = paneFormula.getText().split("\\s");
    int n = partesTexto.length;

    // The listener is attached again before this call, so moving the caret to the end fires
    // caretUpdate with an empty selection. That leaves the editor in append mode after every full
    // text replacement.
    paneFormula.setCaretPosition(paneFormula.getText().length());
  } //end ponTexto()

  public void setBackColor() {
    if (!isLogicExprValid(paneFormula.getText())) {
      // Orange marks an expression that does not pass isLogicExprValid.
      paneFormula.setBackground(Color.orange);
    }
    else {
      paneFormula.setBackground(defaultBackColor);
    }
  }

  private void jbInit() throws Exception {
  }

  /** Draw the event tree at components panel */
  public void paintEventsTree(){
  	// The events tree assigned to a scroll pane component
  	JTree eventsTree = eventsTabManager.getEventsTree();
  	// The old tree is replaced with the one the manager returns now.
  	bufferEventos.removeAll(); // remove old tree
  	bufferEventos.add(eventsTree); // add the new one
    bufferEventos.validate(); // update graphics
  }

  //Check if the Id is an Event type
  public boolean isEventId(String  id){
	// Any token that starts with "E" is treated as an event id.
	if(id.startsWith("E")){
		return true;
	}
	return false;
  }
  
  //Check if the id is a logical operator
  public boolean isOperator(String  id){
	// "!" is deliberately not an operator here. It is handled on its own in isLogicExprValid.
	if(id.equals("&&") || id.equals("||")){
		return true;
	}
	return false;
  }
  
  //Check if the id is a syntactically correct logical expression
  public boolean isLogicExprValid(String expr){
	// The expression is split on single whitespace characters. The default " " splits into no
	// tokens and counts as valid, while an empty string yields one empty token and fails the
	// first-token check.
	int bracketsOpened = 0;
	String[] sequence = expr.split("\\s");
	int n = sequence.length;
    if (n == 0){
	  return true;
    }
    // The first token must be an event id, "(" or "!".
    if(!isEventId(sequence[0]) && !sequence[0].equals("(") && !sequence[0].equals("!")){
	  return false;
    }
    if(isEventId(sequence[n-1])){
	  if(!isValidEvent(getIdEvent(sequence[n-1]))){
	    return false;
      }
    }
    // The first parenthesis is counted in the loop below
    if(sequence[0].equals("(")){
  	  bracketsOpened = 0;
    }
    // Check every id 
    for(int j = 0; j < n - 1; j++){
      // NOT ! can't be followed by an operator
      if(sequence[j].equals("!") && isOperator(sequence[j+1])){
	    return false;
	  }
      // NOT ! can't be after an eventId or before a closing parenthesis
      if((isEventId(sequence[j]) && sequence[j+1].equals("!")) || (sequence[j].equals("!") && sequence[j+1].equals(")"))){
        return false;
      }
	  // operators must be followed by eventId or (
	  if(isOperator(sequence[j]) && isOperator(sequence[j+1])){
		return false;
      }
      // eventId +...can be followed by operator
      if(isEventId(sequence[j]) && isEventId(sequence[j+1])){
		return false;
      }
      // no empty parenthesis
      if(sequence[j].equals("(") && sequence[j+1].equals(")")){
 		return false;
      }
      // no empty parenthesis
      if(sequence[j].equals(")") && sequence[j+1].equals("(")){
 		return false;
      }
      // Parenthesis cant be after eventId
      if(isEventId(sequence[j]) && sequence[j+1].equals("(")){
	    return false;
      }
      // after parenthesis must be operator
      if(sequence[j].equals(")") && isEventId(sequence[j+1])){
	    return false;
      }
      // after opened parenthesis can't be operator
      if(sequence[j].equals("(") && isOperator(sequence[j+1])){
        return false;
      }
      // before parenthesis closing must be eventId
      if(isOperator(sequence[j]) && sequence[j+1].equals(")")){
		return false;
      }
      // Check verentheis count
      if(sequence[j].equals("(")){
    	bracketsOpened++;
      }	
      if(sequence[j].equals(")")){
        bracketsOpened--;
      }
      if(bracketsOpened < 0){
        return false;
      }
      // If is an eventId, it must be one of the current event available
      if(isEventId(sequence[j]) && !isValidEvent(getIdEvent(sequence[j]))){
    	return false;  
      }
    }
    // The last element must be an eventId or a closing parenthesis
    if(!isEventId(sequence[n-1]) && !sequence[n-1].equals(")") || sequence[n-1].equals("!")){
	  return false;
	}
    if(sequence[n-1].equals(")")){
  	  bracketsOpened--;
    }
    // All parenthesis must be closed
    if(bracketsOpened != 0){
  	  return false;
    }
    if(isEventId(sequence[n-1]) && !isValidEvent(getIdEvent(sequence[n-1]))){
	  return false;  
    }
    // It passed all the tests!
    return true; 
  }
  
  //Check if the id is a valid event from the curently available ones
  public boolean isValidEvent(String eventId){
	  Event eventTmp = CrearDatos.getDataLayer().GEDManager.getEvent(eventId);
	  if(eventTmp != null){
		  // The event must exist and be attached to the transition being edited.
		  if(eventTmp.getPlaceTransitionId().equals(transSeleccionado)){
		    return true;
		  }
	  }
	  return false;
  }
}
