/*
 * A text note on the net, drawn as a white box with its text and a small resize handle in its
 * bottom-right corner. Its size lives in componentWidth and componentHeight and is never below
 * MIN_SIZE. updateBounds derives from these the component's bounds, the handle's place and, while
 * editing, the text area's bounds. In edit mode a JTextArea replaces the painted text, and losing
 * focus ends edit mode and keeps the typed text. Changes to the text through editing, to the
 * border or to the size call changed, which notifies the dataLayer's observers when the note has a
 * dataLayer.
 */
package org.SymeTix.valneNix.guiPetriNet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiGraphics.ResizePointHandler;

/**
 * A text note on the net. Its text is edited in place (edit mode), it may show a border and it is
 * resized from the point at its bottom-right corner.
 */
public class AnnotationNote extends PetriNetObject {

	public static final int MIN_SIZE = 20;

	private String text = "";
	private boolean showBorder = true;
	private JTextArea editor = null;
	private ResizePoint resizePoint;

	public AnnotationNote(String textInput, int x, int y, int w, int h, boolean border) {
		text = textInput == null ? "" : textInput;
		positionX = x;
		positionY = y;
		// Sizes below MIN_SIZE are raised to it: a width of 5 becomes 20.
		componentWidth = Math.max(w, MIN_SIZE);
		componentHeight = Math.max(h, MIN_SIZE);
		showBorder = border;
		// With no layout manager, the handle and the editor stay where updateBounds puts them.
		setLayout(null);
		setOpaque(false);
		resizePoint = new ResizePoint(this);
		ResizePointHandler handler = new ResizePointHandler(resizePoint);
		resizePoint.addMouseListener(handler);
		resizePoint.addMouseMotionListener(handler);
		add(resizePoint);
		// Comes last because updateBounds needs resizePoint to exist.
		updateBounds();
	}

	public AnnotationNote(int x, int y) {
		this("", x, y, 100, 40, true);
	}

	public String getText() {
		// While editing, the area's text is returned, because text is only updated when edit mode
		// ends.
		return (editor != null) ? editor.getText() : text;
	}

	/**
	 * Updates the text and repaints without calling changed, so no observers are notified from
	 * here.
	 */
	public void setText(String textInput) {
		text = textInput;
		if (editor != null)
			editor.setText(textInput);
		repaint();
	}

	public int getNoteWidth() {
		return (int) componentWidth;
	}

	public int getNoteHeight() {
		return (int) componentHeight;
	}

	public boolean isShowingBorder() {
		return showBorder;
	}

	public void showBorder(boolean show) {
		showBorder = show;
		changed();
		repaint();
	}

	public boolean isEditing() {
		return editor != null;
	}

	/**
	 * Shows a text area over the note to type its text. It ends when the area loses the focus.
	 */
	public void enableEditMode() {
		// A second call while already editing does nothing, so only one area is ever added.
		if (editor != null)
			return;
		editor = new JTextArea(text);
		editor.setLineWrap(true);
		editor.setWrapStyleWord(true);
		// The area is inset 3 px on each side: a 100 x 40 note gets a 94 x 34 area.
		editor.setBounds(3, 3, (int) componentWidth - 6, (int) componentHeight - 6);
		editor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				disableEditMode();
			}
		});
		add(editor);
		validate();
		repaint();
		// The area takes the focus so that a later click elsewhere fires focusLost and ends
		// editing.
		editor.requestFocusInWindow();
	}

	/**
	 * Keeps the typed text and leaves edit mode.
	 */
	public void disableEditMode() {
		if (editor == null)
			return;
		String newText = editor.getText();
		remove(editor);
		// Setting editor to null makes paintComponent draw the stored text again and makes
		// isEditing false.
		editor = null;
		// Observers are notified only when the text really differs.
		if (!newText.equals(text)) {
			text = newText;
			changed();
		}
		if (CrearGui.getGuiFrame() != null)
			CrearGui.getGuiFrame().enableGuiMenu();
		repaint();
	}

	private void changed() {
		if (dataLayer != null) {
			dataLayer.newSetChanged();
			dataLayer.notifyObservers();
		}
	}

	public void updateBounds() {
		// drawRect(0, 0, w, h) covers w + 1 by h + 1 pixels, so the bounds are one pixel larger to
		// keep the right and bottom border lines visible.
		setBounds((int) positionX, (int) positionY, (int) componentWidth + 1, (int) componentHeight + 1);
		// The handle sits flush in the bottom-right corner: for a 100 x 40 note it is a 6 x 6
		// square at (94, 34).
		resizePoint.setBounds((int) componentWidth - ResizePoint.SIZE, (int) componentHeight - ResizePoint.SIZE, ResizePoint.SIZE, ResizePoint.SIZE);
		if (editor != null)
			editor.setBounds(3, 3, (int) componentWidth - 6, (int) componentHeight - 6);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, (int) componentWidth, (int) componentHeight);
		// A selected note gets an outline even when its border is off, unless ignoreSelection is
		// set.
		if (showBorder || (selected && !ignoreSelection)) {
			g2.setStroke(new BasicStroke(1));
			g2.setPaint((selected && !ignoreSelection) ? SELECTION_LINE_COLOUR : ELEMENT_LINE_COLOUR);
			g2.drawRect(0, 0, (int) componentWidth, (int) componentHeight);
		}
		if (editor == null) {
			g2.setPaint(ELEMENT_LINE_COLOUR);
			FontMetrics fm = g2.getFontMetrics();
			String[] lines = text.split("\n");
			for (int i = 0; i < lines.length; i++) {
				// Each line's baseline is 4 + ascent + i * line height. Only "\n" breaks the text
				// here, so a line longer than the note is clipped at its edge, while the editor
				// wraps it.
				g2.drawString(lines[i], 4, 4 + fm.getAscent() + i * fm.getHeight());
			}
		}
	}

	/**
	 * The handle at the bottom-right corner of a note. Dragging it resizes the note.
	 */
	public class ResizePoint extends JComponent {

		public static final int SIZE = 6;
		private AnnotationNote myNote;
		private boolean isPressed = false;

		public ResizePoint(AnnotationNote note) {
			myNote = note;
			setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
		}

		public AnnotationNote getMyNote() {
			return myNote;
		}

		public void setIsPressed(boolean pressed) {
			isPressed = pressed;
		}

		/**
		 * Grows the note by (x, y), keeping it at least MIN_SIZE on each side.
		 */
		public void drag(int x, int y) {
			// A drag that would go below MIN_SIZE stops there: a width of 30 dragged by -15
			// becomes 20.
			myNote.componentWidth = Math.max(myNote.componentWidth + x, MIN_SIZE);
			myNote.componentHeight = Math.max(myNote.componentHeight + y, MIN_SIZE);
			myNote.updateBounds();
			myNote.changed();
			// The parent is repainted as well, so the area the note covered before shrinking is
			// redrawn.
			if (myNote.getParent() != null)
				myNote.getParent().repaint();
		}

		public void paintComponent(Graphics g) {
			g.setColor(isPressed ? SELECTION_LINE_COLOUR : ELEMENT_LINE_COLOUR);
			g.fillRect(0, 0, SIZE, SIZE);
		}
	}
}
