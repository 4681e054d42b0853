/*
 * Shows a modal dialog in which the user picks a project, then one of its packages, then a Petri
 * net in that package. Projects come from CrearGui.projects. Changing the project rebuilds the
 * package list, and changing the package rebuilds the Petri net list. OK and Cancel record the
 * choice in selected and hide the dialog. The caller then reads selected and the getters.
 */
package org.SymeTix.valneNix.guiProjects;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.SymeTix.valneNix.guiGraphics.CrearGui;

public class OpenPetriNetDialog extends JDialog {

    /**
     * Set to true by OK and to false by Cancel, so a caller can tell a confirmed choice from a
     * dismissed dialog.
     */
    boolean selected = false;
    /**
     * Kept index-aligned with the entries of packagesComboBox, because the combo box holds display
     * strings, not the package objects. It is replaced each time the package list is rebuilt.
     */
    Vector<PetriNetPackage> packages;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JComboBox packagesComboBox;
    private JComboBox petriNetsComboBox1;
    private JComboBox projectsComboBox;

    public OpenPetriNetDialog() {
        super();
        initComponents();

        // Projects must be loaded first, because the package list is built from whichever project
        // is selected.
        updateProjectsComboBox();
        updatePackagesComboBox();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        projectsComboBox = new JComboBox();
        jLabel2 = new JLabel();
        packagesComboBox = new JComboBox();
        jLabel3 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        petriNetsComboBox1 = new JComboBox();

        setTitle("Open a petri net");
        setAlwaysOnTop(true);
        setLocationByPlatform(true);
        setMinimumSize(new Dimension(400, 250));
        setModal(true);

        jLabel1.setText("Project");

        // Fires on any selection change, including the automatic selection of the first item added
        // to an empty box, and rebuilds the package list.
        projectsComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ItemListener(evt);
            }
        });

        jLabel2.setText("Package");

        // removeAllItems on the package box also fires here with no selection, which leaves the
        // Petri net list empty.
        packagesComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                changePackageListener(evt);
            }
        });

        jLabel3.setText("New Petri Net");

        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Ok_Listener(evt);
            }
        });

        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel_Listener(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(packagesComboBox, 0, 289, 32767).addComponent(projectsComboBox, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE).addComponent(petriNetsComboBox1, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE))).addGroup(layout.createSequentialGroup().addGap(57, 57, 57).addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE).addGap(41, 41, 41).addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(projectsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(packagesComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(48, 48, 48).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(petriNetsComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(42, 42, 42).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2)).addContainerGap(54, 32767)));
    }

    private void changePackageListener(ItemEvent evt) {
        updatePetriNetsComboBox();
    }

    private void cancel_Listener(ActionEvent evt) {
        // Hiding the modal dialog returns control to the code that showed it.
        selected = false;
        hide();
    }

    private void Ok_Listener(ActionEvent evt) {
        selected = true;
        hide();
    }

    private void ItemListener(ItemEvent evt) {
        updatePackagesComboBox();
    }

    /**
     * The project list is read only once, when the dialog is built.
     */
    private void updateProjectsComboBox() {
        Vector<Project> projects = CrearGui.projects;
        projectsComboBox.removeAllItems();
        for (int i = 0; i < projects.size(); i++) {
            projectsComboBox.addItem(projects.get(i));
        }
    }

    /**
     * Clears first, so with no project selected the list stays empty.
     */
    private void updatePackagesComboBox() {
        packagesComboBox.removeAllItems();
        if (projectsComboBox.getSelectedItem() != null) {
            Project prj = (Project) projectsComboBox.getSelectedItem();
            // The root package comes first, followed by its sub-packages depth first, so the combo
            // box index matches the vector index.
            packages = ((Project) projectsComboBox.getSelectedItem()).getAllSubPackages();
            for (int i = 0; i < packages.size(); i++) {
                // Turns a directory path into a dotted name with the project name in front. With
                // path "/home/u/", name "demo" and separator "/", the path
                // "/home/u/demo/PetriNets/sub/a" becomes "demo/sub/a" and then "demo.sub.a", while
                // the root "PetriNets" directory shows as just "demo". Pattern.quote and
                // quoteReplacement make separators and names match literally rather than as regex
                // syntax.
                packagesComboBox.addItem(packages.get(i).pathAndName.replaceFirst(Pattern.quote(prj.path + prj.name + System.getProperty("file.separator") + "PetriNets"), Matcher.quoteReplacement(prj.name)).replace(System.getProperty("file.separator"), "."));
            }
        }
    }

    /**
     * Filled only from the package currently selected; when none is selected the list stays empty.
     */
    private void updatePetriNetsComboBox() {
        petriNetsComboBox1.removeAllItems();
        PetriNetPackage pnPackage = getPackage();
        if (pnPackage != null) {
            Vector<String> petriNets = pnPackage.petriNets;
            for (int i = 0; i < petriNets.size(); i++) {
                petriNetsComboBox1.addItem(petriNets.get(i));
            }
        }
    }

    /**
     * Returns null when nothing is selected, for example when CrearGui.projects is empty.
     */
    public Project getProject() {
        if (projectsComboBox.getSelectedItem() != null) {
            return (Project) projectsComboBox.getSelectedItem();
        }
        return null;
    }

    /**
     * Finds the package by the selected index in packages rather than by the display string, which
     * relies on the two lists staying aligned.
     */
    public PetriNetPackage getPackage() {
        if (packagesComboBox.getSelectedItem() != null) {
            return packages.get(packagesComboBox.getSelectedIndex());
        }
        return null;
    }

    /**
     * Returns the model name without its ".xml" extension, or null when the list is empty.
     */
    public String getPetriNet() {
        if (petriNetsComboBox1.getSelectedItem() != null) {
            return (String) petriNetsComboBox1.getSelectedItem();
        }
        return null;
    }
}
