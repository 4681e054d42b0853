/*
 * Modal dialog that edits a CmdSetVariable. It shows the target variable's name with its modifiers
 * and lets the user type either a plain value or a Java expression, which Ok writes back into the
 * command. The constructor lays out components at fixed pixel positions, loads the command's
 * current data, then calls show, which blocks until hide is called. Afterwards the caller reads
 * initialized to learn whether Ok stored data. Two inner adapter classes forward the button clicks
 * to the handler methods.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This dialog reads the data of a setVariable command
 */
public class CmdSetVariableDialog extends JDialog {
  CmdSetVariable command=null;
  /**
   * Set to false by jbInit and to true only when Ok stores a value; Cancel or closing the window
   * leaves it false.
   */
  boolean initialized = false;

  JLabel jLabelTitulo = new JLabel();
  JPanel jPanelVariable = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JButton jButtonAceptar = new JButton();
  JTextField jTextFieldExpression = new JTextField();
  Dimension dim = new Dimension(440, 260);
  JLabel jLabel2 = new JLabel();
  JLabel jLabelVariable = new JLabel();
  JTextField jTextFieldValue = new JTextField();
  JLabel jLabel4 = new JLabel();
  JButton jButtonCancelar = new JButton();
  JLabel jLabel6 = new JLabel();
  JCheckBoxMenuItem jCheckBoxMenuItem1 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem jCheckBoxMenuItem2 = new JCheckBoxMenuItem();




/**
 * Any exception is printed and the dialog is then not shown, leaving initialized false.
 */
public CmdSetVariableDialog(CmdSetVariable c) {
    // Modality must be set before show so that show blocks the caller until the dialog is hidden.
    setModal(true);
    try {
      jbInit();
      this.setSize(dim);
      // command must be assigned before readData, which dereferences it.
      command = c;
      readData();
      show();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void readData(){
  	// If the manager has no variable under the command name, the resulting exception reaches the
  	// constructor's catch and the dialog never appears.
  	GVariable variable = command.GEDManager.getGVariable(command.name);
  	String varName = new String();
  	varName = variable.name;
  	// Modifiers are prepended in reverse order; modifier1 "static", modifier2 "final" and name "x"
  	// give "static final x".
  	if(variable.modifier2!=null)
  		varName = variable.modifier2 + " " + varName;
  	if(variable.modifier1!=null)
  		varName = variable.modifier1 + " " + varName;

  	jLabelVariable.setText(varName);
  	// The stored value goes into exactly one of the two fields, chosen by isExpression.
  	if(command.value != null){
  		if(!command.isExpression){
  			jTextFieldValue.setText(command.value);
  		}else{
  			jTextFieldExpression.setText(command.value);
  		}
  	}
  }

  private void jbInit() throws Exception {
    initialized = false;
    jLabelTitulo.setForeground(Color.blue);
    jLabelTitulo.setBorder(BorderFactory.createEtchedBorder());
    jLabelTitulo.setToolTipText("");
    jLabelTitulo.setHorizontalAlignment(SwingConstants.CENTER);
    jLabelTitulo.setText("Sets value on a variable");
    jLabelTitulo.setBounds(new Rectangle(72, 5, 282, 24));
    // A default GridLayout has one cell, so the single panel fills the whole dialog.
    this.getContentPane().setLayout(gridLayout1);
    // With no layout manager the panel relies on the setBounds calls for every child.
    jPanelVariable.setLayout(null);
    jPanelVariable.setBorder(BorderFactory.createRaisedBevelBorder());
    jPanelVariable.setToolTipText("");
    jButtonAceptar.setBounds(new Rectangle(111, 199, 89, 30));
    jButtonAceptar.setText("Ok");
    jButtonAceptar.addActionListener(new
        SetValCmd_jButtonAceptar_actionAdapter(this));
    jTextFieldExpression.setText("");
    jTextFieldExpression.setBounds(new Rectangle(67, 156, 307, 28));
    jLabel2.setText("Variable:");
    jLabel2.setBounds(new Rectangle(9, 52, 90, 15));
    jLabelVariable.setFont(new Font("Dialog", 1, 14));
    jLabelVariable.setForeground(SystemColor.activeCaption);
    jLabelVariable.setBorder(BorderFactory.createRaisedBevelBorder());
    jLabelVariable.setHorizontalAlignment(SwingConstants.CENTER);
    // Placeholder text; readData replaces it with the real variable name.
    jLabelVariable.setText("Modifier 2");
    jLabelVariable.setBounds(new Rectangle(65, 47, 314, 24));
    jTextFieldValue.setText("");
    jTextFieldValue.setBounds(new Rectangle(63, 106, 173, 28));
    jLabel4.setToolTipText("");
    jLabel4.setText("value");
    jLabel4.setBounds(new Rectangle(100, 87, 62, 15));
    jButtonCancelar.setBounds(new Rectangle(249, 199, 89, 30));
    jButtonCancelar.setText("Cancel");
    jButtonCancelar.addActionListener(new
        SetValCmd_jButtonCancel_actionAdapter(this));
    jLabel6.setText("Expression (WARNING: java code =>not tested)");
    jLabel6.setBounds(new Rectangle(68, 138, 307, 15));
    jPanelVariable.add(jLabelTitulo, null);
    jPanelVariable.add(jLabel2, null);
    jPanelVariable.add(jLabelVariable, null);
    jPanelVariable.add(jTextFieldValue, null);
    jPanelVariable.add(jLabel4, null);
    jPanelVariable.add(jTextFieldExpression, null);
    jPanelVariable.add(jLabel6, null);
    jPanelVariable.add(jButtonCancelar, null);
    jPanelVariable.add(jButtonAceptar, null);
    this.getContentPane().add(jPanelVariable, null);

  }

   public void jButtonAceptar_actionPerformed(ActionEvent e) {
    try{
    	// Index is always set to 1 here; the dialog has no field for it.
    	command.index = 1;
    }catch(NumberFormatException ex)
		{
	    	JOptionPane.showMessageDialog(this,
	      					"Index has to be an integer:\n"+ex.toString(),
	      					"Error type:",
	      					JOptionPane.ERROR_MESSAGE);
	      	ex.printStackTrace();
	      	return;
		}

    // A plain value takes precedence over an expression
    String val = jTextFieldValue.getText();
    // Both fields are trimmed, so " 5 " stores "5" as a plain value even when the expression field
    // is also filled.
    if(val!=null){
    	val = val.trim();
    	if(!val.equals("")){
    		command.value=val;
    		command.isExpression=false;
    		initialized=true;
    		hide();
    		return;
    	}
    }
    String expression = jTextFieldExpression.getText();
    if(expression!=null){
    	expression = expression.trim();
    	if(!expression.equals("")){
    		command.value=expression;
    		command.isExpression=true;
    		initialized=true;
    		hide();
    		return;
    	}
    }
    // With both fields blank the dialog stays open and initialized keeps its previous value.
    JOptionPane.showMessageDialog(this,
	      					"You need to add a value or expression:\n",
	      					"Error type:",
	      					JOptionPane.ERROR_MESSAGE);
  }

   public void jButtonCancelar_actionPerformed(ActionEvent e) {
    // Hiding ends the blocking show call; initialized stays as it was.
    hide();
  }

  /**
   * Each adapter only forwards the event to the matching handler on the dialog it was given.
   */
  class SetValCmd_jButtonAceptar_actionAdapter implements ActionListener {
    private CmdSetVariableDialog adaptee;
    SetValCmd_jButtonAceptar_actionAdapter(CmdSetVariableDialog adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.jButtonAceptar_actionPerformed(e);
    }
  }

  class SetValCmd_jButtonCancel_actionAdapter implements ActionListener {
    private CmdSetVariableDialog adaptee;
    SetValCmd_jButtonCancel_actionAdapter(CmdSetVariableDialog adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.jButtonCancelar_actionPerformed(e);
    }
  }

}
