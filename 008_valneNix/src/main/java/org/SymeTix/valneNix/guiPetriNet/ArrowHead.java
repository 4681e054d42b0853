package org.SymeTix.valneNix.guiPetriNet;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The head of an arc: a triangle whose tip sits on the end of a line and points along it.
 */
public class ArrowHead implements Shape {

	private static final double LENGTH = 10;
	private static final double HALF_WIDTH = 4;

	private GeneralPath head = new GeneralPath();

	public ArrowHead() {
	}

	/**
	 * Places the head on the line from (x1, y1) to (x2, y2), with its tip at (x2, y2).
	 */
	public void setLocation(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1, dy = y2 - y1;
		double len = Math.sqrt(dx * dx + dy * dy);
		head = new GeneralPath();
		if (len == 0)
			return;
		double ux = dx / len, uy = dy / len;
		double bx = x2 - ux * LENGTH, by = y2 - uy * LENGTH;
		head.moveTo((float) x2, (float) y2);
		head.lineTo((float) (bx - uy * HALF_WIDTH), (float) (by + ux * HALF_WIDTH));
		head.lineTo((float) (bx + uy * HALF_WIDTH), (float) (by - ux * HALF_WIDTH));
		head.closePath();
	}

	public Rectangle getBounds() {
		return head.getBounds();
	}

	public Rectangle2D getBounds2D() {
		return head.getBounds2D();
	}

	public boolean contains(double x, double y) {
		return head.contains(x, y);
	}

	public boolean contains(Point2D p) {
		return head.contains(p);
	}

	public boolean intersects(double x, double y, double w, double h) {
		return head.intersects(x, y, w, h);
	}

	public boolean intersects(Rectangle2D r) {
		return head.intersects(r);
	}

	public boolean contains(double x, double y, double w, double h) {
		return head.contains(x, y, w, h);
	}

	public boolean contains(Rectangle2D r) {
		return head.contains(r);
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return head.getPathIterator(at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return head.getPathIterator(at, flatness);
	}
}
