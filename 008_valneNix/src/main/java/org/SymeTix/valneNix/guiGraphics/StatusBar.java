/*
 * A sunken one-label panel under the editor. changeText(int) turns a mode code into a sentence
 * about what a click does in that mode. It then hands that sentence to changeText(String), the
 * only place that writes the label, so callers may also pass any text directly.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The line under the editor telling the current mode and what a click does in it.
 */
public class StatusBar extends JPanel {

	private JLabel label;

	public StatusBar() {
		// Left alignment with 4 px horizontal and 1 px vertical gaps keeps the bar one text line
		// high.
		super(new FlowLayout(FlowLayout.LEFT, 4, 1));
		// The label starts as one space rather than "", because a Swing label with empty text is
		// laid out with zero text height and the bar would collapse until a mode is shown.
		label = new JLabel(" ");
		add(label);
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	/**
	 * Shows the text of a mode code (the codes of CrearDatos' modes and GuiFrame's actions).
	 */
	public void changeText(int type) {
		String text;
		// For example, changeText(105) shows the place-mode sentence. A code with no case, such as
		// 111, falls to the default and blanks the bar to a single space.
		switch (type) {
		case 104: text = "Edit command/event mode: click on a place or transition to edit its commands and events"; break;
		case 105: text = "Place mode: click to add a place"; break;
		case 106: text = "Transition mode: click to add a transition"; break;
		case 107: text = "Add token mode: click on a place to add a token"; break;
		case 108: text = "Delete token mode: click on a place to remove a token"; break;
		case 109: text = "Annotation mode: click to add a note"; break;
		case 110: text = "Select mode: click or drag to select, drag to move, right click for options"; break;
		case 112: text = "Arc mode: click on the source, then on the target (a place and a transition)"; break;
		case 116: text = "Add command mode: click on a place or transition to add a command or event"; break;
		case 117: text = "Remove command mode: click on a place or transition to remove a command or event"; break;
		case 120: text = "Set end mode: click on a place to add it to the final marking"; break;
		case 121: text = "Remove end mode: click on a place to remove it from the final marking"; break;
		case 123: text = "Running mode switched (Ctrl-E switches between Editor and Debugger)"; break;
		case 124: text = "Monitor mode: showing the Petri nets running in Dispatch"; break;
		case 125: text = "Logger mode: playing a logger file"; break;
		case 126: text = "Logger mode: playing the log with the clock"; break;
		case 128: text = "Logger mode: forward one step"; break;
		case 130: text = "Logger mode: back one step"; break;
		case 132: text = "Logger mode: go to a point in time"; break;
		case 134: text = "Logger mode: go to a marking"; break;
		case 136: text = "Logger mode: go to an IPC message"; break;
		default: text = " ";
		}
		changeText(text);
	}

	public void changeText(String text) {
		label.setText(text);
	}
}
