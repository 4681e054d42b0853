package org.SymeTix.valneNix.guiPetriNet;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JComponent;

/**
 *<p>
 *Elemento grafico de una Red de Petri (lugar, transicion, arco o nota). Guarda su identificador,
 *su nombre, su posicion y su estado de seleccion.
 *</p>
 */
public abstract class PetriNetObject extends JComponent implements ConstantsGui {

	protected String id = null;
	protected String name = null;

	/** Esquina superior izquierda de la figura (no del componente) */
	protected double positionX = 0;
	protected double positionY = 0;
	protected double componentWidth = 0;
	protected double componentHeight = 0;

	protected boolean selected = false;
	protected boolean selectable = true;
	/** Con true se pinta como no seleccionado aunque lo este (exportar, imprimir) */
	protected boolean ignoreSelection = false;
	protected boolean draggable = true;

	/** Color de relleno actual */
	protected Color COLOR_RELLENO = COLOR_RELLENO_TAREA;

	/** Red a la que pertenece; la asigna DataLayer al anadirlo */
	DataLayer dataLayer = null;

	public String getId() {
		return id;
	}

	public void setId(String idInput) {
		id = idInput;
	}

	public String getName() {
		return name;
	}

	public void setName(String nameInput) {
		name = nameInput;
		repaint();
		if (getParent() != null)
			getParent().repaint();
	}

	public double getPositionX() {
		return positionX;
	}

	public double getPositionY() {
		return positionY;
	}

	public boolean isSelected() {
		return selected;
	}

	public void select() {
		if (selectable && !selected) {
			selected = true;
			repaint();
		}
	}

	public void deselect() {
		if (selected) {
			selected = false;
			repaint();
		}
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean allow) {
		selectable = allow;
	}

	public void setIgnoreSelection(boolean ignore) {
		ignoreSelection = ignore;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean allow) {
		draggable = allow;
	}

	/**
	 * Desplaza el objeto en la vista.
	 */
	public void translate(int x, int y) {
		positionX += x;
		positionY += y;
		updateBounds();
	}

	/**
	 * Recalcula los limites del componente a partir de la posicion y el tamano de la figura.
	 */
	public abstract void updateBounds();

	/**
	 * Elimina el objeto de su red y de la vista.
	 */
	public void delete() {
		if (dataLayer != null)
			dataLayer.removePetriNetObject(this);
		Container parent = getParent();
		if (parent != null) {
			parent.remove(this);
			parent.repaint();
		}
	}
}
