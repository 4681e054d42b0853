package org.SymeTix.valneNix.guiModules;

import org.SymeTix.valneNix.guiPetriNet.DataLayer;

/**
 * An analysis module of the editor (Tools, Show_modules). It needs a constructor without
 * arguments.
 */
public interface Module {

	/**
	 * @return the name shown in the modules tree
	 */
	public String getName();

	/**
	 * Runs the module on a net, usually the one being edited.
	 */
	public void run(DataLayer pnmlData);
}
