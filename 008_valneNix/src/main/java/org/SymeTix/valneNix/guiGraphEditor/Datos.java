/*
 * Builds and runs a modal Swing dialog where the user fills in the field values of a TypeClass,
 * one grid row per field, in event, command or array modes. Three Tabla objects carry the shared
 * state: tablaDatos holds the working values, tablaDatosAux the last accepted snapshot, and
 * tablaReferencias each row's components under columns 70 to 73. Text-field listeners call
 * comprueba to parse each entry by its type id, and key releases open nested Datos or DatosArray
 * dialogs for structured fields. Aceptar runs camposValidos, then copies the working table into
 * the snapshot that getTablaDatos returns. Cancelar reloads that snapshot and calls
 * actualizaInterfaz to redraw the rows.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiGraphics.UtilidadesSpringLayout;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.TypeClass;


/**
 * EVENTO, COMANDO, IGUAL, PRIMITIVO_ARRAY, COLOR_PARAMETRIZADO and the column names such as VALOR
 * are used unqualified through the Constants and ConstantsGui interfaces this class implements.
 */
public class Datos extends JDialog implements Constants, ConstantsGui{

    /**
     * SpringLayout grid: a header row, then for each displayed field the name label, the operator
     * combo when present, the text field, the type label and the checkbox, in that order.
     */
    protected JPanel panelCampos =new JPanel();
    /**
     * panelBotones holds Aceptar at index 0 and Cancelar after it, and cambiaFocoJTextField relies
     * on that order. panelContenedor stacks the grid, vertical glue and the buttons.
     */
    protected Box panelBotones, panelContenedor;
    protected TypeClass classType;
    /**
     * tablaDatos is the working table the listeners edit. tablaDatosAux is the snapshot taken at
     * build time and on each Accept; Cancel restores it and getTablaDatos returns it.
     * tablaReferencias maps each field name to its text field (70), type label (71), checkbox (72)
     * and operator combo (73).
     */
    protected Tabla tablaDatos, tablaDatosAux, tablaReferencias;
    /**
     * Field names in display order: the keys of tablaDatos, sorted, minus the hidden dispatch-run
     * fields. Row layout, focus moves and the checks in camposValidos all follow this order.
     */
    protected Vector vectorNombres;
    /**
     * Lets the anonymous listeners pass this dialog as the owner of nested dialogs.
     */
    protected Datos esteDialogo = this;
    /**
     * Mode compared against EVENTO, COMANDO, ARRAY_EVENTOS, ARRAY_COMANDOS and PRIMITIVO_ARRAY. It
     * decides whether there is an operator column, how wide the grid is and whether empty text
     * passes.
     */
    public int tipoDialogo;
    /**
     * Set true by Aceptar once camposValidos passes and false by Cancelar. Callers read it after
     * the modal dialog closes to decide whether to take getTablaDatos.
     */
    protected boolean inicializado = false;
    /**
     * Owner given to the constructor. esJFrame records whether it is a frame so that duplica can
     * cast it back.
     */
    public Object conten;
    public boolean esJFrame;
    public boolean esDuplica;
    /**
     * Text shown in the error box by Aceptar. comprueba resets it to empty on every call, and the
     * checks fill it in on failure.
     */
    protected String mensajeError;

    Action controlIntro = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {

            JTextField puntero = (JTextField) e.getSource();
            String nombreCampo = puntero.getName();

            // Focus moves on only when the entry is valid, so a bad entry keeps the cursor in the
            // field with its type label highlighted.
            if(comprueba(nombreCampo)) {
                cambiaFocoJTextField(nombreCampo);
            }
        }
    };
    /**
     * Validates on leaving a field and selects all on entering it, so that typing replaces the old
     * text.
     */
    FocusListener controlFoco= new FocusListener(){

        public void focusLost(FocusEvent e) {
            JTextField puntero = (JTextField) e.getSource();
            String nombreCampo= puntero.getName();
            // The result is ignored here: a failing field keeps its text and only its type label
            // is marked. The selection is then cleared so no field is left fully selected.
            comprueba(nombreCampo);
            puntero.select(0, 0);
        }
        public void focusGained(FocusEvent e) {
            JTextField punt= (JTextField) e.getSource();
            punt.selectAll();
        }
    };
    /**
     * Toggles parametrization for the row whose checkbox fired. The new state comes from
     * PARAMETRIZADO in tablaDatos, not from the checkbox, so the two must stay in step;
     * actualizaInterfaz detaches this listener while it sets the box, so loading a table does not
     * flip the flag.
     */
    ItemListener cambioCheck= new ItemListener(){
        public void itemStateChanged(ItemEvent ce) {
            String nombreCampo = ((JCheckBox)ce.getSource()).getName();
            JTextField campo= (JTextField) tablaReferencias.get(nombreCampo, 70);
            JLabel tipo= (JLabel) tablaReferencias.get(nombreCampo, 71);
            boolean estaParametrizado= (Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO);
            if(estaParametrizado){
                tablaDatos.set(nombreCampo, PARAMETRIZADO, false);
                // In both directions the stored value is cleared, because a literal and a variable
                // name are parsed differently and the old value no longer fits the new mode.
                tablaDatos.set(nombreCampo, VALOR, null);
                tipo.setText(tablaDatos.get(nombreCampo, TIPO).toString());
                campo.setBackground(Color.white);
            }else{
                tablaDatos.set(nombreCampo, PARAMETRIZADO, true);
                tablaDatos.set(nombreCampo, VALOR, null);
                // A parametrized field takes a variable name as its text, so the type label reads
                // Texto and the field gets COLOR_PARAMETRIZADO. comprueba then handles it as id
                // 25.
                tipo.setText("Texto");
                campo.setBackground(COLOR_PARAMETRIZADO);
            }
            // Rechecks the current text under the new mode. A parametrized field with empty text
            // fails and its label is highlighted, except in EVENTO dialogs, where empty text
            // passes.
            comprueba(nombreCampo);
            tipo.repaint();
            campo.repaint();
            campo.requestFocus();
        }
    };
    /**
     * On any key release in a field, opens a nested editor when the field's type id is 21 or 22 or
     * its operator code is PRIMITIVO_ARRAY, and writes the result back into VALOR. Parametrized
     * fields and other types fall through with no effect other than consuming the event.
     */
    KeyListener controlSubclase= new KeyListener(){
        public void keyReleased(KeyEvent e){

            JTextField campo= (JTextField) e.getSource();
            // The listener is detached from this field while it runs and reattached at the end, so
            // key releases reaching the field while a nested modal dialog is open cannot start a
            // second one.
            campo.removeKeyListener(this);
            String  nombreCampo = campo.getName();

            boolean noNulo= false, esParametrizado= false, editar= false;


            noNulo= (tablaDatos.get(nombreCampo, VALOR)!=null);

            if(tablaDatos.get(nombreCampo, PARAMETRIZADO)!= null){
                esParametrizado= ((Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO)).booleanValue();
            }

            // A non-null VALOR means the field was filled before, so the nested dialog opens with
            // that value loaded. Inside the non-parametrized branch below, editar is just noNulo.
            editar= noNulo&(!esParametrizado);
            System.out.println("JJJJJJJJJ controlSubclase: editar "+editar);

            if (!esParametrizado){
                int id_tipo=((Integer)tablaDatos.get(nombreCampo,ID_TIPO)).intValue();
                // Operator code 8634 marks a field edited as a primitive array
                if (tipoDialogo != COMANDO && (tablaDatos.get(nombreCampo, OPERADOR) != null)) {
                    // The operator override is skipped in COMANDO dialogs, where no operator is
                    // chosen.
                    int id_Array_Primitivo = ((Integer) tablaDatos.get(nombreCampo, OPERADOR)).intValue();
                    if (PRIMITIVO_ARRAY == id_Array_Primitivo) {
                        id_tipo=PRIMITIVO_ARRAY;
                    }
                }
                System.out.println("JJJJJJJJJ controlSubclase: id_tipo "+id_tipo);

                switch(id_tipo){

                    // Id 21 is edited in a nested Datos built from the field's TIPO_CLASE, in the
                    // same mode as this dialog.
                    case 21: {
                        Datos subDialogo=null;
                        if(editar){
                            TypeClass clsType= (TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE);
                            // For an existing value the four-argument constructor builds the
                            // dialog without showing it. The stored table is loaded, and show()
                            // then blocks, because the dialog is modal, until Aceptar or Cancelar
                            // hides it.
                            subDialogo= new Datos(esteDialogo, clsType, tipoDialogo, true);
                            subDialogo.setTablaDatos((Tabla) tablaDatos.get(nombreCampo, VALOR));
                            subDialogo.actualizaInterfaz();
                            subDialogo.show();
                        }else {
                            TypeClass clsType= (TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE);
                            System.out.println("JJJJJJJJJ subdialogo className "+clsType.className+" classType "+clsType.classType);
                            // For a new value the three-argument constructor packs and shows the
                            // modal dialog itself, outside the array modes, so the lines after it
                            // run only once the user has closed it.
                            subDialogo= new Datos(esteDialogo, clsType, tipoDialogo);
                        }
                        // inicializado is true only after Accept. On Cancel a stored value stays
                        // and its text is shown again; an unset one stays unset and the type label
                        // is highlighted.
                        if(subDialogo.inicializado){
                            // The nested dialog's accepted snapshot becomes this field's value and
                            // the text shows the class type name. comprueba later accepts the
                            // field because VALOR is then a Tabla.
                            tablaDatos.set(nombreCampo, VALOR, subDialogo.getTablaDatos());
                            cambiaFocoJTextField(nombreCampo);
                            String texto =  ((TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE)).classType;
                            campo.setText(texto);
                        }else if(editar){
                            campo.setText(((TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE)).classType);
                        }else{
                            // No value was stored and the user cancelled, so the field stays empty
                            // and its type label is made opaque to mark it unset.
                            tablaDatos.set(nombreCampo, VALOR, null);
                            JLabel etiqueta=(JLabel)tablaReferencias.get(nombreCampo, 71);
                            etiqueta.setOpaque(true);
                            etiqueta.repaint();
                            campo.setText("");
                        }
                        break;
                    }
                    case 22:
                    // Class arrays (id 22) and fields whose operator is PRIMITIVO_ARRAY both use
                    // DatosArray; only the mode passed differs.
                    case PRIMITIVO_ARRAY:{
                        System.out.println("JJJJJJJJJ controlSubclase: clase array o primitivo array ");
                        DatosArray arrayDialogo=null;
                        if(editar){
                            TypeClass obj = null;
                            int modoDialogo=0;
                            // Id 22 uses ARRAY_COMANDOS inside command dialogs and ARRAY_EVENTOS
                            // otherwise. The primitive case always uses PRIMITIVO_ARRAY.
                            if(id_tipo == 22){
                                if(tipoDialogo== COMANDO)
                                    modoDialogo=ARRAY_COMANDOS;
                                else
                                    modoDialogo=ARRAY_EVENTOS;
                                obj= (TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE);
                            }else{
                                modoDialogo=PRIMITIVO_ARRAY;
                                obj= (TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE);
                            }
                            // As with nested Datos, an existing Tabla is loaded into a dialog
                            // built by the four-argument constructor, which is then shown.
                            arrayDialogo= new DatosArray(esteDialogo, obj, modoDialogo, true);
                            arrayDialogo.setTablaDatosArray((Tabla) tablaDatos.get(nombreCampo, VALOR));
                            arrayDialogo.show();
                        }else{
                            TypeClass obj = null;
                            int modoDialogo=0;
                            if(id_tipo == 22){
                                if(tipoDialogo== COMANDO)
                                    modoDialogo=ARRAY_COMANDOS;
                                else
                                    modoDialogo=ARRAY_EVENTOS;
                                obj= (TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE);
                            }else{
                                modoDialogo=PRIMITIVO_ARRAY;
                                obj= (TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE);
                            }
                            // A new value uses the three-argument DatosArray constructor, and its
                            // inicializado flag is read right after it returns.
                            arrayDialogo= new DatosArray(esteDialogo, obj, modoDialogo);
                        }
                        // Only an accepted array dialog changes the field: its table is stored and
                        // the text becomes the class type in brackets, e.g. a type named Foo shows
                        // as [Foo]. On Cancel the previous value and text stay.
                        if(arrayDialogo.inicializado){
                            tablaDatos.set(nombreCampo, VALOR, arrayDialogo.getTablaDatosArray());
                            cambiaFocoJTextField(nombreCampo);
                            String texto= "["+((TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE)).classType+"]";
                            campo.setText(texto);
                        }
                        break;
                    }

                }
            }

            e.consume();
            // Reattached here so the next key release in this field is handled again.
            campo.addKeyListener(this);


        }
        public void keyTyped(KeyEvent e) {}
        public void keyPressed(KeyEvent e) {}
    };



    /**
     * Called by every constructor before creaDialogo. In this class it does nothing, and
     * getId_fila returns a fixed -1.
     */
    public void init_id_fila(){
    }


    /**
     * Builds the dialog over a frame, titled with classType, and shows it. Because the dialog is
     * modal, this constructor returns only after Aceptar or Cancelar hides it.
     */
    public Datos(JFrame contenedor ,TypeClass mclassType, int tipoDialogo) {
        super(contenedor, mclassType.classType, true);
        esJFrame=true;
        conten= contenedor;
        classType= mclassType;
        this.tipoDialogo= tipoDialogo;
        init_id_fila();
        creaDialogo();
        pack();
        setLocationRelativeTo(contenedor);
        show();
    }

    /**
     * Same as the three-argument frame constructor but does not show the dialog, so the caller can
     * load values with setTablaDatos first and call show itself. duplica uses this form for frame
     * owners.
     */
    public Datos(JFrame contenedor ,TypeClass mclassType, int tipoDialogo, boolean esDuplica) {
        super(contenedor, mclassType.classType, true);
        esJFrame=true;
        conten= contenedor;
        classType= mclassType;
        this.tipoDialogo= tipoDialogo;
        init_id_fila();
        creaDialogo();
        pack();
        setLocationRelativeTo(contenedor);
    }

    /**
     * Nested form used by controlSubclase. It is titled with className rather than classType, and
     * it packs and shows itself only outside the array modes.
     */
    public Datos(JDialog contenedor, TypeClass mclassType, int tipoDialogo) {
        super(contenedor, mclassType.className, true);
        esJFrame=false;
        conten= contenedor;
        classType= mclassType;
        this.tipoDialogo= tipoDialogo;
        init_id_fila();
        creaDialogo();
        // In PRIMITIVO_ARRAY, ARRAY_EVENTOS and ARRAY_COMANDOS modes the dialog is built but
        // neither packed nor shown, so the code that created it must do both.
        if((tipoDialogo != PRIMITIVO_ARRAY)&(tipoDialogo != ARRAY_EVENTOS)&(tipoDialogo != ARRAY_COMANDOS) ){
            pack();
            setLocationRelativeTo(contenedor);
            show();
        }
    }
    /**
     * Builds without showing over a dialog owner and records esDuplica. The caller loads data and
     * then shows it, as controlSubclase and duplica do.
     */
    public Datos(JDialog contenedor, TypeClass mclassType, int tipoDialogo, boolean esDuplica) {
        super(contenedor, mclassType.className, true);
        this.esDuplica=esDuplica;
        esJFrame=false;
        conten= contenedor;
        classType= mclassType;
        this.tipoDialogo= tipoDialogo;
        init_id_fila();
        creaDialogo();
        if((tipoDialogo != PRIMITIVO_ARRAY)&(tipoDialogo != ARRAY_EVENTOS)&(tipoDialogo != ARRAY_COMANDOS) ){
            pack();
            setLocationRelativeTo(contenedor);
        }
    }

    /**
     * Assembles the whole dialog: containers, the three tables, the row list, headers, the rows
     * through creaPanelCampos, the Aceptar and Cancelar actions and the final grid. It must run
     * after classType and tipoDialogo are set, because both decide which rows and columns are
     * built.
     */
    public void creaDialogo(){

        // Starts the message as an empty string, so it is never null when Aceptar shows it.
        mensajeError=new String();
        panelBotones=new Box(BoxLayout.X_AXIS);
        panelContenedor=new Box(BoxLayout.Y_AXIS);
        panelCampos.setLayout(new SpringLayout());

        getContentPane().add(panelContenedor);
        panelContenedor.add(panelCampos);
        panelContenedor.add(Box.createVerticalGlue());
        panelContenedor.add(panelBotones);

        // Both value tables share the same six columns. tablaReferencias uses the component
        // columns: 71 type label, 73 combo, 70 text field and 72 checkbox.
        tablaDatos= new Tabla(new int[]{ID_TIPO,TIPO,OPERADOR,VALOR,PARAMETRIZADO,TIPO_CLASE});
        tablaDatosAux=new Tabla(new int[]{ID_TIPO,TIPO,OPERADOR,VALOR,PARAMETRIZADO,TIPO_CLASE});
        tablaReferencias= new Tabla(new int[]{ 71, 73, 70, 72});
        // Outside PRIMITIVO_ARRAY mode, a class whose dataType is STRING_T gets one row keyed by
        // its className with type id 20, which comprueba stores as text. Any other class has its
        // field rows built by InspectorMensajes.buscaCampos, which replaces the empty table.
        if(tipoDialogo != PRIMITIVO_ARRAY){
            if(classType.dataType==FieldDataTypes.STRING_T){
                tablaDatos.set(classType.className, ID_TIPO, 20);
                tablaDatos.set(classType.className, TIPO, classType.classType);
            }
            else
                tablaDatos=InspectorMensajes.buscaCampos(classType, tipoDialogo);
        }else{
            // In PRIMITIVO_ARRAY mode the dialog edits one value: a single row keyed by className,
            // whose type id buscaTipo derives from classType.
            int tipo=InspectorMensajes.buscaTipo(classType.classType, false);
            tablaDatos.set(classType.className, ID_TIPO, tipo);
            tablaDatos.set(classType.className, TIPO, classType.classType);
        }
        // Copied out of the key set so it can be filtered and sorted without touching tablaDatos.
        vectorNombres= new Vector(tablaDatos.keySet());
        if(classType!=null)
        	if(classType.className.contains("valneNix_dispatch_run_PN")){
        		int index=vectorNombres.indexOf(new String("idRdP"));
        		if(index>=0)
        			vectorNombres.remove(index);
        		index=vectorNombres.indexOf(new String("priority"));
        		if(index>=0)
        			vectorNombres.remove(index);
        		index=vectorNombres.indexOf(new String("owner"));
        		if(index>=0)
        			vectorNombres.remove(index);
        			
        	}
        // Alphabetical order sets both the row order on screen and the order in which Enter moves
        // focus.
        Collections.sort(vectorNombres);
        JLabel parametro=new JLabel("Par\u00e1metro");
        JLabel valor= new JLabel("Valor");
        JLabel tipo= new JLabel("Tipo");
        panelCampos.add(parametro);
        panelCampos.add(valor);
        panelCampos.add(tipo);

        JLabel parametriza= new JLabel("\u00bfPrm?");
        parametriza.setToolTipText("Marcada indica que se parametrizar\u00e1 esta variable. El s\u00edmbolo introducido en el campo \"valor\" ser\u00e1 el nombre del par\u00e1metro");
        panelCampos.add(parametriza);
        if ((tipoDialogo!= COMANDO) & (tipoDialogo!= ARRAY_COMANDOS)) {
            JLabel operado = new JLabel("Operador");
            operado.setToolTipText("Indica el tipo de comparaci\u00f3n que validar\u00e1 la condici\u00f3n de disparo");
            // The operator header goes in at index 1, so the header reads Parámetro, Operador,
            // Valor, Tipo, ¿Prm?, matching the order in which each row adds its components.
            // Command dialogs have no operator column.
            panelCampos.add(operado, 1);

        }

        // The rows must be added before the grid call at the end of this method, which arranges
        // the children already present.
        creaPanelCampos();



        // Accept path: validate every row, mark the net as changed, require each parametrized
        // field to hold a GVariable, then copy the working table into the snapshot and hide.
        // Hiding ends the blocked show() in the caller.
        Action acepta = new AbstractAction("Aceptar") {
            public void actionPerformed(ActionEvent e) {

                if(camposValidos()){

                    CrearGui.getGuiView().netChanged = true;

                    esteDialogo.inicializado = true;

                    // Collects the keys that getClavesParaColConValor returns for PARAMETRIZADO
                    // equal to true. A parametrized field must resolve to a GVariable; any other
                    // value stops the Accept and shows mensajeError.
                    Vector clavesParametrizados= new Vector(tablaDatos.getClavesParaColConValor(PARAMETRIZADO, Boolean.valueOf(true)));
                    for(int i=0; i<clavesParametrizados.size(); i++){
                        Object objVar= tablaDatos.get(clavesParametrizados.get(i), VALOR);
                        if(!(objVar instanceof GVariable)){
                            JOptionPane.showMessageDialog(getContentPane(), mensajeError, "Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    // copy writes the working values into tablaDatosAux, which is what
                    // getTablaDatos hands to callers; the working table itself is never returned.
                    tablaDatosAux.copy(tablaDatos);
                    hide();

                }else
                    JOptionPane.showMessageDialog(getContentPane(), mensajeError, "Error", JOptionPane.ERROR_MESSAGE);
            }
        };

        // Cancel discards edits: a duplicate of the snapshot becomes the working table and the
        // rows are redrawn from it. Reopening the dialog then shows the last accepted state, or
        // the built state if nothing was accepted.
        Action cancela = new AbstractAction("Cancelar") {
            public void actionPerformed(ActionEvent e) {
                esteDialogo.inicializado = false;
                tablaDatos = tablaDatosAux.duplica();
                actualizaInterfaz();
                hide();
            }
        };

        JButton aceptar = new JButton(acepta);
        JButton cancelar = new JButton(cancela);

        aceptar.setHorizontalTextPosition(SwingConstants.CENTER);
        aceptar.setVerticalTextPosition(SwingConstants.CENTER);
        // Alt+A and Alt+C trigger the two buttons from the keyboard.
        aceptar.setMnemonic(KeyEvent.VK_A);
        aceptar.setToolTipText("Asignar los valores dados a las variables");

        cancelar.setHorizontalTextPosition(SwingConstants.CENTER);
        cancelar.setVerticalTextPosition(SwingConstants.CENTER);
        cancelar.setMnemonic(KeyEvent.VK_C);
        cancelar.setToolTipText("Evita a\u00f1adir la tarea");


        // Aceptar must be added first, because cambiaFocoJTextField focuses component 0 after the
        // last row.
        panelBotones.add(aceptar);
        panelBotones.add(cancelar);

        // The grid has one row per name plus the header. It has five columns with the operator
        // column and four without, e.g. three fields in an event dialog give a 4 by 5 grid. Modes
        // not listed here get no grid call.
        switch(tipoDialogo){
            case EVENTO:
            case ARRAY_EVENTOS:
            case PRIMITIVO_ARRAY:
                UtilidadesSpringLayout.makeCompactGrid(panelCampos, vectorNombres.size()+1, 5, 6,6,6,6);
                break;
            case COMANDO:
            case ARRAY_COMANDOS:
                UtilidadesSpringLayout.makeCompactGrid(panelCampos, vectorNombres.size()+1, 4, 6,6,6,6);
                break;

        }


    }
    /**
     * Moves focus from a field to the next one in vectorNombres, or to Aceptar after the last one.
     * With names a, b, c, focus goes from a to b and from c to Aceptar. A name not in the list
     * gives index -1, which becomes 0 and focuses the first field.
     */
    public void cambiaFocoJTextField(String nombreCampo){
        int indice=vectorNombres.indexOf(nombreCampo);
        if(indice==vectorNombres.size()-1){
            panelBotones.getComponent(0).requestFocus();
        }else{
            indice++;
            JTextField puntero=(JTextField) tablaReferencias.get(vectorNombres.get(indice), 70);
            puntero.requestFocus();
        }
    }
    /**
     * Builds one grid row per name in vectorNombres, registers its components in tablaReferencias,
     * gives each row its starting OPERADOR and PARAMETRIZADO, and then takes the first snapshot.
     * It relies on creaDialogo having filled tablaDatos and vectorNombres.
     */
    protected void creaPanelCampos(){



        String nombreParametro;
        JTextField dato;
        JLabel nombreCampo;
        JLabel tipo;
        JCheckBox parametrizar=null;
        JComboBox operador=null;
        int numFilas = vectorNombres.size();
        int[] columnas;
        Object[] datos;
        Vector operadores=null, operadoresArrays=null, operadoresCadenas=null;
        ActionListener accionOperador=null;
        String texto;

        // The operator lists and their listener exist only outside the command modes. In command
        // modes they stay null and no combo is created.
        if ((tipoDialogo != COMANDO) & (tipoDialogo != ARRAY_COMANDOS)) {
            operadores = new Vector();
            operadoresArrays = new Vector();
            operadoresCadenas = new Vector();
            // Full comparison set, used for every type id not listed in the switch below.
            operadores.add(String.valueOf('\u2264'));
            operadores.add(String.valueOf('<'));
            operadores.add(String.valueOf('='));
            operadores.add(String.valueOf('\u2260'));
            operadores.add(String.valueOf('\u2265'));
            operadores.add(String.valueOf('>'));
            // Array types choose between = and one other symbol; text and class types choose
            // between = and ≠.
            operadoresArrays.add(String.valueOf('='));
            operadoresArrays.add(String.valueOf('\u21ba'));
            operadoresCadenas.add(String.valueOf('='));
            operadoresCadenas.add(String.valueOf('\u2260'));

            // Handles a new operator choice. The chosen symbol's character code is stored as
            // OPERADOR, and actualizaInterfaz turns it back into the symbol with a char cast, e.g.
            // = is stored as 61 and reselected from (char) 61.
            accionOperador = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ie) {
                    String nombreCampo = (((JComboBox) ie.getSource()).getName());
                    JComboBox fuente = ((JComboBox) ie.getSource());
                    Object operador = fuente.getSelectedItem();
                    // Closes the popup before any nested dialog opens.
                    fuente.hidePopup();

                    // The operator's character code is stored as its identifier
                    int codigo = String.valueOf(operador).toCharArray()[0];

                    // comprueba and controlSubclase compare this stored code with PRIMITIVO_ARRAY.
                    tablaDatos.set(nombreCampo, OPERADOR, codigo);
                    JTextField campo = (JTextField) tablaReferencias.get(nombreCampo, 70);
                    // A code equal to PRIMITIVO_ARRAY switches the field to editing element by
                    // element in a DatosArray. Any other code only changes the comparison and
                    // sends the user back to the text.
                    if (codigo == PRIMITIVO_ARRAY) {
                        Object valor = tablaDatos.get(nombreCampo, VALOR);
                        DatosArray arrayDialogo = null;
                        int modoDialogo = PRIMITIVO_ARRAY;
                        TypeClass obj = (TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE);
                        // With no value yet, a new array dialog is created. If it is accepted, its
                        // table becomes the value, the text shows the bracketed type name, the
                        // field is rechecked and focus moves on.
                        if (valor == null) {
                            arrayDialogo = new DatosArray(esteDialogo, obj, modoDialogo);
                            if (arrayDialogo.inicializado) {
                                tablaDatos.set(nombreCampo, VALOR, arrayDialogo.getTablaDatosArray());
                                String texto = "[" + ((TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE)).classType + "]";
                                campo.setText(texto);
                                comprueba(nombreCampo);
                                cambiaFocoJTextField(nombreCampo);
                            }
                        } else {
                            // With an existing value the dialog is built with the four-argument
                            // constructor and filled before it is shown. A Tabla from an earlier
                            // array edit is loaded directly, while a primitive array parsed from
                            // the text is turned into rows.
                            arrayDialogo = new DatosArray(esteDialogo, obj, modoDialogo, true);
                            if (valor instanceof Tabla) {
                                arrayDialogo.setTablaDatosArray((Tabla) valor);
                            } else {
                                // Only int, double, float, long and char arrays are unpacked, each
                                // element boxed into elementos, e.g. int[]{4, 7} gives rows 0 and
                                // 1 holding 4 and 7. Any other value type prints a message and the
                                // dialog starts with no rows.
                                Object[] elementos;
                                if (valor instanceof int[]) {
                                    int[] array = (int[]) valor;
                                    elementos = new Object[array.length];
                                    for (int i = 0; i < array.length; i++) {
                                        elementos[i] = array[i];
                                    }
                                } else if (valor instanceof double[]) {
                                    double[] array = (double[]) valor;
                                    elementos = new Object[array.length];
                                    for (int i = 0; i < array.length; i++) {
                                        elementos[i] = array[i];
                                     }
                                } else if (valor instanceof float[]) {
                                    float[] array = (float[]) valor;
                                    elementos = new Object[array.length];
                                    for (int i = 0; i < array.length; i++) {
                                        elementos[i] = array[i];
                                    }
                                } else if (valor instanceof long[]) {
                                    long[] array = (long[]) valor;
                                    elementos = new Object[array.length];
                                    for (int i = 0; i < array.length; i++) {
                                        elementos[i] = array[i];
                                    }
                                } else if (valor instanceof char[]) {
                                    char[] array = (char[]) valor;
                                    elementos = new Object[array.length];
                                    for (int i = 0; i < array.length; i++) {
                                        elementos[i] = array[i];
                                    }
                                } else {
                                	System.out.println("Error de tipo de dato en campo de primitivo array");
                                	elementos = new Object[0];
                                }
                                for (int i = 0; i < elementos.length; i++) {
                                    arrayDialogo.crearFilaDePrimitivoImportada(i, elementos[i]);
                                }
                            }
                            // show() comes after the rows are loaded and the interface is
                            // refreshed. On Cancel the old value stays; either way the field is
                            // rechecked and focus moves on.
                            arrayDialogo.actualizaInterfaz();
                            arrayDialogo.show();
                            if (arrayDialogo.inicializado) {
                                tablaDatos.set(nombreCampo, VALOR, arrayDialogo.getTablaDatosArray());
                                String texto = "[" + ((TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE)).classType + "]";
                                campo.setText(texto);
                            }
                            comprueba(nombreCampo);
                            cambiaFocoJTextField(nombreCampo);
                        }
                    } else {
                        // For any other operator the type label is made opaque, and the text is
                        // selected and focused so it can be retyped. The value is rechecked when
                        // focus leaves the field or Enter is pressed.
                        JLabel etiqueta = (JLabel) tablaReferencias.get(nombreCampo, 71);
                        etiqueta.setOpaque(true);
                        etiqueta.repaint();
                        campo.selectAll();
                        campo.requestFocus();
                    }
                }
            };
        }



        // Rows follow vectorNombres, so the hidden dispatch-run fields get no components and no
        // entry in tablaReferencias.
        for(int i=0; i<numFilas; i++){

            nombreParametro=vectorNombres.get(i).toString();

            dato=new JTextField(15);
            dato.addActionListener(controlIntro);
            dato.addFocusListener(controlFoco);
            // Every field shares the same listener instances. controlSubclase acts only on ids 21
            // and 22 or on a primitive-array operator.
            dato.addKeyListener(controlSubclase);
            // The field's name is the row key: every listener reads it back with getName to find
            // the row in both tables. The checkbox and combo get the same name.
            dato.setName(nombreParametro);
            dato.setBackground(Color.white);
            dato.setMaximumSize(new Dimension(200, dato.getHeight()) );

            nombreCampo=new JLabel(nombreParametro);
            nombreCampo.setHorizontalTextPosition(SwingConstants.TRAILING);
            nombreCampo.setVerticalTextPosition(SwingConstants.CENTER);
            nombreCampo.setLabelFor(dato);
            // The type label starts as the TIPO text on an opaque white background. comprueba
            // makes it transparent once the value checks out.
            texto=tablaDatos.get(nombreParametro, TIPO).toString();
            tipo=new JLabel(texto);
            tipo.setHorizontalTextPosition(SwingConstants.TRAILING);
            tipo.setVerticalTextPosition(SwingConstants.CENTER);
            tipo.setBackground(Color.white);
            tipo.setOpaque(true);



            parametrizar= new JCheckBox();
            parametrizar.setToolTipText("Parametrizar. El nombre del par\u00e1metro ser\u00e1 el indicado en el campo \"valor\"");
            parametrizar.setName(nombreParametro.toString());

            int idTipo=((Integer) tablaDatos.get(nombreParametro, ID_TIPO)).intValue();
            // The parametrize checkbox is hidden and disabled for types 10, 11, 12, 13, 14, 15, 17,
            // 18, 21 and 22 and for nombreTemporizador. Only the remaining rows get cambioCheck.
            if((idTipo != 21) && (idTipo != 22)&& (idTipo!= 11) &&(idTipo != 10) &&(idTipo != 12) &&(idTipo != 17)&& (idTipo != 18)&& (idTipo != 13) && (idTipo != 15)&& (idTipo != 14) && !nombreParametro.equals("nombreTemporizador")){
            parametrizar.addItemListener(cambioCheck);
            }else{
                parametrizar.setEnabled(false);
                parametrizar.setVisible(false);
            }

            if ((tipoDialogo!= COMANDO) & (tipoDialogo!= ARRAY_COMANDOS)) {
                int id_tipo=((Integer) tablaDatos.get(nombreParametro, ID_TIPO)).intValue();
                // Operator lists by type id: 10, 11, 13, 14, 15, 17 and 18 get the array list, and
                // 12, 20, 21 and 22 get the text list, both starting at IGUAL. Any other id gets
                // the full list and starts at MENOR_IGUAL.
                switch(id_tipo){

                    case 10:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 17:
                    case 18:
                            operador = new JComboBox(operadoresArrays);
                            operador.setMaximumSize(operador.getMinimumSize());

                            tablaDatos.set(nombreParametro, OPERADOR, IGUAL);
                            break;
                    case 12:
                    case 20:
                    case 21:
                    case 22:
                            operador = new JComboBox(operadoresCadenas);
                            operador.setMaximumSize(operador.getMinimumSize());

                            tablaDatos.set(nombreParametro, OPERADOR, IGUAL);
                            break;
                    default:
                            operador = new JComboBox(operadores);
                            operador.setMaximumSize(operador.getMinimumSize());

                            tablaDatos.set(nombreParametro, OPERADOR, MENOR_IGUAL);
                            break;
                }
                operador.addActionListener(accionOperador);
                operador.setToolTipText("Seleccionar operador adecuado");
                operador.setName(nombreParametro);
                operador.setEditable(false);
                // Registered under column 73 so actualizaInterfaz can reselect it. Rows without a
                // combo leave 73 unset, and actualizaInterfaz checks for null.
                tablaReferencias.set(nombreParametro, 73, operador);
            } else {
                // Command dialogs have no operator choice: the whole OPERADOR column is set to
                // IGUAL, and it is rewritten on each pass.
                tablaDatos.setColValor(OPERADOR, IGUAL);
            }

            // Columns 70, 71 and 72 receive the text field, type label and checkbox in a single
            // call.
            columnas= new int[]{70, 71, 72};
            datos= new Object[]{dato, tipo, parametrizar};
            tablaReferencias.set(nombreParametro, columnas, datos);
            // Every row starts not parametrized. cambioCheck unboxes this value without a null
            // check, so it must be set for every displayed row.
            tablaDatos.set(nombreParametro, PARAMETRIZADO, false);

            // Components are added in the header's column order, with the operator second when
            // present.
            panelCampos.add(nombreCampo);
            if ((tipoDialogo != COMANDO) & (tipoDialogo != ARRAY_COMANDOS)) {
                panelCampos.add(operador);
            }
            panelCampos.add(dato);
            panelCampos.add(tipo);
            panelCampos.add(parametrizar);
        }

        // The first snapshot holds the built defaults, so a Cancel before any Accept restores
        // exactly this state.
        tablaDatosAux=tablaDatos.duplica();


    }

    /**
     * Decides whether a GVariable whose type name is type can stand in for a field with type id
     * paramType. Ids 0, 1, 3, 5, 6 and 7 accept int, long, float or double, so a double variable
     * fits an id-0 field. Id 2 needs char, 4 needs boolean and 20 takes any type. Any other id,
     * arrays included, is refused and a warning is printed.
     */
    private boolean isAssignable(int paramType, String type) {
        switch (paramType) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
                if ((type.compareTo("int") != 0) && (type.compareTo("long") != 0) && (type.compareTo("float") != 0) && (type.compareTo("double") != 0)) {
                    return false;
                } else
                    return true;
            case 2:
                if (type.compareTo("char") == 0) {
                    return true;
                } else
                    return false;
            case 4:
                if (type.compareTo("boolean") == 0) {
                    return true;
                } else
                    return false;
            case 20:
                return true;
            default:

                System.out.println("isAssignable Warning: unknown variable type");
                return false;
        }
    }

    /**
     * Parses one field's text according to its type id, writes the result into VALOR, marks the
     * type label and returns whether the entry can be used. Parametrized fields are handled as id
     * 25, and a PRIMITIVO_ARRAY operator overrides both. Called from Enter, focus loss, the
     * checkbox, the returns from nested dialogs and camposValidos.
     */
    public boolean comprueba(String nombreCampo){

        int id_tipo= ((Integer) tablaDatos.get(nombreCampo, ID_TIPO)).intValue();
        JLabel etTipo= (JLabel)tablaReferencias.get(nombreCampo, 71);
        JTextField campo=(JTextField) tablaReferencias.get(nombreCampo, 70);
        // Leading and trailing spaces never reach the parsers, so "  12 " is read as 12.
        String dato=campo.getText().trim();
        boolean correcto=true;
        Object resultado=null;
        String salida="";

        // Reset on every call, so after a success the message is empty and camposValidos falls
        // back to its own text.
        mensajeError="";

        // Event dialogs allow empty fields: the value is cleared and the check passes before
        // parametrization is even looked at. The label goes white and opaque, the same as an unset
        // row.
        if(dato.equalsIgnoreCase("")&(tipoDialogo==EVENTO)){
            tablaDatos.set(nombreCampo, VALOR, null);
            etTipo.setBackground(Color.white);
            etTipo.setOpaque(true);
            etTipo.repaint();
            return true;
        }

        // Parametrization takes precedence over the field's own type: the text must then name a
        // variable, as handled in case 25.
        Boolean estaParametrizado=((Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO));
        if(estaParametrizado != null){
            if(estaParametrizado.booleanValue())
                id_tipo=25;
        }

        // Outside COMANDO a PRIMITIVO_ARRAY operator overrides even parametrization. A missing
        // OPERADOR gets IGUAL and a missing PARAMETRIZADO gets false.
        if(tipoDialogo != COMANDO){
            if(tablaDatos.get(nombreCampo, OPERADOR)!=null){
                int id_Primitivo_Array=((Integer) tablaDatos.get(nombreCampo, OPERADOR)).intValue();
                if(PRIMITIVO_ARRAY == id_Primitivo_Array)
                    id_tipo=PRIMITIVO_ARRAY;
            }else{
                tablaDatos.set(nombreCampo, OPERADOR, IGUAL);
            }
            if(tablaDatos.get(nombreCampo, PARAMETRIZADO)==null)
                tablaDatos.set(nombreCampo, PARAMETRIZADO, false);
        }

        // The scalar cases parse with the wrapper's valueOf and write the canonical form back into
        // the field, e.g. "007" for id 0 becomes 7, and "3" for id 1 becomes 3.0. On a
        // NumberFormatException the value is null and the message names the expected TIPO.
        switch(id_tipo){

            case 0:
                try{
                    resultado=Integer.valueOf(dato);
                    campo.setText(resultado.toString());
                }catch(NumberFormatException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

            case 1:
                try{
                    resultado=Double.valueOf(dato);
                    campo.setText(resultado.toString());
                }catch(NumberFormatException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

            // Only the first character is kept, so "abc" becomes a. Empty text throws an index
            // exception and fails.
            case 2:
                try{
                    resultado=dato.toCharArray()[0];
                    campo.setText(String.valueOf(((Character)resultado).charValue()));
                }catch(IndexOutOfBoundsException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

            case 3:
                try{
                    resultado=Float.valueOf(dato);
                    campo.setText(resultado.toString());
                }catch(NumberFormatException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

            // Boolean.valueOf throws nothing: "TRUE" gives true, and any other text, "yes"
            // included, gives false and is rewritten as false.
            case 4:
                try{
                    resultado=Boolean.valueOf(dato);
                    campo.setText(resultado.toString());
                }catch(NumberFormatException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

            case 5:
                try{
                    resultado=Long.valueOf(dato);
                    campo.setText(resultado.toString());
                }catch(NumberFormatException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

            case 6:
                try{
                    // Byte and short parsing also fail on overflow, e.g. 200 is outside the byte
                    // range and is rejected.
                    resultado=Byte.valueOf(dato);
                    campo.setText(resultado.toString());
                }catch(NumberFormatException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

            case 7:
                try{
                     resultado=Short.valueOf(dato);
                    campo.setText(resultado.toString());
                }catch(NumberFormatException exc){
                    resultado=null;
                    correcto=false;
                    mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                    +tablaDatos.get(nombreCampo, TIPO)+".";
                }
                break;

                // Any non-empty text is stored as it is. Empty text fails and the field is left
                // empty.
                case 20:
                    String texto="";
                    if(dato.length()==0){
                        resultado=null;
                        correcto=false;
                        mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "
                                +tablaDatos.get(nombreCampo, TIPO)+".";
                    }else{
                        texto=dato;
                        resultado=dato.toString();
                    }
                    campo.setText(texto.toString());
                    break;

                // Structured values cannot be typed in; they pass only when a nested dialog has
                // stored a Tabla in VALOR.
                case 21:
                case 22:
                case PRIMITIVO_ARRAY:
                    resultado=tablaDatos.get(nombreCampo, VALOR);
                    if(!(resultado instanceof Tabla)){
                        resultado=null;
                        correcto=false;
                        mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                    }
                    break;
                case 11:
                    // The array cases split the text on each character outside their allowed set
                    // and parse every piece. Double, float and long arrays keep dots; int, byte
                    // and short keep digits only. For id 10, "1,2 3" gives {1, 2, 3}, shown as "1
                    // 2 3", while "1, 2" yields an empty middle piece that fails, as does a
                    // leading minus or empty text. The array is stored even when a piece fails,
                    // with 0 in that slot.
                    String[] partesD=dato.split("[^.0-9]");
                    salida="";

                    double[] vectorDouble=new double[partesD.length];
                    for(int i=0; i<partesD.length; i++){
                        try{
                            Double doble=Double.valueOf(partesD[i]);
                            vectorDouble[i]=doble;
                            salida=salida+doble+" ";
                        }catch(NumberFormatException e){
                            correcto=false;
                            mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                        }
                    }
                    campo.setText(salida.trim());
                    resultado=vectorDouble;
                    break;
                case 10:
                    String[] partesI=dato.split("[^0-9]");
                    salida="";

                    int[] vectorInt=new int[partesI.length];
                    for(int i=0; i<partesI.length; i++){
                        try{
                            Integer entero=Integer.valueOf(partesI[i]);
                            vectorInt[i]=entero;
                            salida=salida+entero+" ";
                        }catch(NumberFormatException e){
                            correcto=false;
                            mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                        }
                    }
                    resultado=vectorInt;
                    campo.setText(salida.trim());
                    break;
                case 13:
                    String[] partesF=dato.split("[^.0-9]");
                    salida="";

                    float[] vectorFloat=new float[partesF.length];
                    for(int i=0; i<partesF.length; i++){
                        try{
                            Float flotante=Float.valueOf(partesF[i]);
                            vectorFloat[i]=flotante;
                            salida=salida+flotante+" ";
                        }catch(NumberFormatException e){
                            correcto=false;
                            mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                        }
                    }
                    resultado=vectorFloat;
                    campo.setText(salida.trim());
                    break;
                case 14:
                    // Boolean arrays keep only 0, 1 and the letters of true and false; 0 and 1
                    // become false and true, so "1,0,true" gives {true, false, true}. Since
                    // Boolean.valueOf never throws, this case never fails.
                    String[] partesB=dato.split("[^01truefals]");
                    salida="";

                    boolean[] vectorBoolean=new boolean[partesB.length];
                    for(int i=0; i<partesB.length; i++){
                        if(partesB[i].trim().equals("0")){
                            partesB[i]="false";
                        }else if(partesB[i].trim().equals("1")){
                            partesB[i]="true";
                        }
                        try{
                            Boolean boleano=Boolean.valueOf(partesB[i]);
                            vectorBoolean[i]=boleano;
                            salida=salida+boleano+" ";
                        }catch(NumberFormatException e){
                            correcto=false;
                            mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                        }
                    }
                    campo.setText(salida.trim());
                    resultado=vectorBoolean;
                    break;
                // A char array takes the whole text, inner spaces included. Only empty text fails.
                case 12:
                    char[] cadena=dato.toCharArray();
                    if(cadena.length==0){
                        campo.setText("");
                        resultado=null;
                        correcto=false;
                        mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                    }else{
                        campo.setText(String.valueOf(cadena));
                        resultado=cadena;
                    }
                    break;
                case 17:
                    String[] partesBy=dato.split("[^0-9]");
                    salida="";

                    byte[] vectorByte=new byte[partesBy.length];
                    for(int i=0; i<partesBy.length; i++){
                        try{
                            Byte bytenum=Byte.valueOf(partesBy[i]);
                            vectorByte[i]=bytenum;
                            salida=salida+bytenum+" ";
                        }catch(NumberFormatException e){
                            correcto=false;
                            mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                        }
                    }
                    resultado=vectorByte;
                    campo.setText(salida.trim());
                    break;
                case 18:
                    String[] partesS=dato.split("[^0-9]");
                    salida="";

                    short[] vectorShort=new short[partesS.length];
                    for(int i=0; i<partesS.length; i++){
                        try{
                            Short shortNum=Short.valueOf(partesS[i]);
                            vectorShort[i]=shortNum;
                            salida=salida+shortNum+" ";
                        }catch(NumberFormatException e){
                            correcto=false;
                            mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                        }
                    }
                    resultado=vectorShort;
                    campo.setText(salida.trim());
                    break;
                case 15:
                    String[] partesL=dato.split("[^.0-9]");
                    salida="";

                    long[] vectorLong=new long[partesL.length];
                    for(int i=0; i<partesL.length; i++){
                        try{
                            Long largo=Long.valueOf(partesL[i]);
                            vectorLong[i]=largo;
                            salida=salida+largo+" ";
                        }catch(NumberFormatException e){
                            correcto=false;
                            mensajeError="Dato con formato incorrecto. \n"+"El campo \""+nombreCampo+"\" debe contener un "+tablaDatos.get(nombreCampo, TIPO)+".";
                        }
                    }
                    campo.setText(salida.trim());
                    resultado=vectorLong;
                    break;
                // The text must name a variable that the data layer's GEDManager knows, whose type
                // isAssignable accepts for the field's own type id. A failed lookup or a type
                // mismatch shows its own error box here and leaves mensajeError empty; only empty
                // text sets the message.
                case 25:
                    if(!dato.equals("")){
                        Object var=CrearGui.getDataLayer().GEDManager.getGVariable(dato);
                        if(var!=null){
                            if(isAssignable(((Integer) tablaDatos.get(nombreCampo, ID_TIPO)).intValue(),((GVariable) var).type)){
                                resultado=var;
                            }
                            else{
                                JOptionPane.showMessageDialog(this, "Variable and parameter have incompatible types", "ERROR", JOptionPane.ERROR_MESSAGE);
                                correcto=false;
                            }
                        }
                        else{
                            JOptionPane.showMessageDialog(this, "Non valid variable. You need to define it", "ERROR", JOptionPane.ERROR_MESSAGE);
                            correcto=false;
                        }
                    } else {
                        mensajeError="El campo \""+nombreCampo+"\" est\u00e1 parametrizado. \nDebe asign\u00e1rsele un nombre al par\u00e1metro.";
                        resultado=null;
                        correcto=false;
                    }
                    break;
                // Unlisted ids accept anything: VALOR is set to null and the check passes.
                default:
                    break;
        }

        // VALOR is always overwritten, with null after a failed scalar parse, so a bad entry also
        // erases the previous value.
        tablaDatos.set(nombreCampo, VALOR, resultado);
        // A transparent label marks a valid row, and an opaque white label marks a failing or
        // empty one.
        if(correcto){
            etTipo.setOpaque(false);
            etTipo.repaint();
            return true;
        } else{
            etTipo.setBackground(Color.white);
            etTipo.setOpaque(true);
            etTipo.repaint();
            return false;
        }
    }





    /**
     * Full check run by Aceptar. It sets defaults for hidden dispatch-run fields, refuses unset
     * fields in COMANDO dialogs, and then walks the displayed rows in order, rechecking set values
     * and rejecting unset ones that are parametrized or still hold text. It stops at the first
     * failure, focuses that field and leaves the reason in mensajeError.
     */
    public boolean camposValidos(){
        boolean correcto=true;

        // vectorClavesValorNull is every key of tablaDatos minus the keys that
        // getClavesParaColSinValor(VALOR, null) returns. Defaults below are written only to keys
        // in this list.
        Vector vectorValor= new Vector(tablaDatos.getClavesParaColSinValor(VALOR, null) );
        Vector<String> vectorClavesValorNull= new Vector<String>(tablaDatos.keySet());
        vectorClavesValorNull.removeAll(vectorValor);
        if(classType!=null)
        if(classType.className.contains("valneNix_dispatch_run_PN") & vectorClavesValorNull.size()>0 & tipoDialogo==COMANDO){
        	// Each match gets its default, -1 for idRdP and priority and the text empty for owner,
        	// and is removed from the list. j-- keeps the index on the element that slid into the
        	// removed slot, e.g. [idRdP, owner] clears both in two passes.
        	for(int j=0;j<vectorClavesValorNull.size();j++){
        		if(vectorClavesValorNull.get(j).equals("idRdP")){
        			tablaDatos.set("idRdP", VALOR, -1L);
        			vectorClavesValorNull.remove(j);
        			j--;
        		}
        		else if(vectorClavesValorNull.get(j).equals("priority")){
        			tablaDatos.set("priority", VALOR, -1L);
        			vectorClavesValorNull.remove(j);
        			j--;
        		}
        		else if(vectorClavesValorNull.get(j).equals("owner")){
        			tablaDatos.set("owner", VALOR, new String("empty"));
        			vectorClavesValorNull.remove(j);
        			j--;
        		}
        	}
        		
        }
        // In COMANDO dialogs every remaining field must have a value. Focus goes to the first key
        // left, and the message lists all of them after the fixed text.
        if(vectorClavesValorNull.size()>0 & tipoDialogo==COMANDO ){
	        int a=vectorNombres.indexOf(vectorClavesValorNull.firstElement());
	        JTextField puntero=(JTextField)tablaReferencias.get(vectorNombres.get(a), 70);
	        puntero.requestFocus();
	        mensajeError="En un dialogo de ";
	        switch(tipoDialogo){
	            case COMANDO:      {mensajeError+="comando \n";  break;}
	
	        }
	        mensajeError+="no se pueden dejar par\ufffdmetros sin inicializar.";
	        for(int j=0; j<vectorClavesValorNull.size();j++){
	            mensajeError+=" "+vectorClavesValorNull.get(j);
	        }
	        return false;
        }
        // Rows are checked in display order, so the first bad one gets focus.
        for(int i=0; i<vectorNombres.size(); i++){

            String nombreCampo=vectorNombres.get(i).toString();
            Object valor= tablaDatos.get(nombreCampo, VALOR);
            if(valor!=null){
                // A stored value is checked again through comprueba, which parses the current text
                // and rewrites VALOR from it.
                if(!comprueba(nombreCampo)){
                    correcto=false;
                    ((JTextField) tablaReferencias.get(nombreCampo, 70)).requestFocus();
                    return correcto;
                }
            }else{
                // A field with no value fails if it is parametrized and so needs a variable name.
                // Otherwise it fails when its text is not empty.
                if(Boolean.TRUE.equals(tablaDatos.get(nombreCampo, PARAMETRIZADO))){
                    if( ((Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO)).booleanValue()){
                        mensajeError="El campo \""+nombreCampo+"\" est\ufffd parametrizado. \nDebe asign\ufffdrsele un nombre al par\ufffdmetro.";
                        correcto=false;
                        ((JTextField) tablaReferencias.get(nombreCampo, 70)).requestFocus();
                        return correcto;
                    }
                }else{
                    // Text with no stored value means its last check failed. The generic message
                    // is used only when mensajeError is empty, so a parse message left by the
                    // latest comprueba call is kept.
                    JTextField campoRevisado=(JTextField)tablaReferencias.get(nombreCampo, 70);
                    if(!campoRevisado.getText().equalsIgnoreCase("")){
                        if(mensajeError.equals(""))
                            mensajeError="El campo \""+nombreCampo+"\", \ntiene asignado un valor no valido. \nSi no quiere inicializarlo d\ufffdjelo vac\ufffdo\n(sin espacios en blanco)";
                        correcto=false;
                        campoRevisado.requestFocus();
                        return correcto;
                    }
                }
            }

        }
        return correcto;

    }
    /**
     * Returns the accepted snapshot, not the working table, so edits in progress never leave the
     * dialog.
     */
    public Tabla getTablaDatos(){
        return tablaDatosAux;
    }
    public int getTipoDialogo(){
        return tipoDialogo;
    }
    /**
     * Loads a table for editing. The working table is a duplicate, and the table passed in becomes
     * the snapshot that Accept copies into and Cancel restores from. The rows are then redrawn.
     */
    public void setTablaDatos(Tabla tabla){
        tablaDatos=tabla.duplica();
        tablaDatosAux=tabla;
        actualizaInterfaz();
    }
    /**
     * Redraws every row from tablaDatos: checkbox, operator combo, type label and text. It runs
     * after setTablaDatos and Cancel, and callers that load a nested dialog call it too. Hidden
     * dispatch-run fields are skipped because they have no components.
     */
    public void actualizaInterfaz(){

        Enumeration nombreCampos= tablaDatos.keys();
        String nombreCampo;

        while(nombreCampos.hasMoreElements()){
            nombreCampo=nombreCampos.nextElement().toString();
            
            if(classType.className.contains("valneNix_dispatch_run_PN")){
            	if(nombreCampo.endsWith("idRdP") || nombreCampo.endsWith("owner") || nombreCampo.endsWith("priority"))
            		continue;
            }
            JTextField jTextFieldCampo= (JTextField) tablaReferencias.get(nombreCampo, 70);
            JCheckBox jCheckBoxCampo= (JCheckBox) tablaReferencias.get(nombreCampo, 72);
            JComboBox jComboBoxCampo= (JComboBox) tablaReferencias.get(nombreCampo, 73);
            JLabel jLabelCampo= (JLabel) tablaReferencias.get(nombreCampo, 71);
            Object valor= tablaDatos.get(nombreCampo, VALOR);
            // A missing OPERADOR falls back to IGUAL and a missing PARAMETRIZADO to false, as in
            // comprueba.
            Integer oper=((Integer) tablaDatos.get(nombreCampo, OPERADOR));
            int operador;

            if(!(oper==null))
                operador=oper.intValue();
            else
                operador=IGUAL;


            Boolean parametriz=((Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO));
            boolean parametrizado;

            if( !(parametriz==null) )
                parametrizado=parametriz.booleanValue();
            else
                parametrizado=false;

            // The first listener is detached while the state is set, so loading a table does not
            // fire cambioCheck or accionOperador; those would flip the flag or open an array
            // dialog. creaPanelCampos gives each box and combo at most one listener.
            ItemListener[] listenerCampo= jCheckBoxCampo.getItemListeners();
            if(listenerCampo.length>0){
                jCheckBoxCampo.removeItemListener(listenerCampo[0]);
                jCheckBoxCampo.setSelected(parametrizado);
                jCheckBoxCampo.addItemListener(listenerCampo[0]);
            }else{
                jCheckBoxCampo.setSelected(parametrizado);
            }
            if(!(jComboBoxCampo==null)){
                ActionListener[] actionListenerCombo=jComboBoxCampo.getActionListeners();
                if(actionListenerCombo.length>0){
                    jComboBoxCampo.removeActionListener(actionListenerCombo[0]);
                    // The stored code is cast back to its symbol, the reverse of what
                    // accionOperador stores.
                    jComboBoxCampo.setSelectedItem(String.valueOf((char)operador));
                    jComboBoxCampo.addActionListener(actionListenerCombo[0]);
                }else{
                    jComboBoxCampo.setSelectedItem(String.valueOf((char)operador));
                }
            }
            // The background is reset to white first; only case 25 paints it COLOR_PARAMETRIZADO
            // again.
            jTextFieldCampo.setBackground(Color.white);
            jLabelCampo.setText(tablaDatos.get(nombreCampo, TIPO).toString());
            // An unset value empties the text, clears the box and makes the label opaque white to
            // mark the row as unset.
            if(valor==null){
                jTextFieldCampo.setText("");
                jCheckBoxCampo.setSelected(false);
                jLabelCampo.setBackground(Color.white);
                jLabelCampo.setOpaque(true);
                jLabelCampo.repaint();
            }else{
                jLabelCampo.setOpaque(false);
                jLabelCampo.repaint();

                // Same precedence as comprueba: a PRIMITIVO_ARRAY operator wins over
                // parametrization, which wins over the type id.
                int id_tipo=((Integer) tablaDatos.get(nombreCampo, ID_TIPO)).intValue();
                if( operador==PRIMITIVO_ARRAY)
                    id_tipo=PRIMITIVO_ARRAY;
                else if(parametrizado)
                    id_tipo=25;

                // Each case writes the stored value back in the form comprueba parses, e.g.
                // int[]{1, 2, 3} becomes "1 2 3". Char arrays are joined without spaces, class
                // values show their classType and arrays show the type in brackets. Unlisted ids
                // leave the text as it was.
                switch(id_tipo){
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        jTextFieldCampo.setText(valor.toString());
                        break;

                    case 2:
                        jTextFieldCampo.setText(String.valueOf(((Character)valor).charValue()));
                        break;
                    case 20:
                        jTextFieldCampo.setText(valor.toString());
                        break;
                    case 22:{
                        TypeClass clase=((TypeClass)tablaDatos.get(nombreCampo, TIPO_CLASE));
                        String texto="[" +clase.classType+"]";
                        jTextFieldCampo.setText(texto);
                        break;
                    }
                    case 21:{
                        TypeClass clase=((TypeClass) tablaDatos.get(nombreCampo, TIPO_CLASE));
                        String texto=clase.classType;
                        jTextFieldCampo.setText(texto);
                        break;
                    }
                    // A parametrized value is the GVariable chosen in comprueba. Its name is shown
                    // with the Texto label and the parametrized colour.
                    case 25:
                        jLabelCampo.setText("Texto");
                        GVariable var = (GVariable) valor;
                        jTextFieldCampo.setText(var.name);
                        jTextFieldCampo.setBackground(COLOR_PARAMETRIZADO);
                        break;
                    case 10:
                        String intArray= "";
                        int[] valorInt=(int[]) valor;
                        for(int i=0; i<valorInt.length; i++)
                            intArray+=valorInt[i]+" ";
                        jTextFieldCampo.setText(intArray.trim());
                        break;
                    case 11:
                        String doubleArray= "";
                        double[] valorDouble=(double[]) valor;
                        for(int i=0; i<valorDouble.length; i++)
                            doubleArray+=valorDouble[i]+" ";
                        jTextFieldCampo.setText(doubleArray.trim());
                        break;
                    case 13:
                        String floatArray= "";
                        float[] valorFloat=(float[]) valor;
                        for(int i=0; i<valorFloat.length; i++)
                            floatArray+=valorFloat[i]+" ";
                        jTextFieldCampo.setText(floatArray.trim());
                        break;
                    case 14:
                        String booleanArray= "";
                        boolean[] valorBoolean=(boolean[]) valor;
                        for(int i=0; i<valorBoolean.length; i++)
                            booleanArray+=valorBoolean[i]+" ";
                        jTextFieldCampo.setText(booleanArray.trim());
                        break;
                    case 12:
                        String charArray= "";
                        char[] valorChar=(char[]) valor;
                        for(int i=0; i<valorChar.length; i++)
                            charArray+=String.valueOf(valorChar[i]);
                        jTextFieldCampo.setText(charArray.trim());
                        break;
                    case 15:
                        String longArray= "";
                        long[] valorLong=(long[]) valor;
                        for(int i=0; i<valorLong.length; i++)
                            longArray+=valorLong[i]+" ";
                        jTextFieldCampo.setText(longArray.trim());
                        break;
                    case 17:
                        String byteArray= "";
                        byte[] valorByte=(byte[]) valor;
                        for(int i=0; i<valorByte.length; i++)
                            byteArray+=valorByte[i]+" ";
                        jTextFieldCampo.setText(byteArray.trim());
                        break;
                    case 18:
                        String shortArray= "";
                        short[] valorShort=(short[]) valor;
                        for(int i=0; i<valorShort.length; i++)
                            shortArray+=valorShort[i]+" ";
                        jTextFieldCampo.setText(shortArray.trim());
                        break;
                    case PRIMITIVO_ARRAY:{
                        TypeClass claseArray=((TypeClass)tablaDatos.get(nombreCampo, TIPO_CLASE));
                        String textoArray="[" +claseArray.classType+"]";
                        jTextFieldCampo.setText(textoArray);
                        break;
                    }
                }
            }
        }

    }
    /**
     * Builds an unshown dialog over the same owner, class and mode, and loads tablaDatos.duplica()
     * into it. setTablaDatos then duplicates that table again for the new dialog's working table.
     */
    public Datos duplica(){
        Datos copia=null;
        if(esJFrame)
            copia = new Datos((JFrame)conten, classType, tipoDialogo, true);
        else
            copia = new Datos((JDialog)conten, classType, tipoDialogo, true);

        copia.setTablaDatos(tablaDatos.duplica());
        return copia;
    }
    /**
     * Fixed at -1 in this class, alongside the empty init_id_fila.
     */
    public int getId_fila(){
        return -1;
    }
    /**
     * Lets outside code set the flag that callers read after the dialog closes.
     */
    public void setInicializado(boolean inicializado) {
        this.inicializado = inicializado;
    }
}
