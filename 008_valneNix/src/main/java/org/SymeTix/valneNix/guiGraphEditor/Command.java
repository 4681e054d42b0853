package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.global.Debug;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base for commands attached to a place or transition. Subclasses override the generate, read and
 * DOM methods. The defaults here return null or false, so callers can tell when a subclass has no
 * override.
 */
public abstract class Command extends Object  { 

    //* type (String) Type of the Command
    protected String type;
    //* name (String) Name of the Command
    protected String name;
    //* id (String) Identifier of the Command
    protected String id;
    //* placeTransitionId (String) Identifier of place-transition related to Command
    protected String placeTransitionId;
    
    /**
     * Of these topic fields, only topicName is carried over by the clone constructor and by
     * copy().
     */
    protected String subscriberName;
    protected String subscriberType;
    protected String topicName;
    
    //***************************************************************

    /**
     * Empty constructor.
     */
    public Command() {

    }
    /**
     * Clone constructor
     * @param c, Command
     */
    public Command(Command c) {
        // Strings are immutable, so sharing the references between the two commands is enough.
        this.type = c.type;
        this.name = c.name;
        this.topicName = c.topicName;
        this.id = c.id;
        this.placeTransitionId = c.placeTransitionId;
    }
    /**
     * Method implemented by children classes to get a new instance of Command children class; when not implemented by a Command children class this same instance is returned.
     * @return Command
     */
    public Command duplicate() {
        // Returning this means a subclass without an override hands back the same instance.
        // Changes made to the "duplicate" then also change the original.
        return this;
    }
    /**
     * Method to copy the values of another Command; children classes extend it to copy their own values.
     * @param c, Command
     * @return void
     */
    public void copy(Command c) {
        this.type = c.type;
        this.name = c.name;
        this.topicName = c.topicName;
        this.id = c.id;
        this.placeTransitionId = c.placeTransitionId;
    }
    /**
     * Method implemented by children classes to generate the initialization code of Command children class.
     * @param prefix, String
     * @param tabs, String
     * @return String
     */
    public String generateInitCode(String prefix, String tabs) {
        // Null signals that this command adds no init code, so callers must check for it.
        return null;
    }
    /**
     * Method implemented by children classes to generate the code of Command children class.
     * @param prefix, String
     * @param tabs, String
     * @return String
     */
    public String generateRunCode(String prefix, String tabs) {
        return null;
    }
    /**
     * Method implemented by children classes to generate the evaluate code of Command children class.
     * @param prefix, String
     * @param tabs, String
     * @return String
     */
    public String generateEvaluateCode(String prefix, String tabs) {
        return null;
    }
    /**
     * Method to add a new type to the variable type.
     * @param name, String parameter
     * @return void
     */
    public void setType(String name) {
        this.type = name;
    }
    /**
     * Method to get the variable type of value.
     * @return String
     */
    public String getType() {
        return type;
    }
    /**
     * Method to set the variable name of value.
     * @param name, String
     * @return void
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Method to get the variable getName of value.
     * @return String
     */
    public String getName() {
        return name;
    }
    /**
     * Method to store the id variable of value.
     * @param id, String
     * @return void
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * Method to obtain the value of variable id.
     * @return String
     */
    public String getId() {
        return id;
    }
    /**
     * Method to obtain the value of variable placeTransitionId.
     * @return String
     */
    public String getPlaceTransitionId() {
        return placeTransitionId;
    }
    /**
     * Method implemented by children classes to read information of the object and this operation returns false when not implemented by Command children class.
     * @param container, JFrame
     * @return boolean
     */
    public boolean readDataGui(JFrame container) {
        return false;

    }
    /**
     * Method to read the common information of the object contained in DOM Element; returns false when it could not be read.
     * @param inputComandoElement, Element parent element
     * @return boolean
     */
    public boolean readDataDOM(Element inputComandoElement) {
        // By the DOM standard, getAttribute gives an empty string rather than null for an absent
        // attribute, so a missing attribute does not reach the catch.
        try {
            id = inputComandoElement.getAttribute("id");
            type = inputComandoElement.getAttribute("type");
            name = inputComandoElement.getAttribute("name");
            
            placeTransitionId=inputComandoElement.getAttribute("placeTransId");

            return true;


        } catch (Exception e) {

            // Only fields that were already assigned before the failure are listed; fields still
            // null are left out of the message.
            String errorMsg = new String("WARNING: Could not add command:\n");

            if (id != null)
                errorMsg += "\t ID=" + id;
            if (name != null)
                errorMsg += " Command name=" + name;

                if (placeTransitionId != null)
                errorMsg += " placeTransId=" + placeTransitionId;

            System.err.println(errorMsg);
            return false;
        }

    }
    /**
     * Method to create the element of the class with the DOM document format and add the object information.
     * @param document, Document parent document
     * @return Element return the element close information object
     */
    public Element getDOMElement(Document document) {

        Element comandoElement = null;
        if (document != null) {
            comandoElement = document.createElement("comando");
            // These four attribute names must match the ones readDataDOM reads. Renaming one here
            // needs the same change there.
            comandoElement.setAttribute("id", id);
            comandoElement.setAttribute("name", name);
            comandoElement.setAttribute("type", type);
        
            comandoElement.setAttribute("placeTransId", placeTransitionId);
            return  comandoElement;
        } else {
              // A null document yields null instead of an exception, so callers must check the
              // result.
              Debug.print("WARNING: getDomElement with null document");
            return null;
        }


    }
    /**
     * Method to obtain a description useful by the object.
     * @return String return a description useful by the object
     */

    public String getDescription() {
        // For example, type "X", name "go" and id "7" give "X:go: 7".
        return type + ":" + name + ": " + id;
    }
    /**
     * Method implemented by children classes and this operation returns false when not implemented by Command children class.
     * @param type, Class object type
     * @param element, Object element to remove
     * @return boolean
     */
    public boolean notifyRemove(Class type, Object element) {

        // The default answer is that removing element does not concern this command.
        return false;

    }
    

   

}
