package org.SymeTix.valneNix.guiProjects;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.SymeTix.valneNix.guiGraphics.CrearGui;

/**
 * Shows the progress of a build: the class path, the package and the Petri net being compiled,
 * and the percentage done. ProjectsManager fills it in.
 */
public class CompileProgressDialog extends JDialog {

    JLabel jLabelClassPath = new JLabel(" ");
    JLabel jLabelPackage = new JLabel(" ");
    JLabel jLabelPetriNet = new JLabel(" ");
    JProgressBar jProgressBar1 = new JProgressBar(0, 100);

    public CompileProgressDialog() {
        super(CrearGui.getGuiFrame(), "Compiling Petri nets", false);
        JPanel panel = new JPanel(new GridLayout(4, 1, 4, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jProgressBar1.setStringPainted(true);
        panel.add(jLabelClassPath);
        panel.add(jLabelPackage);
        panel.add(jLabelPetriNet);
        panel.add(jProgressBar1);
        getContentPane().add(panel);
        setSize(420, 160);
        setLocationRelativeTo(CrearGui.getGuiFrame());
    }
}
