/*
 * A panel that centres a single button with the given caption and sends its clicks to the given
 * listener.
 */
package org.SymeTix.valneNix.guiGraphics.widgets;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel holding one button.
 */
public class ButtonBar extends JPanel {

	public ButtonBar(String caption, ActionListener action) {
		super(new FlowLayout(FlowLayout.CENTER));
		JButton button = new JButton(caption);
		button.addActionListener(action);
		add(button);
	}
}
