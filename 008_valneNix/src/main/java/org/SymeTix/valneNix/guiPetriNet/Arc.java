package org.SymeTix.valneNix.guiPetriNet;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * An arc from a place to a transition or from a transition to a place. Its weight is the number of
 * tokens it moves. While it is being drawn it has no target and its end follows the mouse.
 */
public class Arc extends PetriNetObject {

	public static final String type = "Arc";

	private PlaceTransitionObject source = null;
	private PlaceTransitionObject target = null;
	private int weight = 1;
	private ArcPath myPath = new ArcPath(this);
	private ArrowHead arrowHead = new ArrowHead();

	/**
	 * A new arc starting at the centre of its source, to be completed by setTarget.
	 */
	public Arc(PlaceTransitionObject sourceInput) {
		source = sourceInput;
		double x = source.getCentreX(), y = source.getCentreY();
		myPath.addPoint(x, y, false);
		myPath.addPoint(x, y, false);
		setFocusable(true);
		setOpaque(false);
		updateBounds();
	}

	/**
	 * A complete arc, as read from a net file.
	 */
	public Arc(PlaceTransitionObject sourceInput, PlaceTransitionObject targetInput, int weightInput) {
		this(sourceInput);
		target = targetInput;
		weight = weightInput;
		myPath.setPointLocation(1, target.getCentreX(), target.getCentreY());
	}

	public PlaceTransitionObject getSource() {
		return source;
	}

	public PlaceTransitionObject getTarget() {
		return target;
	}

	public void setTarget(PlaceTransitionObject targetInput) {
		target = targetInput;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weightInput) {
		weight = weightInput;
		repaint();
	}

	public ArcPath getArcPath() {
		return myPath;
	}

	public void setSourceLocation(double x, double y) {
		myPath.setPointLocation(0, x, y);
	}

	public void setTargetLocation(double x, double y) {
		myPath.setPointLocation(myPath.getNumPoints() - 1, x, y);
	}

	/**
	 * Puts both ends on the edges of the source and the target (or the end where it was put while
	 * drawing) and redraws.
	 */
	public void updateArcPosition() {
		if (source != null)
			source.updateEndPoint(this);
		if (target != null) {
			target.updateEndPoint(this);
			source.updateEndPoint(this);
		}
		myPath.createPath();
		updateBounds();
		repaint();
	}

	/**
	 * Moves the loose end of an arc being drawn.
	 */
	public void setEndPoint(double x, double y) {
		setTargetLocation(x, y);
		updateArcPosition();
	}

	public void updateBounds() {
		myPath.createPath();
		Rectangle r = myPath.getPath().getBounds();
		r.grow(12, 12);
		setBounds(r);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(-getX(), -getY());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(1));
		g2.setPaint((selected && !ignoreSelection) ? SELECTION_LINE_COLOUR : ELEMENT_LINE_COLOUR);
		g2.draw(myPath.getPath());
		int n = myPath.getNumPoints();
		ArcPathPoint end = myPath.getPathPoint(n - 1);
		ArcPathPoint before = myPath.getPathPoint(n - 2);
		arrowHead.setLocation(before.getX(), before.getY(), end.getX(), end.getY());
		g2.fill(arrowHead);
		if (weight > 1) {
			ArcPathPoint start = myPath.getPathPoint(0);
			g2.drawString(String.valueOf(weight), (int) ((start.getX() + end.getX()) / 2) + 4,
					(int) ((start.getY() + end.getY()) / 2) - 4);
		}
	}

	/**
	 * An arc still being drawn lets the mouse through to what lies under it. Otherwise the mouse
	 * is on the arc within 4 px of its line.
	 */
	public boolean contains(int x, int y) {
		if (!selectable || target == null)
			return false;
		Shape near = new BasicStroke(8f).createStrokedShape(myPath.getPath());
		return near.contains(x + getX(), y + getY());
	}

	/**
	 * Detaches the arc from its ends, then removes it from the net and the view.
	 */
	public void delete() {
		if (source != null)
			source.removeFromArc(this);
		if (target != null)
			target.removeToArc(this);
		super.delete();
	}
}
