package org.SymeTix.valneNix.guiGraphics;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.SymeTix.valneNix.global.ManageResources;

/**
 * Base of the GUI actions: a name, a tooltip, a keyboard shortcut, and the icon
 * Images/&lt;name&gt;.png when there is one. A toggleable action keeps its state under the key
 * "selected", which toolbar toggle buttons follow.
 */
public abstract class GuiAction extends AbstractAction {

	GuiAction(String name, String tooltip, String keystroke) {
		super(name);
		ImageIcon icon = ManageResources.getResourceImageIcon("Images/" + name + ".png");
		if (icon != null)
			putValue(SMALL_ICON, icon);
		if (tooltip != null)
			putValue(SHORT_DESCRIPTION, tooltip);
		if (keystroke != null && keystroke.length() > 0)
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keystroke));
	}

	GuiAction(String name, String tooltip, String keystroke, boolean toggleable) {
		this(name, tooltip, keystroke);
		if (toggleable)
			putValue("selected", Boolean.FALSE);
	}

	public boolean isSelected() {
		Boolean b = (Boolean) getValue("selected");
		return b != null && b.booleanValue();
	}

	public void setSelected(boolean selected) {
		putValue("selected", Boolean.valueOf(selected));
	}
}
