package org.SymeTix.valneNix.guiPetriNet;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 *<p>
 *Parte comun de lugares y transiciones: nombre y su desplazamiento, tarea asignada y los arcos
 *que salen (connectFrom) y llegan (connectTo) al objeto.
 *</p>
 */
public abstract class PlaceTransitionObject extends PetriNetObject {

	/** Desplazamiento de la etiqueta con el nombre respecto a la figura */
	protected double nameOffsetX = 0;
	protected double nameOffsetY = 0;

	/** true si el objeto tiene ordenes o eventos asignados */
	protected boolean tareaAsignada = false;

	/** Arco que se esta dibujando, cuando lo hay */
	protected Arc someArc = null;

	protected ArrayList<Arc> connectFrom = new ArrayList<Arc>();
	protected ArrayList<Arc> connectTo = new ArrayList<Arc>();

	public PlaceTransitionObject(double positionXInput, double positionYInput, String idInput, String nameInput, double nameOffsetXInput, double nameOffsetYInput) {
		this(positionXInput, positionYInput, idInput);
		name = nameInput;
		nameOffsetX = nameOffsetXInput;
		nameOffsetY = nameOffsetYInput;
	}

	public PlaceTransitionObject(double positionXInput, double positionYInput, String idInput) {
		this(positionXInput, positionYInput);
		id = idInput;
		name = idInput;
	}

	public PlaceTransitionObject(double positionXInput, double positionYInput) {
		positionX = positionXInput;
		positionY = positionYInput;
		setLayout(null);
		setOpaque(false);
	}

	public PlaceTransitionObject() {
		this(0, 0);
	}

	public boolean getTareaAsignada() {
		return tareaAsignada;
	}

	public void setTareaAsignada(boolean asignada) {
		tareaAsignada = asignada;
		repaint();
	}

	public double getNameOffsetX() {
		return nameOffsetX;
	}

	public double getNameOffsetY() {
		return nameOffsetY;
	}

	public void addConnectFrom(Arc newArc) {
		if (!connectFrom.contains(newArc))
			connectFrom.add(newArc);
	}

	public void addConnectTo(Arc newArc) {
		if (!connectTo.contains(newArc))
			connectTo.add(newArc);
	}

	public void removeFromArc(Arc oldArc) {
		connectFrom.remove(oldArc);
	}

	public void removeToArc(Arc oldArc) {
		connectTo.remove(oldArc);
	}

	/** Arcos que salen de este objeto */
	public ArrayList<Arc> getConnectFrom() {
		return connectFrom;
	}

	/** Arcos que llegan a este objeto */
	public ArrayList<Arc> getConnectTo() {
		return connectTo;
	}

	/**
	 * Coloca el centro de la figura en (x, y).
	 */
	public void setCentre(int x, int y) {
		positionX = x - centreOffsetLeft();
		positionY = y - centreOffsetTop();
		updateBounds();
		updateConnected();
	}

	public double getCentreX() {
		return positionX + centreOffsetLeft();
	}

	public double getCentreY() {
		return positionY + centreOffsetTop();
	}

	public double centreOffsetLeft() {
		return componentWidth / 2;
	}

	public double centreOffsetTop() {
		return componentHeight / 2;
	}

	/**
	 * Margen extra del componente a la derecha de la figura.
	 */
	public int boundsWidth() {
		return 0;
	}

	/**
	 * Margen extra del componente bajo la figura.
	 */
	public int boundsHeight() {
		return 0;
	}

	/**
	 * El componente empieza 5 px antes que la figura (los hijos pintan desplazados 5 px) y la
	 * rodea con 5 px mas el margen de boundsWidth/boundsHeight.
	 */
	public void updateBounds() {
		setBounds((int) positionX - 5, (int) positionY - 5,
				(int) componentWidth + 10 + boundsWidth(), (int) componentHeight + 10 + boundsHeight());
	}

	public void translate(int x, int y) {
		super.translate(x, y);
		updateConnected();
	}

	/**
	 * Recoloca los extremos de todos los arcos conectados.
	 */
	public void updateConnected() {
		for (int i = 0; i < connectFrom.size(); i++) {
			connectFrom.get(i).updateArcPosition();
		}
		for (int i = 0; i < connectTo.size(); i++) {
			connectTo.get(i).updateArcPosition();
		}
	}

	/**
	 * true si obj es de otra clase (lugar frente a transicion), es decir, si un arco puede unir
	 * ambos.
	 */
	public boolean areNotSameType(PlaceTransitionObject obj) {
		if (obj == null)
			return false;
		return (this instanceof Place && obj instanceof Transition)
				|| (this instanceof Transition && obj instanceof Place);
	}

	/**
	 * Coloca el extremo del arco que toca a este objeto sobre el borde de su figura.
	 */
	public abstract void updateEndPoint(Arc arc);

	/**
	 * Borra tambien los arcos conectados.
	 */
	public void delete() {
		ArrayList<Arc> arcs = new ArrayList<Arc>(connectFrom);
		arcs.addAll(connectTo);
		for (int i = 0; i < arcs.size(); i++) {
			arcs.get(i).delete();
		}
		super.delete();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
}
