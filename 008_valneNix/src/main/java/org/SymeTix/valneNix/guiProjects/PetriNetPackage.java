package org.SymeTix.valneNix.guiProjects;

import java.io.File;
import java.util.Vector;

/**
 * One directory node under a project's PetriNets folder. petriNets holds model names without the
 * .xml extension, and packages holds the child directories that are not model folders.
 */
public class PetriNetPackage {

    String pathAndName;		// path and name of this package directory
    String treeName;
    Vector<String> petriNets;	// MOdels in this package
    Vector<PetriNetPackage> packages;	// Packages for this package

    /**
     * Creation of a PetriNetPackage
     *
     * @param pckName Path of this package
     * @param trName Name of this package
     */
    public PetriNetPackage(String pckName, String trName) {
        pathAndName = pckName;
        treeName = trName;
        packages = new Vector<PetriNetPackage>();
        petriNets = new Vector<String>();
    }

    /**
     * Creation of a PetriNetPackage
     *
     * @param pckName Path (and name) of this package
     */
    public PetriNetPackage(String pckName) {
        pathAndName = pckName;
        // Last path segment, e.g. "/a/PetriNets/motion" gives "motion". A path with no separator
        // yields the whole string.
        treeName = pathAndName.substring(pathAndName.lastIndexOf(System.getProperty("file.separator")) + 1, pathAndName.length());
        packages = new Vector<PetriNetPackage>();
        petriNets = new Vector<String>();
    }

    public String toString() {

        // Any directory whose path ends in "PetriNets", not only the root, is shown without the
        // prefix.
        if (pathAndName.endsWith("PetriNets")) { // This is the PetriNets directory

            return treeName;
        } else { // All sub directories are prefixed with "P:"

            return "P:" + treeName;
        }
    }

    /**
     * Iniciate all the variables of this object
     *
     * @return true if the package directory is valid; false in otherwise.
     */
    public boolean init() {
        // Builds the whole subtree: fillPackages calls init on every child, so recursion depth
        // equals directory depth.
        if (testPackage()) {

            fillPetriNets();
            fillPackages();



            return true;
        }
        return false;

    }

    /**
     * fill in this package the PetriNets model directly within
     *
     * @return true if operation "fillPetriNets" was executed successfully;
     * false in otherwise.
     */
    public boolean fillPetriNets() {
        String sDirectorio = pathAndName;
        File f = new File(sDirectorio);

        if (f.exists() & f.isDirectory()) {
            File[] ficheros = f.listFiles();
            for (int x = 0; x < ficheros.length; x++) {
                String nameFile = ficheros[x].getName();
                if (nameFile.endsWith(".xml")) {
                    System.out.println(nameFile);
                    // Strips the extension: "arm.xml" becomes "arm". The list is appended to and
                    // never cleared, so a second call duplicates entries.
                    petriNets.add(nameFile.substring(0, nameFile.lastIndexOf(".")));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * fill in this package the packages that are directly in this package
     *
     * @return true if operation was executed successfully; false in otherwise.
     */
    public boolean fillPackages() {

        try {
            // listFiles returns null when the path is not a readable directory. The resulting
            // NullPointerException is caught below and reported as false.
            File[] pckgs = new File(pathAndName).listFiles();
            if (pckgs.length > 0) {
                for (int i = 0; i < pckgs.length; i++) {
                    if (pckgs[i].isDirectory()) {
                        boolean isPetriNet = false;
                        // A directory belongs to a model if a sibling .xml file has its name
                        for (int j = 0; j < pckgs.length; j++) {
                            // "arm.xml" hides directory "arm"; "armBase.xml" does not.
                            if (pckgs[j].isFile() && pckgs[j].getName().equals(pckgs[i].getName() + ".xml")) {
                                isPetriNet = true;
                            }
                        }
                        if (!isPetriNet) {
                            PetriNetPackage newPck = new PetriNetPackage(pckgs[i].getAbsolutePath());
                            try {
                                newPck.init();
                            } catch (Exception e) {
                                System.err.println("Error obtainig example files" + e);
                            }
                            packages.add(newPck);
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            System.err.println("Error obtainig example files" + e);
            return false;
        }
    }

    /**
     * Test that the directory of this package exists.
     *
     * @return true if ok; false in otherwise.
     */
    public boolean testPackage() {
        String directorioPN = new String(pathAndName + System.getProperty("file.separator"));
        File directorio = new File(directorioPN);
        if (directorio.exists() & directorio.isDirectory()) {
            return true;
        } else {
            System.out.println("This is not a valid directory: \n" + pathAndName);
            return false;
        }
    }

    /**
     * Remove the petrinet called "name" from this package
     *
     * @param name Name of the petrinet model to remove
     * @return true if it was in the package; false in otherwise.
     */
    public boolean removePetriNet(String name) {
        // Removes only the first entry with that name.
        for (int i = 0; i < petriNets.size(); i++) {
            if (petriNets.get(i).equals(name)) {
                petriNets.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Remove the direct sub-package with the given path
     *
     * @param pathAndName Path (and name) of the package to remove
     * @return true if it was found; false in otherwise.
     */
    public boolean removePackage(String pathAndName) {
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).pathAndName.equals(pathAndName)) {
                packages.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Add all the sub-packages (recursively) to the given vector
     *
     * @param pckgs vector that receives the packages
     */
    public void addAllSubPackages(Vector<PetriNetPackage> pckgs) {
        // Depth-first preorder: each child is added just before its own descendants.
        for (int i = 0; i < packages.size(); i++) {
            pckgs.add(packages.get(i));
            packages.get(i).addAllSubPackages(pckgs);
        }

    }

    /**
     * Return the petri nets of the first package whose path contains
     * "packageName", or null if none does.
     */
    public String[] fillListOfPetriNets(String packageName) {
        String[] retVal = null;

        // Substring test, so "arm" also matches ".../armature". This node is checked before its
        // children. A matching package with no nets gives an empty array, not null.
        if (pathAndName.indexOf(packageName) > -1) {
            retVal = new String[petriNets.size()];
            for (int i = 0; i < petriNets.size(); i++) {
                retVal[i] = petriNets.get(i);
            }
        } else {
            for (int i = 0; i < packages.size(); i++) {

                retVal = packages.get(i).fillListOfPetriNets(packageName);
                if (retVal != null) {
                    return retVal;
                }
            }
        }
        return retVal;
    }

    /**
     * Return the package "packagePathAndName" location. If I am that package it
     * will return me.
     *
     * @param packagePathAndName Path of package (including name)
     * @return the package PetriNetPackage
     */
    public PetriNetPackage getPackage(String packagePathAndName) {
        PetriNetPackage retVal = null;
        // Exact string comparison: separators and absolute/relative form must match pathAndName as
        // stored.
        if (packagePathAndName.equals(pathAndName)) {
            return this;
        } else {
            for (int i = 0; i < packages.size(); i++) {
                retVal = packages.get(i).getPackage(packagePathAndName);
                if (retVal != null) {
                    return retVal;
                }
            }


        }
        return retVal;
    }
}
