/*
 * Implements the project menu actions of a Petri net editor: creating and opening projects,
 * creating packages, and creating, opening and copying Petri nets. The instance and no-argument
 * methods show a dialog and check that a project, a package and a non-blank name were chosen. They
 * then pass the work to static overloads that act on the file system. Those overloads update the
 * state shared through CrearGui (project list, active project, editor tabs) and repaint the
 * projects tree after each successful change. A Petri net is stored as an XML file inside a
 * package directory; copyPN also copies a directory of Java sources with the same base name,
 * rewrites their package lines through replacePackage and compiles them. Problems are reported
 * through option dialogs, Debug and standard output, and no method throws them to its caller.
 */
package org.SymeTix.valneNix.guiProjects;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiJavaEditor.ProcessFile;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;

/**
 *<p>
 * This class provides the methods that implement the
 * actions from menu's items tasks.
 *</p>
 */

public class ProjectActions implements ConstantsGui {

    public ProjectActions() {

    };

    /**
     * Builds the new package path from the chosen parent package, the trimmed name and the suffix
     * "_pnpckg". For example, parent "/w/prj/PetriNets" and name " net " give
     * "/w/prj/PetriNets/net_pnpckg".
     */
    public void newPackage() {
        NewPackageDialog dialog = new NewPackageDialog();
        dialog.setVisible(true);
        // Nothing is created unless the dialog's selected flag is set and all three values are
        // present, with a name that is not blank after trimming.
        if (dialog.selected == true) {
            Project prj = dialog.getProject();
            PetriNetPackage pckg = dialog.getPackage();
            String newPckg = dialog.getNewPackageName();
            if (prj != null && pckg != null &&
                newPckg != null && newPckg.trim().length() > 0) {
                ProjectActions.newPackage(pckg,
                                          pckg.pathAndName +
                                          System.getProperty("file.separator") +
                                          newPckg.trim() + "_pnpckg");
            }
        }
        return;
    }

    /**
     * Creates one package directory under an existing parent. The new package is added to
     * parentPackage.packages only when both mkdir and PetriNetPackage.init succeed, so the tree
     * never shows a package without its directory.
     */
    public static void newPackage(PetriNetPackage parentPackage, String packagePathAndName) {

        File directory = new File(packagePathAndName);
        boolean result = false;

        // An existing directory is never reused or overwritten; the user only gets a warning.
        if (directory.exists()) {
            System.out.println("Directory already exists.");
            javax.swing.JOptionPane.showMessageDialog(null, "Directory already exists", "New Package error", javax.swing.JOptionPane.WARNING_MESSAGE);
        } else {
            // Create the directory.
            try {
                // mkdir creates only the last path element, so the parent package directory must
                // already exist or the call returns false.
                result = directory.mkdir();
                if (result == true) {
                    PetriNetPackage pckg = new PetriNetPackage(packagePathAndName);
                    if (pckg.init()) {
                        parentPackage.packages.add(pckg);
                        CrearGui.getGuiFrame().paintProjectsTree();
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(null, "Could not create package", "New Package error", javax.swing.JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    Debug.print("Can not create PetriNet package " + packagePathAndName);
                    System.out.println("Could not create directory:" + directory.getAbsolutePath());
                }
            } catch (Exception e) {
                Debug.print("Can not create PetriNet package " + packagePathAndName);
                e.printStackTrace();
                // Any exception raised while creating or initialising the package ends the whole
                // application instead of returning to the menu.
                System.exit(0);
            }
        }
        return;
    }

    /**
     * Prepares a chosen directory as a project root and returns whether it can be used. It offers
     * to create a missing directory, checks that the path is a directory, and then makes the
     * PetriNets subdirectory that holds the project's packages.
     */
    private static boolean initProjectDirectory(File path) {
        File petriNetsPath = null;
        int option;
        try {
            if (!path.exists()) {
                option = javax.swing.JOptionPane.showConfirmDialog(null, "Directory: " + path.getAbsolutePath() +
                                                                   " does not exist. ¿Would you like to create it");
                // showConfirmDialog gives Yes, No and Cancel, and Yes has the same value as
                // OK_OPTION. Choosing No, choosing Cancel or closing the dialog therefore returns
                // false and creates nothing.
                if (option != javax.swing.JOptionPane.OK_OPTION) {
                    return false;
                }
                Debug.print("Creating Directory :" + path.getAbsolutePath());
                // The result of mkdirs is ignored here. A failed creation is caught instead by the
                // isDirectory check that follows, which also rejects a path that names a regular
                // file.
                path.mkdirs();
            }
            if (!path.isDirectory()) {
                javax.swing.JOptionPane.showMessageDialog(null, "You need to select a directory", "New Project error", javax.swing.JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            System.out.println("Could not create directory " + path.getAbsolutePath());
            System.out.println(e);
            return false;
        }

        //The project directory structure looks:
        //  <project. path>
        //  <project. path> /PetriNets
        try {
            petriNetsPath = new File(path.getAbsolutePath() + System.getProperty("file.separator") + "PetriNets");
            Debug.print("Creating Directory :" + path.getAbsolutePath());
            // The result of mkdirs is not checked, so the method returns true even if PetriNets
            // could not be created. A PetriNets directory that already exists is left unchanged.
            petriNetsPath.mkdirs();
            return true;
        } catch (Exception e) {
            System.out.println("Could not create directory " + petriNetsPath.getAbsolutePath());
            System.out.println(e);
            return false;
        }
    }

    /**
     * Starts the chooser in the directory from the HOME environment variable and allows only
     * directories to be picked. The directory is prepared by initProjectDirectory before
     * Project.init is called. The new project is then added to CrearGui.projects and made the
     * active project.
     */
    public static void newProject() {
        Project prj;
        JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setCurrentDirectory(new File(System.getenv(new String("HOME"))));
        chooser.setDialogTitle("Select the project root directory");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // disable the "All files" option.
        chooser.setAcceptAllFileFilterUsed(false);
        // Cancelling the chooser, or any failure in initProjectDirectory, returns without a
        // message from this method, because initProjectDirectory has already shown its own dialog
        // where one applies.
        if (chooser.showOpenDialog(CrearGui.getGuiFrame()) == JFileChooser.APPROVE_OPTION) {
            if (initProjectDirectory(chooser.getSelectedFile())) {
                prj = new Project(chooser.getSelectedFile().getAbsolutePath());
                if (prj.init()) {
                    CrearGui.projects.add(prj);
                    CrearGui.setActiveProject(prj);
                    CrearGui.getGuiFrame().paintProjectsTree();
                } else {
                    javax.swing.JOptionPane.showMessageDialog(null, "Could not create project", "New Project error", javax.swing.JOptionPane.WARNING_MESSAGE);
                }
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Works like newProject but does not create any directories. Whether the selected directory is
     * accepted as a project depends only on Project.init.
     */
    public static void openProject() {
        Project prj;
        JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setCurrentDirectory(new File(System.getenv(new String("HOME"))));
        chooser.setDialogTitle("Select the project root directory");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // disable the "All files" option.
        chooser.setAcceptAllFileFilterUsed(false);
        if (chooser.showOpenDialog(CrearGui.getGuiFrame()) == JFileChooser.APPROVE_OPTION) {
            prj = new Project(chooser.getSelectedFile().getAbsolutePath());
            if (prj.init()) {
                CrearGui.projects.add(prj);
                CrearGui.setActiveProject(prj);
                CrearGui.getGuiFrame().paintProjectsTree();
            } else {
                javax.swing.JOptionPane.showMessageDialog(null, "Selected directory is not a ValneNix project", "New Project error", javax.swing.JOptionPane.WARNING_MESSAGE);
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Takes the project chosen in the dialog and passes it to the static closeProject. The debug
     * message is printed after the close is attempted, whether or not the project's tabs were
     * actually closed.
     */
    public void closeProject() {
        CloseProjectDialog dialog = new CloseProjectDialog();
        dialog.setVisible(true);
        if (dialog.selected == true) {
            Project prj = dialog.getProject();
            if (prj != null) {
                closeProject(prj);
                Debug.print("Closing project " + prj.name);
            }
        }
        return;
    }

    /**
     * Only shows the build dialog and prints a message; any building has to happen inside
     * BuildProjectDialog itself.
     */
    public void buildProject() {
        BuildProjectDialog dialog = new BuildProjectDialog();

        dialog.setVisible(true);
        System.out.println("Running building project ");
        return;
    }

    /**
     * The project is removed from the shared list only when closeProjectTabs reports success, for
     * the tabs keyed by project.path + project.name. Otherwise the project stays open and the tree
     * is not repainted.
     */
    public static void closeProject(Project project) {
        if (CrearGui.getGuiFrame().closeProjectTabs(project.path + project.name, true)) {
            CrearGui.projects.remove(project);
            CrearGui.getGuiFrame().paintProjectsTree();
        }
        return;
    }

    /**
     * The dialog gives a bare net name, so ".xml" is appended to find the file. It returns false
     * when the dialog is cancelled, when a selection is missing, or when the file cannot be
     * opened.
     */
    public static boolean openPetriNet() {
        OpenPetriNetDialog dialog = new OpenPetriNetDialog();
        dialog.setVisible(true);
        if (dialog.selected == true) {
            Project prj = dialog.getProject();
            PetriNetPackage pckg = dialog.getPackage();
            String pnName = dialog.getPetriNet();
            if (prj != null && pckg != null && pnName != null && pnName.trim().length() > 0) {
                return openPetriNet(pckg,
                                    pckg.pathAndName +
                                    System.getProperty("file.separator") +
                                    pnName.trim() + ".xml", prj);
            }
        }
        return false;
    }

    /**
     * The file must exist, be a regular file and be readable before a tab is created. On success,
     * the file's parent directory becomes CrearGui.userPath.
     */
    public static boolean openPetriNet(PetriNetPackage parentPackage, String pnPathAndName, Project prj) {
        File filePath = new File(pnPathAndName);
        if (filePath != null && filePath.exists() && filePath.isFile() && filePath.canRead()) {
            CrearGui.userPath = filePath.getParent();
            // The tab is tied to the project by its path joined to its name with the file
            // separator.
            CrearGui.getGuiFrame().createNewTab(filePath.toString(), prj.path + System.getProperty("file.separator") + prj.name);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Passes the trimmed name without an extension; newPetriNet(PetriNetPackage, String, String)
     * adds ".xml" itself.
     */
    public static boolean newPetriNet() {
        NewPetriNetDialog dialog = new NewPetriNetDialog();
        dialog.setVisible(true);
        if (dialog.selected == true) {
            Project prj = dialog.getProject();
            PetriNetPackage pckg = dialog.getPackage();
            String newPN = dialog.getNewPetriNetName();
            if (prj != null && pckg != null && newPN != null && newPN.trim().length() > 0) {
                return newPetriNet(pckg, newPN.trim(), prj.path + prj.name);
            }
        }
        return false;
    }

    /**
     * Opens an editor tab for a new net file and returns false only when a file with that name
     * already exists. The package's petriNets list stores the name without ".xml", which is also
     * the form the open dialog returns.
     */
    public static boolean newPetriNet(PetriNetPackage parentPackage, String pnName, String projectPathAndName) {
        String petriNetName = pnName + ".xml";

        File file = new File(parentPackage.pathAndName + System.getProperty("file.separator") + petriNetName);

        if (file != null) {
            if (file.exists()) {
                javax.swing.JOptionPane.showMessageDialog(null, "There is allready a file with this name. Try again", "Error type:", javax.swing.JOptionPane.ERROR_MESSAGE);
                System.out.println("There is allready a petri net with that name: ");
                return false;
            }
            // The list position taken from CrearGui is passed to createNewTab together with the
            // file, its full path and the owning project.
            int posListaClaves = CrearGui.getPosListaClaves();
            CrearGui.getGuiFrame().createNewTab(file,
                                                parentPackage.pathAndName + System.getProperty("file.separator") + petriNetName,
                                                posListaClaves,
                                                projectPathAndName);
            parentPackage.petriNets.add(pnName);
            // The view's netChanged flag is set because the new net exists only in the editor tab
            // until it is written to disk.
            CrearGui.getGuiView().netChanged = true;
            CrearGui.getGuiFrame().paintProjectsTree();
        }
        return true;
    }

    /**
     * Copies a Petri net to a new name chosen in NewPetriNetDialog and returns the new XML path,
     * or null on any failure or cancel. sourceName is the source net's path without ".xml". The
     * source directory and the file sourceName + ".xml" are both copied.
     */
    public static String copyPN(String sourceName, DataLayer appModel) {

        String path = null;
        String newPN = null;
        String filename = null;
        Project prj = null;
        PetriNetPackage pckg = null;
        // isNew becomes false when an existing target directory was deleted, so the name is not
        // added to the package list a second time.
        boolean isNew = true; //To determine if it is a new net or replacing an existing one

        NewPetriNetDialog dialog = new NewPetriNetDialog();
        dialog.setVisible(true);
        if (dialog.selected == true) {
            prj = dialog.getProject();
            pckg = dialog.getPackage();
            newPN = dialog.getNewPetriNetName();
            if (prj != null && pckg != null && newPN != null) {
                if (newPN.trim().length() <= 0) {
                    System.out.println("Warning missing project, package or pn");
                    return null;
                }
                newPN = newPN.trim();
                filename = pckg.pathAndName + System.getProperty("file.separator") + newPN + ".xml";
                if (filename != null) {
                    boolean deleted = true;
                    File file = new File(filename);
                    // Removing the extension gives the net's source directory, for example
                    // ".../pk_pnpckg/copy.xml" gives ".../pk_pnpckg/copy".
                    String targetName = filename.substring(0, filename.lastIndexOf('.'));
                    File targetDir = new File(targetName);
                    if (targetDir.exists()) {
                        // Only a Yes answer deletes the old directory. Any other answer leaves
                        // deleted false, and the copy is abandoned below.
                        deleted = JOptionPane.showConfirmDialog(null, "Directory exists ¿Do you want to delete it?") == JOptionPane.YES_OPTION;
                        if (deleted) {
                            try {
                                Process process = Runtime.getRuntime().exec(new String[] {"rm", "-fr", targetName});
                                // waitFor makes each external command finish before the next step
                                // starts, so the copy never runs over a directory that is still
                                // being removed and the Java files are listed only after the copy
                                // is complete.
                                process.waitFor();
                                isNew = false;
                            } catch (Exception e) {
                                System.out.println("Problems removing directory: " + e);
                                return null;
                            }
                        }
                    }
                    if (!deleted) {
                        return null;
                    }
                    //recursive copy
                    if (sourceName == null) {
                        System.out.println("WARNING: copyPN->SourceName is null ");
                        return null;
                    }
                    File f = new File(sourceName);
                    if (!f.isDirectory()) {
                        System.out.println("WARNING: copyPN->SourceName is not a directory ");
                        return null;
                    }

                    try {
                        // The trailing separator on the source makes cp copy the contents of the
                        // source directory into the new target directory.
                        Process process = Runtime.getRuntime().exec(new String[] {"cp", "-fr", sourceName + System.getProperty("file.separator"), targetName});
                        process.waitFor();
                    } catch (Exception e) {
                        System.out.println("Problems copying directory: " + e);
                        return null;
                    }
                    try {
                        Process process = Runtime.getRuntime().exec(new String[] {"cp", sourceName + ".xml", filename});
                        process.waitFor();
                    } catch (Exception e) {
                        System.out.println("Problems copying xml file: " + e);
                        return null;
                    }
                    FilenameFilter filter = new FilenameFilter() {
						@Override
						public boolean accept(File dir, String name) {
                            // Accepts any name that contains ".java" anywhere, not only names that
                            // end with it.
                            return name.contains(".java");
                        }
                    };
                    File[] javaFiles = targetDir.listFiles(filter);
                    if (javaFiles == null) {
                        System.out.println("No java files in " + targetDir.getAbsolutePath());
                    } else {
                        for (int i = 0; i < javaFiles.length; i++) {
                            // Each copied source gets a package declaration that matches the new
                            // net's location relative to the project root. A failure is only
                            // reported, and the loop goes on with the remaining files.
                            if (!replacePackage(javaFiles[i],
                                                prj.path + prj.name + System.getProperty("file.separator"),
                                                pckg.pathAndName + System.getProperty("file.separator") + newPN)) {

                                System.out.println("WARNING: could not change package in file " + javaFiles[i].getAbsolutePath());

                            }
                        }
                        // Compiles the copied sources in targetName against CrearGui.classPath and
                        // the project root. This step and the update to
                        // appModel.projectPathAndName are skipped when listFiles returns null.
                        ProcessFile.compilePetriNet(CrearGui.classPath + System.getProperty("file.separator"),
                                                    targetName, prj.path + prj.name + System.getProperty("file.separator"));
                        appModel.projectPathAndName = prj.path + prj.name;
                    }
                }
                if (isNew) {
                    pckg.petriNets.add(newPN);
                }
                return filename;
            } else {
                System.out.println("Warning missing project, package or pn");
            }
        }
        return null;
    }

    /**
     * Reads the whole file, replaces its first package line with one built from pnPath relative to
     * projectPath, and writes the file back in place. It returns true only when a package line was
     * found and the write succeeded.
     */
    public static boolean replacePackage(File file, String projectPath, String pnPath) {
        String fileContent = null;
        try {
            if (!file.exists()) {
                System.out.println("Could not read file " + file.getAbsolutePath());
                return false;
            }
            java.io.FileReader reader = new java.io.FileReader(file);
            // The buffer is sized from the file's length in bytes. The loop reads until the buffer
            // is full or read returns nothing more, and only the characters actually read are
            // kept.
            char[] content = new char[(int) file.length()];
            int len = 0, n;
            while (len < content.length && (n = reader.read(content, len, content.length - len)) > 0) {
                len += n;
            }
            fileContent = new String(content, 0, len);
            reader.close();
        } catch (Exception e) {
            System.out.println("Could not read file: " + file.getAbsolutePath());
            System.out.println(e);
        }

        // The search finds the first line that begins with the word package.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(?m)^[ \\t]*(package)\\s").matcher(fileContent);
        // startPos points at the word "package" itself, after any leading spaces or tabs. The (?m)
        // flag lets ^ match at the start of any line, not only at the start of the file.
        int startPos = matcher.find() ? matcher.start(1) : -1;
        // Character 10 is the line feed, so the replaced text runs from "package" up to, but not
        // including, the end of that line.
        int endPos = fileContent.indexOf(10, startPos);
        // Both a missing package line and a package line with no line feed after it leave the file
        // unchanged and return false.
        if(startPos < 0 || endPos <= 0){
        	System.out.println("Missing package:  in file"+file.getAbsolutePath()+" startPos = "+startPos +" endPos = "+endPos);
        	return false;
        }
        
        // The new name drops the project prefix and turns each separator into a dot. For example,
        // projectPath "/w/prj/" and pnPath "/w/prj/PetriNets/a_pnpckg/net" give "package
        // PetriNets.a_pnpckg.net;".
        fileContent = fileContent.replaceAll (
                          fileContent.substring(startPos, endPos),
                          "package " + pnPath.replace(projectPath, "").
                          replace(System.getProperty("file.separator"), ".") + ";");
        System.out.println("$$$$$$$$$$$$$: " + "package " + pnPath.replace(projectPath, "").
                           replace(System.getProperty("file.separator"), ".") + ";");
        try {
            java.io.FileWriter writer = null;
            // FileWriter truncates the file, so the rewritten content replaces all of the
            // original.
            writer = new java.io.FileWriter(file);
            writer.write(fileContent.toCharArray());
            writer.close();
        } catch (Exception es) {
            System.out.println(es);
            return false;
        }
        return true;
    }
}
