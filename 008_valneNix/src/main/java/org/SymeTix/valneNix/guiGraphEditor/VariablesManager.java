/*
 * Shows the graph variables of the selected editor tab as a Swing tree and lets the user add, edit
 * or remove them from a right-click menu. updateVariablesTree reads the GVariable list from the
 * data layer's GEDManager and builds a new JTree, one node per variable with detail children under
 * it. VariablesHandler enables Edit and Remove only when the click lands under a variable whose
 * name is not built in. Each action opens a GVariableDialog or acts directly, updates GEDManager,
 * sets the view's netChanged flag and asks the frame to repaint the variables tree.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;

public class  VariablesManager implements ConstantsGui{
    /**
     * Read from CrearGui once, when the manager is created.
     */
    Component parent= CrearGui.getGuiFrame();
    private JTree variablesTree;
    
    /**
     * Starts with a fixed tree of one root and one child, which the first updateVariablesTree call
     * replaces with real data.
     */
    public VariablesManager() {
        DefaultMutableTreeNode variablesRoot = new DefaultMutableTreeNode("NewPetriNet1");
        DefaultMutableTreeNode subnodo0= new DefaultMutableTreeNode("test1");
        variablesRoot.add(subnodo0);
        variablesTree=new JTree(variablesRoot);
        variablesTree.addMouseListener(new VariablesHandler());
    }
        /**
         * Each call builds a new JTree rather than changing the old one, so anyone holding the
         * previous tree keeps seeing stale data. If no tab is selected (index -1), the old tree
         * stays in place.
         */
        public void updateVariablesTree(){
            DefaultMutableTreeNode nodoRaiz= new DefaultMutableTreeNode();
            int indice=CrearGui.getTab().getSelectedIndex();
            if(indice<0){
                return;
            }
            nodoRaiz.setUserObject(CrearGui.getTab().getTitleAt(indice));
            // Raw list: every element is cast to GVariable, so any other element type throws
            // ClassCastException.
            ArrayList listaVariables=CrearGui.getDataLayer().GEDManager.getGVariablesArray();
            for(int i=0;i<listaVariables.size();i++){
                GVariable variable=(GVariable)listaVariables.get(i);
                DefaultMutableTreeNode nodo=new DefaultMutableTreeNode(variable);
                // Modifiers are added only when set: modifier1 "static", modifier2 null and type
                // "int" give "Type: static int".
                String varType=new String("Type: ");
                if(variable.modifier1!=null)
                    varType=varType+variable.modifier1+" ";
                if(variable.modifier2!=null)
                    varType=varType+variable.modifier2+" ";
                varType=varType+variable.type;
                DefaultMutableTreeNode subnodo0=new DefaultMutableTreeNode(varType);
                DefaultMutableTreeNode subnodo1=null;
                // Detail nodes are optional, so a variable always has the type child first, then
                // the initial value only if non-null, then the array marker only if isArray.
                if(variable.initialValue!=null)
                    subnodo1=new DefaultMutableTreeNode("Initial value: "+variable.initialValue);
                DefaultMutableTreeNode subnodo2=null;
                if(variable.isArray){
                    subnodo2=new DefaultMutableTreeNode("Is array ");
                }
                nodoRaiz.add(nodo);
                nodo.add(subnodo0);
                if(subnodo1!=null)
                    nodo.add(subnodo1);
                if(subnodo2!=null)
                    nodo.add(subnodo2);
            }
            // The listener is attached to a tree instance, so each rebuilt tree needs its own
            // handler or right-clicks on it would do nothing.
            variablesTree=new JTree(nodoRaiz);
            variablesTree.addMouseListener(new VariablesHandler());
        }
        /**
         * Always rebuilds first, so the caller gets a new tree instance on every call.
         */
        public JTree getVariablesTree(){
            updateVariablesTree();
            return variablesTree;
        }
        public class VariablesHandler extends MouseAdapter{
            private void showPopupMenu(MouseEvent e) {
            }
            public void mouseReleased(MouseEvent e) {
                // The menu is built on any right-button release, without checking isPopupTrigger.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    // Prepare menu.
                    JPopupMenu popup = new JPopupMenu();
                    JMenuItem newMenuItem = new JMenuItem(new AddVarAction());
                    newMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                    newMenuItem.setText("Add Variable");
                    popup.add(newMenuItem);
                    JMenuItem editMenuItem = new JMenuItem(new EditVarAction(e));
                    editMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                    editMenuItem.setText("Edit Variable");
                    popup.add(editMenuItem);
                    JMenuItem removeMenuItem= new JMenuItem(new RemoveVarAction(e));
                    removeMenuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
                    removeMenuItem.setText("Remove Variable");
                    popup.add(removeMenuItem);
                    // Event coordinates are relative to the tree. A path with more than one
                    // element means the click hit a variable node or one of its detail lines.
                    // Component 1 is always the variable-level node, so right-clicking "Type: ..."
                    // still targets its variable.
                    TreePath selPath =
                            variablesTree.getPathForLocation(e.getX(), e.getY());
                    if(selPath!=null && selPath.getPathCount()>1){
                        DefaultMutableTreeNode firstNode = (DefaultMutableTreeNode)selPath.getPathComponent(1);
                        Object firstNodeObj= firstNode.getUserObject();
                        if(firstNodeObj instanceof GVariable){
                            // Add stays enabled in every branch, but Edit and Remove are disabled
                            // for the listed reserved names, for non-variable nodes and for clicks
                            // on the root or empty space.
                            GVariable gv= (GVariable)firstNodeObj;
                            // Built-in variables can't be edited or removed
                            if( ! (gv.name.equals("returnVal") || gv.name.equals("idRdP") || gv.name.equals("owner")||
                                    gv.name.equals("priority") || gv.name.equals("hostName") || gv.name.equals("__publisherName") ||
                                    gv.name.equals("__publisherType")|| gv.name.equals("__priority")) ){
                                newMenuItem.setEnabled(true);
                                editMenuItem.setEnabled(true);
                                removeMenuItem.setEnabled(true);
                            }
                            else{
                                newMenuItem.setEnabled(true);
                                editMenuItem.setEnabled(false);
                                removeMenuItem.setEnabled(false);
                            }
                        }
                        else{
                            newMenuItem.setEnabled(true);
                            editMenuItem.setEnabled(false);
                            removeMenuItem.setEnabled(false);
                        }
                    }
                    else{
                        newMenuItem.setEnabled(true);
                        editMenuItem.setEnabled(false);
                        removeMenuItem.setEnabled(false);
                    }
                    // Display menu.
                    popup.pack();
                    // Shown on the variables panel at the tree-relative click point, so the menu
                    // lines up only while the tree sits at the panel's origin.
                    popup.show(CrearGui.variablesPanel, e.getX(), e.getY());

                }


                if (e.isPopupTrigger()) {
                    showPopupMenu(e);
                }
            }
            public void mousePressed(MouseEvent e) {
                showPopupMenu(e);
            }
            public void mouseClicked(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopupMenu(e);
                }
            }
        }
        /**
         * Adds a variable chosen in a dialog, acting only when the dialog reports inicializado.
         */
        class AddVarAction extends AbstractAction {
            public AddVarAction() {
            }
            public void actionPerformed(ActionEvent e){
                GVariableDialog gv=new GVariableDialog();
                if(gv.inicializado){
                    GVariable variable=gv.getReturnVal();
                    // addGVariable returning false, as for a rejected name, leaves everything
                    // unchanged apart from a console warning. On success the variable's code is
                    // registered and the tree is rebuilt through the frame.
                    if(CrearGui.getDataLayer().GEDManager.addGVariable(variable)){
                        CrearGui.getDataLayer().GEDManager.addGVariableCode(variable);
                        CrearGui.getGuiView().netChanged=true;
                        CrearGui.getGuiFrame().paintVariablesTree();
                    }
                    else{
                        System.out.println("WARNING: variable not added. Use another name");
                    }
                }
            }
        }
         /**
          * Keeps the mouse event that opened the menu, because the menu item's own ActionEvent
          * carries no tree position.
          */
         class EditVarAction extends AbstractAction {
             MouseEvent mouse;
             public EditVarAction(MouseEvent ev) {
                 mouse=ev;
            }
            public void actionPerformed(ActionEvent e){
                // The path is looked up again at the original click point when the item is chosen,
                // against whatever tree the field holds at that moment.
                TreePath selPath =
                            variablesTree.getPathForLocation(mouse.getX(), mouse.getY());
                    if(selPath!=null && selPath.getPathCount()>1){
                        DefaultMutableTreeNode firstNode = (DefaultMutableTreeNode)selPath.getPathComponent(1);
                        Object firstNodeObj= firstNode.getUserObject();
                        if(firstNodeObj instanceof GVariable){
                            GVariable var= (GVariable)firstNodeObj;
                            Debug.print("Editing variable:"+var.name);
                            // The dialog opens pre-filled with the existing variable. Its result
                            // replaces it by changeGVariable, then changeGVariableCode, in the
                            // same order as adding.
                            GVariableDialog gv=new GVariableDialog(var);
                            if(gv.inicializado){
                                GVariable variable=gv.getReturnVal();
                                if(CrearGui.getDataLayer().GEDManager.changeGVariable(variable)){
                                    CrearGui.getDataLayer().GEDManager.changeGVariableCode(variable);
                                    CrearGui.getGuiView().netChanged=true;
                                    CrearGui.getGuiFrame().paintVariablesTree();
                                }
                                else{
                                    System.out.println("WARNING: variable not added. Use another name");
                                }
                            }
                        }
                    }
            }
        }
         /**
          * Removes by name with no dialog. Like EditVarAction, it resolves the target from the
          * click position stored when the menu was opened.
          */
         class RemoveVarAction extends AbstractAction {
             MouseEvent mouse;
             public RemoveVarAction(MouseEvent ev) {
                 mouse=ev;
            }
            public void actionPerformed(ActionEvent e){
                TreePath selPath =
                            variablesTree.getPathForLocation(mouse.getX(), mouse.getY());
                    if(selPath!=null && selPath.getPathCount()>1){
                        DefaultMutableTreeNode firstNode = (DefaultMutableTreeNode)selPath.getPathComponent(1);
                        Object firstNodeObj= firstNode.getUserObject();
                        if(firstNodeObj instanceof GVariable){
                            GVariable var= (GVariable)firstNodeObj;
                            // Only the name is passed, so the GEDManager list decides which entry
                            // goes. A false result leaves the tree and netChanged untouched.
                            if(CrearGui.getDataLayer().GEDManager.removeGVariable(var.name)){
                                CrearGui.getGuiView().netChanged=true;
                                CrearGui.getGuiFrame().paintVariablesTree();
                            }
                            else{
                                System.out.println("WARNING: variable not added. Use another name");
                            }
                        }
                    }
            }
        }
}
