/*
 * Provides a Swing window for three jobs: editing a set of rule definitions kept in an XML file,
 * running a background logger processor with those rules, and collecting the processor's reports
 * into tabs that can be exported as text. The constructor builds the menu bar first and then the
 * content pane. crearContentPane parses reglasFile into root and list2 and builds one ReglaPanel
 * per Regla element into cReglas. Adding or deleting a rule changes the DOM under root, then
 * refrescar saves through salvarXML and saveMapNode, which read the live field texts from cReglas,
 * and rebuilds the whole pane from the file. The toolbar buttons drive LSprocesador by setting
 * estadotyped inside a lock on the shared state monitor and calling notify. The Report button
 * copies the public Report field into a new tab.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiGraphics.ExtensionFilter;
import org.SymeTix.valneNix.guiGraphics.JarUtilities;
import org.SymeTix.valneNix.guiGraphics.StatusBar;
import org.SymeTix.valneNix.guiGraphics.widgets.ButtonBar;
import org.SymeTix.valneNix.guiGraphics.widgets.FileBrowser;
import org.SymeTix.valneNix.guiPetriNet.ExtFileManager;
import org.SymeTix.valneNix.loggerXML.MonitorState;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The frame's own actionPerformed only prints the source menu item's text and simple class name to
 * standard output. The menus and the toolbar use the nested actions and listeners instead.
 */
public class LoggerGui extends JFrame implements ActionListener{

    /**
     * Path of the logger to process. It stays null unless the constructor receives a readable
     * regular file or cargarL picks one, and Play refuses to start while it is null.
     */
    String loggerFile;
    /**
     * Path of the rules file. It defaults to reglas.xml under the DGP class path and is replaced
     * by the nuevo and cargar actions. Play, Exit and every refrescar save to whatever path it
     * holds at that moment.
     */
    String reglasFile = ManageResources.getDGPClassPath()+"reglas.xml";
    private JMenuBar menuBar;
    
    //MENU 1
    JMenu menu;
    
    /**
     * The "Añadir Regla" submenu holds one item per rule class found at construction time.
     * estadoventana disables it while no rules file is loaded.
     */
    JMenu submenu;
    
    //MENU 2
    JMenu menu2;
    
    //MENU 3
    JMenu menuI;
    
    //MENU 0
    JMenu menuH;
    
    /**
     * Every toolbar button field is reassigned each time crearContentPane runs, so these fields
     * always refer to the buttons of the current content pane.
     */
    JButton menu3;
    
    JButton menu4;
    
    JButton menuPlay;
    
    JButton menuStop;
    
    JButton menuSReport;
    
    JButton menuSR;
    
    JButton menuExit;
    
    JButton menuLOAD;
    
    JButton menuSAVE;
    
    JButton menuLL;
    
    JButton menuIF;
    
    JButton menuNEW;
    
    
    
    /**
     * The pair decides how CopyAllLines writes. RBoton0 is selected by default and gives one file
     * per tab; RBoton1 gives a single concatenated file.
     */
    JRadioButton RBoton0;
    JRadioButton RBoton1;
    ButtonGroup RBotonGroup;
    
    JLabel loggerlabel;
    
    /**
     * A single progress bar used as a status indicator, showing RUNNING, STOPPED or RESET with a
     * colour. It is created once and re-added to each rebuilt toolbar, so its current look
     * survives rebuilds.
     */
    JProgressBar barra = new JProgressBar();
    
    /**
     * Created once, so the report tabs survive every rebuild of the content pane: crearContentPane
     * reuses this instance in each new split pane.
     */
    JTabbedPaneWithCloseIcon tabpane = new JTabbedPaneWithCloseIcon();
    
    JToolBar menuTool;
   
    JMenuItem menuItem;
    
    /**
     * menuItem2 is the export item that estadoventana enables or disables depending on whether a
     * rules file was loaded.
     */
    JMenuItem menuItem1;
    JMenuItem menuItem2;
    JMenuItem menuItem3;
    
    JTextArea output;
    JTextPane JTextReport;
    
    JScrollPane scrollPane;
    
    /**
     * A DOM NodeList of all Regla elements under root. It is live, so removals under root show up
     * at once, and it is fetched again after a rule is added. It is null when the last parse
     * failed.
     */
    NodeList list2;
    /**
     * The document element of the parsed rules file. New rules are created from its owner document
     * and appended here, and deleted ones are removed from here.
     */
    Element root;  
    
    /**
     * Set to true once Play has started the processor thread and to false by Exit.
     * crearContentPane uses it to restore the enabled state of the transport buttons after a
     * rebuild.
     */
    boolean menuprocesador;
    
    /**
     * Records whether the rules file was found and parsed during the last rebuild. When it is
     * false, estadoventana disables every command that needs rules.
     */
    boolean cargainicial;
    
    /**
     * Each action is shared by a menu item and a toolbar button, so both trigger the same
     * behaviour.
     */
    protected Action nuevo;
    protected Action cargar;
    protected Action salvar;
    protected Action cargarL;
    protected Action exportar;
    protected Action exportarT;
    
    /**
     * Rule classes found by getReglasTree, in the same order as the items of the "Añadir Regla"
     * submenu.
     */
    Vector Reglas;
    
    /**
     * One panel per Regla element, in list2 order. saveMapNode and lanzaprocesador read the
     * current text of each rule's fields from here.
     */
    ReglaPanel[] cReglas;    
    
    
    /**
     * The processor thread. lanzaprocesador replaces it only when it is null or no longer alive,
     * so a live processor keeps the rules it started with.
     */
    LoggerStatistics LSprocesador;
    StatusBar SBar = new StatusBar();
    
    /**
     * Monitor shared with the processor. Every change to estadotyped happens inside a synchronized
     * block on this object, followed by notify, so a waiting processor wakes up and sees the new
     * mode.
     */
    MonitorState state = new MonitorState(1);
    
    /**
     * Report text that actualizarReport copies into a new tab each time the Report button is
     * pressed.
     */
    public String Report;
    
    /**
     * Builds the window for an optional logger path. A path that is not an existing, readable
     * regular file is ignored, and the logger label then shows that no logger is loaded.
     */
    public LoggerGui(String loggerFile) {
        super("---Logger Statistics---");
        

        
/////////////////////////
        try {
        			// The look and feel is set before any component is created, so that all
        			// components take the system look.
        			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        		} catch (Exception exc) {System.err.println("Error cargando L&F: " + exc);}

        
        if (loggerFile!=null) {
            File filelog = new File(loggerFile);
            if (filelog==null || !filelog.exists() ||  !filelog.isFile() || !filelog.canRead()) {
        
            }else this.loggerFile=loggerFile ;
            
        }
        
        // The actions have to exist before crearMenuBar and crearContentPane run, because both
        // hand them to menu items and toolbar buttons. The last argument is the mnemonic letter.
        nuevo = new nuevo("Nuevo archivo de reglas", null, "Crea un nuevo archivo de reglas", Integer.valueOf('N'));
        cargar = new cargar("Cargar .xml", null, "Carga las reglas del archivo .xml", Integer.valueOf('C'));
        salvar = new salvar("Exportar a .xml", null, "Almacena reglas en un archivo .xml", Integer.valueOf('E'));
        cargarL = new cargarL("Cargar .xml del logger", null, "Carga el logger", Integer.valueOf('L'));
        exportar = new exportar("Exportar informe a .TXT", null, "Exporta a .txt el informe seleccionado", Integer.valueOf('X'));
        exportarT = new exportarT("Exportar todos los informes", null, "Exporta todos los informes abiertos", Integer.valueOf('T'));
        
	try {
        			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        		} catch (Exception exc) {System.err.println("Error cargando L&F: " + exc);}
                
        // The default size is 900 by 600, each side capped at 80% of the screen. For example, on a
        // 1024 by 768 screen the caps are 819 and 614, so the window becomes 819 by 600.
        int width=900;
        int height=600;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if(screenSize.width*80/100<width)width=screenSize.width*80/100;
        if(screenSize.height*80/100<height)height=screenSize.height*80/100;
        
        setSize(width, height);
        
        setLocationRelativeTo(null);        
	// Closing the window ends the whole JVM.
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        
        // The menu bar must come first: the estadoventana call at the end of crearContentPane
        // enables or disables menuItem2, submenu, menu2 and menuI, which are created here.
        setJMenuBar(crearMenuBar());//Crea el menu bar
        getContentPane().add(crearContentPane());
    }
 
//Menu Bar desplegable
private JMenuBar crearMenuBar() {
 
// Relative image path; ManageResources resolves each icon file under it.
String imgPath = "Images" + System.getProperty("file.separator"); //path a las imagenes
menuBar = new JMenuBar();
menuTool = new JToolBar();
menuTool.setFloatable(false);


//MENU 1--Reglas
this.menu = new JMenu("Reglas");//Crea el menu
        
//ITEMS DEL MENU 1
        Action actions1[] = {cargar, salvar, nuevo};//Acciones
        
        // actions1 is ordered load, save, new, but the items are added to the menu as new, load,
        // save.
        menuItem1 = new JMenuItem(actions1[0]);
        menuItem1.setIcon(ManageResources.getResourceIcon(imgPath + "Open.png"));
        
        menuItem2 = new JMenuItem(actions1[1]);
	menuItem2.setIcon(ManageResources.getResourceIcon(imgPath + "Save as.png"));
        
        menuItem3 = new JMenuItem(actions1[2]);
        menuItem3.setIcon(ManageResources.getResourceIcon(imgPath + "new_project.png"));
        


        this.menu.add(menuItem3);
        this.menu.add(menuItem1);
        this.menu.add(menuItem2);
        
        this.menu.addSeparator(); 
 //***SUBMENU 1***************
 submenu = new JMenu("Añadir Regla"); //Crea el menu
 
 // Scans the package for rule classes; the index of each class matches the submenu item created
 // for it below.
 Reglas = getReglasTree(); //guarda las clases en un vector

 // Each submenu item gets its own MenuActionListener, which reads the item's text back as its
 // action command.
 for (int i=0; i < Reglas.size(); i++) {
        // Drops the first 38 characters, the length of "org.SymeTix.valneNix.loggerStatistics.".
        // MenuActionListener adds the same prefix back to load the chosen class, so the two must
        // stay in step.
        menuItem = new JMenuItem(((Class) Reglas.get(i)).getName().substring(38));//quita el prefijo "org.SymeTix.valneNix.loggerStatistics."
	menuItem.addActionListener(new MenuActionListener());
        this.submenu.add(menuItem);
}
 
this.menu.add(this.submenu);
        
this.menu.setMnemonic(KeyEvent.VK_R);
menuBar.add(this.menu);
//*****************************FIN MENU1******
 
//MENU 2--Logger   
this.menu2 = new JMenu("Logger");//Crea el menu     
        

//ITEMS DEL MENU 2
Action actions2[] = {cargarL};//Acciones
   
    int j;
        for (j =0; j < actions2.length; j++) {
            menuItem = new JMenuItem(actions2[j]);
            menuItem.setIcon(ManageResources.getResourceIcon(imgPath + "PostScript.png") );
            this.menu2.add(menuItem);
        }        

this.menu2.setMnemonic(KeyEvent.VK_L);
menuBar.add(this.menu2);
//*****************************FIN MENU 2****
        
//MENU 3--Informes
this.menuI = new JMenu("Informes"); //Crea el menu
        

//ITEMS DEL MENU 3
Action actions3[] = {exportar,exportarT};//Acciones
   
    int k;
        // A separator follows each export action, and an extra one follows the first, so two
        // separators lie between the two items and one lies before the radio buttons.
        for (k =0; k < actions3.length; k++) {
            menuItem = new JMenuItem(actions3[k]);
            menuItem.setIcon(ManageResources.getResourceIcon(imgPath + "Annotation.png") );
            this.menuI.add(menuItem);
                if(k==0)this.menuI.addSeparator();
            this.menuI.addSeparator();
        }     

RBotonGroup = new ButtonGroup();
RBoton0 = new JRadioButton("Exportar todos a múltiples ficheros");
RBoton1 = new JRadioButton("Exportar todos a fichero único");

// The radio buttons are shown in grey. They are choices, not commands; CopyAllLines reads them
// when it runs.
RBoton0.setForeground(Color.GRAY);
RBoton0.setSelected(true);
RBoton1.setForeground(Color.GRAY);

RBotonGroup.add(RBoton0);
RBotonGroup.add(RBoton1);

this.menuI.add(RBoton0);
this.menuI.add(RBoton1);

this.menuI.setMnemonic(KeyEvent.VK_I);
menuBar.add(this.menuI);        
//*****************************FIN MENU 3
        
//MENU 0--Ayuda  
menuH = new JMenu("Ayuda");
menuH.setMnemonic(KeyEvent.VK_A);




// The help item shows a fixed information dialog with credits and a title.
menuItem = new JMenuItem();
menuItem.setText("Acerca de...");

menuItem.setIcon(ManageResources.getResourceIcon(imgPath + "Help.png"));

menuItem.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent e) { 
        javax.swing.JOptionPane.showMessageDialog(null,
                      "LoggerStatistics \nOriginal version (c) 2010 by Ana Ruiz Sola and Pablo Díaz Mora\n" +
                      "Grupo de Robótica Demo\n" +
                      "Centro Técnico Ficticio\n" +
                      "http://robotica.example",  //mensaje
                      "Logger Files reading and processing Application.",  //titulo
                      JOptionPane.INFORMATION_MESSAGE);    
      }
});

menuH.add(menuItem);


menuBar.add(this.menuH);
//*****************************FIN MENU 0
        
return menuBar;
}
    
   
 /**
  * Creates a new Regla element for the chosen rule class. It loads the class by its full name,
  * asks for a unique, non-empty id, builds a throwaway instance, and calls its Campos method to
  * get the field type names, adding one empty campo element per name. Finally it saves the rules
  * and rebuilds the pane.
  */
 class MenuActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String elegido=e.getActionCommand();
            try{
                 // After this loop, ncampos holds the parameter count of the last constructor in
                 // getConstructors order that takes any parameters. It is recalculated below from
                 // the first constructor.
                 int ncampos = 0;
                 Class claseR = Class.forName("org.SymeTix.valneNix.loggerStatistics." + elegido);
                 Constructor[] construc=claseR.getConstructors();
                 for(int i=0;i<construc.length;i++) {
                     if(construc[i].getParameterTypes().length!=0) {
                         ncampos=construc[i].getParameterTypes().length;
                     }
                 }
             
                 // New elements must be created by the document that owns root before they can be
                 // appended to it.
                 Document doc = root.getOwnerDocument();
                    
                 Element nodoasalvar = doc.createElement("Regla");
                 nodoasalvar.setAttribute("tipo",elegido);
                 
                 Element campoaanadir;
                 
                 String nombreRegla="";
                 String estado="Inserta nombre regla";
                 boolean salirB=false;
                 // Asks repeatedly until the user enters a non-empty id that no existing Regla
                 // uses, or cancels. For example, entering an id already present shows "Una regla
                 // ya posee esa Id" and asks again, while cancelling returns null and ends the
                 // loop.
                 while (!salirB){
                 nombreRegla = JOptionPane.showInputDialog(estado);
                    if (nombreRegla!=null){
                        if (nombreRegla.equals("")) {
                           estado="El campo Nombre no puede quedar vacío";
                        }else{
                           salirB=true;
                           for (int i=0; i<list2.getLength(); i++) {
                            if (nombreRegla.equals(((Element)list2.item(i)).getAttribute("id"))) {
                                estado="Una regla ya posee esa Id";
                                salirB=false;
                                break;
                            }
                           }
                        }
                    }else{ 
                        salirB=true;
                    }
                 }
                 
                 // A cancelled prompt leaves nombreRegla null, so nothing is added to the rules.
                 if (nombreRegla!=null) {
                    nodoasalvar.setAttribute("id",nombreRegla);
                         
                    String[] respuesta = new String[ncampos];
                     
                    try {
                        // Builds an instance through the first public constructor, passing an
                        // empty string for every parameter. Any reflection failure is printed to
                        // standard error and respuesta keeps its earlier value.
                        Constructor constructor = claseR.getConstructors()[0];
                        ncampos = constructor.getParameterTypes().length;
                        respuesta = new String[ncampos];
                        Object[] parametros = new Object[ncampos];
                        for (int i = 0; i < ncampos; i++) {
                            parametros[i] = "";
                        }
                        Object objeto = constructor.newInstance(parametros);
                        // Campos is looked up as a public method with no arguments. Its returned
                        // String array gives the type name of each field, one per constructor
                        // parameter, in order.
                        Method lectorcampos = claseR.getMethod("Campos", (Class[]) null);
                        respuesta = (String[])lectorcampos.invoke(objeto, (Object[]) null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                     
                        for(int i=0;i<ncampos;i++){
                            campoaanadir=doc.createElement("campo");
                            campoaanadir.setAttribute("tipo",respuesta[i]);
                            // A field of type Nombre is filled in with the new rule's id;
                            // ReglaPanel also shows the id in that field.
                            if (respuesta[i].equals("Nombre")) {
                                campoaanadir.setAttribute("texto",nombreRegla);
                            }else campoaanadir.setAttribute("texto","");
                            nodoasalvar.appendChild(campoaanadir);
                        }
                  
                  // After appending the element, list2 is fetched again so that salvarXML, called
                  // from refrescar, writes the new rule. The rebuild then gives it a panel.
                  root.appendChild(nodoasalvar);
                  list2 = root.getElementsByTagName("Regla");
                  refrescar();  
                }                   
            }
         catch (Exception ex) {
             ex.printStackTrace();
            }
        }
    }    
 
 class LoadActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        }
    }   
    
 /**
  * Handles Play. It refuses to start if any field of any rule panel is empty or if no logger is
  * loaded. Otherwise it saves the rules, creates the processor if needed, sets mode 1 and starts
  * the thread on its first run.
  */
 class MPlayActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            
            boolean campovacio=false;
        
            // A single empty field in any panel is enough to block the start.
            for (int i=0;i<cReglas.length;i++){
                for(int j=0;j<cReglas[i].fields.length;j++){
		    if (cReglas[i].fields[j].getText().isEmpty()) campovacio=true;
                }
            }
            

            if (campovacio) {
                JOptionPane.showMessageDialog(null, "Uno de los campos está vacío"); 

            }else{ 
                if (loggerFile==null) {
                    JOptionPane.showMessageDialog(null, "No se ha seleccionado un archivo Logger");
                }else {
                    // Saving first makes the file on disk match the current field texts before the
                    // processor is built from those same fields.
                    salvarXML(reglasFile);
                    
                    //lanzamos el procesador de logger--------------------
//                     -1=finaliza el procesador y permite recargar reglas  
//                     0=desactivado rápido (stop)
//                     1=activado (play rápido)
//                     2=monitor (report)
//                     3=resetear (play desde principio)

                    lanzaprocesador();                 

                    menuPlay.setEnabled(true);
                    menuStop.setEnabled(true);
                    menuSReport.setEnabled(true);
                    menuSR.setEnabled(true);
                    menuExit.setEnabled(true);
                    
                    // Mode 1 is set under the monitor lock and a waiting thread is woken. If the
                    // thread is already alive, Play therefore just resumes it.
                    synchronized (state) {
                        LSprocesador.estadotyped=1;
                        state.notify();
                    }
                        
                    // lanzaprocesador has already replaced any dead thread with a new instance, so
                    // when this check sees a thread that is not alive, it is a fresh, unstarted
                    // one and start is legal.
                    if(!LSprocesador.isAlive()) {
                        LSprocesador.start();
                        menuprocesador=true;
                    }

                    //cambios barra:
                    barra.setBackground(Color.green);
                    UIManager.put("ProgressBar.foreground", Color.BLACK);
                    barra.setOpaque(true);
                    
                    
                    // The bar animates without a value while processing is in progress.
                    barra.setIndeterminate(true);  
                    barra.setFont(new Font("Helvetica", Font.BOLD, 12));
                    barra.setString("RUNNING");
                    barra.setStringPainted(true);  
                    
                                       
                }
            } 
        }
   }   

/**
 * Handles Stop by setting mode 0. Stop, Report, Reset and Exit are enabled only by Play after
 * lanzaprocesador, or by a rebuild while menuprocesador is true, so LSprocesador is non-null here.
 */
class MStopActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
           synchronized (state) {
            LSprocesador.estadotyped=0;
            state.notify();
           }
           

        //cambios barra:
        barra.setBackground(Color.DARK_GRAY);
        UIManager.put("ProgressBar.foreground", Color.BLACK);
        barra.setOpaque(true);
        barra.setIndeterminate(false);
        barra.setFont(new Font("Helvetica", Font.BOLD, 12));
        barra.setString("STOPPED");
        barra.setStringPainted(true);  
        }
}      
    
/**
 * Handles Report by setting mode 2 and then immediately building a tab from Report. The tab shows
 * whatever Report holds at that moment, because nothing waits for the processor here.
 */
class MSReportActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            synchronized (state) {
            LSprocesador.estadotyped=2;
            state.notify();
        }
        
        actualizarReport();
          
                
        }
    }   

    /**
     * Handles Reset by setting mode 3; the bar shows RESET in blue.
     */
    class MSRActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
                synchronized (state) {
            LSprocesador.estadotyped=3;
            state.notify();
        }
        //cambios barra:
        
            barra.setBackground(Color.BLUE);
            UIManager.put("ProgressBar.foreground", Color.BLACK);
            barra.setOpaque(true);
            barra.setIndeterminate(false);         
            barra.setFont(new Font("Helvetica", Font.BOLD, 12));
            barra.setString("RESET");
            barra.setStringPainted(true);

        }
    }   
/**
 * Handles Exit by setting mode -1. Only Play stays enabled and the rules are saved. The next Play
 * creates a new processor only if this one's thread has ended by then.
 */
class MExitActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        
            synchronized (state) {
            LSprocesador.estadotyped=-1;
            state.notify();
        }
        //Cosas tras la salida:-----------------------------
        menuPlay.setEnabled(true);
        menuStop.setEnabled(false);
        menuSReport.setEnabled(false);
        menuSR.setEnabled(false);
        menuExit.setEnabled(false);  
        
        menuprocesador=false;
        
        barra.setBackground(Color.cyan);
        barra.setOpaque(false);        
        barra.setIndeterminate(false);    
        barra.setFont(new Font("Helvetica", Font.BOLD, 12));
        barra.setString("RESET");
        barra.setStringPainted(false);
        salvarXML(reglasFile);
        }
    }
 
    
/**
 * Creates a new processor only when none exists or the old thread has ended. The new processor
 * gets one message processor per rule panel, built from the rule type, the field type names and
 * the current field texts. A rule whose build throws is logged and skipped, and a live processor
 * is left untouched.
 */
void lanzaprocesador(){
System.out.println("TEST");
    if(LSprocesador==null || !LSprocesador.isAlive()){
        LSprocesador = new LoggerStatistics(loggerFile,this,state);

        //añado las reglas de cReglas:
        for(int i=0;i<cReglas.length;i++){
                // textos lines up index by index with nombrecampos, both following the order of
                // the campo elements.
                String[] textos=new String[cReglas[i].fields.length];
                for (int j=0; j<textos.length;j++){
                    textos[j]=cReglas[i].fields[j].getText();
                }
                try {
                    LSprocesador.PNMsgsProcessors.add(LoggerStatistics.buildProcessor(cReglas[i].nombre, cReglas[i].nombrecampos, textos));
                } catch (Exception ex) {
                    Logger.getLogger(LoggerGui.class.getName()).log(Level.SEVERE, null, ex);
                }
        }
    
    }


}


/**
 * Gives the bar the same STOPPED look that the Stop button sets, without changing the processor's
 * mode.
 */
public void notificarend(){
        barra.setBackground(Color.DARK_GRAY);
        UIManager.put("ProgressBar.foreground", Color.BLACK);
        barra.setOpaque(true);
        barra.setIndeterminate(false);         
        barra.setFont(new Font("Helvetica", Font.BOLD, 12));
        barra.setString("STOPPED");
        barra.setStringPainted(true);
}






  /**
   * Collects the rule classes. When the package is inside a jar, it reads that jar's entries;
   * otherwise it walks a ValneNix/LoggerStatistics directory under the class root. Only classes
   * that directly implement MsgProcessorInterface are kept.
   */
  public Vector getReglasTree() {
    Vector names = new Vector();
    Vector classes = new Vector();
    // The context class loader resolves the package directory. The resulting URL tells whether the
    // classes come from a jar or from a directory.
    URL     modulesDirURL = Thread.currentThread().getContextClassLoader().getResource("org/SymeTix/valneNix/loggerStatistics/");

    if(JarUtilities.isJarFile(modulesDirURL)) {
      try (JarFile jarFile = new JarFile(JarUtilities.getJarName(modulesDirURL))) {
        ArrayList<JarEntry> reglas = JarUtilities.getJarEntries(jarFile, "loggerStatistics");

        for(int i=0; i<reglas.size(); i++) {
          // Only entries whose names end in .class, ignoring case, are tried as classes.
          if(reglas.get(i).getName().toLowerCase().endsWith(".class")) {

            Class aReglaClass = importRegla(reglas.get(i));
            if(aReglaClass!=null)
            classes.add(aReglaClass);
          }
        }
      }
      catch(IOException ex) {
        ex.printStackTrace();
      }
    }
    else {

      // Directory mode: the search starts below the class root of this class, and getReglaClasses
      // recurses through it.
      File dir = new File(ExtFileManager.getClassRoot(getClass()), System.getProperty("file.separator") + "ValneNix" + System.getProperty("file.separator") + "LoggerStatistics");
      names = getReglaClasses(dir);

      // getReglaClasses already returns Class objects, so they are added as they are.
      classes.addAll(names);
    }

    return classes;
  }


  /**
   * Loads the class for a jar entry: it adds the entry's file URL to the external search path and
   * loads the class by the name getClassName derives. It returns the class only if isRegla accepts
   * it, and null otherwise. modClass becomes non-null only after a successful load, and isRegla
   * cannot then throw, so every exception path returns null.
   */
  public static Class importRegla(JarEntry entry) {
    Class modClass = null;
    File file = new File(JarUtilities.getFile(entry).getPath());

    String className = getClassName(file);
    try {
      URL pathURLs[] = {file.toURI().toURL()};
      ExtFileManager.addSearchPath(pathURLs);

      modClass = ExtFileManager.loadExtClass(className);
      if (isRegla(modClass)) return modClass;
      else return null;
    }
    catch(Exception e) {
      return modClass;
    }
  }

  /* import a single file */
  public static Class importRegla(File modFile) {
    // A missing, non-regular or unreadable file yields null without any loading.
    Class modClass = null;
    if(!modFile.exists() || !modFile.isFile() || !modFile.canRead())
      return modClass;
    String className = getClassName(modFile);
    // Walks up to the enclosing directory whose name ends in "ValneNix" and adds it to the search
    // path, so the class file must lie below such a directory.
    while(!modFile.getName().endsWith("ValneNix"))
      modFile = modFile.getParentFile();
    ExtFileManager.addSearchPath(modFile);
    try {
      modClass = ExtFileManager.loadExtClass(className);
      if (isRegla(modClass)) return modClass;
      else return null;
    }
    catch(Exception e) {
      return modClass;
    }
  }

  /**
   * Only directly declared interfaces are checked. A class that gets the
   * interface only through a superclass is not accepted.
   */
  public static boolean isRegla(Class modClass) {
    Class[] interfaces = modClass.getInterfaces();

    for (Class anInterface : interfaces) {
      // Compares Class objects by identity, so a same-named interface loaded by a different class
      // loader does not match.
      if(anInterface == MsgProcessorInterface.class)
          return true;
    }

    return false;
  }

  /* returns the name of the module class, based on the file name */
  private static String getClassName(File moduleFile) {
    String filename;
    try {
      // The canonical path resolves "." and ".." so that the prefix search below works; an I/O
      // failure returns null.
      filename = moduleFile.getCanonicalPath();
    }
    catch(IOException e) {
      e.printStackTrace();
      return null;
    }
    String seperator = System.getProperty("file.separator");
    filename = filename.replace(seperator.charAt(0), '.');
    filename = filename.substring(0, filename.length() - 6);
    int position = filename.lastIndexOf("org.SymeTix.valneNix");
    if(position != -1)
    filename = filename.substring(position);
    else {
        filename = filename.substring(filename.lastIndexOf(".")+1);
    }
    return filename;
  }

  /* returns the rule classes found under the rootDir directory */
  public Vector getReglaClasses(File rootDir) {
    ExtensionFilter class_files = new ExtensionFilter(".class", "Java Class File");

    Vector classes = new Vector();

      File[] children = rootDir.listFiles();
      if(children == null || children.length == 0)
        return classes;

      for (int i = 0; i < children.length; i++) {
        if(children[i].isDirectory()) {
          classes.addAll(getReglaClasses(children[i]));
        }
        else if(class_files.accept(children[i])) {
          Class aModuleClass = importRegla(children[i]);
          if(aModuleClass != null)
          classes.addElement(aModuleClass);
        }
    }

    return classes;
  }






/**
 * Rebuilds the whole content pane from the rules file on disk. The constructor, refrescar and
 * cargarnuevo all call it. Because it reads the file again, edits held only in text fields survive
 * a rebuild only if they were saved first, as refrescar does.
 */
public Container crearContentPane() {


JPanel contentPane = new JPanel(new BorderLayout());
contentPane.setOpaque(true);

JPanel panel= new JPanel();

 
File fichero = new File(reglasFile);
if (fichero.exists()) {
    // Set before parsing and reset to false if parsing throws, so estadoventana sees whether the
    // file both exists and parses.
    cargainicial=true;
    SBar.changeText("Se ha cargado el archivo .xml con el conjunto de reglas de: "+reglasFile);
    
    try {
         // External general and parameter entities are switched off and entity references are not
         // expanded, so parsing reads only this one file.
         DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
         dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbFactory.setExpandEntityReferences(false);
         DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();       
         Document doc = dbBuilder.parse(new File(reglasFile));
         root = doc.getDocumentElement();
         
         list2 = root.getElementsByTagName("Regla");        
        } catch (Exception ex) {
            ex.printStackTrace();
            list2 = null;
            cargainicial=false;
        }
    // A failed parse gives an empty panel array, so later loops over cReglas do nothing.
    cReglas = new ReglaPanel[list2==null ? 0 : list2.getLength()];
    
    
    
    
    // One column: the panel for the j-th Regla goes in row j at its preferred size.
    GridBagLayout Glay = new GridBagLayout();    
    panel.setLayout(Glay);
 
    
        for(int j=0;list2!=null && j<list2.getLength();j++) {//filas
            Element hijo=(Element)list2.item(j);
            // The rule's tipo becomes the panel's nombre, and the row index picks the alternating
            // background.
            cReglas[j]=new ReglaPanel(hijo.getAttribute("id"), hijo.getAttribute("tipo"),hijo,j);

            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.NONE;
            c.gridx = 0;
            c.gridy = j;
            panel.add(cReglas[j], c);
            }
   
}else{ 
    cargainicial=false;  
}    
    
  
 
   scrollPane = new JScrollPane(panel);   

   // Created only once, so the text it holds is kept across rebuilds.
   if(JTextReport==null) JTextReport = new JTextPane();
   
   if(JTextReport.getText().isEmpty()){
        JTextReport.setBackground(Color.white);
        JTextReport.setText(" Ventana de resultados");     
   }
   JScrollPane nscrollPane = new JScrollPane(JTextReport);
   
   JPanel panelderecho= new JPanel();
   panelderecho.setLayout(new BoxLayout(panelderecho, BoxLayout.Y_AXIS)) ;
   
   panelderecho.setBorder(new TitledBorder(new EtchedBorder(), "Informe"));
   
   scrollPane.setBorder(new TitledBorder(new EtchedBorder(), "Reglas"));
   
   
   JButton BotonEx = new JButton("Exportar txt");
   BotonEx.addActionListener(exportar);
   panelderecho.add(nscrollPane);
   panelderecho.add(BotonEx); 
   
   
   // Rules are on the left and the report tabs on the right, with the divider 450 pixels from the
   // left edge.
   JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, tabpane);
   splitPane.setOneTouchExpandable(false);
   splitPane.setDividerLocation(450);


// TOOLBAR //////////
JPanel salida= new JPanel(new BorderLayout());
 salida.setOpaque(true);
  
String imgPath = "Images" + System.getProperty("file.separator"); //path a las imagenes
// A new toolbar is built on each rebuild, and the buttons below reassign the button fields.
menuTool = new JToolBar();
menuTool.setFloatable(false);


// The New, Load, Save, Logger and Export buttons reuse the same actions as the menu items.
menuNEW = new JButton(); 
menuNEW.setIcon(ManageResources.getResourceIcon(imgPath + "new_project.png"));  
menuNEW.addActionListener(nuevo);
menuNEW.setToolTipText("Crea un nuevo archivo de reglas vacío");
menuTool.add(menuNEW);


menuLOAD = new JButton();
menuLOAD.setIcon(ManageResources.getResourceIcon(imgPath + "Open.png"));
menuLOAD.addActionListener(cargar); //ActionListener
menuLOAD.setToolTipText("Carga un archivo de reglas");
menuTool.add(menuLOAD);


menuSAVE = new JButton();
menuSAVE.setIcon(ManageResources.getResourceIcon(imgPath + "Save as.png"));
menuSAVE.addActionListener(salvar); //ActionListener
menuSAVE.setToolTipText("Exporta las reglas a un archivo XML");
menuTool.add(menuSAVE);

menuTool.addSeparator();

menuLL = new JButton();
menuLL.setIcon(ManageResources.getResourceIcon(imgPath + "PostScript.png")); 
menuLL.addActionListener(cargarL); //ActionListener  
menuLL.setToolTipText("Carga el XML del archivo logger a procesar");    
menuTool.add(menuLL);

menuTool.addSeparator();

menuIF = new JButton();
menuIF.setIcon(ManageResources.getResourceIcon(imgPath + "Annotation.png")); 
menuIF.addActionListener(exportar); //ActionListener 
menuIF.setToolTipText("Exportar el informe abierto en la pestaña");
menuTool.add(menuIF);

menuTool.addSeparator();

// The transport buttons get new listener instances on every rebuild; the listeners themselves hold
// no state.
menuPlay = new JButton("Play");//play
menuPlay.addActionListener( new MPlayActionListener());
menuPlay.setToolTipText("Inicia/Reinicia el procesado del logger");
menuPlay.setIcon(ManageResources.getResourceIcon(imgPath + "PlayTimedLog.png"));
menuTool.add(menuPlay);


menuStop = new JButton("Stop");//stop
menuStop.addActionListener( new MStopActionListener());
menuStop.setToolTipText("Pausa el procesado del logger");
menuStop.setIcon(ManageResources.getResourceIcon(imgPath + "Place.png"));
menuTool.add(menuStop);

menuSReport = new JButton("Report");//resumen status
menuSReport.addActionListener( new MSReportActionListener());
menuSReport.setToolTipText("Muestra el informe de resultados");
menuSReport.setIcon(ManageResources.getResourceIcon(imgPath + "Show_modules.png"));
menuTool.add(menuSReport);

menuSR = new JButton("Reset");//reset status y play de nuevo
menuSR.addActionListener( new MSRActionListener());
menuSR.setToolTipText("Reinicia el procesado del logger desde el principio");
menuSR.setIcon(ManageResources.getResourceIcon(imgPath + "build_project.png"));
menuTool.add(menuSR);

menuExit = new JButton("Exit");
menuExit.addActionListener( new MExitActionListener());
menuExit.setToolTipText("Cierra el procesador del logger. Permite recargar las reglas.");
menuExit.setIcon(ManageResources.getResourceIcon(imgPath + "Stop.png"));
menuTool.add(menuExit);

// The same barra instance moves into the new toolbar, carrying over its current text and colour.
menuTool.add(barra);//Barra de progreso

// The label shows the logger path if one was accepted, and otherwise a "not loaded" notice.
if (this.loggerFile==null) {
    loggerlabel = new JLabel(" No se ha cargado logger");
}else loggerlabel = new JLabel(" logger:"+loggerFile);
loggerlabel.setFont(new Font("Helvetica", Font.ROMAN_BASELINE, 8));
menuTool.add(loggerlabel);

   
   salida.add(menuTool, BorderLayout.NORTH);
   salida.add(splitPane, BorderLayout.CENTER);
   salida.add(SBar, BorderLayout.PAGE_END);
   
   // Play is always enabled here. The other transport buttons follow menuprocesador, so a rebuild
   // during processing keeps Stop, Report, Reset and Exit usable.
   if (!menuprocesador) {
        menuPlay.setEnabled(true);
        menuStop.setEnabled(false);
        menuSReport.setEnabled(false);
        menuSR.setEnabled(false);
        menuExit.setEnabled(false);
   }else{
        menuPlay.setEnabled(true);
        menuStop.setEnabled(true);
        menuSReport.setEnabled(true);
        menuSR.setEnabled(true);
        menuExit.setEnabled(true); 
   }


   // Called last, so that a missing rules file can override the button states set just above.
   estadoventana();
   
   return salida;
    }

/**
 * Without a loaded rules file, this disables every rule-dependent menu and button, leaving only
 * New and Load usable, and puts a hint in the status bar. With one, it re-enables the menus and
 * leaves the buttons as the caller set them.
 */
void estadoventana(){
   if (!cargainicial) {
    menuItem2.setEnabled(false);//le quito el guardar automatico
    submenu.setEnabled(false);
    menu2.setEnabled(false);
    menuI.setEnabled(false);
    SBar.changeText("No se ha encontrado archivo de reglas en: "+reglasFile+". Proceda a carga manual.");
       
    menuPlay.setEnabled(false);
    menuStop.setEnabled(false);
    menuSReport.setEnabled(false);
    menuSR.setEnabled(false);
    menuSAVE.setEnabled(false);
    menuLL.setEnabled(false);
    menuIF.setEnabled(false);
    menuExit.setEnabled(false);
   }else{
    menuItem2.setEnabled(true);
    submenu.setEnabled(true);
    menu2.setEnabled(true);
    menuI.setEnabled(true);
   }

   

}


//ACCIONES
public class nuevo extends AbstractAction {
        
        /**
         * Each action constructor sets the label, the icon, the tooltip and the mnemonic key the
         * same way.
         */
        public nuevo(String text, ImageIcon icon, String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }
        
        /**
         * Asks for a path, writes an empty rules file there, and makes it the current rules file.
         * cargarnuevo then rebuilds without saving, so the previous rules are not written into the
         * new file.
         */
        public void actionPerformed(ActionEvent e) {
            String pathS="";
            FileBrowser dialogo = new FileBrowser("Archivo de reglas(.xml)", "xml", ManageResources.getDgpPath());
            dialogo.setAcceptAllFileFilterUsed(false);
            pathS=dialogo.saveFile();                   
        if (!(pathS.equals(""))) {
           IniciarXML(pathS);
           SBar.changeText("Se ha creado el archivo .xml con el conjunto de reglas: "+pathS);
           reglasFile=pathS;
           cargarnuevo();
        }
            
          }
        }

public class salvar extends AbstractAction {
        
        public salvar(String text, ImageIcon icon, String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }
        
        /**
         * Exports the current rules to the chosen path. reglasFile is unchanged, so later
         * automatic saves still go to the previous file.
         */
        public void actionPerformed(ActionEvent e) {
          String pathS="";
          FileBrowser dialogo = new FileBrowser("Archivo de reglas(.xml)", "xml", ManageResources.getDgpPath());
          dialogo.setAcceptAllFileFilterUsed(false);
          pathS=dialogo.saveFile();
          
          if (pathS!=null) {
            salvarXML(pathS);
            SBar.changeText("Se ha exportado el archivo .xml con el conjunto de reglas a: "+pathS);
          }
            
        }
    } 

public class cargar extends AbstractAction {
        public cargar(String text, ImageIcon icon, String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }
        
        /**
         * A cancelled dialog returns before anything changes. Otherwise the canonical path becomes
         * the rules file and the pane is rebuilt from it; if the file fails to load, estadoventana
         * replaces the status message.
         */
        public void actionPerformed(ActionEvent e) {
        String pathS="";

	FileBrowser dialogo = new FileBrowser("Archivo de reglas(.xml)", "xml", ManageResources.getDgpPath());
	dialogo.setAcceptAllFileFilterUsed(false);

	try{File elegido=dialogo.openFile(); if (elegido==null) return; pathS=elegido.getCanonicalPath();}catch (IOException ex) {Logger.getLogger(LoggerGui.class.getName()).log(Level.SEVERE, null, ex);}
        
          reglasFile=pathS;
          SBar.changeText("Se ha cargado el archivo .xml con el conjunto de reglas de: "+reglasFile);
          cargarnuevo();
        
     }
} 



public class cargarL extends AbstractAction {
    public cargarL(String text, ImageIcon icon, String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
    }
        
        
   /**
    * Only an existing, readable regular file is accepted. The new path reaches a processor only
    * when lanzaprocesador builds one, which happens only when none is alive.
    */
   public void actionPerformed(ActionEvent e) {
        
        String pathS="";
        
	FileBrowser dialogo = new FileBrowser("Archivo Logger(.xml)", "xml", ManageResources.getDgpPath());
	dialogo.setAcceptAllFileFilterUsed(false);

        File filePath = dialogo.openFile();
        if (filePath!=null && filePath.exists() && filePath.isFile() && filePath.canRead()) {  
          pathS=filePath.getAbsolutePath();
          loggerFile=pathS;
          SBar.changeText("Se ha cargado el logger de: "+pathS);
          loggerlabel.setText(" logger:"+pathS);
        }
   }
}  

public class exportar extends AbstractAction {
        public  exportar (String text, ImageIcon icon, String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }
        
        /**
         * Exports the report in the selected tab; an IOException is logged at SEVERE level.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                CopyLines();
            } catch (IOException ex) {
                Logger.getLogger(LoggerGui.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    } 
public class exportarT extends AbstractAction {
        public  exportarT (String text, ImageIcon icon, String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }
        
        /**
         * Exports every report tab in the mode chosen by the radio buttons; an IOException is
         * logged at SEVERE level.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                CopyAllLines();
            } catch (IOException ex) {
                Logger.getLogger(LoggerGui.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }







@Override
    public void actionPerformed(ActionEvent e) {
        // The cast assumes the event comes from a JMenuItem.
        JMenuItem source = (JMenuItem)(e.getSource());
        String s = "Action event detected."
                   + "\n"
                   + "    Event source: " + source.getText()
                   + " (an instance of " + getClassName(source) + ")";
        System.out.println(s);
   
    }
    
 /**
  * Returns the class name after its last dot. For example, javax.swing.JMenuItem gives JMenuItem,
  * and a nested class keeps its $ part.
  */
 protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex+1);
    }
    



    /**
     * Shows one Regla as a titled panel with a label and text field per campo element plus a
     * delete button. fields and nombrecampos follow the order of the campo elements, and
     * saveMapNode relies on that order.
     */
    public class ReglaPanel extends JPanel {
        JTextField eligetexto;
        String id;
        int size;
        String nombre;
        Element hijo;
        JTextField[] fields;
        String[] nombrecampos;
        
        public ReglaPanel(String id,String nombre, Element hijo, Integer posicion) {
            this.id=id;
            this.nombre=nombre;
            this.hijo=hijo;
            setBorder(new TitledBorder(new EtchedBorder(),
                                  "Tipo: "+nombre+", Nombre: "+id));
            setLayout(new GridLayout(1,10));
            NodeList lista=hijo.getElementsByTagName("campo");
            size=lista.getLength();
            fields = new JTextField[size];
            nombrecampos = new String[size];
            // With rows set and one column, GridLayout derives the column count from the number of
            // components. For example, three campos give seven components in four rows, so two
            // columns: label beside field, with the button in the last row.
            setLayout(new GridLayout(size+1,1));
            for (int i=0;i<fields.length;i++){
                fields[i]= new JTextField(15);
                fields[i].setText(((Element)lista.item(i)).getAttribute("texto"));
                nombrecampos[i]=((Element)lista.item(i)).getAttribute("tipo");
                // The Nombre field shows the rule's id instead of its stored texto. Editing this
                // field is how saveMapNode renames a rule.
                if (((Element)lista.item(i)).getAttribute("tipo").equals("Nombre")) {
                    fields[i].setText(id);
                }else fields[i].setText(((Element)lista.item(i)).getAttribute("texto"));
                
                add(new JLabel(nombrecampos[i]));
                add(fields[i]);
            }
            
            ButtonBar BotonER = new ButtonBar("Eliminar Regla", EraseRule);
            // Odd rows get a lighter grey than even rows so that neighbouring rules stand apart.
            if(posicion%2!=0){ 
                setBackground(new Color(235,235,235));
                BotonER.setBackground(new Color(235,235,235));
             }else{ 
                 setBackground(new Color(211,211,211));
                 BotonER.setBackground(new Color(211,211,211));
             }
            add(BotonER);
            // Caps the panel at its preferred size so that it does not stretch.
            setMaximumSize(getPreferredSize());
            
            
        }
        
        /**
         * Field initialisers run before the constructor body, so EraseRule already exists when the
         * constructor hands it to ButtonBar.
         */
        ActionListener EraseRule = new ActionListener(){
            public void actionPerformed(ActionEvent e ){
                eliminafila(hijo);
            }
        };
}
    
    /**
     * Writes a new document to path with a reglas root and one Regla per entry in list2, built by
     * saveMapNode from the current field texts; a null result is skipped. The output is indented
     * by two spaces and encoded in ISO-8859-1, and a null path does nothing. Exceptions are
     * printed to standard error.
     */
    public void salvarXML(String path) {
        if (path!=null) {
            try{

                Document xmlFile = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element nodeEl;

                Element raiz = xmlFile.createElement("reglas");
                //Guardo reglas:
                for (int i=0; i<list2.getLength(); i++) { 
                    nodeEl=saveMapNode(xmlFile,(Element)list2.item(i));
                    if (nodeEl!=null) raiz.appendChild(nodeEl);
                }
                xmlFile.appendChild(raiz);    
                xmlFile.normalize();

                Transformer t = TransformerFactory.newInstance().newTransformer();
                String fileName = path;
                File outputFile = new File(fileName);

                DOMSource source = new DOMSource(xmlFile);
                StreamResult result = new StreamResult(outputFile);

                t.setOutputProperty(OutputKeys.METHOD, "xml");
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                t.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1"); 
                t.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                t.transform(source, result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }  
    
    /**
     * Overwrites path with a document holding only an empty reglas root, using the same output
     * settings as salvarXML.
     */
    public void IniciarXML(String path){
       try{
                Document xmlFile = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element raiz = xmlFile.createElement("reglas");
                xmlFile.appendChild(raiz);    
                xmlFile.normalize();

                Transformer t = TransformerFactory.newInstance().newTransformer();
                String fileName = path;
                File outputFile = new File(fileName);

                DOMSource source = new DOMSource(xmlFile);
                StreamResult result = new StreamResult(outputFile);

                t.setOutputProperty(OutputKeys.METHOD, "xml");
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                t.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1"); 
                t.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                t.transform(source, result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }
       
    /**
     * Copies one Regla element into doc, taking its values from the matching panel. If that
     * panel's Nombre field differs from the stored id, the field text becomes the new id. Each
     * campo gets its text from the panel field with the same position among the element children.
     * An exception returns null, and salvarXML then skips the rule.
     */
    public Element saveMapNode(Document doc,Element node) {
        Element nodeEl=null;
        try{
            nodeEl = doc.createElement("Regla");
            nodeEl.setAttribute("tipo",String.valueOf(node.getAttribute("tipo")));
            nodeEl.setAttribute("id",String.valueOf(node.getAttribute("id")));
            
            
            
            int j,k=0;
            // leo el TextField de cReglas:
            for(j=0;j<cReglas.length;j++) {
               // Panels are matched by the id they were built with, which is the id stored in the
               // element.
               if (cReglas[j].id.equals(node.getAttribute("id"))) {
                   for (k=0; k<cReglas[j].fields.length;k++){
                        if (cReglas[j].nombrecampos[k].equals("Nombre")&&(!cReglas[j].fields[k].getText().equals(String.valueOf(node.getAttribute("id"))))) {
                            nodeEl.setAttribute("id",cReglas[j].fields[k].getText());
                            break;
                        }
                   }
                   break;
               }
            }
            Element prevEl;
            int campoID=-1;
            
            // Child nodes include whitespace text nodes, and campoID counts only elements. For
            // example, the children text, campo, text, campo give field indexes 0 and 1.
            for (int i=0; i<node.getChildNodes().getLength();i++) {
             prevEl = doc.createElement("campo");
                     if(node.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                        campoID++; 
                        for(j=0;j<cReglas.length;j++){
                            // If no panel matches the id, the campo keeps only its tipo and gets
                            // no texto.
                            if (cReglas[j].id.equals(node.getAttribute("id"))) {
                              prevEl.setAttribute("texto",cReglas[j].fields[campoID].getText());
                            }
                        }
                   
                                prevEl.setAttribute("tipo",((Element)node.getChildNodes().item(i)).getAttribute("tipo"));
                                nodeEl.appendChild(prevEl);
                     }
            }
            return nodeEl;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
     }
       
    
    /**
     * Removes the element if it is a direct child of root, then saves and rebuilds. Because list2
     * is live, the save no longer includes the removed rule.
     */
    public void eliminafila(Element hijo){
        
        for (int i=0; i<root.getChildNodes().getLength(); i++) {
            if (root.getChildNodes().item(i)==hijo) {
                hijo.getParentNode().removeChild(hijo);
            }
        }
        refrescar();
    }//final eliminafila
    
    /**
     * Saving first stores the current field texts in the file, which the rebuild reads back;
     * without it, unsaved edits would be lost.
     */
    public void refrescar(){
        salvarXML(reglasFile);
        setContentPane(crearContentPane()); 
        validate();
    }
    /**
     * Rebuilds without saving, because reglasFile has just been switched to a file that must be
     * read as it is.
     */
    public void cargarnuevo(){
        setContentPane(crearContentPane());
        validate();
    }
    
    /**
     * Adds a tab titled with the current time as HH:mm:ss. Its text is a header with the logger
     * path and full timestamp, followed by Report; a null Report shows up as "null" through string
     * concatenation. The tab follows the layout CopyLines expects: a panel whose first child is a
     * scroll pane over a JTextPane.
     */
    public void actualizarReport(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        JTextPane jtextF = new JTextPane();
        jtextF.setText("<<INFORME de "+loggerFile+">> \n creado a las "+dateFormat.format(date)+"\n\n");
        String cadenainforme=Report;
        jtextF.setText(jtextF.getText()+cadenainforme);
        jtextF.setBackground(Color.white);
        JScrollPane nscrollPane = new JScrollPane(jtextF);
        
        dateFormat = new SimpleDateFormat("HH:mm:ss");

        JPanel panelderecho= new JPanel();
        panelderecho.setLayout(new BoxLayout(panelderecho, BoxLayout.Y_AXIS)) ;
        panelderecho.setBorder(new TitledBorder(new EtchedBorder(), "Informe"));
        JButton BotonEx = new JButton("Exportar txt");
        BotonEx.addActionListener(exportar);
        panelderecho.add(nscrollPane);
        panelderecho.add(BotonEx);
        
        tabpane.addTab(dateFormat.format(date), panelderecho);
    }
    
    /**
     * Writes the selected tab's text to a file named after the current milliseconds in the cache
     * folder under the DGP path, after one empty line. Nothing happens when no tab is selected,
     * and any exception is printed rather than thrown.
     */
    public void CopyLines() throws IOException {
        try {
            if (tabpane.getSelectedIndex()!=-1) {
                
                try (FileWriter fw = new FileWriter(ManageResources.getDgpPath()+"cache"+System.getProperty("file.separator")+"LStatisticsReport_"+System.currentTimeMillis()+".txt");
                BufferedWriter bw = new BufferedWriter(fw)) {
                bw.newLine();//La primera linea no guarda nada
            
		// Reaches the JTextPane through the panel, its first child and the viewport, the structure
		// actualizarReport builds.
		bw.write(((JTextPane)(((JScrollPane)((JPanel)tabpane.getComponentAt(tabpane.getSelectedIndex())).getComponent(0)).getViewport().getView())).getText());
            
		bw.flush();
                }
            }    
        } catch(Exception e) {
            e.printStackTrace();                        
        }
             
    }
     /**
      * Runs only when a tab is selected, which also means at least one exists. All files share one
      * timestamp T. With three tabs, RBoton0 gives files ending T plus id0 to id2, while RBoton1
      * concatenates all texts, with no separator, into one file ending T plus _All.
      */
     public void CopyAllLines() throws IOException {
        if (tabpane.getSelectedIndex()!=-1) {
                // One timestamp is taken before the loop so that every file from a single export
                // shares the same prefix.
                Long tiempo=System.currentTimeMillis();
                if (RBoton0.isSelected()){
                    for(int i=0;i<tabpane.getTabCount();i++) {
                        try (FileWriter fw = new FileWriter(ManageResources.getDgpPath()+"cache"+System.getProperty("file.separator")+"LStatisticsReport_"+tiempo+"id"+i+".txt");
                            BufferedWriter bw = new BufferedWriter(fw)) {
                            bw.newLine();//La primera linea no guarda nada

                            // A failed write is printed and the loop goes on to the next tab.
                            bw.write(((JTextPane)(((JScrollPane)((JPanel)tabpane.getComponentAt(i)).getComponent(0)).getViewport().getView())).getText());

                            bw.flush();
                        } catch(Exception e) {
                            e.printStackTrace();                        
                        }
                    }
                }else{
                    String s="";
                    for(int i=0;i<tabpane.getTabCount();i++) {
                        s+=((JTextPane)(((JScrollPane)((JPanel)tabpane.getComponentAt(i)).getComponent(0)).getViewport().getView())).getText();
                    }
                    try (FileWriter fw = new FileWriter(ManageResources.getDgpPath()+"cache"+System.getProperty("file.separator")+"LStatisticsReport_"+tiempo+"_All.txt");
                        BufferedWriter bw = new BufferedWriter(fw)) {
                        bw.newLine();//La primera linea no guarda nada
                    
                        bw.write(s);
                    
                        bw.flush();
                    } catch(Exception e) {
                        e.printStackTrace();                        
                    }                 
                }
            

        }    
     }

}
