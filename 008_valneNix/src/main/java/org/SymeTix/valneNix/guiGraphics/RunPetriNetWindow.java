/*
 * Collects the parameters for one Petri net run in a modal dialog and turns them into a
 * valneNix_dispatch_run_PN_message. The constructor builds the form with jbInit and then shows the
 * dialog, which blocks until the Ok or Cancel handler hides it. After the constructor returns, the
 * caller should check estaInicializado and only then read the message from getEjecutar. The search
 * button fills the net name from a chosen file. Ok validates the input and builds the message. Any
 * failed check shows or prints an error and leaves the dialog open with no message stored.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.SymeTix.valneNix.guiGraphics.widgets.FileBrowser;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;

/** 
 * this window allows to define the data input to do a  run
 * it is  a modal dialog 
*/
public class RunPetriNetWindow extends JDialog {
	JPanel 
	      jPanelEjecutar     = new JPanel();
    GridLayout 
	      gridLayout2        = new GridLayout();
    JLabel 
	      jLabelTitulo       = new JLabel(),
	      jLabelNombres      = new JLabel(),
	      jLabelSerie        = new JLabel(),
              jLabelOwner        = new JLabel(),
              jLabelPriority     = new JLabel();
    JTextField 
	      jTextFieldRuta     = new JTextField(),
	      jTextFieldNombres  = new JTextField(),
	      jTextFieldValores  = new JTextField();
    JComboBox jComboBoxPriority;
    JTextField
              jTextFieldOwner    = new JTextField();
    JButton 
	      jButtonAceptar     = new JButton(),
	      jButtonCancelar    = new JButton(),
	      jButtonBuscar      = new JButton();
    JCheckBox 
	      jCheckBoxActivar  = new JCheckBox();
    /**
     * Becomes true only when Ok gets through every check and stores a message, so Cancel or
     * closing the dialog leaves it false.
     */
    private boolean 
	      inicializado;
    private String 
	      titulo;
    /**
     * Stays null until a successful Ok, so callers must check estaInicializado before using it.
     */
    private valneNix_dispatch_run_PN_message 
	              ej;
    JRadioButton 
	      jRadioButtonSerie     = new JRadioButton(),
	      jRadioButtonParalelo  = new JRadioButton(),
              jRadioButtonBackground  = new JRadioButton();
    JLabel 
	      jLabelValores         = new JLabel();
    /**
     * Makes the serial, parallel and background modes exclusive, so exactly one code is picked in
     * jButtonAceptar_actionPerformed.
     */
    ButtonGroup 
	      buttonGroupSerieParalelo = new ButtonGroup();
    JLabel 
	      jLabelRuta       = new JLabel();

      
    public RunPetriNetWindow(String titulo) {
	// Passing true makes the dialog modal, so show() below does not return until hide() is called.
	super(CrearGui.getGuiFrame(), true);
	try {
	    this.titulo=titulo;
	    inicializado=false;
	    jbInit();
	    this.setSize(510, 381);
	    setLocationRelativeTo(CrearGui.getGuiFrame());
	    this.show();
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	// The no-argument GridLayout gives the single bevelled panel the whole content pane.
	getContentPane().setLayout(gridLayout2);
        // A null layout is needed for the fixed setBounds rectangles below to take effect, and the
        // 510 by 381 size set in the constructor is chosen to fit them.
        jPanelEjecutar.setLayout(null);
        jPanelEjecutar.setBorder(BorderFactory.createRaisedBevelBorder());
	jLabelTitulo.setFont(new java.awt.Font("Dialog", 1, 15));
        jLabelTitulo.setBorder(BorderFactory.createEtchedBorder());
        jLabelTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitulo.setText(titulo);
        jLabelTitulo.setBounds(new Rectangle(11, 9, 474, 46));
        jLabelRuta.setText("Petri Net Name:");
        jLabelRuta.setBounds(new Rectangle(20, 67, 120, 32));
        jLabelOwner.setText("Owner :");
        jLabelOwner.setBounds(new Rectangle(20, 113, 164, 32));
        
        jLabelPriority.setText("Priority :");
        jLabelPriority.setBounds(new Rectangle(350, 113, 64, 32));
        
        jLabelNombres.setText("Variable names :");
        jLabelNombres.setBounds(new Rectangle(20, 169, 164, 32));
        jLabelValores.setText("Variable values:");
        jLabelValores.setBounds(new Rectangle(20, 215, 164, 32));      
        jLabelSerie.setText("Running mode:");
        jLabelSerie.setBounds(new Rectangle(18, 257, 164, 32));
        jTextFieldRuta.setText("");
        jTextFieldRuta.setBounds(new Rectangle(184, 67, 297, 32));
 
        jTextFieldOwner.setText("");
        jTextFieldOwner.setBounds(new Rectangle(184, 113, 120, 32));
        
        // The entries carry a leading space, which is why the Ok handler trims the text before
        // parsing it.
        Object[] priorityOpt={" 1"," 2", " 3" , " 4", " 5", " 6"," 7"," 8"," 9", " 10"};
        jComboBoxPriority= new JComboBox(priorityOpt);
        jComboBoxPriority.setBounds(new Rectangle(420, 113, 50, 32));
        jTextFieldNombres.setText("");
        jTextFieldNombres.setBounds(new Rectangle(184, 169, 297, 32));
        jTextFieldValores.setText("");
        jTextFieldValores.setBounds(new Rectangle(184, 215, 297, 32));
        jButtonAceptar.setBounds(new Rectangle(284, 299, 95, 32));
        jButtonAceptar.setText("Ok");
        jButtonAceptar.addActionListener(new Ejecutar_RdP_jButtonAceptar_actionAdapter(this));
        jButtonCancelar.setBounds(new Rectangle(388, 299, 95, 32));
        jButtonCancelar.setText("Cancel");
        jButtonCancelar.addActionListener(new Ejecutar_RdP_jButtonCancelar_actionAdapter(this));
        jButtonBuscar.setBounds(new Rectangle(20, 299, 108, 32));
        jButtonBuscar.setText("search Task");
        jButtonBuscar.addActionListener(new Ejecutar_RdP_jButtonBuscar_actionAdapter(this));
        jCheckBoxActivar.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBoxActivar.setMnemonic('0');
        // By default the net's file is checked on Ok and the parallel mode is selected.
        jCheckBoxActivar.setSelected(true);
        jCheckBoxActivar.setText("Check Petri net path");
        jCheckBoxActivar.setVerticalTextPosition(SwingConstants.TOP);
        jCheckBoxActivar.setBounds(new Rectangle(274, 262, 209, 17));
        jRadioButtonSerie.setText("Serial");
        jRadioButtonSerie.setBounds(new Rectangle(184, 252, 75, 23));
        jRadioButtonParalelo.setSelected(true);
        jRadioButtonParalelo.setText("Parallel");
        jRadioButtonParalelo.setBounds(new Rectangle(184, 274, 80, 23));
        jRadioButtonBackground.setText("Backgnd");
        jRadioButtonBackground.setBounds(new Rectangle(184, 296, 85, 23));
	jPanelEjecutar.add(jLabelTitulo, null);
	jPanelEjecutar.add(jButtonBuscar, null);
	jPanelEjecutar.add(jButtonCancelar, null);
	jPanelEjecutar.add(jButtonAceptar, null);
	jPanelEjecutar.add(jTextFieldRuta, null);
	jPanelEjecutar.add(jTextFieldOwner, null);
        jPanelEjecutar.add(jComboBoxPriority, null);
	jPanelEjecutar.add(jLabelNombres, null);
	jPanelEjecutar.add(jTextFieldValores, null);
	jPanelEjecutar.add(jLabelValores, null);
	jPanelEjecutar.add(jRadioButtonSerie, null);
	jPanelEjecutar.add(jRadioButtonParalelo, null);
	jPanelEjecutar.add(jRadioButtonBackground, null);
	jPanelEjecutar.add(jCheckBoxActivar, null);
	jPanelEjecutar.add(jTextFieldNombres, null);
	jPanelEjecutar.add(jLabelSerie, null);
        jPanelEjecutar.add(jLabelRuta, null);
        jPanelEjecutar.add(jLabelOwner, null);
        jPanelEjecutar.add(jLabelPriority, null);
        getContentPane().add(jPanelEjecutar, null);
	buttonGroupSerieParalelo.add(jRadioButtonSerie);
        buttonGroupSerieParalelo.add(jRadioButtonParalelo);
        buttonGroupSerieParalelo.add(jRadioButtonBackground);
    }
   
    public void jButtonBuscar_actionPerformed(ActionEvent e) {   // creat una finestra de seleccio
        File filePath= new FileBrowser(CrearGui.userPath).openFile();
        if (filePath != null) {
          if ((filePath.exists()) && (filePath.isFile()) && (filePath.canRead())) {
            String name = filePath.getPath();
            // Turns a path into a dotted net name. For example, ".../PetriNets/tasks/go.xml" loses
            // everything up to the 9-letter "PetriNets" and one separator (hence +10), giving
            // "tasks/go.xml". The next lines strip ".xml" and change separators, giving
            // "tasks.go". Without "PetriNets" in the path, only the bare file name is used.
            name=(name.lastIndexOf("PetriNets")>=0) ? name.substring(name.lastIndexOf("PetriNets")+10,name.length()) : filePath.getName();
            name=(name.lastIndexOf('.')>=0) ? name.substring(0,name.lastIndexOf('.')) : name;
            name=name.replace(System.getProperty("file.separator"),".");      // canvio el simbolo de separadors de paquets
            jTextFieldRuta.setText(name);
            // Remembers the chosen folder in the shared CrearGui.userPath, so the next browse
            // starts there.
            CrearGui.userPath = filePath.getParent();
            jTextFieldNombres.requestFocus();
	  }
        }
    }
    
    /**
     * Only hides the dialog, so no message is stored and estaInicializado stays false.
     */
    public void jButtonCancelar_actionPerformed(ActionEvent e) {
	hide();
    }    

    public void jButtonAceptar_actionPerformed(ActionEvent e) {
	// When the box is checked, a name with no matching file under PetriNets stops the Ok with an
	// error before anything else is read.
	if (jCheckBoxActivar.isSelected()) {    // faig una comprovacio
	    // The net is looked for where nuevaRdP opens it: "tasks.go" is <classPath>/PetriNets/tasks/go.xml.
	    File filePath= new File(CrearGui.classPath + System.getProperty("file.separator") + "PetriNets"
		    + System.getProperty("file.separator") + jTextFieldRuta.getText().replace(".", "/") + ".xml");
	    if (!filePath.isFile()) {
		javax.swing.JOptionPane.showMessageDialog(this,
							  "Non valid Petri net. Do not exists",
							  "ERROR",
							  javax.swing.JOptionPane.ERROR_MESSAGE);
		return;
	    }
	}
	String sp;
	// The three radio buttons map to the codes "s", "p" and "b". Background is the fallback when
	// neither of the other two is selected.
	if (jRadioButtonSerie.isSelected())
	    sp="s";
	else if (jRadioButtonParalelo.isSelected())
	    sp="p";
        else
            sp="b";
	
	valneNix_dispatch_run_PN_message ej= new valneNix_dispatch_run_PN_message();
	ej.nombreRutaRdP=jTextFieldRuta.getText();
        if (ej.nombreRutaRdP.equals("")){
	    javax.swing.JOptionPane.showMessageDialog(this,
						      "You need to type a Petri Net Name",
						      "ERROR",
						      javax.swing.JOptionPane.ERROR_MESSAGE);
	    return;
	}
        
        ej.owner=jTextFieldOwner.getText();
	if (ej.owner.equals("")){
	    javax.swing.JOptionPane.showMessageDialog(this,
						      "Non valid owner",
						      "ERROR",
						      javax.swing.JOptionPane.ERROR_MESSAGE);
	    return;
	}
        String tmp=(String) jComboBoxPriority.getSelectedItem();
        // The priority defaults to 5 when the item is empty or cannot be parsed. For example, "
        // 10" trims to "10" and becomes 10.
        if (tmp.equals(new String("")))
            ej.priority=5;
        else {
            try {
                ej.priority=Integer.parseInt(tmp.trim());
            }
            catch (NumberFormatException ne) {
                System.out.println("Can not read priority "+tmp.trim());
                ej.priority=5;
            }
        }    
        
        // The run id is the current time in milliseconds modulo 36000, so it falls in 0 to 35999
        // and repeats every 36 seconds. For example, 1000036123 ms gives 4123.
        ej.idRdP=(int)(System.currentTimeMillis()%36000L);
        
	// An empty names field means no variables, and the values field is then ignored.
	if (jTextFieldNombres.getText().equals(new String(""))) { // empty list
	    ej.var_number=0;
	    ej.vars= new valneNix_dispatch_run_PN_message.PN_Variable[0];
	}
	else {
	    // Names and values are split on single spaces and paired by position. For example, "x y"
	    // with "1 2" gives x=1 and y=2.
	    String tmp1[] = jTextFieldNombres.getText().split(" ");
	    String tmp2[] = jTextFieldValores.getText().split(" ");
	    if (tmp1.length == tmp2.length) {
		ej.var_number=tmp1.length;
		ej.vars= new valneNix_dispatch_run_PN_message.PN_Variable[ej.var_number];
		System.out.println ("EXECUTING PETRI NET: "+ej.var_number);
		System.out.println ("vars=#"+jTextFieldNombres.getText()+"#");
		for (int i=0; i < ej.var_number; i++) {
		    ej.vars[i]= new valneNix_dispatch_run_PN_message.PN_Variable();
		    ej.vars[i].var_name=tmp1[i];
		    ej.vars[i].var_data=tmp2[i];
		}   
	     } 
	     else { // not the same number of names and variables
		System.out.println("WARNING: the number of names has = values ");
		// A count mismatch returns before ej is stored, so the dialog stays open.
		return;
	    }
	}
	ej.ejecucionSerieParalelo=sp;
        ej.timestamp=System.currentTimeMillis();
        try {
                // The sending host's name goes into the message. If the lookup fails, a fixed text
                // is used instead, so the run is not blocked.
                InetAddress localMachine=InetAddress.getLocalHost();
                ej.host= localMachine.getHostName();
        }
        catch (UnknownHostException uhe) {
            ej.host="Error getting host";
            System.out.println("Can not read hostname");    
        }
        // The message is stored and the flag set only at the end, after every check has passed.
        this.ej=ej;
	hide();
	inicializado=true;
    }

    public valneNix_dispatch_run_PN_message getEjecutar() {
	return ej;
    }

    public boolean estaInicializado() {
	return inicializado;
    }
}
