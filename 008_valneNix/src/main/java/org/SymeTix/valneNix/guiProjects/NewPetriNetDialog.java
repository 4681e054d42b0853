package org.SymeTix.valneNix.guiProjects;

/**
 * Modal dialog for choosing a project, one of its packages and the name of a new Petri net. After
 * show returns, the caller reads selected to tell OK from Cancel, then calls the getters.
 */
public class NewPetriNetDialog extends NewPackageDialog {

    public NewPetriNetDialog() {
        super("New petri net", "New Petri Net");
    }

    public String getNewPetriNetName() {
        return getNewPackageName();
    }
}
