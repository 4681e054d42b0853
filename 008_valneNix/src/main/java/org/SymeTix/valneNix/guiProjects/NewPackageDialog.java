/*
 * Asks for a project, a parent package in it and a name, in a modal always-on-top dialog whose
 * name label and title are given by the caller. Changing the project rebuilds the package combo
 * from that project's sub-packages, showing each as a dotted name that starts with the project
 * name, while the packages vector keeps the matching PetriNetPackage objects at the same indexes.
 * OK and Cancel only set selected and hide; the getters read the fields afterwards.
 */
package org.SymeTix.valneNix.guiProjects;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.SymeTix.valneNix.guiGraphics.CrearGui;

/**
 * Modal dialog for choosing a project, the parent package and the name of a new package. After
 * show returns, the caller reads selected to tell OK from Cancel, then calls the getters.
 */
public class NewPackageDialog extends JDialog {

    /**
     * Starts false, so closing the window without a button counts as Cancel.
     */
    boolean selected = false;
    /** Index-aligned with the items of packagesComboBox, as in OpenPetriNetDialog */
    Vector<PetriNetPackage> packages = new Vector<PetriNetPackage>();
    private JComboBox projectsComboBox = new JComboBox();
    private JComboBox packagesComboBox = new JComboBox();
    private JTextField newName = new JTextField(20);

    public NewPackageDialog() {
        this("New package", "New Package");
    }

    /** For NewPetriNetDialog, which asks the same with another title and name label */
    protected NewPackageDialog(String title, String nameLabel) {
        super();
        setTitle(title);
        setModal(true);
        setAlwaysOnTop(true);
        JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
        fields.add(new JLabel("Project"));
        fields.add(projectsComboBox);
        fields.add(new JLabel("Package"));
        fields.add(packagesComboBox);
        fields.add(new JLabel(nameLabel));
        fields.add(newName);
        // A selection change fires both a deselect and a select event, so the package list may be
        // rebuilt twice; each rebuild clears it first, so the result is the same.
        projectsComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                updatePackagesComboBox();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selected = true;
                setVisible(false);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selected = false;
                setVisible(false);
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        getRootPane().setDefaultButton(ok);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        ((JPanel) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The listener is already in place, so filling and preselecting projects here can trigger
        // package rebuilds as well.
        Vector<Project> projects = CrearGui.projects;
        for (int i = 0; i < projects.size(); i++) {
            projectsComboBox.addItem(projects.get(i));
        }
        if (CrearGui.getActiveProject() != null && projects.contains(CrearGui.getActiveProject()))
            projectsComboBox.setSelectedItem(CrearGui.getActiveProject());
        // Rebuilds the packages for whichever project ended up selected; with no projects the
        // package combo just stays empty.
        updatePackagesComboBox();
        pack();
        setLocationRelativeTo(CrearGui.getGuiFrame());
    }

    private void updatePackagesComboBox() {
        packagesComboBox.removeAllItems();
        if (projectsComboBox.getSelectedItem() != null) {
            Project prj = (Project) projectsComboBox.getSelectedItem();
            // The vector is replaced as a whole and the items are added in its order, which keeps
            // index i of the combo on packages.get(i).
            packages = prj.getAllSubPackages();
            for (int i = 0; i < packages.size(); i++) {
                // Swaps the project's PetriNets folder for the project name, then separators for
                // dots: with path /w/, name Demo and separator /, the package
                // /w/Demo/PetriNets/a/b shows as Demo.a.b. Pattern.quote and
                // Matcher.quoteReplacement keep characters such as backslashes or $ in the path
                // literal.
                packagesComboBox.addItem(packages.get(i).pathAndName.replaceFirst(Pattern.quote(prj.path + prj.name + System.getProperty("file.separator") + "PetriNets"), Matcher.quoteReplacement(prj.name)).replace(System.getProperty("file.separator"), "."));
            }
        }
    }

    public Project getProject() {
        return (Project) projectsComboBox.getSelectedItem();
    }

    public PetriNetPackage getPackage() {
        // The items are display strings, so the package is found by position; null when the chosen
        // project has no packages.
        if (packagesComboBox.getSelectedItem() != null) {
            return packages.get(packagesComboBox.getSelectedIndex());
        }
        return null;
    }

    /**
     * Returns the typed text as is; no check for empty or invalid names is made here.
     */
    public String getNewPackageName() {
        return newName.getText();
    }
}
