/*
 * Builds a tree whose root node "Modules" holds one child per class returned by
 * ModuleLoader.getModuleClasses, each wrapped in a ModuleClassContainer. A double click on such a
 * child creates a new instance through the class's no-argument constructor and runs it on the net
 * of the selected tab. If no tab is selected, the module gets null. Any exception from creating or
 * running the module is shown in an error dialog over the main frame.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.SymeTix.valneNix.guiModules.Module;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;

/**
 * The tree of analysis modules (Tools, Show_modules). A double click runs a module on the net
 * being edited.
 */
public class ModuleManager {

	private JTree moduleTree;

	public ModuleManager() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Modules");
		Vector<Class> classes = ModuleLoader.getModuleClasses();
		for (int i = 0; i < classes.size(); i++) {
			ModuleClassContainer container = new ModuleClassContainer(classes.get(i));
			// A container whose toString is null gets no node, so that class never appears in the
			// tree.
			if (container.toString() != null)
				root.add(new DefaultMutableTreeNode(container));
		}
		moduleTree = new JTree(root);
		moduleTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2)
					return;
				// The path is null when the click falls outside every row.
				TreePath path = moduleTree.getPathForLocation(e.getX(), e.getY());
				if (path == null)
					return;
				// The root's user object is the String "Modules", so the instanceof test makes a
				// double click on the root do nothing.
				Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (obj instanceof ModuleClassContainer)
					runModule((ModuleClassContainer) obj);
			}
		});
	}

	public JTree getModuleTree() {
		return moduleTree;
	}

	private void runModule(ModuleClassContainer container) {
		// With no tab pane, or with getSelectedIndex at -1, the module's run receives null.
		DataLayer dataLayer = (CrearGui.getTab() != null && CrearGui.getTab().getSelectedIndex() >= 0)
				? CrearGui.getDataLayer() : null;
		try {
			Module module = (Module) container.returnClass().getDeclaredConstructor().newInstance();
			module.run(dataLayer);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(CrearGui.getGuiFrame(), "Could not run " + container + ":\n" + e,
					"Modules", JOptionPane.ERROR_MESSAGE);
		}
	}
}
