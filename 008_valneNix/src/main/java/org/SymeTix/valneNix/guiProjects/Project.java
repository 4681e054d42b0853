package org.SymeTix.valneNix.guiProjects;

import java.io.File;
import java.util.Vector;

/**
 * A project directory whose Petri nets live in its "PetriNets" subdirectory. root stays null until
 * init finds that directory.
 */
public class Project {

    
    String name;		// Name of the project
    String path;		// Path of this project
    PetriNetPackage root;	// Root for all PetriNets

    /**
     * Creation of one project
     *
     * @param projectPathAndName Path of the project
     */
    public Project(String projectPathAndName) {
        String pathAndName;

        // If it finishes with the path separator, remove it
        if (projectPathAndName.endsWith(System.getProperty("file.separator"))) {
            // Drops one trailing separator, e.g. "/home/u/Demo/" becomes "/home/u/Demo".
            pathAndName = projectPathAndName.substring(0, projectPathAndName.lastIndexOf(System.getProperty("file.separator")));
        } else {
            pathAndName = projectPathAndName;
        }

        name = pathAndName.substring(pathAndName.lastIndexOf(System.getProperty("file.separator")) + 1, pathAndName.length());
        // path keeps its trailing separator ("/home/u/"), so path + name rebuilds the project
        // directory. With no separator, path is "".
        path = pathAndName.substring(0, pathAndName.lastIndexOf(System.getProperty("file.separator")) +1);

    }

    public String toString() {
        return name;
    }

    /**
     * Iniciate all the variables of this object
     */
    public boolean init() {
        if (testProject()) { // If it is not a Project, this will go out.
            // The root gets the project name as treeName, and since its path ends in "PetriNets"
            // it displays without the "P:" prefix.
            root = new PetriNetPackage(path + name + System.getProperty("file.separator") + "PetriNets", name);
            return root.init();
  
        }
        return false;
    }

    /**
     * Test that exists a PetriNets directory at the root of the project.
     *
     * @return true if ok; false in otherwise.
     */
    public boolean testProject() {
        String directorioPN = new String(path + name + System.getProperty("file.separator") + "PetriNets");

        File directorio = new File(directorioPN);

        if (directorio.exists() & directorio.isDirectory()) {
            return true;
        }
        return false;
    }

    /**
     * Obtain all the packages and sub-packages in this
     *
     * @return vector with all the packages (Not only this package)
     */
    public Vector<PetriNetPackage> getAllSubPackages() {
        Vector<PetriNetPackage> retVal = new Vector<PetriNetPackage>();
        // Requires init to have found the PetriNets directory; otherwise root is null. The root
        // comes first, then the subtree in preorder, matching the dialog's package list order.
        retVal.add(root);
        root.addAllSubPackages(retVal);
        return retVal;
    }

    public String[] getListOfPetriNets(String packageName) {

        return root.fillListOfPetriNets(packageName);

    }

    public PetriNetPackage getPackage(String packagePathAndName) {
        return root.getPackage(packagePathAndName);
    }
}
