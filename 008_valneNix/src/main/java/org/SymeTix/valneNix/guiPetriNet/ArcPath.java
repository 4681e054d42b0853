package org.SymeTix.valneNix.guiPetriNet;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * The points of an arc, from its source end (first point) to its target end (last point), and the
 * path drawn through them.
 */
public class ArcPath {

	private ArrayList<ArcPathPoint> pathPoints = new ArrayList<ArcPathPoint>();
	private GeneralPath path = new GeneralPath();
	private Arc myArc;

	public ArcPath(Arc arc) {
		myArc = arc;
	}

	public Arc getArc() {
		return myArc;
	}

	public void addPoint(double x, double y, boolean curvePoint) {
		pathPoints.add(new ArcPathPoint(x, y, curvePoint, this));
	}

	/**
	 * Adds a point just before the end point.
	 */
	public void insertPoint(double x, double y, boolean curvePoint) {
		pathPoints.add(Math.max(pathPoints.size() - 1, 0), new ArcPathPoint(x, y, curvePoint, this));
	}

	public int getNumPoints() {
		return pathPoints.size();
	}

	public ArcPathPoint getPathPoint(int index) {
		return pathPoints.get(index);
	}

	public void setPointLocation(int index, double x, double y) {
		pathPoints.get(index).setPointLocation(x, y);
	}

	/**
	 * Angle of the path leaving its first point: for an angle a the direction is
	 * (sin(-a), cos(-a)), as Place.updateEndPoint uses it.
	 */
	public double getStartAngle() {
		if (pathPoints.size() < 2)
			return 0;
		return angle(pathPoints.get(0), pathPoints.get(1));
	}

	/**
	 * Angle of the path leaving its last point backwards, towards the point before it.
	 */
	public double getEndAngle() {
		int n = pathPoints.size();
		if (n < 2)
			return 0;
		return angle(pathPoints.get(n - 1), pathPoints.get(n - 2));
	}

	private static double angle(ArcPathPoint from, ArcPathPoint to) {
		return Math.atan2(-(to.getX() - from.getX()), to.getY() - from.getY());
	}

	/**
	 * Rebuilds the drawn path from the points.
	 */
	public void createPath() {
		path = new GeneralPath();
		if (pathPoints.isEmpty())
			return;
		path.moveTo((float) pathPoints.get(0).getX(), (float) pathPoints.get(0).getY());
		for (int i = 1; i < pathPoints.size(); i++) {
			ArcPathPoint p = pathPoints.get(i);
			if (p.getPointType() && i < pathPoints.size() - 1) {
				ArcPathPoint next = pathPoints.get(i + 1);
				path.quadTo((float) p.getX(), (float) p.getY(), (float) next.getX(), (float) next.getY());
				i++;
			} else {
				path.lineTo((float) p.getX(), (float) p.getY());
			}
		}
	}

	public GeneralPath getPath() {
		return path;
	}
}
