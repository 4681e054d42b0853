package org.SymeTix.valneNix.guiPetriNet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A transition: a bar of TRANSITION_WIDTH by TRANSITION_HEIGHT that can be rotated about its
 * centre. It inherits from PlaceTransitionObject, like Place.
 */
public class Transition extends PlaceTransitionObject {

	public static final String type = "Transition";

	public static final int TRANSITION_WIDTH = 30;
	public static final int TRANSITION_HEIGHT = 10;

	/** Rotation of the bar in degrees */
	private int angle = 0;
	/** Whether the transition can fire in the current marking (see DataLayer.setEnabledTransitions) */
	private boolean fireable = false;

	private Shape transition;
	private Shape proximityTransition;

	public Transition(double positionXInput, double positionYInput, String idInput, String nameInput, double nameOffsetXInput, double nameOffsetYInput, int angleInput) {
		super(positionXInput, positionYInput, idInput, nameInput, nameOffsetXInput, nameOffsetYInput);
		componentWidth = TRANSITION_WIDTH;
		componentHeight = TRANSITION_WIDTH;
		angle = angleInput;
		buildShape();
		setCentre((int) positionX, (int) positionY);
		updateBounds();
	}

	public Transition(double positionXInput, double positionYInput) {
		super(positionXInput, positionYInput);
		componentWidth = TRANSITION_WIDTH;
		componentHeight = TRANSITION_WIDTH;
		buildShape();
		setCentre((int) positionX, (int) positionY);
		updateBounds();
	}

	public Transition() {
		componentWidth = TRANSITION_WIDTH;
		componentHeight = TRANSITION_WIDTH;
		buildShape();
	}

	/**
	 * The bar lies across the centre of the 30 x 30 square, turned by angle.
	 */
	private void buildShape() {
		Shape bar = new Rectangle2D.Double(0, (TRANSITION_WIDTH - TRANSITION_HEIGHT) / 2.0, TRANSITION_WIDTH, TRANSITION_HEIGHT);
		transition = AffineTransform.getRotateInstance(Math.toRadians(angle), TRANSITION_WIDTH / 2.0, TRANSITION_WIDTH / 2.0).createTransformedShape(bar);
		proximityTransition = new BasicStroke(25f).createStrokedShape(transition);
	}

	public int getAngle() {
		return angle;
	}

	/**
	 * Turns the transition by angleInc degrees and moves the ends of its arcs.
	 */
	public void rotate(int angleInc) {
		angle = (angle + angleInc) % 360;
		buildShape();
		updateConnected();
		repaint();
	}

	/**
	 * true when the transition can fire in the current marking.
	 */
	public boolean isEnabled() {
		return fireable;
	}

	public void setEnabled(boolean status) {
		fireable = status;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(5, 5);
		g2.setStroke(new BasicStroke(1));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (tareaAsignada)
			COLOR_RELLENO = ELEMENT_FILL_COLOUR;
		else
			COLOR_RELLENO = COLOR_RELLENO_TAREA;
		Color fill = (selected && !ignoreSelection) ? SELECTION_FILL_COLOUR : COLOR_RELLENO;
		Color line = (selected && !ignoreSelection) ? SELECTION_LINE_COLOUR : ELEMENT_LINE_COLOUR;
		g2.setColor(fill);
		g2.fill(transition);
		g2.setPaint(line);
		g2.draw(transition);
	}

	/**
	 * As in Place: while an arc is drawn, a mouse within the proximity area attaches the arc here
	 * if it comes from a place.
	 */
	public boolean contains(int x, int y) {
		someArc = CrearDatos.appTab == null ? null : CrearDatos.getArcoCreado();
		if (someArc != null) {
			if ((proximityTransition.contains(x - 5, y - 5) || transition.contains(x - 5, y - 5)) && areNotSameType(someArc.getSource())) {
				if (someArc.getTarget() != this) {
					someArc.setTarget(this);
				}
				someArc.updateArcPosition();
				return true;
			} else {
				if (someArc.getTarget() == this) {
					someArc.setTarget(null);
					updateConnected();
				}
				return false;
			}
		}
		return transition.contains(x - 5, y - 5);
	}

	/**
	 * The end is put at the centre first; then it is moved along the arc's angle to the edge of the
	 * bar.
	 */
	public void updateEndPoint(Arc arc) {
		double cx = positionX + centreOffsetLeft();
		double cy = positionY + centreOffsetTop();
		double a;
		if (arc.getSource() == this) {
			arc.setSourceLocation(cx, cy);
			a = arc.getArcPath().getStartAngle();
		} else {
			arc.setTargetLocation(cx, cy);
			a = arc.getArcPath().getEndAngle();
		}
		// direction of the arc from the centre, and the distance to the bar's edge along it
		double dx = Math.sin(-a), dy = Math.cos(-a);
		double r = Math.toRadians(angle);
		double along = Math.abs(dx * Math.cos(r) + dy * Math.sin(r));
		double across = Math.abs(-dx * Math.sin(r) + dy * Math.cos(r));
		double d = Math.min(along > 1e-9 ? (TRANSITION_WIDTH / 2.0) / along : Double.MAX_VALUE,
				across > 1e-9 ? (TRANSITION_HEIGHT / 2.0) / across : Double.MAX_VALUE);
		if (arc.getSource() == this)
			arc.setSourceLocation(cx + d * dx, cy + d * dy);
		else
			arc.setTargetLocation(cx + d * dx, cy + d * dy);
	}
}
