/*
 * A help action that opens a new window for each call and loads a page named at construction into
 * a read-only JEditorPane. The pane is its own hyperlink listener, so a clicked link replaces the
 * page in that same window.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows a help page (a resource under Help/) in a window; its links are followed in the same
 * window.
 */
public class HelpBox extends GuiAction implements HyperlinkListener {

	private String filename;
	private JEditorPane editorPane;

	public HelpBox(String name, String tooltip, String keystroke, String filename) {
		super(name, tooltip, keystroke);
		this.filename = filename;
	}

	public void actionPerformed(ActionEvent e) {
		JFrame window = new JFrame("ValneNix Help");
		editorPane = new JEditorPane();
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(this);
		// The page is looked up on the classpath under Help/. A missing or unreadable page shows a
		// message in the pane, and the window still opens.
		URL url = HelpBox.class.getClassLoader().getResource("Help/" + filename);
		try {
			if (url != null)
				editorPane.setPage(url);
			else
				editorPane.setText("Help page " + filename + " not found");
		} catch (IOException ex) {
			editorPane.setText("Cannot read help page " + filename + ": " + ex);
		}
		window.getContentPane().add(new JScrollPane(editorPane));
		window.setSize(new Dimension(640, 480));
		window.setLocationRelativeTo(CrearGui.getGuiFrame());
		window.setVisible(true);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks follow a link; hover events are ignored. A link that fails to load leaves
		// the page as it was.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				((JEditorPane) e.getSource()).setPage(e.getURL());
			} catch (IOException ex) {
				System.out.println("HelpBox: cannot follow " + e.getURL());
			}
		}
	}
}
