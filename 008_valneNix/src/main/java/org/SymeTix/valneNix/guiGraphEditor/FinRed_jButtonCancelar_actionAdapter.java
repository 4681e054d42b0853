/*
 * Forwards every action event it receives to the cancel handler of the EventEvaluateEndPNDialog
 * passed at construction, and keeps no other state.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinRed_jButtonCancelar_actionAdapter implements ActionListener {
  private EventEvaluateEndPNDialog adaptee;
  FinRed_jButtonCancelar_actionAdapter(EventEvaluateEndPNDialog adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancelar_actionPerformed(e);
  }
}
