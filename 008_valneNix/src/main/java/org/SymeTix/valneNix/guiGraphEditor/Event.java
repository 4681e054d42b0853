package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.global.Constants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base for events bound to a place or transition. The defaults return null or false, so a subclass
 * without an override can be detected.
 */
public  abstract class Event extends Object implements Constants {
	//* type (String) Type of the Event
 	protected String type;
 	//* name (String) Name of the Event
 	protected String name;
 	//* id (String) Identifier of the Event
 	protected String id;
	//* placeTransitionId (String) Identifier of place-transition related to Event
 	protected String placeTransitionId;
 	//recently, If the message received is from the last time the cycle
 	protected boolean recently=true;			
 	//evalFields, This field indicates if you should evaluate the fields that are not mentioned in the message.
 	protected boolean evalFields=true;
	//topic publisherName
 	protected String publisherName;
	//topic publisherType
 	protected String publisherType;
	//topic topicName
 	protected String topicName;
 	//***************************************************************

	/**
   * Empty constructor.
   */
 	public Event() {}
	/**
   * Constructor clone
   * @param c, Event class
   */
 	public Event(Event c) {
 		// The clone constructor and copy() carry type, name, id, placeTransitionId, recently and
 		// evalFields. The publisher and topic fields are not carried.
 		this.type=c.type;
        this.name=c.name;
        this.id=c.id;
        this.placeTransitionId=c.placeTransitionId;
        this.recently=c.recently;
        this.evalFields=c.evalFields;
 	}
	/**
   * Method implemented by children classes to get a new instance of Event children class; when not implemented by an Event children class this same instance is returned.
   * @return Event
   */
 	public Event duplicate() {
 		// Returning this means a subclass without an override shares one instance, so changes to
 		// the "duplicate" reach the original.
 		return this;
 	}
	/**
   * Method to copy the values of another Event; children classes extend it to copy their own values.
   * @param c Event
   * @return void
   */
 	public void copy(Event c) {
 		this.type=c.type;
        this.name=c.name;
        this.id=c.id;
        this.placeTransitionId=c.placeTransitionId;
        this.recently=c.recently;
        this.evalFields=c.evalFields;
 	}
	/**
   * Method implemented by children classes to generate the initialization code of Event children class.
   * @param prefix, String
   * @param tabs, String
   * @return String
   */
 	public String generateInitCode(String prefix,String tabs) { 	
        return null;
    }
	/**
   * Method implemented by children classes to generate the code of Event children class.
   * @param prefix, String
   * @param tabs, String
   * @return String
   */
 	public String generateRunCode(String prefix,String tabs) { 	
        return null;
    }
	/**
   * Method implemented by children classes to generate the evaluate code of Event children class.
   * @param prefix, String
   * @param tabs, String
   * @return String
   */
 	public String generateEvaluateCode(String prefix,String tabs) { 	
        return null;
    }
	/**
   * Method to add a new type to the variable type.
   * @param name, String parameter
   * @return void
   */
public void setType(String name) 	{ this.type = name; }

	/**
   * Method to get the variable type of value.
   * @return String
   */
public String getType() 	{ return type; }
	/**
   * Method to set the variable name of value.
   * @param name, String
   * @return void
   */
public void setName(String name) 	{ this.name = name; }
	/**
   * Method to get the variable getName of value.
   * @return String
   */
public String getName() 	{ return name; }
	/**
   * Method to store the id variable of value.
   * @param id, String
   * @return void
   */
public void setId(String id) 	{ this.id = id; }
	/**
   * Method to obtain the value of variable id.
   * @return String
   */
public String getId() 	{ return id; }
	/**
   * Method to obtain the value of variable placeTransitionId.
   * @return String
   */
public String getPlaceTransitionId() { return placeTransitionId; }

	/**
   * Method to store the recently variable value.
   * @param recently, boolean
   * @return void
   */
public void setRecently(boolean recently) 	{ this.recently = recently; }
	/**
   * Method to obtain the value of variable recently.
   * @return boolean
   */
 public boolean geRecently() 	{ return recently; }
	/**
   * Method to store the evalFields variable value.
   * @param evalFields, boolean
   * @return void
   */

public void setEvalFields(boolean evalFields) 	{ this.evalFields = evalFields ; }
	/**
   * Method to obtain the value of variable evalFields.
   * @return boolean
   */

	public boolean getEvalFields() 	{ return evalFields; } 
 	/**
   * Method implemented by children classes to read information of the object and this operation returns false when not implemented by Event children class.
   * @param container, JFrame
   * @return boolean
   */

 	public boolean readDataGui(JFrame container) { 
        return false ;      
    } 
	/**
   * Method to read the common information of the object contained in DOM Element; returns false when it could not be read.
   * @param inputEventoElement, Element parent element
   * @return boolean
   */
 	public boolean readDataDOM(Element inputEventoElement) {
        try{
        	id=  inputEventoElement.getAttribute("id");
	        type= inputEventoElement.getAttribute("type");
			name=inputEventoElement.getAttribute("name");
			placeTransitionId=inputEventoElement.getAttribute("placeTransId");
			// Boolean.valueOf is true only for "true", ignoring case. A missing attribute
			// therefore reads as false, unlike the field default of true.
			recently=(Boolean.valueOf(inputEventoElement.getAttribute("recently"))).booleanValue();
			evalFields=(Boolean.valueOf(inputEventoElement.getAttribute("evalFields"))).booleanValue();
        	return true;


        }catch (Exception e)  {

        	// Only fields already assigned before the failure are added to the message.
        	String errorMsg=new String("WARNING: Could not add Event:\n");

        	if (id!=null) errorMsg +="\t ID="+id;
        	if (name!=null) errorMsg+=" nombreEvento="+name;
			if (placeTransitionId!=null) errorMsg+=" placeTransId="+placeTransitionId;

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
 			Element eventElement=null ;
			// A null document gives null, without the warning that Command prints.
			if (document!=null) {
				eventElement=document.createElement("evento"); 
				eventElement.setAttribute("id",id);
				eventElement.setAttribute("name",name);
				eventElement.setAttribute("type",type );
				eventElement.setAttribute("placeTransId", placeTransitionId);
				// These are written as "true" or "false", so readDataDOM reads them back
				// unchanged.
				eventElement.setAttribute("recently", String.valueOf(recently));
				eventElement.setAttribute("evalFields", String.valueOf(evalFields));
				
			return eventElement; 
			}else return null;
        
    }
	/**
   * Method to obtain a description useful by the object.
   * @return String return a description useful by the object
   */

    public String getDescription() {
        // For example, type "X", name "go" and id "7" give "X:go: 7".
        return  type+":"+name+": "+ id;     
    }  
    /**
     * The default answer is that removing element does not affect this event.
     */
    public boolean notifyRemove(Class type,Object element) {
    	return false;
    }

}
