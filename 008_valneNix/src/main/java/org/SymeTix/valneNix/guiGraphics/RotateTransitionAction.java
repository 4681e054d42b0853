/*
 * Swing action that turns one transition by the fixed angle and shows the menu text given at
 * construction. It then marks the net as changed and repaints the pane.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.SymeTix.valneNix.guiPetriNet.Transition;

/**
 * Turns a transition by a given number of degrees.
 */
public class RotateTransitionAction extends AbstractAction {

	private Container contentPane;
	private Transition selected;
	private int angle;

	public RotateTransitionAction(Container contentPane, Transition component, int angle, String name) {
		super(name);
		this.contentPane = contentPane;
		selected = component;
		this.angle = angle;
	}

	public void actionPerformed(ActionEvent e) {
		selected.rotate(angle);
		// Only a GuiView pane is flagged as changed; any other container is just repainted.
		if (contentPane instanceof GuiView)
			((GuiView) contentPane).netChanged = true;
		contentPane.repaint();
	}
}
