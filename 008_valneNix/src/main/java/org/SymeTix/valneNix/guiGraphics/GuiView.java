package org.SymeTix.valneNix.guiGraphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import org.SymeTix.valneNix.guiPetriNet.AnnotationNote;
import org.SymeTix.valneNix.guiPetriNet.Arc;
import org.SymeTix.valneNix.guiPetriNet.ArcPath;
import org.SymeTix.valneNix.guiPetriNet.ArcPathPoint;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;
import org.SymeTix.valneNix.guiPetriNet.PetriNetObject;
import org.SymeTix.valneNix.guiPetriNet.Place;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.Transition;

/**
 * The canvas of one net. A click on an empty spot creates a place, a transition or a note, or
 * starts a selection rectangle, according to the drawing mode (CrearDatos.getModoDibujo). Each
 * object of the net is a child component with its mouse handler. As an observer of the net's
 * DataLayer it shows the objects added to the net.
 */
public class GuiView extends JPanel implements Observer {

	/** true when the net has changes not saved */
	public boolean netChanged = false;
	private boolean shiftDown = false;
	private SelectionObject selection = new SelectionObject();

	public GuiView() {
		setLayout(null);
		setOpaque(true);
		setBackground(Color.WHITE);
		setFocusable(true);
		GuiViewHandler handler = new GuiViewHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	public void setShiftDown(boolean down) {
		shiftDown = down;
	}

	public boolean isShiftDown() {
		return shiftDown;
	}

	public SelectionObject getSelectionObject() {
		return selection;
	}

	/**
	 * The view is as big as its objects, plus a margin, and at least 600 x 400.
	 */
	public void updatePreferredSize() {
		int w = 600, h = 400;
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) {
			Rectangle r = children[i].getBounds();
			w = Math.max(w, r.x + r.width + 100);
			h = Math.max(h, r.y + r.height + 100);
		}
		setPreferredSize(new Dimension(w, h));
		revalidate();
	}

	/**
	 * Shows an object of the net with its mouse handler. Arcs go under the other objects. An
	 * object already shown is left as it is.
	 */
	public void addNewPetriNetObject(PetriNetObject pnObject) {
		if (pnObject.getParent() == this)
			return;
		PetriNetObjectHandler handler;
		if (pnObject instanceof Place) {
			handler = new PlaceHandler(this, (Place) pnObject);
		} else if (pnObject instanceof Transition) {
			handler = new TransitionHandler(this, (Transition) pnObject);
		} else if (pnObject instanceof AnnotationNote) {
			handler = new AnnotationNoteHandler(this, (AnnotationNote) pnObject);
		} else {
			handler = new ArcHandler(this, (Arc) pnObject);
		}
		if (pnObject.getMouseListeners().length == 0) {
			pnObject.addMouseListener(handler);
			pnObject.addMouseMotionListener(handler);
		}
		if (pnObject instanceof Arc)
			add(pnObject);
		else
			add(pnObject, 0);
		pnObject.repaint();
		updatePreferredSize();
	}

	/**
	 * Objects added to the net are shown here; any other change is repainted.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof PetriNetObject) {
			addNewPetriNetObject((PetriNetObject) arg);
		}
		repaint();
	}

	/**
	 * Grid, then the names of places and transitions under them; the objects paint themselves.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Grid.drawGrid(g, getWidth(), getHeight());
		g.setColor(Color.BLACK);
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof PlaceTransitionObject) {
				PlaceTransitionObject pto = (PlaceTransitionObject) children[i];
				if (pto.getName() != null) {
					int x = (int) (pto.getPositionX() + pto.getNameOffsetX());
					int y = (int) (pto.getPositionY() + Place.DIAMETER + 14 + pto.getNameOffsetY());
					g.drawString(pto.getName(), x, y);
				}
			}
		}
		selection.paintRectangle(g);
	}

	/**
	 * Clicks on the empty canvas.
	 */
	class GuiViewHandler extends MouseInputAdapter {

		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			if (!SwingUtilities.isLeftMouseButton(e))
				return;
			DataLayer dataLayer = CrearGui.getDataLayer();
			if (dataLayer == null)
				return;
			int x = Grid.getModifiedX(e.getX());
			int y = Grid.getModifiedY(e.getY());
			switch (CrearGui.getModoDibujo()) {
			case 105: // place
				Place place = new Place(x, y);
				dataLayer.addPlace(place);
				addNewPetriNetObject(place);
				netChanged = true;
				break;
			case 106: // transition
				Transition transition = new Transition(x, y);
				dataLayer.addTransition(transition);
				addNewPetriNetObject(transition);
				netChanged = true;
				break;
			case 109: // annotation
				AnnotationNote note = new AnnotationNote(x, y);
				dataLayer.addAnnotation(note);
				addNewPetriNetObject(note);
				netChanged = true;
				CrearGui.getGuiFrame().disableGuiMenu();
				note.enableEditMode();
				break;
			case 112: // a click between source and target bends the arc being drawn there
				Arc arc = CrearGui.getArcoCreado();
				if (arc != null) {
					arc.getArcPath().insertPoint(x, y, shiftDown);
					arc.updateArcPosition();
				}
				break;
			case 110: // select
				if (!e.isShiftDown())
					selection.clearSelection();
				selection.start(e.getPoint());
				break;
			default:
				break;
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (CrearGui.getModoDibujo() == 110)
				selection.drag(e.getPoint());
		}

		public void mouseReleased(MouseEvent e) {
			selection.end();
		}

		public void mouseMoved(MouseEvent e) {
			if (CrearGui.getModoDibujo() == 112) {
				Arc arc = CrearGui.getArcoCreado();
				if (arc != null && arc.getTarget() == null)
					arc.setEndPoint(e.getX(), e.getY());
			}
		}
	}

	/**
	 * Mouse handler of arcs: the popup also switches the bend point nearest to the click between
	 * a straight and a curve point.
	 */
	class ArcHandler extends PetriNetObjectHandler {

		ArcHandler(GuiView view, Arc arc) {
			super(view, arc);
			enablePopup = true;
		}

		public JPopupMenu getPopup(MouseEvent e) {
			JPopupMenu popup = super.getPopup(e);
			ArcPath path = ((Arc) myObject).getArcPath();
			ArcPathPoint nearest = null;
			double best = Double.MAX_VALUE;
			for (int i = 1; i < path.getNumPoints() - 1; i++) {
				ArcPathPoint point = path.getPathPoint(i);
				double d = Point.distance(point.getX(), point.getY(), e.getX() + myObject.getX(), e.getY() + myObject.getY());
				if (d < best) {
					best = d;
					nearest = point;
				}
			}
			if (nearest != null) {
				JMenuItem menuItem = new JMenuItem(new ToggleArcPointAction(nearest));
				menuItem.setText(nearest.getPointType() ? "Straight point" : "Curve point");
				popup.insert(menuItem, 0);
			}
			return popup;
		}
	}

	/**
	 * Mouse handler of notes: the popup edits the text, shows or hides the border, or deletes.
	 */
	class AnnotationNoteHandler extends PetriNetObjectHandler {

		AnnotationNoteHandler(GuiView view, AnnotationNote note) {
			super(view, note);
			enablePopup = true;
		}

		public JPopupMenu getPopup(MouseEvent e) {
			JPopupMenu popup = super.getPopup(e);
			JMenuItem menuItem = new JMenuItem(new EditAnnotationAction((AnnotationNote) myObject));
			menuItem.setText("Edit text");
			popup.insert(menuItem, 0);
			menuItem = new JMenuItem(new EditAnnotationBorderAction((AnnotationNote) myObject));
			menuItem.setText(((AnnotationNote) myObject).isShowingBorder() ? "Hide border" : "Show border");
			popup.insert(menuItem, 1);
			return popup;
		}

		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				CrearGui.getGuiFrame().disableGuiMenu();
				((AnnotationNote) myObject).enableEditMode();
			}
		}
	}

	/**
	 * The selected objects of the view, and the rectangle dragged to select them.
	 */
	public class SelectionObject {

		private boolean enabled = true;
		private Point startPoint = null;
		private Rectangle rectangle = null;
		private ArrayList<PetriNetObject> keptSelection = new ArrayList<PetriNetObject>();

		public void enableSelection() {
			enabled = true;
		}

		public void disableSelection() {
			clearSelection();
			enabled = false;
		}

		public void clearSelection() {
			Component[] children = getComponents();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof PetriNetObject)
					((PetriNetObject) children[i]).deselect();
			}
		}

		public ArrayList<PetriNetObject> getSelection() {
			ArrayList<PetriNetObject> selected = new ArrayList<PetriNetObject>();
			Component[] children = getComponents();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof PetriNetObject && ((PetriNetObject) children[i]).isSelected())
					selected.add((PetriNetObject) children[i]);
			}
			return selected;
		}

		/**
		 * Deletes every selected object from the net and the view.
		 */
		public void deleteSelection() {
			ArrayList<PetriNetObject> selected = getSelection();
			for (int i = 0; i < selected.size(); i++) {
				// an arc may already be gone with its place or transition
				if (selected.get(i).getParent() == GuiView.this)
					selected.get(i).delete();
			}
			if (!selected.isEmpty())
				netChanged = true;
			repaint();
		}

		/**
		 * Moves the selected places, transitions and notes; arcs follow their ends.
		 */
		public void translateSelection(int dx, int dy) {
			ArrayList<PetriNetObject> selected = getSelection();
			for (int i = 0; i < selected.size(); i++) {
				PetriNetObject pnObject = selected.get(i);
				if (!(pnObject instanceof Arc)) {
					// nothing leaves the canvas on the left or the top
					int mx = (int) Math.max(dx, -pnObject.getPositionX());
					int my = (int) Math.max(dy, -pnObject.getPositionY());
					pnObject.translate(mx, my);
				}
			}
			repaint();
		}

		void start(Point p) {
			if (!enabled)
				return;
			startPoint = p;
			rectangle = new Rectangle(p);
			keptSelection = getSelection();
		}

		void drag(Point p) {
			if (startPoint == null)
				return;
			rectangle = new Rectangle(Math.min(startPoint.x, p.x), Math.min(startPoint.y, p.y),
					Math.abs(p.x - startPoint.x), Math.abs(p.y - startPoint.y));
			Component[] children = getComponents();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof PetriNetObject) {
					PetriNetObject pnObject = (PetriNetObject) children[i];
					if (rectangle.contains(pnObject.getBounds()))
						pnObject.select();
					else if (!keptSelection.contains(pnObject))
						pnObject.deselect();
				}
			}
			repaint();
		}

		void end() {
			startPoint = null;
			rectangle = null;
			repaint();
		}

		void paintRectangle(Graphics g) {
			if (rectangle != null) {
				g.setColor(new Color(0, 0, 192, 40));
				g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				g.setColor(new Color(0, 0, 192));
				g.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			}
		}
	}
}
