package org.SymeTix.valneNix.guiGraphics;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The drawing grid of the editor. Positions are snapped to it while it is enabled; each
 * increment() takes the next mesh size, and after the largest one the grid is switched off.
 */
public class Grid {

	private static final int[] SIZES = {10, 20, 5};
	private static final Color GRID_COLOUR = new Color(235, 235, 235);

	private static int sizeIndex = 0;
	private static boolean enabled = false;

	public static void enableGrid() {
		enabled = true;
	}

	public static void disableGrid() {
		enabled = false;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static int getGridSpacing() {
		return SIZES[sizeIndex];
	}

	/**
	 * Next mesh size: 10, 20, 5, off, then 10 again.
	 */
	public static void increment() {
		if (!enabled) {
			enabled = true;
			sizeIndex = 0;
		} else if (sizeIndex == SIZES.length - 1) {
			enabled = false;
		} else {
			sizeIndex++;
		}
	}

	public static int getModifiedX(double x) {
		return snap(x);
	}

	public static int getModifiedY(double y) {
		return snap(y);
	}

	private static int snap(double v) {
		if (!enabled)
			return (int) Math.round(v);
		int spacing = SIZES[sizeIndex];
		return (int) (Math.round(v / spacing) * spacing);
	}

	public static void drawGrid(Graphics g, int width, int height) {
		if (!enabled)
			return;
		int spacing = SIZES[sizeIndex];
		g.setColor(GRID_COLOUR);
		for (int x = spacing; x < width; x += spacing)
			g.drawLine(x, 0, x, height);
		for (int y = spacing; y < height; y += spacing)
			g.drawLine(0, y, width, y);
	}
}
