package org.SymeTix.valneNix.guiPetriNet;

import java.util.Vector;

import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;

/**
 *<p>
 *Temporizador semanal (planificador) de una Red de Petri: un nombre y sus intervalos.
 *</p>
 */
public class WeeklyTimerPN {

	public String name;
	/**
	 * Intervalos del planificador (elementos Interval).
	 */
	public Vector intervals;

	/**
	 * El intervalo del planificador es el mismo que el del gestor de temporizadores semanales del
	 * dispatcher: start es el desplazamiento dentro del dia, end la duracion (0 para un punto) y
	 * days los nombres de los dias.
	 */
	public static class Interval extends WeeklyTimersManager.Interval {
	}

	public WeeklyTimerPN(String name, Vector intervals) {
		this.name = name;
		this.intervals = (intervals == null) ? new Vector() : intervals;
	}

	public String toString() {
		return name;
	}
}
