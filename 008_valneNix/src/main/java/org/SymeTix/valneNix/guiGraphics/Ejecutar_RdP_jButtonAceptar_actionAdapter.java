package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adaptador en la carga de una RdP para ejecutar
 */
class Ejecutar_RdP_jButtonAceptar_actionAdapter implements ActionListener {
	private RunPetriNetWindow adaptee;
	Ejecutar_RdP_jButtonAceptar_actionAdapter(RunPetriNetWindow adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Forwards the event unchanged to jButtonAceptar_actionPerformed of the window given at
	 * construction.
	 */
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonAceptar_actionPerformed(e);
	}
}
