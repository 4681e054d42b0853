package org.SymeTix.valneNix.guiPetriNet;

/**
 * One point of an arc's path. A curve point bends the path towards it instead of joining it with
 * straight lines.
 */
public class ArcPathPoint {

	private double x;
	private double y;
	private boolean curvePoint;
	private ArcPath myArcPath;

	public ArcPathPoint(double x, double y, boolean curvePoint, ArcPath arcPath) {
		this.x = x;
		this.y = y;
		this.curvePoint = curvePoint;
		myArcPath = arcPath;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public boolean getPointType() {
		return curvePoint;
	}

	public void setPointLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Switches between a straight and a curve point and redraws the arc.
	 */
	public void togglePointType() {
		curvePoint = !curvePoint;
		myArcPath.getArc().updateArcPosition();
	}
}
