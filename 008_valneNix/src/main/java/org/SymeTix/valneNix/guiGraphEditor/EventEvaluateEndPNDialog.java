/*
 * Modal Swing dialog that edits the two end-of-net filters of an EventEvaluateEndPN: idFin, picked
 * from a fixed combo list, and returnVal, typed into a text field. Each constructor builds the
 * widgets in jbInit, optionally preloads values, then calls show(), which blocks until Aceptar or
 * Cancelar hides the dialog, so callers read the result right after construction. The constructor
 * taking an event writes the choices back into it on Aceptar. The others only keep the choices for
 * getIdFin and getReturnVal.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EventEvaluateEndPNDialog extends JDialog {
    
    JLabel jLabelTitulo = new JLabel();
    JPanel jPanelFinRdP = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabelIdFin = new JLabel();
    JButton jButtonAceptar = new JButton();
    JButton jButtonCancelar = new JButton();
    JLabel jLabelReturnVal = new JLabel();
    JTextField jTextFieldReturnVal = new JTextField();
    
    
    /**
     * Reset to false by jbInit, then set to true when preloaded values exist or Aceptar is
     * pressed; EventEvaluateEndPN.readDataGui returns this flag as its result.
     */
    boolean initialized;
    EventEvaluateEndPN evaluateEndPN;
    
    Dimension dim=new Dimension(300, 250);

    /**
     * "any" is first, so it is selected by default; for this value
     * EventEvaluateEndPN.generateEvaluateCode emits no idFin check.
     */
    Object[] idFin={"any","OK","Destruida","Error","Otro"};
    JComboBox jComboBoxIdFin = new JComboBox(idFin);
    /**
     * Stays "any" until Aceptar stores the text field's content, so getReturnVal returns "any" if
     * the dialog is cancelled without an earlier Aceptar.
     */
    String returnVal="any";
    /** Creates a new instance of EventEvaluateEndPNDialog */
    public EventEvaluateEndPNDialog(JDialog padre) {
        super(padre,true);
        try {
            jbInit();
            setSize(dim);
            setLocationRelativeTo(padre);
            show();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        
    }
    public EventEvaluateEndPNDialog(JFrame padre) {
        super(padre,true);
        try {
            jbInit();
            setSize(dim);
            setLocationRelativeTo(padre);
            show();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /** Version para todos los cálculos en el cuadro de diálogo, pero se ajusta la
     * posición tomando como referencia el cuadro de diálogo que lo ha invocado*/
    public EventEvaluateEndPNDialog(JDialog padre, String idFin, String returnVal) {
        super(padre,true);
        try {
            jbInit();
            
            // Either non-null argument marks the dialog initialized before the user acts, so the
            // flag reads true even if Cancelar is pressed afterwards.
            if(idFin != null)
            {
            	jComboBoxIdFin.setSelectedItem(idFin);
            	initialized = true;
            }
            
            if(returnVal != null)            
            {
            	jTextFieldReturnVal.setText(returnVal);
            	initialized = true;
            }
            
            setSize(dim);
            setLocationRelativeTo(padre);
            show();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public EventEvaluateEndPNDialog(JFrame padre, String idFin, String returnVal) {
        super(padre,true);
        try {
            jbInit();
            if(idFin != null)
            {
            	jComboBoxIdFin.setSelectedItem(idFin);
            	initialized = true;
            }
            
            if(returnVal != null)            
            {
            	jTextFieldReturnVal.setText(returnVal);
            	initialized = true;
            }
            
            setSize(dim);
            setLocationRelativeTo(padre);
            show();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Has no owner and makes no setLocationRelativeTo call, so it opens at the default position
     * rather than over a parent window.
     */
    public EventEvaluateEndPNDialog(EventEvaluateEndPN eepn) 
    {
    	super();
    	setModal(true);
    	// Must be assigned before jbInit, which reads evaluateEndPN to preselect idFin and fill
    	// the returnVal field.
    	evaluateEndPN = eepn;
    	try {
    		jbInit();
    		if(evaluateEndPN.idFin != null)
    		{
    			jComboBoxIdFin.setSelectedItem(idFin);
    			// An event that already holds either value therefore makes
    			// EventEvaluateEndPN.readDataGui report true even when the user cancels.
    			initialized = true;
    		}
    		if(evaluateEndPN.returnVal != null)            
    		{
    			jTextFieldReturnVal.setText(evaluateEndPN.returnVal);
    			initialized = true;
    		}
    		setSize(dim);
    		show();
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    private void jbInit() throws Exception {
        // Cleared here so that every constructor starts uninitialized before applying any preset
        // values.
        initialized=false;
        jLabelTitulo.setBorder(BorderFactory.createEtchedBorder());
        jLabelTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitulo.setText("Mensaje de Fin de RdP");
        jLabelTitulo.setBounds(new Rectangle(13, 5, 282, 26));
        // The content pane holds only the one panel. That panel uses a null layout, so each child
        // is placed by the absolute bounds below, which are sized for the 300 by 250 dialog.
        getContentPane().setLayout(gridLayout1);
        jPanelFinRdP.setLayout(null);
        jPanelFinRdP.setBorder(BorderFactory.createRaisedBevelBorder());
        jComboBoxIdFin.setBounds(new Rectangle(142, 47, 141, 28));
        
        if(evaluateEndPN != null && evaluateEndPN.idFin != null)
        	jComboBoxIdFin.setSelectedItem(evaluateEndPN.idFin);
        jLabelIdFin.setText("idFin:");
        jLabelIdFin.setBounds(new Rectangle(20, 46, 119, 30));
        jButtonAceptar.setBounds(new Rectangle(102, 173, 89, 30));
        jButtonAceptar.setText("Aceptar");
        jButtonAceptar.addActionListener(new FinRed_jButtonAceptar_actionAdapter(this));
        jButtonCancelar.setBounds(new Rectangle(205, 173, 89, 30));
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new FinRed_jButtonCancelar_actionAdapter(this));
        jLabelReturnVal.setText("ReturnVal");
        jLabelReturnVal.setBounds(new Rectangle(20, 100, 119, 29));
        if(evaluateEndPN != null)
        	jTextFieldReturnVal.setText(evaluateEndPN.returnVal);
        jTextFieldReturnVal.setBounds(new Rectangle(142, 99, 141, 28));
        jPanelFinRdP.add(jLabelTitulo, null);
        jPanelFinRdP.add(jButtonAceptar, null);
        jPanelFinRdP.add(jButtonCancelar, null);
        jPanelFinRdP.add(jComboBoxIdFin);
        jPanelFinRdP.add(jLabelIdFin, null);
        jPanelFinRdP.add(jLabelReturnVal, null);
        jPanelFinRdP.add(jTextFieldReturnVal, null);
        getContentPane().add(jPanelFinRdP, null);
       
    }
    public String getReturnVal(){
    	return returnVal;
    }

    public String getIdFin() {
        // Reads the combo box at call time, so it reflects the current selection even after a
        // cancel.
        return jComboBoxIdFin.getSelectedItem().toString();
    }
   
    public void jButtonAceptar_actionPerformed(ActionEvent e) {
    	// A blank field is stored as "any", for which EventEvaluateEndPN.generateEvaluateCode
    	// emits no returnVal check.
    	if(jTextFieldReturnVal.getText().equals(""))
    	{
    		returnVal="any";
    	}
    	else
    	{
    		returnVal = jTextFieldReturnVal.getText();
    	}
    	// The constructors without an event only keep the values for getReturnVal and getIdFin.
    	if(evaluateEndPN != null)
    	{
    		evaluateEndPN.returnVal = returnVal;
    		evaluateEndPN.idFin = jComboBoxIdFin.getSelectedItem().toString();
    	}
        initialized = true;
        hide();
    }
    
    public void jButtonCancelar_actionPerformed(ActionEvent e) {
        // Leaves returnVal, the event and initialized untouched, so cancelling keeps whatever
        // values were there before.
        hide();
    }
    
    
    
}
