/*
 * Builds a Swing JTree that lists the current Petri net's timers and weekly schedulers, and
 * provides the right-click popup whose actions add, edit and remove them. Each call to
 * getTimersTree rebuilds the tree from the data layer's two lists. The root is the selected tab's
 * title, with two group nodes, "Timers" and "Schedulers". TreeHandler enables menu items according
 * to the group and node under the pointer. The edit and remove actions keep that mouse event so
 * they can find the same node again when chosen. After a successful add or remove, the action sets
 * the view's netChanged flag and asks the frame to repaint the timers tree.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.TimerPN;
import org.SymeTix.valneNix.guiPetriNet.WeeklyTimerPN;

/**
 * Esta clase implementa el conjunto de métodos para manejar un TreeView que 
 * contiene información "cacheada" de los Timers.
 * Además, proporciona los gestores de menúes popup para interactuar con esta vista.
 */
public class TimersManager implements ConstantsGui {

    Component parent = CrearGui.getGuiFrame();
    private JTree timersTree;

    public TimersManager() {
        // The starting tree has a fixed root and one child; the first updateTimersTree call
        // replaces it entirely.
        DefaultMutableTreeNode timersRoot = new DefaultMutableTreeNode(
                "Nueva Red de Petri:1");
        DefaultMutableTreeNode subnodo0 = new DefaultMutableTreeNode("test1");
        timersRoot.add(subnodo0);
        timersTree = new JTree(timersRoot);
        timersTree.addMouseListener(new TreeHandler());
    }

    /*
     * Este método actualiza la vista en formato árbol de los timers que se muestra
     * en el panel lateral de la Interfaz Gráfica
     */
    public void updateTimersTree() {

        // Rebuilds everything from scratch and assigns a brand-new JTree with its own TreeHandler
        // to timersTree, so a component still holding the previous JTree keeps showing stale data
        // until it fetches the tree again.
        DefaultMutableTreeNode nodoRaiz = new DefaultMutableTreeNode();

        int indice = CrearGui.getTab().getSelectedIndex();
        // getSelectedIndex returns -1 when no tab is selected; returning here leaves the previous
        // tree in place.
        if (indice < 0) {
            return;
        }
        nodoRaiz.setUserObject(CrearGui.getTab().getTitleAt(indice));

        // The group labels "Timers" and "Schedulers" are matched by string in TreeHandler and
        // RemoveTimerAction, so a rename here must be made there too.
        DefaultMutableTreeNode timersNode = new DefaultMutableTreeNode("Timers");

        // Se obtiene la lista de Timers
        ArrayList timersList = CrearGui.getDataLayer().getTemporizadoresArray();
        for (int i = 0; i < timersList.size(); i++) {
            // The list is raw, so any element that is not a TimerPN fails this cast with a
            // ClassCastException. Each node displays through the timer's toString.
            TimerPN timer = (TimerPN) timersList.get(i);
            DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(timer);
            timersNode.add(nodo);
        }
        nodoRaiz.add(timersNode);

        DefaultMutableTreeNode weeklyTimersNode = new DefaultMutableTreeNode(
                "Schedulers");

        // Se obtiene la lista de Timers Semanales
        ArrayList weeklyTimersList = CrearGui.getDataLayer().getWeeklyTimersArray();
        for (int i = 0; i < weeklyTimersList.size(); i++) {
            WeeklyTimerPN timer = (WeeklyTimerPN) weeklyTimersList.get(i);
            DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(timer);
            weeklyTimersNode.add(nodo);
        }
        nodoRaiz.add(weeklyTimersNode);

        timersTree = new JTree(nodoRaiz);
        timersTree.addMouseListener(new TreeHandler());
    }

    /*
     * Este método retorna el JTree que contiene la información 
     * con el nombre de los Timers contenidos en estado actual del proyecto 
     */
    public JTree getTimersTree() {

        // Each call rebuilds the tree, so callers get a fresh JTree reflecting the data layer at
        // that moment.
        updateTimersTree();
        return timersTree;
    }

    /*
     * Clase que permite el manejo del menú popup desplegado sobre el árbol del panel
     * lateral "Manejar Timers"
     */
    public class TreeHandler extends MouseAdapter {

        private void showPopupMenu(MouseEvent e) {
        }

        /**
         * A new popup is built on every right-button release; which items are enabled depends on
         * the node under the pointer.
         */
        public void mouseReleased(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                JPopupMenu popup = new JPopupMenu();
                JMenuItem addTimerMenuItem = new JMenuItem(new AddTimerAction());
                addTimerMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                addTimerMenuItem.setText("Add Timer");
                popup.add(addTimerMenuItem);

                JMenuItem addWeeklyTimerMenuItem = new JMenuItem(
                        new AddWeeklyTimerAction());
                addWeeklyTimerMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                addWeeklyTimerMenuItem.setText("Add Scheduler");
                popup.add(addWeeklyTimerMenuItem);

                // The edit and remove actions receive the triggering event so they can resolve the
                // clicked node again when the item fires.
                JMenuItem editWeeklyTimerMenuItem = new JMenuItem(
                        new EditWeeklyTimerAction(e));
                editWeeklyTimerMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                editWeeklyTimerMenuItem.setText("Edit Scheduler");
                popup.add(editWeeklyTimerMenuItem);

                JMenuItem removeTimerMenuItem = new JMenuItem(new RemoveTimerAction(e));
                removeTimerMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                removeTimerMenuItem.setText("Remove Timer");
                popup.add(removeTimerMenuItem);

                JMenuItem removeSchedulerMenuItem = new JMenuItem(
                        new RemoveWeeklyTimerAction(e));
                removeSchedulerMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                removeSchedulerMenuItem.setText("Remove Scheduler");
                popup.add(removeSchedulerMenuItem);

                // A path count above 1 means a node below the root was hit, and component 1 is
                // then always the group node. For example, right-clicking a timer leaf gives root
                // → Timers → timer (count 3) with a TimerPN user object, so only Remove Timer is
                // enabled. Right-clicking the "Timers" node itself gives count 2 with a String
                // user object, so only Add Timer is enabled.
                TreePath selPath = timersTree.getPathForLocation(e.getX(), e.getY());
                if (selPath != null && selPath.getPathCount() > 1) {
                    DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                    DefaultMutableTreeNode firstNode = (DefaultMutableTreeNode) selPath.getPathComponent(1);
                    Object lastNodeObj = lastNode.getUserObject();

                    if (firstNode.toString().equals("Timers")) {
                        if (lastNodeObj instanceof TimerPN) { // Si es timers 
                            addTimerMenuItem.setEnabled(false);
                            addWeeklyTimerMenuItem.setEnabled(false);
                            editWeeklyTimerMenuItem.setEnabled(false);
                            removeTimerMenuItem.setEnabled(true);
                            removeSchedulerMenuItem.setEnabled(false);
                        } else {
                            addTimerMenuItem.setEnabled(true);
                            addWeeklyTimerMenuItem.setEnabled(false);
                            editWeeklyTimerMenuItem.setEnabled(false);
                            removeTimerMenuItem.setEnabled(false);
                            removeSchedulerMenuItem.setEnabled(false);
                        }
                    } else if (firstNode.toString().equals("Schedulers")) {

                        if (lastNodeObj instanceof WeeklyTimerPN) {
                            addTimerMenuItem.setEnabled(false);
                            addWeeklyTimerMenuItem.setEnabled(false);
                            editWeeklyTimerMenuItem.setEnabled(true);
                            removeTimerMenuItem.setEnabled(false);
                            removeSchedulerMenuItem.setEnabled(true);
                        } else {
                            addTimerMenuItem.setEnabled(false);
                            addWeeklyTimerMenuItem.setEnabled(true);
                            editWeeklyTimerMenuItem.setEnabled(false);
                            removeTimerMenuItem.setEnabled(false);
                            removeSchedulerMenuItem.setEnabled(false);
                        }
                    }
                } else {
                    // Reached when the click hits the root (count 1) or empty space (null path):
                    // both add items are enabled and nothing can be edited or removed.
                    addTimerMenuItem.setEnabled(true);
                    addWeeklyTimerMenuItem.setEnabled(true);
                    editWeeklyTimerMenuItem.setEnabled(false);
                    removeTimerMenuItem.setEnabled(false);
                    removeSchedulerMenuItem.setEnabled(false);
                }
                popup.pack();
                // The popup is placed on CrearGui.timersPanel using the event's coordinates, which
                // are relative to the tree.
                popup.show(CrearGui.timersPanel, e.getX(), e.getY());
            }
            if (e.isPopupTrigger()) {
                showPopupMenu(e);
            }
        }

        public void mousePressed(MouseEvent e) {
            showPopupMenu(e);
        }

        // Es llamado por sistema Corresponde al click del "Trigger"
        public void mouseClicked(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopupMenu(e);
            }
        }
    }

    /**
     * Action to remove a Timer from the Petri Net
     */
    class RemoveTimerAction extends AbstractAction {

        /**
         * Stores the click that opened the popup, because the ActionEvent carries no tree
         * location.
         */
        MouseEvent mouse;

        public RemoveTimerAction(MouseEvent ev) {
            mouse = ev;
        }

        public void actionPerformed(ActionEvent e) {
            // Looks up the path on the current timersTree at the stored click position, so it
            // depends on the same tree still being shown.
            TreePath selPath = timersTree.getPathForLocation(mouse.getX(),
                    mouse.getY());
            boolean removed = false;
            if (selPath != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                // Requires a path of at least two components; the menu enables this action only on
                // a timer leaf, whose path has three.
                DefaultMutableTreeNode firstNode = (DefaultMutableTreeNode) selPath.getPathComponent(1);
                Object nodeObj = node.getUserObject();
                if (nodeObj instanceof TimerPN) {

                    if (firstNode.toString().equals("Timers")) {
                        // Removal is keyed by the timer's name. If the data layer refuses it,
                        // removed stays false and only a warning is printed.
                        removed = CrearGui.getDataLayer().removeTimer(((TimerPN) nodeObj).name);
                    }

                    if (removed) {
                        // On success the tree is repainted and the net is marked as modified.
                        CrearGui.getGuiFrame().paintTimersTree();
                        CrearGui.getGuiView().netChanged = true;
                    } else {
                        System.out.println("WARNING: Can not remove timer");
                    }

                }
            }
        }
    }

    /**
     * Action to remove a Weekly Timer from the Petri Net
     */
    class RemoveWeeklyTimerAction extends AbstractAction {

        MouseEvent mouse;

        public RemoveWeeklyTimerAction(MouseEvent ev) {
            mouse = ev;
        }

        public void actionPerformed(ActionEvent e) {
            // Works like RemoveTimerAction, but is guarded only by the WeeklyTimerPN type and
            // removes through removeWeeklyTimer by name.
            TreePath selPath = timersTree.getPathForLocation(mouse.getX(),
                    mouse.getY());
            boolean removed = false;
            if (selPath != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                DefaultMutableTreeNode firstNode = (DefaultMutableTreeNode) selPath.getPathComponent(1);
                Object nodeObj = node.getUserObject();
                if (nodeObj instanceof WeeklyTimerPN) {

                    removed = CrearGui.getDataLayer().removeWeeklyTimer(((WeeklyTimerPN) nodeObj).name);

                    if (removed) {
                        CrearGui.getGuiFrame().paintTimersTree();
                        CrearGui.getGuiView().netChanged = true;
                    } else {
                        System.out.println("WARNING: Can not remove scheduler");
                    }

                }
            }
        }
    }

    /**
     * Action to add a Timer to the Petri Net
     */
    class AddTimerAction extends AbstractAction {

        public AddTimerAction() {
        }

        public void actionPerformed(ActionEvent e) {

            Debug.print("Addint new timer");
            // showInputDialog returns null when the dialog is cancelled, and nothing is added in
            // that case.
            String timerName = JOptionPane.showInputDialog("Insert Timer Name");
            if (timerName != null) {
                // addTimer returns false when the data layer rejects the name; the tree and the
                // changed flag are then left as they were.
                if (CrearGui.getDataLayer().addTimer(timerName)) {
                    CrearGui.getGuiView().netChanged = true;
                    CrearGui.getGuiFrame().paintTimersTree();
                } else {
                    System.out.println(
                            "WARNING: timer not added. Use another name");
                }
            }
        }
    }

    /**
     * Action to add a Weekly Timer to the Petri Net
     */
    class AddWeeklyTimerAction extends AbstractAction {

        public AddWeeklyTimerAction() {
        }

        public void actionPerformed(ActionEvent e) {

            Debug.print("Adding new weekly timer");
            // A throwaway JFrame serves as the dialog's owner. Because the dialog's result is read
            // right after setVisible, the code relies on that call blocking until the dialog
            // closes.
            JFrame owner = new JFrame();
            WeeklyTimerDialog ventana = new WeeklyTimerDialog(owner, true);
            ventana.setVisible(true);
            owner.dispose();

            // A WeeklyTimerPN is built from the dialog's name and interval vector only when the
            // dialog's changed flag is set.
            if (ventana.changed) {

                WeeklyTimerPN weeklyTimer = new WeeklyTimerPN(ventana.getName(),
                        ventana.getVector());

                if (weeklyTimer != null) {
                    if (CrearGui.getDataLayer().addWeeklyTimer(weeklyTimer)) {
                        CrearGui.getGuiView().netChanged = true;
                        CrearGui.getGuiFrame().paintTimersTree();
                    } else {
                        System.out.println(
                                "WARNING: timer not added. Use another name");
                    }
                }
            }
        }
    }

    /**
     * Action to edit a Weekly Timer of the Petri Net
     */
    class EditWeeklyTimerAction extends AbstractAction {

        MouseEvent mouse;

        public EditWeeklyTimerAction(MouseEvent ev) {
            mouse = ev;
        }

        public void actionPerformed(ActionEvent e) {

            // wtimer stays null unless the stored click lands on a WeeklyTimerPN node, in which
            // case no dialog is opened.
            WeeklyTimerPN wtimer = null;

            TreePath selPath = timersTree.getPathForLocation(mouse.getX(),
                    mouse.getY());
            if (selPath != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                Object nodeObj = node.getUserObject();
                if (nodeObj instanceof WeeklyTimerPN) {
                    wtimer = (WeeklyTimerPN) nodeObj;
                }
            }

            if (wtimer != null) {
                Debug.print("Editing weekly timer");
                JFrame owner = new JFrame();
                WeeklyTimerDialog ventana = new WeeklyTimerDialog(owner, true);
                // Fills the dialog with the existing intervals and name before showing it.
                ventana.setVector(wtimer.intervals);
                ventana.setName(wtimer.name, false);
                ventana.setStatus(1);
                ventana.setVisible(true);
                owner.dispose();
                if (ventana.changed) {
                    //TODO: Comparar vector antes de asignar
                    wtimer.intervals = ventana.getVector();
                    CrearGui.getGuiView().netChanged = true;
                }
            }
        }
    }
}
