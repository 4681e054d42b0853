/*
 * Lays out the first rows*cols children of a SpringLayout container as a grid in row-major order,
 * so child i goes to row i / cols and column i % cols. Each column's width is a spring equal to
 * the widest child in it, and each row's height a spring equal to the tallest. The container's
 * right and bottom edges are then tied to the grid's total size.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Utilidades de SpringLayout: rejilla compacta de componentes.
 */
public class UtilidadesSpringLayout {

	/**
	 * Coloca los componentes de parent (que usa SpringLayout) en rows x cols celdas: cada columna
	 * tan ancha como su componente mas ancho y cada fila tan alta como el mas alto.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout;
		try {
			// Any other layout makes this cast throw, so the method prints a message and returns
			// without touching the children.
			layout = (SpringLayout) parent.getLayout();
		} catch (ClassCastException exc) {
			System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
			return;
		}
		// With fewer children than cells, the last cells stay empty. For example, 5 children in a
		// 2 x 3 grid give count 5: row 0 is full and row 1 uses columns 0 and 1.
		int count = Math.min(rows * cols, parent.getComponentCount());

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			// The bound r*cols + c < count skips the empty cells. In the 5-child example, column 2
			// only measures row 0.
			for (int r = 0; r < rows && r * cols + c < count; r++)
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			for (int r = 0; r < rows && r * cols + c < count; r++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// The next column starts after this column's width plus xPad. With initialX 6, widths
			// 50 and 80 and xPad 4, the columns start at 6 and 60 and x ends at 144.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols && r * cols + c < count; c++)
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			for (int c = 0; c < cols && r * cols + c < count; c++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		// The final x and y each include one trailing pad after the last column and row, so the
		// parent keeps that margin on its right and bottom.
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}
}
