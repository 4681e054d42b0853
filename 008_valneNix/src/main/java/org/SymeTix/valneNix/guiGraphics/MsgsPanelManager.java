/*
 * Turns logged messages into a Swing tree for display: each MsgContainer passed to updateMsgsTree
 * becomes one child of a shared "Messages" root, and each non-null message field gets a node
 * beneath it. MessageToNode builds the header node, fillFields walks a field table, and fillField
 * adds the node for one field, calling fillFields again for class fields and for each element of
 * an array of classes. Because updateMsgsTree replaces the JTree object, callers must call
 * getMsgsTree after each update to get the tree that shows the new node.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.MessageField;

public class MsgsPanelManager implements ConstantsGui, Constants
{
    Component parent;
    private JTree MsgsTree;
    public static final int QUEUE_NUMBER = 10;
    /**
     * Root shared by every tree this class creates, so nodes added across updates pile up until
     * clear removes them.
     */
    DefaultMutableTreeNode msgsRoot;
    
    public MsgsPanelManager()
    {
        parent = CrearGui.getGuiFrame();
        
        msgsRoot = new DefaultMutableTreeNode("Messages");
        
        MsgsTree = new JTree(msgsRoot);
    }
    
    public void clear()
    {
        msgsRoot.removeAllChildren();
        
        // Only this tree object is hidden; the next updateMsgsTree builds a new JTree over the now
        // empty root, and a new JTree is visible by default.
        MsgsTree.setVisible(false);
    }
    
    public void updateMsgsTree(MsgContainer obj)
    {
        Debug.print(" running update msgs msg: " + obj.name);
        
        DefaultMutableTreeNode newNode = MessageToNode(obj);
        
        
        
        msgsRoot.add(newNode);
        // A new JTree over the same root is built instead of notifying a model, so a reference
        // taken earlier from getMsgsTree still points to the previous tree object.
        MsgsTree = new JTree(msgsRoot);
    }
    
    public JTree getMsgsTree()
    {
        return MsgsTree;
    }

    public DefaultMutableTreeNode MessageToNode(MsgContainer container)
    {
        
        // The header joins name, action and sender with underscores, e.g. name Status, action sent
        // and sender PN1 give "Status_sent_PN1".
        String texto = container.name + "_" + container.action + "_" + container.sender;
        DefaultMutableTreeNode msgNode = new DefaultMutableTreeNode(texto);
        
        if (fillFields(container.message.fieldsTable, msgNode)) return msgNode;
        else return null;
    }
    
    private boolean fillFields(Hashtable<String, MessageField> fields, DefaultMutableTreeNode msgNode)
    {
        // Hashtable key order is unspecified, so the field nodes need not follow the order in
        // which the message's fields were added.
        Enumeration<String> fieldNames = fields.keys();
        while (fieldNames.hasMoreElements())
        {
            String name = (String) fieldNames.nextElement();
            MessageField field = (MessageField) fields.get(name);
            
            if (fillField(field, msgNode, name) == false) return false;
        }
        return true;
    }

    
    public boolean fillField(MessageField field, DefaultMutableTreeNode msgNode, String fieldName)
    {
        String fieldType = field.dataType.getValue();
        SaxMapperLog.trace("FillClassFields message field: " + fieldName + " Type " + fieldType);
        // A field with no value adds no node at all, whatever its type.
        if (field.value == null) return true;
        switch (field.dataType)
        {
            case BYTE_T:
            case CHAR_T:
            case BOOLEAN_T:
            case INT_T:
            case LONG_T:
            case FLOAT_T:
            case DOUBLE_T:
            case SHORT_T:
                SaxMapperLog.trace("\t Class: " + fieldName);
                // Primitive types are shown as name=value, e.g. an INT_T field count holding 3
                // gives "count=3".
                String fieldContext = new String(fieldName + "=" + field.value.toString());
                DefaultMutableTreeNode fieldNode = new DefaultMutableTreeNode(fieldContext);
                msgNode.add(fieldNode);
                
                break;
            
            case STRING_T:
                // Strings are shown inside quotes, e.g. a field label holding abc gives
                // label="abc".
                fieldContext = new String(fieldName + "=\"" + ((String) field.value) + "\"");
                fieldNode = new DefaultMutableTreeNode(fieldContext);
                msgNode.add(fieldNode);
                break;
                
            case ARRAY_T:
                if (field.value == null) {
                	break;
                }
                
                // For arrays of classes the value is an array of MessageField whose own values are
                // field tables; each element gets an index node that is filled recursively.
                if (field.arrayElementsType == FieldDataTypes.CLASS_T)
                {
                    MessageField[] values = (MessageField[]) field.value;
                    int n_elements = values.length;
                    SaxMapperLog.trace("\t Array of classes: length= " + n_elements);
                    fieldContext = new String(fieldName + "[" + n_elements + "]=");
                    fieldNode = new DefaultMutableTreeNode(fieldContext);
                    msgNode.add(fieldNode);
                    for (int j=0; j< n_elements; j++)
                    {
                        DefaultMutableTreeNode indexNode = new DefaultMutableTreeNode("[" + j + "] ");
                        fieldNode.add(indexNode);
                        fillFields((Hashtable<String, MessageField>)values[j].value, indexNode);
                    }
                }
                else
                {
                    // Other arrays are read through java.lang.reflect.Array, so primitive arrays
                    // work as well; e.g. an int array {4, 5} named vals gives "vals[2]=" with
                    // children "[0]= 4" and "[1]= 5".
                    int length = Array.getLength(field.value);
                    fieldContext = new String(fieldName + "[" + length + "]=");
                    fieldNode = new DefaultMutableTreeNode(fieldContext);
                    msgNode.add(fieldNode);
                    for (int i=0; i< length; i++)
                    {
                        DefaultMutableTreeNode valueNode = new DefaultMutableTreeNode("[" + i + "]= " + Array.get(field.value,i).toString());
                        fieldNode.add(valueNode);
                    }
                }
                break;
                
            case CLASS_T:
                SaxMapperLog.trace("\t Class: " + fieldName);
                fieldContext = new String(fieldName + "(CLASS)=");
                fieldNode = new DefaultMutableTreeNode(fieldContext);
                msgNode.add(fieldNode);
                // A class field's value is itself a table of fields, so its members are nested
                // under the "(CLASS)=" node.
                fillFields((Hashtable<String, MessageField>)field.value, fieldNode);
                break;
                
            default:
                // An unknown type only prints a warning and adds no node.
                System.out.println("MessageField: wrong componentType " + field.dataType.getValue());
        }
        return true;
    }
}
