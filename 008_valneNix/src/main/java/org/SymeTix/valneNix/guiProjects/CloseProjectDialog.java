/*
 * Offers the open projects in a combo box inside a modal, always-on-top dialog and preselects the
 * active project when it is among them. OK sets selected, hides the dialog and then runs
 * okPressed, which subclasses override to act on the chosen project; Cancel only clears selected
 * and hides.
 */
package org.SymeTix.valneNix.guiProjects;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.SymeTix.valneNix.guiGraphics.CrearGui;

/**
 * Modal dialog for choosing one of the open projects. After show returns, the caller reads
 * selected to tell OK from Cancel, then calls getProject.
 */
public class CloseProjectDialog extends JDialog {

    /**
     * Starts false, so closing the window without either button reads the same as Cancel.
     */
    boolean selected = false;
    JComboBox projectsComboBox = new JComboBox();
    JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));

    public CloseProjectDialog() {
        this("Close a project");
    }

    CloseProjectDialog(String title) {
        super();
        setTitle(title);
        setModal(true);
        setAlwaysOnTop(true);
        fields.add(new JLabel("Project"));
        fields.add(projectsComboBox);
        // The combo holds the Project objects themselves, in CrearGui's order, which is why
        // getProject can cast the selected item back.
        Vector<Project> projects = CrearGui.projects;
        for (int i = 0; i < projects.size(); i++) {
            projectsComboBox.addItem(projects.get(i));
        }
        // If the active project is missing or absent from the list, the combo keeps its default
        // first item.
        if (CrearGui.getActiveProject() != null && projects.contains(CrearGui.getActiveProject()))
            projectsComboBox.setSelectedItem(CrearGui.getActiveProject());
        JPanel buttons = new JPanel(new FlowLayout());
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selected = true;
                // The dialog is hidden before okPressed runs, so it is already off screen while a
                // subclass does its work.
                setVisible(false);
                okPressed();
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
        // Enter in the dialog presses OK.
        getRootPane().setDefaultButton(ok);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(CrearGui.getGuiFrame());
    }

    /**
     * Runs after OK has closed the dialog.
     */
    void okPressed() {
    }

    /**
     * Returns null when no project is open, even after OK.
     */
    public Project getProject() {
        return (Project) projectsComboBox.getSelectedItem();
    }
}
