/*
 * Forwards every action event it receives to jButtonAceptar_actionPerformed on the GVariableDialog
 * it was built with.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Variable_jButtonAceptar_actionAdapter implements ActionListener {

    private GVariableDialog adaptee;

    Variable_jButtonAceptar_actionAdapter(GVariableDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonAceptar_actionPerformed(e);
    }
}
