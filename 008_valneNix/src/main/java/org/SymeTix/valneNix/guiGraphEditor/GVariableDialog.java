/*
 * Provides a modal dialog for creating or editing a global variable declaration. Each constructor
 * lays out the fixed-position controls, optionally preloads an existing GVariable, and calls show,
 * which blocks until the Ok or Cancel handler hides the dialog. The caller then reads
 * getReturnVal: a new GVariable built from the controls after Ok with a non-blank name, or null
 * after Cancel or a blank name. The variable passed in for editing is only read, never changed.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// Dialogo para introducir una variable global

public class GVariableDialog extends JDialog {
	/**
	 * Result read by the caller after the dialog closes; it stays null unless Ok succeeds.
	 */
	GVariable  returnVal = null;
	/**
	 * Set true only when Ok produced a variable.
	 */
	boolean inicializado=false;
	JLabel jLabelTitulo = new JLabel();
	JPanel jPanelVariable = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JButton jButtonAceptar = new JButton();
	JTextField jTextFieldName = new JTextField();
	Dimension dim = new Dimension(440, 260);

	/**
	 * The trailing empty entry in each modifier list means no modifier, so readData and the Ok
	 * handler map null to and from it.
	 */
	Object ambito [] = {"public","private", "protected", ""};
	Object staticOpt [] = {"static", "" };
	Object typeOpt [] = {"int","long", "float", "double", "boolean","char","String" };
	JComboBox jComboBoxModifier2 = new JComboBox(staticOpt);
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JComboBox jComboBoxType = new JComboBox(typeOpt);
	JTextField jTextFieldValue = new JTextField();
	JLabel jLabel4 = new JLabel();
	JButton jButtonCancelar = new JButton();
	JComboBox jComboBoxModifier1 = new JComboBox(ambito);
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();



	public GVariableDialog() { // CONTRUCTOR: insercion nueva variable
		super();
		setModal(true);
		// jbInit must run before setSize and show so the controls exist; because the dialog is
		// modal, show returns only after one of the buttons hides it. Any exception during setup
		// is printed, and the constructor returns with returnVal still null.
		try {
			jbInit();
			setSize(dim);
			show();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public GVariableDialog(GVariable var) { // edicion variable existente
		super();
		setModal(true);
    	  	try {
    	  		jbInit();
    	    	setSize(dim);
    	    	// readData runs after jbInit, whose default selections it overrides, and before
    	    	// show, which blocks.
    	    	readData (var);
    	    	show();
    	  	}
    	  	catch (Exception ex) {
    	  		ex.printStackTrace();
    	  	}
      }

	  /**
	   * Copies the variable's fields into the controls. A null modifier selects the final empty
	   * entry; a modifier or type that is not in its list leaves jbInit's default (second modifier
	   * empty, type "int"). For example, modifier1 "private" selects index 1 of ambito.
	   */
	  private void readData(GVariable var) {
          jTextFieldName.setText(var.name);
          if (var.initialValue != null) jTextFieldValue.setText(var.initialValue);

          if (var.modifier1 == null) jComboBoxModifier1.setSelectedIndex(jComboBoxModifier1.getItemCount()-1);
          else for (int i= 0 ; i<ambito.length;i++){
              if (ambito [i].equals(var.modifier1)) jComboBoxModifier1.setSelectedIndex(i);
          }

          if (var.modifier2 == null) jComboBoxModifier2.setSelectedIndex(jComboBoxModifier2.getItemCount()-1);
          else
              for (int i= 0 ; i< staticOpt.length ;i++){
                if (staticOpt [i].equals(var.modifier2)) jComboBoxModifier2.setSelectedIndex(i);
              }

          for (int i= 0 ; i< typeOpt.length ;i++){
              if (typeOpt [i].equals(var.type)) jComboBoxType.setSelectedIndex(i);
          }
      }

	/**
	 * Places every control by absolute bounds on a panel with no layout manager; the content
	 * pane's GridLayout holds only that panel, so the panel fills the dialog.
	 */
	private void jbInit() throws Exception {
		this.inicializado = false;
		jLabelTitulo.setForeground(Color.blue);
		jLabelTitulo.setBorder(BorderFactory.createEtchedBorder());
		jLabelTitulo.setToolTipText("");
		jLabelTitulo.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelTitulo.setText("Variable Editor");
		jLabelTitulo.setBounds(new Rectangle(72, 5, 282, 24));
		getContentPane().setLayout(gridLayout1);
		jPanelVariable.setLayout(null);
		jPanelVariable.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanelVariable.setToolTipText("");
		jComboBoxModifier2.setBounds(new Rectangle(167, 67, 123, 28));
		// Index 1 is the empty entry, so new variables start without static.
		jComboBoxModifier2.setSelectedIndex(1);
		jButtonAceptar.setBounds(new Rectangle(112, 196, 89, 30));
		jButtonAceptar.setText("Ok");
		jButtonAceptar.addActionListener(new Variable_jButtonAceptar_actionAdapter(this));
		jTextFieldName.setText("");
		jTextFieldName.setBounds(new Rectangle(31, 140, 136, 28));
		jLabel2.setText("Modifier 1");
		jLabel2.setBounds(new Rectangle(51, 50, 90, 15));
		jLabel3.setText("Modifier 2");
		jLabel3.setBounds(new Rectangle(172, 50, 75, 15));
		jComboBoxType.setBounds(new Rectangle(298, 67, 123, 28));
		jTextFieldValue.setText("");
		jTextFieldValue.setBounds(new Rectangle(184, 139, 125, 28));
		jLabel4.setText("initial value");
		jLabel4.setBounds(new Rectangle(205, 121, 77, 15));
		jButtonCancelar.setBounds(new Rectangle(250, 196, 89, 30));
		jButtonCancelar.setText("Cancel");
		jButtonCancelar.addActionListener(new Variable_jButtonCancel_actionAdapter(this));
		jComboBoxModifier1.setBounds(new Rectangle(33, 67, 123, 28));
		jLabel5.setText("Type");
		jLabel5.setBounds(new Rectangle(322, 50, 45, 15));
		jLabel6.setText("Name");
		jLabel6.setBounds(new Rectangle(71, 119, 45, 15));
		jPanelVariable.add(jButtonAceptar, null);
		jPanelVariable.add(jComboBoxType, null);
		jPanelVariable.add(jComboBoxModifier2, null);
		jPanelVariable.add(jComboBoxModifier1, null);
		jPanelVariable.add(jLabel3, null);
		jPanelVariable.add(jLabel5, null);
		jPanelVariable.add(jLabel2, null);
		jPanelVariable.add(jButtonCancelar, null);
		jPanelVariable.add(jLabelTitulo, null);
		jPanelVariable.add(jTextFieldName, null);
		jPanelVariable.add(jTextFieldValue, null);
		jPanelVariable.add(jLabel4, null);
		jPanelVariable.add(jLabel6, null);
		getContentPane().add(jPanelVariable, null);
	}


	// Getter and Setter
	public GVariable getReturnVal() {
		return returnVal;
	}

	/**
	 * Returns the text of the second modifier combo, "static" or empty.
	 */
	public String getIdFin() {
		return jComboBoxModifier2.getSelectedItem().toString();
	}

	class Variable_jButtonCancel_actionAdapter implements ActionListener {
		private GVariableDialog adaptee;
		Variable_jButtonCancel_actionAdapter(GVariableDialog adaptee) {
			this.adaptee = adaptee;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			adaptee.jButtonCancelar_actionPerformed(e);
		}
	}

	/**
	 * Builds a new GVariable instead of updating the one being edited. Name and type are trimmed;
	 * every type option is non-empty, so in practice only a blank name leads to the null result.
	 * Blank modifiers and initial value stay null, non-blank ones are stored as selected or typed,
	 * and size and the array flag are reset to 1 and false. Either way the dialog is hidden, which
	 * lets the constructor return.
	 */
	public void jButtonAceptar_actionPerformed(ActionEvent e) {
		String name = jTextFieldName.getText();
		String type = (String) jComboBoxType.getSelectedItem();
		name = name.trim();
		type = type.trim();
		if (!name.equals("") && !type.equals("")) {
			returnVal = new GVariable(type, name);
			String tmp = (String) jComboBoxModifier1.getSelectedItem();
			if (!tmp.trim().equals("")) returnVal.modifier1 = tmp;
			tmp = (String) jComboBoxModifier2.getSelectedItem();
			if (!tmp.trim().equals("")) returnVal.modifier2 = tmp;
			tmp = jTextFieldValue.getText();
			if (!tmp.trim().equals("")) returnVal.initialValue = tmp;
			returnVal.size=1;

			returnVal.isArray = false;
			inicializado = true;
		}
		else {
			System.out.println("Gvariable not initialized");
        	inicializado = false;
        	returnVal = null;
		}
		hide();
	}

	/**
	 * Hides the dialog without touching returnVal, so the caller gets null from getReturnVal.
	 */
	public void jButtonCancelar_actionPerformed(ActionEvent e) {
		hide();
	}
}
