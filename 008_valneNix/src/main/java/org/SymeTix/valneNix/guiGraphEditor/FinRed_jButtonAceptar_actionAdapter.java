/*
 * Forwards every action event it receives to the accept handler of the EventEvaluateEndPNDialog
 * passed at construction, and keeps no other state.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinRed_jButtonAceptar_actionAdapter implements ActionListener {
  private EventEvaluateEndPNDialog adaptee;
  FinRed_jButtonAceptar_actionAdapter(EventEvaluateEndPNDialog adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonAceptar_actionPerformed(e);
  }
}
