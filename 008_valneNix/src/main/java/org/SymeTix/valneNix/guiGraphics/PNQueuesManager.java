/*
 * Shows the Petri net queues reported in a status message as a Swing tree and lets the user kill a
 * net from a right-click menu. updatePnetsTree rebuilds the whole tree: a root, ten priority
 * nodes, and under them one node per Petri net with its issued time, id, owner, status and
 * variables. Each net node holds a NodePN, which keeps the net's MessageField so that
 * KillPetriNetAction can copy its fields into a kill command published through the GUI frame's
 * pnInterface. PNQueuesTreeHandler is attached to every tree built; it opens that menu when mouse
 * button 3 is released and asks the frame to repaint on each press.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;

public class PNQueuesManager implements ConstantsGui, Constants
{
    Component parent;
    private JTree PNetsTree;
    /**
     * Number of priority nodes built by updatePnetsTree; a net's priority must lie between 1 and
     * this value.
     */
    public static final int QUEUE_NUMBER = 10;
    
    
    public PNQueuesManager()
    {
        parent = CrearGui.getGuiFrame();
        
        DefaultMutableTreeNode subnodo0, subnodo1;
        // The first tree has only two priority nodes; the first updatePnetsTree call replaces it
        // entirely.
        DefaultMutableTreeNode timersRoot = new DefaultMutableTreeNode("Petri Net queues");
        subnodo0 = new DefaultMutableTreeNode("Priority 1");
        timersRoot.add(subnodo0);
        subnodo1 = new DefaultMutableTreeNode("Priority 2");
        timersRoot.add(subnodo1);
        
        
        PNetsTree = new JTree(timersRoot);
        PNetsTree.addMouseListener(new PNQueuesTreeHandler());
    }
    
    public void clear()
    {
        PNetsTree.setVisible(false);
    }
    
    public void updatePnetsTree(Message statusMsg)
    {
        DefaultMutableTreeNode subnodo0, subnodo1;
        
        // PN_number, not the array length, bounds the loop below, so the PNs array must hold at
        // least that many entries.
        int pnNumber = ((Integer) statusMsg.fieldsTable.get("PN_number").value).intValue();
        MessageField[] petriNets = (MessageField[]) statusMsg.fieldsTable.get("PNs").value;
        String texto;
        DefaultMutableTreeNode timersRoot = new DefaultMutableTreeNode("Petri Net queues");
        
        DefaultMutableTreeNode[] queues = new DefaultMutableTreeNode[QUEUE_NUMBER];
        
        for (int i=0; i<QUEUE_NUMBER; i++)
        {
            queues[i] = new DefaultMutableTreeNode("Priority " + (i + 1));
            timersRoot.add(queues[i]);
        }
        
        for(int j=0; j<pnNumber; j++)
        {
            // The net node's label comes from NodePN.toString, and its user object is what
            // KillPetriNetAction later looks for.
            subnodo0 = new DefaultMutableTreeNode(new NodePN(petriNets[j]));
            
            texto="issuedTime = " +
            (Double) ((MessageField) ((Hashtable)petriNets[j].value).get("issuedTime")).value + "\n";
            subnodo1 = new DefaultMutableTreeNode(texto);
            subnodo0.add(subnodo1);
            
            texto="PN id = " + (Integer) ((MessageField) ((Hashtable)petriNets[j].value).get("idPN")).value  + "\n";
            subnodo1 = new DefaultMutableTreeNode(texto);
            subnodo0.add(subnodo1);
            
            texto="owner = " + (String) ((MessageField) ((Hashtable)petriNets[j].value).get("owner")).value  + "\n";
            subnodo1 = new DefaultMutableTreeNode(texto);
            subnodo0.add(subnodo1);
            
            
            texto="status = " + (String) ((MessageField) ((Hashtable)petriNets[j].value).get("status")).value  + "\n";
            subnodo1 = new DefaultMutableTreeNode(texto);
            subnodo0.add(subnodo1);
            // Variables are grouped under their own node; var_number bounds the loop, so vars must
            // hold at least that many entries.
            subnodo1 = new DefaultMutableTreeNode(new String("Variables"));
            int var_number = (Integer) ((MessageField) ((Hashtable)petriNets[j].value).get("var_number")).value;
            MessageField vars[] = (MessageField[]) ((MessageField) ((Hashtable)petriNets[j].value).get("vars")).value;
            for(int k=0; k<var_number; k++)
            {
                DefaultMutableTreeNode subnodo2;
                // Each variable is shown as name = data, and both of its fields are cast to
                // String.
                texto = (String) ((MessageField) ((Hashtable)vars[k].value).get("var_name")).value +" = "+
                (String) ((MessageField) ((Hashtable)vars[k].value).get("var_data")).value  +"\n";
                subnodo2 = new DefaultMutableTreeNode(texto);
                subnodo1.add(subnodo2);
            }
            subnodo0.add(subnodo1);
            
            int priority = ((Integer) ((MessageField) ((Hashtable)petriNets[j].value).get("priority")).value).intValue();
            
            // Priority p goes to queues[p-1], e.g. priority 3 lands under "Priority 3"; a value
            // outside 1 to QUEUE_NUMBER throws ArrayIndexOutOfBoundsException.
            queues[priority-1].add(subnodo0);
        }
        // A fresh JTree needs its own listener, and getPNetsTree must be called again to obtain
        // it.
        PNetsTree = new JTree(timersRoot);
        PNetsTree.addMouseListener(new PNQueuesTreeHandler());
    }
    
    
    /**
     * Wraps a net's MessageField so the tree node shows name_id, e.g. name Net and idPN 7 give
     * "Net_7".
     */
    class NodePN
    {
        MessageField petriNet;
        
        public NodePN(MessageField pn)
        {
            petriNet = pn;
        }
        public String toString()
        {
            String retVal = (String) ((MessageField) ((Hashtable)petriNet.value).get("name")).value;
            retVal = retVal + "_" + (Integer) ((MessageField) ((Hashtable)petriNet.value).get("idPN")).value;
            return retVal;
        }
    }
    public JTree getPNetsTree()
    {
        return PNetsTree;
    }
    
    
    class KillPetriNetAction extends AbstractAction
    {
        /**
         * The event that opened the menu; its coordinates, not those of the menu item click,
         * decide which node is acted on.
         */
        MouseEvent mouse;
        
        public KillPetriNetAction(MouseEvent ev)
        {
            mouse = ev;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            TreePath selPath = PNetsTree.getPathForLocation(mouse.getX(), mouse.getY());
            
            if(selPath!=null)
            {
                DefaultMutableTreeNode node = null;
                try
                {
                    // Index 2 is the net node, since 0 is the root and 1 a priority node. A click
                    // on a detail row under a net still resolves to that net, while a click on the
                    // root or on a priority node gives a shorter path, and getPathComponent then
                    // throws IllegalArgumentException.
                    node = (DefaultMutableTreeNode) selPath.getPathComponent(2);
                }
                catch (IllegalArgumentException excp)
                {
                    System.out.println("You need to click on the petri net");
                    return;
                }
                Object nodeObj = node.getUserObject();
                if (nodeObj instanceof NodePN)
                {
                    MessageField pn = ((NodePN) nodeObj).petriNet;
                    // The kill command copies name, status, owner, priority and id from the net;
                    // the id is sent under the key idRdP.
                    Message killMsg = new Message();
                    killMsg.sender = new String("All");
                    killMsg.senderType = new String("All");
                    // The type is filled in by the publish task, from the message name given below.
                    killMsg.type = null;
                    killMsg.addField("name", pn.getField("name"));
                    killMsg.addField("set", pn.getField("status"));
                    killMsg.addField("owner", pn.getField("owner"));
                    killMsg.addField("priority", pn.getField("priority"));
                    killMsg.addField("idRdP", pn.getField("idPN"));
                    killMsg.addField("set", pn.getField("status"));
                    
                    // The timestamp is the current time in milliseconds, stored as a double.
                    killMsg.fieldsTable.put("timestamp",
                    new MessageField(FieldDataTypes.DOUBLE_T, Double.valueOf(System.currentTimeMillis())));
                    try
                    {
                        // If the local host name cannot be resolved, a fixed text is sent as host
                        // and the command is still published.
                        InetAddress localMachine =  InetAddress.getLocalHost();
                        killMsg.fieldsTable.put("host",
                        new MessageField(FieldDataTypes.STRING_T, localMachine.getHostName()));
                    }
                    catch (UnknownHostException uhe)
                    {
                        killMsg.fieldsTable.put("host",
                        new MessageField(FieldDataTypes.STRING_T, "ErrorEnLecturaDeHost"));
                        System.out.println("No se puede leer hostname");
                    }
                    
                    CrearGui.getGuiFrame().pnInterface.publish_command("valneNix_dispatch_kill_PN", "valnenix/valneNix_dispatch_kill_PN", killMsg);
                }
                else System.out.println("WARNING: Can not remove timer");
            }
        }
    }
    
    
    public class PNQueuesTreeHandler extends MouseAdapter
    {
        private void showPopupMenu(MouseEvent e)
        {
        }
        
        
        public void mouseReleased(MouseEvent e)
        {
            // Button 3 is MouseEvent.BUTTON3, normally the right button; a new menu is built on
            // each release.
            if (e.getButton() == 3)
            {
                JPopupMenu popup = new JPopupMenu();
                JMenuItem menuItem = new JMenuItem(new KillPetriNetAction(e));
                menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                menuItem.setText("Kill Petri Net");
                popup.add(menuItem);
                popup.pack();
                // The event coordinates are relative to the tree, and they are used to position
                // the popup on CrearGui.PNqueuesPane.
                popup.show(CrearGui.PNqueuesPane,e.getX(),e.getY());
            }
            
            if (e.isPopupTrigger()) showPopupMenu(e);
        }
        
        public void mousePressed(MouseEvent e)
        {
            showPopupMenu(e);
            
            // Every press makes the frame repaint; runningMode 124 selects the queues tree, and
            // any other mode selects the logger tree.
            if (CrearGui.runningMode  == 124) CrearGui.getGuiFrame().paintPNQueuesTree();
            else CrearGui.getGuiFrame().paintPNQueuesLoggerTree();
        }
        
        public void mouseClicked(MouseEvent e)
        {
            if (e.isPopupTrigger()) showPopupMenu(e);
        }
    }
}
