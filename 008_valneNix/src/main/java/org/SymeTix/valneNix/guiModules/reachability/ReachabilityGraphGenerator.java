/*
 * Builds a reachability tree for a Petri net picked in a dialog and shows it in a scrollable
 * window. The generate button loads the chosen DataLayer and fires every enabled transition from
 * each marking not yet analysed. It records the resulting markings and the edges between them in
 * shared lists, reducing each marking to 0/1 per place and not expanding a repeat of an analysed
 * marking again. Expansion stops at markings with no enabled transition or equal to the places
 * flagged as final, and the run aborts once more markings exist than the node limit allows. The
 * Figuras panel then lays out the distinct markings as a tree, and further buttons redraw it with
 * options, highlight a typed marking or save the panel as PNG.
 */
package org.SymeTix.valneNix.guiModules.reachability;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiGraphics.Export;
import org.SymeTix.valneNix.guiGraphics.StatusBar;
import org.SymeTix.valneNix.guiGraphics.widgets.ButtonBar;
import org.SymeTix.valneNix.guiGraphics.widgets.PetriNetChooserPanel;
import org.SymeTix.valneNix.guiModules.Module;
import org.SymeTix.valneNix.guiPetriNet.ArrowHead;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;
import org.SymeTix.valneNix.guiPetriNet.Place;
import org.SymeTix.valneNix.guiPetriNet.Transition;

/**
 * This module generates the reachability graph of the selected DataLayer.
 */
public class ReachabilityGraphGenerator implements Module {
    /**
     * Shown as the dialog title and returned by getName for the menu entry.
     */
    private static final String MODULE_NAME = "Gráfico de Alcanzabilidad";
    private PetriNetChooserPanel sourceFilePanel;
    /**
     * Owned by the main GUI frame and built modal, but run switches it to non-modal before showing
     * it.
     */
    private JDialog guiDialog = new JDialog(CrearGui.getGuiFrame(), MODULE_NAME, true);
    /**
     * ListaMarcados holds every generated marking, repeats included, while ListaIneditos holds the
     * distinct ones. Both lists and evoluciones are cleared at the start of each generation.
     */
    ArrayList ListaMarcados = new ArrayList();
    ArrayList ListaIneditos = new ArrayList();
    /**
     * Holds one gevo per fired transition (source marking, resulting marking, transition name);
     * paint reads it to draw every edge.
     */
    Vector evoluciones = new Vector();
    /**
     * Size in pixels of the visible scroll area of the result window; the drawing panel is made
     * five times larger, 4800 by 2700.
     */
    int ANCHO_V = 960;
    int ALTO_V = 540;
    /**
     * Upper limit on the size of ListaMarcados, read from the field on each generation and 5000
     * when the field is empty.
     */
    int nodosmax;
    /**
     * Marking last typed in the check field; null until the first check, and while null paint
     * draws every new node in green.
     */
    int marcadocomprobacion[];
    StatusBar barra = new StatusBar();
    JCheckBox activaviejos, activatransiciones;
    JTextField eligetexto, inputnodos;
    /**
     * Set from the checkboxes only when Recargar is pressed; both start false, so the first
     * drawing shows edge labels and repeated markings.
     */
    boolean eliminatransiciones, eliminarepetidos;
    /**
     * True when the last generation exceeded nodosmax; an error frame is then shown instead of the
     * drawing.
     */
    boolean errorgeneracion = false;
    /**
     * Created anew after each successful generation, so its arrays are sized for the ListaIneditos
     * of that run.
     */
    Figuras Figura;

    /**
     * Shows the dialog of the module.
     * The DataLayer of the currently edited page is passed in since it is needed to find
     * the list of files to choose from for the source file(s).
     *
     * @param pnmlData The PNML file to be processed.
     */
    public void run(DataLayer pnmlData) {
        // The vertical box stacks the net chooser, the node-limit field and the button bar.
        Container contentPane = guiDialog.getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        //red origen
        sourceFilePanel = new PetriNetChooserPanel("Red origen", pnmlData);

        //campo de entrada numero de nodos
        inputnodos = new JTextField(5);
        // The document accepts only digit strings, so parsing the text later can fail only on a
        // number beyond the int range.
        inputnodos.setDocument(new LimitadorNumerosNodos());
        JPanel paneln = new JPanel();
        paneln.add(inputnodos);
        paneln.setBorder(new TitledBorder(new EtchedBorder(), "Nº máx de nodos(vacío para valor por defecto)"));

        contentPane.add(sourceFilePanel);
        contentPane.add(paneln);
        contentPane.add(new ButtonBar("Generar Árbol Alcanzabilidad", generateGraph));

        guiDialog.pack();
        guiDialog.setLocationRelativeTo(null);
        // Switched to non-modal before being shown, so the dialog does not block the main frame
        // while the result window is used.
        guiDialog.setModal(false);
        guiDialog.setVisible(false);
        guiDialog.setVisible(true);

    }

    /**
     * @return The name of this module to be displayed in the menu
     */
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * ActionListener class that performs actual graph generation.
     */
    public ActionListener generateGraph = new ActionListener() {
        public void actionPerformed(ActionEvent event) {

            // The net comes from the chooser at click time, not from the DataLayer passed to run.
            DataLayer sourceDataLayer = sourceFilePanel.getDataLayer();

            //comprobación de campo del número máximo de nodos y asignación de valor máximo
            if (inputnodos.getText().equals("")) {
                nodosmax = 5000;
            } else {
                // The field accepts only digits, so parsing fails only when the number is beyond
                // the int range, which makes parseInt throw. Such a limit is taken as the largest int.
                try {
                    nodosmax = Integer.parseInt(inputnodos.getText());
                } catch (NumberFormatException nfe) {
                    nodosmax = Integer.MAX_VALUE;
                }
            }
            int contador = 0;
            // Places and the current marking matrix are matched by index: each place's current
            // value is passed to setMarcadoInicial, and MF gets 1 where the place is flagged
            // final, else 0. For places p1, p2, p3 with only p3 flagged, MF is [0,0,1].
            Place[] MPlaces = sourceDataLayer.getPlaces();
            int[] MF = new int[MPlaces.length];
            //Bucle para obtener la matriz del marcado final según los lugares con formato de marcado final
            for (int i = 0; i < MPlaces.length; i++) {
                sourceDataLayer.setMarcadoInicial(MPlaces[i].getId(), sourceDataLayer.getCurrentMarkupMatrix()[i]);
                if (sourceDataLayer.getMarcadoFin(MPlaces[i].getId())) {
                    MF[i] = 1;
                } else {
                    MF[i] = 0;
                }

            }
            // Read only after the loop above has passed the current values to setMarcadoInicial.
            int M0[] = sourceDataLayer.getInitialMarkupMatrix();

            Transition[] transitions = sourceDataLayer.getTransitions();
            //ArrayList que contiene los nombres de todas las transiciones, en el mismo orden que para las matrices de incidencia
            ArrayList t00 = new ArrayList();
            //ArrayList que contendrá los nombres de las transiciones habilitadas del marcado M0
            ArrayList tM0 = new ArrayList();
            //ArrayList que contendrá las trans habilitadas de cada marcado
            ArrayList tM = new ArrayList();
            // isEnabled is read only after setEnabledTransitions has run for the current marking.
            sourceDataLayer.setEnabledTransitions();
            for (int i = 0; i < transitions.length; i++) {

                t00.add(transitions[i].getName());
                if (transitions[i].isEnabled()) {

                    tM0.add(transitions[i].getName());

                }
            }
            sourceDataLayer.setEnabledTransitions();

            // Results of an earlier click are discarded so runs do not mix.
            errorgeneracion = false;
            ListaMarcados.clear();
            ListaIneditos.clear();
            evoluciones.clear();
            //Se define la primera entrada en el ArrayList con el M0
            marcado M = new marcado(M0, true, "M0");
            ListaMarcados.add(M);
            ListaIneditos.add(M);
            marcado marcado = (marcado) ListaMarcados.get(0);
            //se restaura el marcado inicial
            sourceDataLayer.restoreInitialMarking();
            // Passes repeat until no marking is flagged new; the inner loop re-reads the size on
            // each step, so markings appended during a pass are handled in that same pass.
            while (quedanNuevos(ListaMarcados)) {
                // ListaMarcados also holds repeats, so the limit counts every generated marking;
                // with the default 5000, reaching 5001 entries aborts the run. The check runs
                // before each pass and before each marking.
                if (ListaMarcados.size() > nodosmax) {
                    errorgeneracion = true;
                    break;
                }

                for (int i = 0; i < ListaMarcados.size(); i++) {
                    if (ListaMarcados.size() > nodosmax) {
                        errorgeneracion = true;
                        break;
                    }
                    marcado = (marcado) ListaMarcados.get(i);
                    if (marcado.nuevo) {
                        // ComprobarNuevo first reduces this and every stored marking to 0/1; false
                        // means an analysed marking already has this value.
                        if (ComprobarNuevo(marcado, ListaMarcados)) {
                            //actualiza la matriz del marcado actual
                            ActualizaMarcado(marcado.marcado, sourceDataLayer);
                            //se limpian las trans habilitadas a la hora de actualizar el marcado
                            tM.clear();
                            //se comprueban las trans habilitadas
                            sourceDataLayer.setEnabledTransitions();
                            //se devuelve un array con todas las transiciones (habilitadas y no habilitadas)
                            transitions = sourceDataLayer.getTransitions();
                            //devuelve el nombre de las transiciones habilitadas y las añade a la lista tM (habilitadas de cada marcado)
                            for (int j = 0; j < transitions.length; j++) {
                                if (transitions[j].isEnabled()) {
                                    tM.add(transitions[j].getName());
                                }
                            }
                            sourceDataLayer.setEnabledTransitions();
                            // Expands only when some transition is enabled and the marking differs
                            // from MF, so dead markings and the final marking become leaves. Both
                            // arrays hold 0/1 values at this point, so the comparison is made in
                            // the same terms.
                            if (!tM.isEmpty() & !Arrays.equals(marcado.marcado, MF)) {
                                for (int k = 0; k < tM.size(); k++) {
                                    // Names M'1, M'2, ... come from a counter shared by the whole
                                    // run, so each name is unique and ComprobarNuevo can tell a
                                    // marking from itself by name.
                                    M = new marcado(null, false, "");
                                    contador = contador + 1;
                                    M.nombre = "M'" + contador;
                                    //actualiza el marcado y las trans habilitadas por el contenido de marcado.marcado
                                    ActualizaMarcado(marcado.marcado, sourceDataLayer);
                                    // indexOf returns the first match, so the position found
                                    // equals the transition's index as long as transition names
                                    // differ.
                                    sourceDataLayer.fireTransition1(t00.indexOf(tM.get(k)));
                                    //se coloca el M en el marcado (M.marcado)y se marca como nuevo el futuro marcado M para ser analizado.
                                    M.marcado = sourceDataLayer.getCurrentMarkupMatrix();
                                    M.nuevo = true;
                                    // gevo keeps the same array references as the two marking
                                    // objects, so the later in-place 0/1 reduction in
                                    // ComprobarNuevo also reaches the edge; the name taken from
                                    // t00 equals tM.get(k).
                                    gevo evolu = new gevo(marcado.marcado, M.marcado, (String) t00.get(t00.indexOf(tM.get(k))));
                                    evoluciones.add(evolu);
                                    // Each successor enters both lists; a repeat leaves
                                    // ListaIneditos only when its own turn for analysis comes.
                                    ListaMarcados.add(M);
                                    ListaIneditos.add(M);
                                }
                                // Flagged analysed only after all its successors are recorded,
                                // which makes it count as an earlier twin for ComprobarNuevo.
                                marcado.nuevo = false;
                            } else {
                                marcado.nuevo = false;
                            }
                        } else {
                            marcado.nuevo = false;
                            // marcado does not override equals, so indexOf finds this exact
                            // object; the repeat stays in ListaMarcados, and its incoming edge
                            // still reaches the kept twin in paint by value.
                            ListaIneditos.remove(ListaIneditos.indexOf(marcado));
                        }
                    }
                }
            }
            if (errorgeneracion) {
                JFrame errorapp = new JFrame("Resultados del Árbol de Alcanzabilidad");
                // The message quotes the limit that was exceeded.
                errorapp.add(new JLabel("No se ha podido generar. Más de " + nodosmax + " nodos"));
                errorapp.pack();
                errorapp.setLocationRelativeTo(null);
                errorapp.setVisible(true);
            } else {
                JFrame app4 = new JFrame("Resultados del Árbol de Alcanzabilidad");
                Figura = new Figuras();
                // The panel prefers 4800 by 2700 pixels and is seen through a 960 by 540 scroll
                // viewport.
                Figura.setMinimumSize(new Dimension(2000, 2000));

                JScrollPane scroll = new JScrollPane(Figura);
                scroll.setPreferredSize(new Dimension(ANCHO_V, ALTO_V));

                JPanel panel4 = new JPanel();
                JPanel panelCB4 = new JPanel();
                JPanel panelEM4 = new JPanel();


                barra.changeText("Pulse sobre un objeto para obtener el marcado");
                barra.setSize(ANCHO_V, 5);

                // The status bar sits under the drawing, with the divider 5 pixels above the
                // bottom of the viewport height.
                JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, scroll, barra);
                splitPane.setDividerLocation(ALTO_V - 5);

                Figura.setPreferredSize(new Dimension(ANCHO_V * 5, ALTO_V * 5));

                app4.setLayout(new BorderLayout());
                app4.getContentPane().add(splitPane, BorderLayout.SOUTH);


                panel4.setLayout(new FlowLayout(FlowLayout.LEFT));
                panelCB4.setBorder(new TitledBorder(new EtchedBorder(), "Opciones de dibujo"));
                // Both boxes start checked, matching the flags' initial false values.
                panelCB4.add(activaviejos = new JCheckBox("Mostrar marcados repetidos", true));
                panelCB4.add(activatransiciones = new JCheckBox("Mostrar transiciones", true));
                panelCB4.add(new ButtonBar("Recargar", RecargarRDP));
                panelCB4.add(new ButtonBar("A .png", ExportarRDP));
                panel4.add(panelCB4);

                panelEM4.setBorder(new TitledBorder(new EtchedBorder(), "Comprobación de un marcado"));
                eligetexto = new JTextField(25);

                // Only 0 and 1 can be typed, one digit per place, matching the reduced markings.
                eligetexto.setDocument(new LimitadorNumeros());
                panelEM4.add(eligetexto);
                panelEM4.add(new ButtonBar("Comprobar existencia", ComprobarMarcado));

                panel4.add(panelEM4);
                app4.getContentPane().add(panel4, BorderLayout.NORTH);

                // Adding splitPane again without a constraint moves it to the BorderLayout center,
                // since a component can sit in one place only.
                app4.getContentPane().add(splitPane);
                app4.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
                // The chooser dialog is hidden only on success; after an error it stays open for
                // another attempt.
                guiDialog.setVisible(false);

                app4.pack();
                app4.setLocationRelativeTo(null);
                app4.setResizable(false);
                app4.setVisible(true);

            }
            // Called after both outcomes so the DataLayer is not left at the last explored
            // marking.
            sourceDataLayer.restoreInitialMarking();
        }
    };

    /**
     * Rejects the whole inserted string unless every character is '0' or '1'; typing "2" or
     * pasting "10a" inserts nothing.
     */
    public class LimitadorNumeros extends PlainDocument {
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

            for (int i = 0; i < str.length(); i++) {
                //Se comprueba que solo se acepten dígitos [0-9]
                if (Character.isDigit(str.charAt(i))) {
                    //Se comprueba que no haya un dígito diferente de 0 o 1
                    if (str.charAt(i) - 48 != 0 & str.charAt(i) - 48 != 1) {
                        return;
                    }
                } else {
                    return;
                }
            }
            super.insertString(offs, str, a);

        }

    }

    /**
     * Rejects any insertion that holds a non-digit, so pasting "12a" inserts nothing rather than
     * "12".
     */
    public class LimitadorNumerosNodos extends PlainDocument {
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

            for (int i = 0; i < str.length(); i++) {
                //Se comprueba que solo se acepten dígitos [0-9]
                if (!Character.isDigit(str.charAt(i))) {
                    return;
                }
            }
            super.insertString(offs, str, a);

        }
    }

    /**
     * Compares the typed marking with each distinct marking, reports the matching node index in
     * the status bar and stores the marking so paint can highlight it.
     */
    ActionListener ComprobarMarcado = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            String Texto = eligetexto.getText();
            String Aux = "";
            int[] intcomprobar = new int[Texto.length()];
            // Length must equal the number of places, taken from M0 at index 0; "101" for a
            // four-place net is rejected with a message naming 3 and 4.
            if (Texto.length() != ((marcado) ListaIneditos.get(0)).marcado.length) {
                barra.changeText("Error de formato: el marcado introducido tiene " +
                        Texto.length() + " lugares por los " +
                        ((marcado) ListaIneditos.get(0)).marcado.length + " lugares de la RdP");
                return;
            }
            for (int i = 0; i < Texto.length(); i++) {
                // The document filter ensures each character is '0' or '1', so this yields 0 or 1.
                intcomprobar[i] = (int) Texto.charAt(i) - 48;
            }

            Texto = "No se han encontrado coincidencias";
            for (int i = 0; i < ListaIneditos.size(); i++) {
                // Compared by value against the reduced markings; i is also the node label M<i> in
                // the drawing, since DevuelveIndice indexes the same list.
                if (Arrays.equals(intcomprobar, ((marcado) ListaIneditos.get(i)).marcado)) {
                    Texto = "El marcado [ ";
                    for (int j = 0; j < intcomprobar.length; j++) {
                        Aux = Aux + intcomprobar[j] + " ";
                    }
                    Texto = Texto + Aux + "] se corresponde con el marcado M" + i;
                }
            }
            barra.changeText(Texto);
            // Stored even when nothing matched; paint then finds no equal target and draws every
            // node green.
            marcadocomprobacion = new int[intcomprobar.length];
            marcadocomprobacion = intcomprobar;

            // Repaint so the highlight appears at once.
            Figura.repaint();

        }
    };
    /**
     * Each flag is the inverse of its checkbox; unchecking "Mostrar transiciones" sets
     * eliminatransiciones, which hides edge labels on the repaint below.
     */
    ActionListener RecargarRDP = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (activatransiciones.isSelected()) {
                eliminatransiciones = false;
            } else {
                eliminatransiciones = true;
            }
            if (activaviejos.isSelected()) {
                eliminarepetidos = false;
            } else {
                eliminarepetidos = true;
            }


            Figura.repaint();
        }
    };

    ActionListener ExportarRDP = new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
            try {

                // The directory comes from the RIDE_PATH environment variable and the file name
                // from the current time in milliseconds, so each export gets a new name.
                Export.toPNG(Figura, System.getenv(new String("RIDE_PATH")) + "/arbol_" + System.currentTimeMillis() + ".png");
            } catch (IOException ex) {
                // An IOException is only logged at SEVERE; the user sees no message.
                Logger.getLogger(ReachabilityGraphGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    };

    /**
     * PRIVATE INNER CLASS TO DEFINE A MARKING (marcado)
     */
    private class marcado {
        int[] marcado;
        boolean nuevo;
        String nombre;

        public marcado(int[] m, boolean n, String nombre) {
            marcado = m;
            nuevo = n;
            this.nombre = nombre;
        }
    }

    /**
     * INNER CLASS TO DEFINE A SINGLE EVOLUTION AMONG TWO MARKINGS (gevo)
     */
    public class gevo {
        int[] marcadoprevio;
        int[] marcadopost;
        String transicion;

        public gevo(int[] previo, int[] post, String trans) {
            marcadoprevio = previo;
            marcadopost = post;
            transicion = trans;
        }

    }

    /**
     * @param ListaMarcados Arraylist with marks
     * @return true if any marking is still flagged as new
     */
    private boolean quedanNuevos(ArrayList ListaMarcados) {
        for (int i = 0; i < ListaMarcados.size(); i++) {
            marcado M = (marcado) ListaMarcados.get(i);
            if (M.nuevo) return true;
        }
        return false;
    }

    /**
     * Reduces the markings to 0/1 values and checks whether M repeats an already analysed marking.
     *
     * @param M             marcado to be compared.
     * @param ListaMarcados Arraylist with marks
     * @return false if an already analysed marking with another name is equal to M
     */
    private boolean ComprobarNuevo(marcado M, ArrayList ListaMarcados) {
        boolean Bret = true;
        marcado Mcomp = null;
        for (int k = 0; k < M.marcado.length; k++) {
            M.marcado[k] = (M.marcado[k] > 0 ? 1 : 0);
        }
        for (int j = 0; j < ListaMarcados.size(); j++) {
            Mcomp = (marcado) ListaMarcados.get(j);
            for (int k = 0; k < Mcomp.marcado.length; k++) {
                Mcomp.marcado[k] = (Mcomp.marcado[k] > 0 ? 1 : 0);
            }
            if (Arrays.equals(M.marcado, Mcomp.marcado)) {
                if (!M.nombre.equals(Mcomp.nombre)) {
                    if (!Mcomp.nuevo) {
                        Bret = false;
                    }
                }
            }
        }
        return Bret;
    }

    /**
     * @param VectorMarcado   A int[]
     * @param sourceDataLayer Our DataLayer
     */
    private void ActualizaMarcado(int[] VectorMarcado, DataLayer sourceDataLayer) {
        Place[] MPlaces = sourceDataLayer.getPlaces();
        for (int i = 0; i < MPlaces.length; i++) {
            sourceDataLayer.setMarcadoActual(MPlaces[i].getId(), VectorMarcado[i]);
        }
        sourceDataLayer.setEnabledTransitions();
        VectorMarcado = sourceDataLayer.getCurrentMarkupMatrix();
        Transition[] transitions = sourceDataLayer.getTransitions();
        transitions = sourceDataLayer.getTransitions();
    }

    /***** GUI class for the ReachabilityGraphGenerator module *****/

    /**
     * Class to draw our reachability graph
     */
    public class Figuras extends JLabel implements ConstantsGui, MouseListener, MouseMotionListener {

        /**
         * Taken once at construction, so the panel must be built after generation finishes.
         */
        int NumeroNodos = ListaIneditos.size();
        /**
         * One shape per distinct marking, indexed like ListaIneditos; a null entry means the node
         * has not been placed yet in the current paint.
         */
        Shape[] s = new Shape[NumeroNodos];
        /**
         * Collects the positions of repeated-marking labels; mousePressed tests only s, so
         * clicking these shows nothing.
         */
        Vector srep = new Vector();
        boolean[] sbool = new boolean[NumeroNodos];
        JDialog Popup = new JDialog();

        /**
         * Class constructor
         */
        public Figuras() {
            // Only mousePressed acts on these events; the other handlers are empty.
            addMouseListener(this);
            addMouseMotionListener(this);

        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseMoved(MouseEvent e) {
        }

        @Override
        public void mouseDragged(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            String titulo = "Pulse sobre un objeto ";
            String titulo2 = "para obtener el marcado";
            // The status bar is updated on each iteration, so it ends with the last node
            // containing the click, or the prompt if none does.
            for (int i = 0; i < s.length; i++) {
                if (s[i].contains(e.getX(), e.getY())) {
                    titulo = "<html><B>" + "Marcado de " + "M" + i + "<html>:</b>  ";
                    int[] Marcadocargar = new int[NumeroNodos];
                    Marcadocargar = ((marcado) ListaIneditos.get(i)).marcado;
                    titulo2 = "";
                    for (int j = 0; j < Marcadocargar.length; j++) {
                        titulo2 = titulo2 + Marcadocargar[j] + " ";
                    }
                }
                barra.changeText(titulo + titulo2);


            }
        }


        @Override
        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2d = (Graphics2D) g;
            final int ANCHO_NODO = 25, ALTO_NODO = 25;
            int indice = 0;
            ArrowHead arrow = new ArrowHead();

            // Positions are cleared and recomputed on every paint, so the layout depends only on
            // list order and not on earlier paints.
            Arrays.fill(sbool, false);
            Arrays.fill(s, null);
            // M0 is fixed at (25,25), 25 by 25, center (37.5,37.5), and filled with
            // COLOR_RELLENO_TAREA whatever marking is being checked.
            s[0] = new Ellipse2D.Double(25, 25, ANCHO_NODO, ALTO_NODO);
            srep.clear();
            srep.add(new Ellipse2D.Double(25, 25, ANCHO_NODO, ALTO_NODO));

            g2d.setStroke(new BasicStroke(1f));
            g2d.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(COLOR_RELLENO_TAREA);
            g2d.fill(s[0]);
            g2d.setColor(ELEMENT_LINE_COLOUR);
            g2d.draw(s[0]);
            g2d.setColor(Color.BLUE);
            g2d.setFont(new Font("Arial", Font.BOLD, 10));
            g2d.drawString("M0",
                    Math.round(((Ellipse2D) s[0]).getCenterX()) - 10,
                    Math.round(((Ellipse2D) s[0]).getCenterY()) + 3);


            // Nodes are visited in ListaIneditos order; each edge whose source equals node i
            // either places its target or draws it as a repeat.
            for (int i = 0; i < ListaIneditos.size(); i++) {

                double Xpos = ((Ellipse2D) s[i]).getCenterX();
                double Ypos = ((Ellipse2D) s[i]).getCenterY();

                double Xoffset = 0;
                for (int k = 0; k < evoluciones.size(); k++) {
                    if (Arrays.equals(((gevo) evoluciones.get(k)).marcadoprevio,
                            ((marcado) ListaIneditos.get(i)).marcado)) {
                        // Maps the resulting marking to the index of its first equal distinct
                        // node; a repeat therefore lands on its kept twin.
                        indice = DevuelveIndice(((gevo) evoluciones.get(k)).marcadopost);

                        if (indice != -1 && s[indice] == null) {
                            // x = (Xoffset+1) times the parent's center x, with Xoffset growing by
                            // 0.85. Under M0 (center 37.5) children get left x 37.5, 69.375 and
                            // 101.25, top y 37.5+25 = 62.5 and center y 75.
                            double XposAux = (Xoffset + 1) * Xpos;
                            Xoffset = Xoffset + 0.85;
                            double YposAux = Ypos + ALTO_NODO;
                            s[indice] = new Ellipse2D.Double(XposAux, YposAux, ANCHO_NODO, ALTO_NODO);
                            // Green by default; blue with a white label when the node equals the
                            // checked marking.
                            if (marcadocomprobacion == null) {
                                g2d.setColor(Color.GREEN);
                                g2d.fill(s[indice]);
                                g2d.setColor(Color.BLACK);
                                g2d.draw(s[indice]);
                                g2d.setColor(Color.BLUE);
                                g2d.setFont(new Font("Arial", Font.BOLD, 10));
                                g2d.drawString("M" + indice,
                                        Math.round(((Ellipse2D) s[indice]).getCenterX()) - 10,
                                        Math.round(((Ellipse2D) s[indice]).getCenterY()) + 3);
                            } else if (Arrays.equals(marcadocomprobacion, ((gevo) evoluciones.get(k)).marcadopost)) {
                                g2d.setColor(Color.BLUE);
                                g2d.fill(s[indice]);
                                g2d.setColor(Color.BLACK);
                                g2d.draw(s[indice]);
                                g2d.setColor(Color.WHITE);
                                g2d.setFont(new Font("Arial", Font.BOLD, 10));
                                g2d.drawString("M" + indice,
                                        Math.round(((Ellipse2D) s[indice]).getCenterX()) - 10,
                                        Math.round(((Ellipse2D) s[indice]).getCenterY()) + 3);
                            } else {
                                g2d.setColor(Color.GREEN);
                                g2d.fill(s[indice]);
                                g2d.setColor(Color.BLACK);
                                g2d.draw(s[indice]);
                                g2d.setColor(Color.BLUE);
                                g2d.setFont(new Font("Arial", Font.BOLD, 10));
                                g2d.drawString("M" + indice,
                                        Math.round(((Ellipse2D) s[indice]).getCenterX()) - 10,
                                        Math.round(((Ellipse2D) s[indice]).getCenterY()) + 3);
                            }
                            //****************************************************pintar arista*************************************
                            double Xent = ((Ellipse2D) s[i]).getCenterX();
                            double Yent = ((Ellipse2D) s[i]).getCenterY();
                            double Xsal = ((Ellipse2D) s[indice]).getCenterX();
                            double Ysal = ((Ellipse2D) s[indice]).getCenterY();
                            Double XGAP = (Xsal - Xent);
                            Double YGAP = (Ysal - Yent);
                            // atan(dx/dy) gives the edge's angle from vertical. For dx = dy = 37.5
                            // it is pi/4, sin and cos are about 0.707, and each end moves about
                            // 8.49 in x and y toward the other, so the line runs between the
                            // circle edges.
                            Double angulo = Math.atan(XGAP / YGAP);
                            if (angulo > 0) {
                                if (XGAP > 0) {
                                    Xent = Xent + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Yent = Yent + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    Xsal = Xsal - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Ysal = Ysal - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                } else {
                                    Xent = Xent - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Yent = Yent - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    Xsal = Xsal + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Ysal = Ysal + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                }
                            } else {
                                if (XGAP > 0) {
                                    Xent = Xent + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Yent = Yent - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    Xsal = Xsal - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Ysal = Ysal + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                } else {
                                    Xent = Xent + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Yent = Yent - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    Xsal = Xsal - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                    Ysal = Ysal + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                }
                            }

                            final Color GRIS = Color.GRAY;
                            g2d.setPaint(GRIS);
                            g2d.draw(new Line2D.Double(Xent, Yent, Xsal, Ysal));

                            g2d.setColor(GRIS);
                            g2d.setFont(new Font("Arial", Font.ITALIC, 10));
                            // The transition name goes at the midpoint of the trimmed edge and is
                            // drawn only while eliminatransiciones is false.
                            long XTran = Math.round((Xent + Xsal) / 2);
                            long YTran = Math.round((Yent + Ysal) / 2);
                            if (!eliminatransiciones) {
                                g2d.drawString((String) ((gevo) evoluciones.get(k)).transicion, XTran, YTran);
                            }
                            // The arrow head is placed along the trimmed edge and filled in the
                            // current gray.
                            arrow.setLocation(Xent, Yent, Xsal, Ysal);
                            g2d.fill(arrow);


                        } else if (!eliminarepetidos) {
                            // Only an already placed target is drawn here, as an orange label with
                            // no ellipse, and only while eliminarepetidos is false.
                            if (indice != -1 && s[indice] != null) {

                                // x = (Xoffset+1)*20 plus the parent's center x, with Xoffset
                                // growing by 1 and shared with new children; after two new
                                // children under M0 (Xoffset 1.7) a repeat sits at 2.7*20+37.5 =
                                // 91.5.
                                double XposAux = (Xoffset + 1) * 20 + Xpos;

                                Xoffset = Xoffset + 1;
                                double YposAux = Ypos + ALTO_NODO;
                                Ellipse2D forma = new Ellipse2D.Double(XposAux, YposAux, ANCHO_NODO, ALTO_NODO);
                                srep.add(forma);
                                g2d.setColor(Color.ORANGE);
                                g2d.setFont(new Font("Arial", Font.PLAIN, 10));
                                g2d.drawString("M" + indice, Math.round(forma.getCenterX()) - 10,
                                        Math.round(forma.getCenterY()) + 3);


                                double Xent = ((Ellipse2D) s[i]).getCenterX();
                                double Yent = ((Ellipse2D) s[i]).getCenterY();
                                double Xsal = forma.getCenterX();
                                double Ysal = forma.getCenterY();
                                Double XGAP = (Xsal - Xent);
                                Double YGAP = (Ysal - Yent);
                                Double angulo = Math.atan(XGAP / YGAP);
                                if (angulo > 0) {
                                    if (XGAP > 0) {
                                        Xent = Xent + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Yent = Yent + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                        Xsal = Xsal - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Ysal = Ysal - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    } else {
                                        Xent = Xent - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Yent = Yent - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                        Xsal = Xsal + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Ysal = Ysal + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    }
                                } else {
                                    if (XGAP > 0) {
                                        Xent = Xent + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Yent = Yent - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                        Xsal = Xsal - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Ysal = Ysal + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    } else {
                                        Xent = Xent + (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Yent = Yent - (ANCHO_NODO / 2) * (Math.cos(angulo));
                                        Xsal = Xsal - (ANCHO_NODO / 2) * (Math.sin(angulo));
                                        Ysal = Ysal + (ANCHO_NODO / 2) * (Math.cos(angulo));
                                    }
                                }
                                final Color NARANJA = Color.ORANGE;
                                g2d.setPaint(NARANJA);
                                g2d.draw(new Line2D.Double(Xent, Yent, Xsal, Ysal));

                                g2d.setColor(NARANJA);
                                g2d.setFont(new Font("Arial", Font.ITALIC, 10));
                                long XTran = Math.round((Xent + Xsal) / 2);
                                long YTran = Math.round((Yent + Ysal) / 2);
                                if (!eliminatransiciones) {
                                    g2d.drawString((String) ((gevo) evoluciones.get(k)).transicion, XTran, YTran);
                                }
                                arrow.setLocation(Xent, Yent, Xsal, Ysal);
                                // The arrow head is orange here to match the repeat's edge.
                                g2d.setColor(NARANJA);
                                g2d.fill(arrow);
                            }
                        }
                    }
                }
            }

            g2d.dispose();
        }

        /**
         * @param marcado A int[]
         * @return index of the equal marking in ListaIneditos, or -1 if there is none
         */
        private int DevuelveIndice(int[] marcado) {
            int ret = -1;
            for (int i = 0; i < ListaIneditos.size(); i++) {
                if (Arrays.equals(marcado, ((marcado) ListaIneditos.get(i)).marcado)) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }
    }
}
