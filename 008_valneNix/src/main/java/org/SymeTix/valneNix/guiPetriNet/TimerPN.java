package org.SymeTix.valneNix.guiPetriNet;

/**
 *<p>
 *Temporizador de una Red de Petri. Se identifica por su nombre, que es lo que se guarda en la
 *red y lo que muestra el arbol de temporizadores.
 *</p>
 */
public class TimerPN {

	public String name;

	public TimerPN(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
