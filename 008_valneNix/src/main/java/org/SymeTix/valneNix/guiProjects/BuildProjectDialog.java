package org.SymeTix.valneNix.guiProjects;

/**
 * Modal dialog for choosing a project to build. OK compiles every Petri net of the project,
 * showing the progress.
 */
public class BuildProjectDialog extends CloseProjectDialog {

    public BuildProjectDialog() {
        super("Build a project");
    }

    void okPressed() {
        Project prj = getProject();
        if (prj != null && prj.root != null) {
            ProjectsManager.compilePackageProgression(prj.root, prj.path + prj.name);
        }
    }
}
