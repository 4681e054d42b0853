package org.SymeTix.valneNix.guiProjects;

import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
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

    /**
     * The build runs on the event thread right after the dialog is shown, so the dialog paints
     * itself at once (once the window is on the screen) instead of waiting for a repaint that would
     * come only after the build.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            Toolkit.getDefaultToolkit().sync();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            JComponent content = (JComponent) getContentPane();
            content.paintImmediately(0, 0, content.getWidth(), content.getHeight());
        }
    }
}
