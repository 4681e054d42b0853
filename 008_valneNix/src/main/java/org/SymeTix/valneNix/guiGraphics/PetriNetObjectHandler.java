package org.SymeTix.valneNix.guiGraphics;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import org.SymeTix.valneNix.guiPetriNet.PetriNetObject;

/**
 * Mouse handler of every object of the net. In select mode a press selects the object (Shift adds
 * it to the selection) and a drag moves the selection. A right click opens the popup, when the
 * handler enables it.
 */
public class PetriNetObjectHandler extends MouseInputAdapter {

	protected Container contentPane;
	protected PetriNetObject myObject;
	/** Whether a right click opens getPopup */
	public boolean enablePopup = false;

	private boolean isDragging = false;
	private Point dragInit = new Point();

	public PetriNetObjectHandler(Container contentpane, PetriNetObject obj) {
		contentPane = contentpane;
		myObject = obj;
	}

	/**
	 * The popup of the object: here only "Delete".
	 */
	public JPopupMenu getPopup(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem(new DeletePetriNetObjectAction(myObject));
		menuItem.setText("Delete");
		popup.add(menuItem);
		return popup;
	}

	private GuiView getView() {
		return (contentPane instanceof GuiView) ? (GuiView) contentPane : null;
	}

	public void mousePressed(MouseEvent e) {
		if (CrearGui.getModoDibujo() == 110 && SwingUtilities.isLeftMouseButton(e) && getView() != null) {
			if (!myObject.isSelected()) {
				if (!e.isShiftDown())
					getView().getSelectionObject().clearSelection();
				myObject.select();
			}
			dragInit = e.getPoint();
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (CrearGui.getModoDibujo() == 110 && SwingUtilities.isLeftMouseButton(e) && myObject.isDraggable()
				&& myObject.isSelected() && getView() != null) {
			int dx = Grid.getModifiedX(e.getX() - dragInit.x);
			int dy = Grid.getModifiedY(e.getY() - dragInit.y);
			if (dx != 0 || dy != 0) {
				isDragging = true;
				getView().getSelectionObject().translateSelection(dx, dy);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (isDragging) {
			isDragging = false;
			getView().netChanged = true;
			getView().updatePreferredSize();
		}
		if (enablePopup && SwingUtilities.isRightMouseButton(e)) {
			JPopupMenu popup = getPopup(e);
			if (popup != null)
				popup.show(myObject, e.getX(), e.getY());
		}
	}
}
