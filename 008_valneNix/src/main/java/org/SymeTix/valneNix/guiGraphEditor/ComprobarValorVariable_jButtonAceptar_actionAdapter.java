/*
 * Relays a click on the button it is registered with to
 * EventEvaluateVariableDialog.jButtonAceptar_actionPerformed, passing the same ActionEvent, so the
 * handling stays in the dialog.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComprobarValorVariable_jButtonAceptar_actionAdapter  implements ActionListener {
  private EventEvaluateVariableDialog adaptee;
  ComprobarValorVariable_jButtonAceptar_actionAdapter(EventEvaluateVariableDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonAceptar_actionPerformed(e);
  }
}
