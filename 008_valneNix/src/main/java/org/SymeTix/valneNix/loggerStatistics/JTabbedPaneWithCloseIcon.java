package org.SymeTix.valneNix.loggerStatistics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * A JTabbedPane whose tabs carry a small cross; a click on the cross closes the tab.
 */
public class JTabbedPaneWithCloseIcon extends JTabbedPane {

	public JTabbedPaneWithCloseIcon() {
		super();
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int tab = getUI().tabForCoordinate(JTabbedPaneWithCloseIcon.this, e.getX(), e.getY());
				if (tab < 0)
					return;
				Icon icon = getIconAt(tab);
				if (icon instanceof CloseTabIcon && ((CloseTabIcon) icon).contains(e.getX(), e.getY()))
					removeTabAt(tab);
			}
		});
	}

	public void addTab(String title, Component component) {
		super.addTab(title, new CloseTabIcon(), component);
	}

	/**
	 * The cross drawn on each tab; it remembers where it was last painted.
	 */
	static class CloseTabIcon implements Icon {
		private int x, y;
		private static final int SIZE = 12;

		public void paintIcon(Component c, Graphics g, int x, int y) {
			this.x = x;
			this.y = y;
			g.setColor(c.getForeground());
			g.drawLine(x + 3, y + 3, x + SIZE - 4, y + SIZE - 4);
			g.drawLine(x + SIZE - 4, y + 3, x + 3, y + SIZE - 4);
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}

		boolean contains(int px, int py) {
			return px >= x && px < x + SIZE && py >= y && py < y + SIZE;
		}
	}
}
