package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;

/**
 * Esta ventana permite configurar la evaluacion del valor de una variable:
 * el operador y el valor con el que se compara.
 */
public class EventEvaluateVariableDialog extends JDialog implements Constants {

    /**
     * La etiqueta con el titulo de la ventana.
     */
    JLabel jLabelTitulo = new JLabel();
    /**
     * El boton Aceptar
     */
    JButton jButtonAceptar = new JButton();
    /**
     * El boton Cancelar
     */
    JButton jButtonCancelar = new JButton();
    /**
     * El label "Variable:"
     */
    JLabel jLabelVariable = new JLabel();
    /**
     * El label "Operador:"
     */
    JLabel jLabelOperador = new JLabel();
    /**
     * El label "Valor:"
     */
    JLabel jLabelValor = new JLabel();
    /**
     * El label que muestra el nombre de la variable
     */
    JLabel jLabelVariableDisplay = new JLabel();
    /**
     * El campo de texto con el valor a comparar
     */
    JTextField jTextFieldValor = new JTextField();
    /**
     * El panel que contiene los campos
     */
    JPanel jPanelSubPanel = new JPanel();
    /**
     * El label con el tipo
     */
    JLabel jLabelTipo = new JLabel();
    /**
     * El label que muestra el tipo de la variable
     */
    JLabel jLabelTipoDisplay = new JLabel();
    /**
     * El label con la informacion
     */
    JLabel jLabelInformacion = new JLabel();
    /**
     * Los operadores de comparacion posibles.
     */
    Object[] operadores = {new String("<="),
                           String.valueOf('<'),
                           new String("=="),
                           new String("!="),
                           new String(">="),
                           String.valueOf('>')};

    /**
     * El comboBox con el operador de comparacion
     */
    JComboBox jComboBoxOperador = new JComboBox(operadores);

    /**
     * El nombre de la variable a comprobar.
     */
    String nombreVariable = "";

    /**
     * El tipo de la variable a comprobar. Se necesita para darle
     * mas significado al valor.
     */
    String tipo = "";
    /**
     * La informacion acerca del origen del evento.
     */
    String informacion = "";
    /**
     * El operador de la variable a comprobar.
     */
    String operador = "";

    /**
     * El valor de la variable a comprobar.
     */
    String value = "";

    /**
     * True cuando la inicializacion ha sido completada.
     */
    boolean initialized;

    /**
     * True cuando la ventana de dialogo se abre desde la ventana de
     * edicion de eventos y acciones.
     */
    boolean enVentanaExpresionEventosAccion;

    /**
     * La referencia al evento que se esta editando.
     */
    EventEvaluateVariable evalVar = null;

    /**
     * Asigna el evento a editar y muestra la ventana.
     */
    public EventEvaluateVariableDialog(EventEvaluateVariable ev) {
      // Modal, so the show() call in init blocks the caller until Aceptar or Cancelar hides the
      // dialog.
      super();
      setModal(true);
      evalVar = ev;
      // evalVar must be set before init, which reads its fields. If evalVar is null, the resulting
      // exception is caught and printed, and the dialog is never shown.
      init(false);
    }

    /**
     * Carga la ventana.
     */
    public void init(boolean enVentanaExpresionEventosAccion) {
      try {
        // Reset so that initialized is true only when this opening ended with Aceptar storing a
        // value.
        initialized=false;
        this.enVentanaExpresionEventosAccion = enVentanaExpresionEventosAccion;

        if (evalVar.name!=null) nombreVariable = evalVar.name;
        else {System.out.println("ERROR: variable is null");System.exit(0);}
        // Null fields keep the empty-string defaults, so the value field starts blank.
        if (evalVar.value!=null) value = evalVar.value;
        if (evalVar.operator!=null) operador = evalVar.operator;
        if (evalVar.typeVar!=null) tipo = evalVar.typeVar;

        // Must run after the fields above are copied, because jbInit loads them into the widgets.
        jbInit();
        setSize(410,325);
        setLocationRelativeTo(CrearGui.getGuiFrame());
        // Blocks here, since the dialog is modal. When it returns, initialized tells whether
        // evalVar was updated.
        show();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    /**
     * Inicializa el panel de la ventana.
     */
    private void jbInit() throws Exception {
      // Null layout: every component uses absolute bounds. The 410x325 size fits the buttons,
      // whose bottom edge is at 253+28=281.
      getContentPane().setLayout(null);
      this.setBackground(new Color(204, 204, 204));
      jButtonAceptar.setBounds(new Rectangle(188, 253, 93, 28));
      jButtonAceptar.setText("Aceptar");
      jButtonAceptar.addActionListener(new ComprobarValorVariable_jButtonAceptar_actionAdapter(this));
      jButtonCancelar.setBounds(new Rectangle(293, 253, 93, 28));
      jButtonCancelar.setText("Cancelar");
      jButtonCancelar.addActionListener(new ComprobarValorVariable_jButtonCancelar_actionAdapter(this));
      jLabelVariable.setBackground(new Color(204, 204, 204));
      jLabelVariable.setOpaque(true);
      jLabelVariable.setHorizontalAlignment(SwingConstants.LEFT);
      jLabelVariable.setText("Variable:");
      jLabelVariable.setBounds(new Rectangle(36, 52, 100,26));
      jLabelOperador.setHorizontalAlignment(SwingConstants.LEFT);
      jLabelOperador.setText("Operador:");
      jLabelOperador.setBounds(new Rectangle(37, 119, 100, 30));
      jLabelValor.setHorizontalAlignment(SwingConstants.LEFT);
      jLabelValor.setText("Valor:");
      jLabelValor.setBounds(new Rectangle(37, 156, 100, 29));
      jLabelVariableDisplay.setBackground(Color.white);
      jLabelVariableDisplay.setBorder(BorderFactory.createLoweredBevelBorder());
      jLabelVariableDisplay.setOpaque(true);
      jLabelVariableDisplay.setHorizontalAlignment(SwingConstants.LEFT);
      jLabelVariableDisplay.setBounds(new Rectangle(186, 51, 170, 29));
      jLabelVariableDisplay.setText(nombreVariable);
      jComboBoxOperador.setBounds(new Rectangle(186, 119, 170, 29));
      // Matching uses equals on the strings. An operator not in the list, including the empty
      // default, leaves the non-editable combo on its first item, "<=". Aceptar would then store
      // "<=".
      jComboBoxOperador.setSelectedItem(operador);
      jTextFieldValor.setBounds(new Rectangle(186, 154, 170, 29));
      jTextFieldValor.setText(value);
      jPanelSubPanel.setBorder(BorderFactory.createEtchedBorder());
      // Components added to this panel use bounds relative to its origin (22,54), not to the
      // dialog.
      jPanelSubPanel.setBounds(new Rectangle(22, 54, 364, 195));
      jPanelSubPanel.setLayout(null);
      jLabelTipo.setHorizontalAlignment(SwingConstants.LEFT);
      jLabelTipo.setText("Tipo:");
      jLabelTipo.setBounds(new Rectangle(36, 84, 100, 28));
      jLabelTipoDisplay.setBackground(Color.white);
      jLabelTipoDisplay.setBorder(BorderFactory.createLoweredBevelBorder());
      jLabelTipoDisplay.setOpaque(true);
      jLabelTipoDisplay.setHorizontalAlignment(SwingConstants.LEFT);
      jLabelTipoDisplay.setText("");
      jLabelTipoDisplay.setBounds(new Rectangle(186, 84, 170, 29));
      jLabelTipoDisplay.setText(tipo);
      // Style 3 is Font.BOLD|Font.ITALIC.
      jLabelInformacion.setFont(new java.awt.Font("Dialog", 3, 12));
      jLabelInformacion.setBorder(BorderFactory.createLoweredBevelBorder());
      jLabelInformacion.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelInformacion.setText("");
      jLabelInformacion.setBounds(new Rectangle(13, 13, 343, 30));
      jLabelInformacion.setText(informacion);
      this.getContentPane().add(jLabelTitulo, null);
      this.getContentPane().add(jPanelSubPanel, null);
      this.getContentPane().add(jButtonCancelar, null);
      this.getContentPane().add(jButtonAceptar, null);
      jPanelSubPanel.add(jTextFieldValor, null);
      jPanelSubPanel.add(jLabelValor, null);
      jPanelSubPanel.add(jLabelOperador, null);
      jPanelSubPanel.add(jLabelTipo, null);
      jPanelSubPanel.add(jLabelVariable, null);
      jPanelSubPanel.add(jLabelInformacion,null);
      jPanelSubPanel.add(jComboBoxOperador,null);
      jPanelSubPanel.add(jLabelTipoDisplay, null);
      jPanelSubPanel.add(jLabelVariableDisplay, null);
      // Style 1 is Font.BOLD.
      jLabelTitulo.setFont(new java.awt.Font("Dialog", 1, 15));
      jLabelTitulo.setBorder(BorderFactory.createEtchedBorder());
      jLabelTitulo.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelTitulo.setHorizontalTextPosition(SwingConstants.CENTER);
      jLabelTitulo.setText("Comprobar valor de variable");
      jLabelTitulo.setBounds(new Rectangle(21, 11, 365, 38));
    }

    /**
     * Si el valor introducido no esta vacio, lo guarda junto con el
     * operador seleccionado en el evento y esconde la ventana.
     */
    public void jButtonAceptar_actionPerformed(ActionEvent e) {
      // A blank or whitespace-only value keeps the dialog open and changes nothing in evalVar.
      String val = jTextFieldValor.getText();
      if (val!=null) {
        // The value is stored trimmed, so " 5 " is saved as "5".
        val = val.trim();
        if (!val.equals("")) {
          evalVar.value = val;
          // The operator is stored only together with a non-blank value.
          evalVar.operator = (String)jComboBoxOperador.getSelectedItem();
          initialized = true;
          hide();
        }
      }
    }

    /**
     * El boton cancelar, esconde la ventana
     */
    public void jButtonCancelar_actionPerformed(ActionEvent e) {
      // Leaves evalVar unchanged and initialized false.
      this.hide();
    }
}
