package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.UtilidadesDOM;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Event that holds when an end-of-net message arrives for the net started by command
 * idCommandRunPN. It can be filtered by idFin and returnVal; the value "any" turns a filter off.
 */
public class EventEvaluateEndPN extends Event implements Constants{
	public String idCommandRunPN;
	public String idFin=null;
	public String returnVal=null;
	public GraphEditDataManager GEDManager;
	

	/**
   * Clone constructor.
   * @param c, EventEvaluateEndPN
   */
	public  EventEvaluateEndPN(EventEvaluateEndPN c){
		super(c);
		this.idCommandRunPN = c.idCommandRunPN;
		this.idFin = c.idFin;
		this.returnVal = c.returnVal;
		this.GEDManager = c.GEDManager;

	}
	/**
   * Constructor.
   * @param idCommandRun, String
   * @param GEDM, GraphEditDataManager
   */
	public EventEvaluateEndPN(String  idCommandRun, GraphEditDataManager GEDM){
		// With this constructor, idFin and returnVal stay null until the dialog or readDataDOM
		// sets them. generateEvaluateCode trims both, so they must be set first.
		super();
		this.GEDManager = GEDM;
		this.idCommandRunPN=idCommandRun;
	}
	/**
   * Constructor.
   * @param idTransicion, String
   * @param type, String
   * @param netName, String
   * @param id, String
   * @param idCommandRun, String
   * @param GEDM, GraphEditDataManager
   */
	public EventEvaluateEndPN(String idTransicion, String type, String netName, 
		String id,  String idCommandRun, GraphEditDataManager GEDM) {
		
			// There is no explicit super call, so the implicit super() keeps recently and
			// evalFields at true.
			this.id=id;
			this.type= type;
			this.name=netName;
			this.placeTransitionId=idTransicion;
			this.GEDManager = GEDM;
			this.idCommandRunPN=idCommandRun;
	}

	/**
   * Method to get a new instance of EventEvaluateEndPN with the same values.
   * @return EventEvaluateEndPN
   */
	public EventEvaluateEndPN duplicate(){
		// Unlike the base class, this returns a separate object. GEDManager is shared, not copied.
		return new EventEvaluateEndPN(this);
	}
	/**
   * Method to copy the values of another EventEvaluateEndPN.
   * @param c EventEvaluateEndPN
   * @return void
   */
	public void copy(EventEvaluateEndPN c){
		// This overloads copy(Event) rather than overriding it. A call through an Event reference
		// runs only the base copy.
		super.copy(c);
		this.idCommandRunPN = c.idCommandRunPN;
		this.idFin = c.idFin;
		this.returnVal = c.returnVal;
		this.GEDManager = c.GEDManager;

	}

	/**
   * Method implemented by children classes to generate the initialization code of Event children class.
   * @param prefix, String
   * @param tabs, String
   * @return String
   */
	public String generateInitCode(String prefix, String tabs){
		// The generated block is framed by start and end markers that carry the id.
		String retVal = new String(tabs+"//#Start_INIT_CODE_EVENT_"+id+"\n");
		// This line ends without a newline, so the end marker follows on the same generated line.
		retVal+=	tabs+"	eventsHandler.subscribeEvent(new String(\"valneNix_dispatch_end_PN"+"\"),"+
				" new String(\"valnenix/valneNix_dispatch_end_PN"+"\"),"+
				"  \"ALL\" , \"ALL\" , 0"+",petriNetId);";

			
		retVal+=	tabs+"//#End_INIT_CODE_EVENT_"+id+"\n";
		return retVal;
	}
	/**
   * Method implemented by children classes to generate the code of Event children class.
   * @param prefix, String
   * @param tabs, String
   * @return String
   */
	public String generateRunCode(String prefix, String tabs){
		return null;
	}
	/**
   * Method implemented by children classes to generate the evaluate code of Event children class.
   * @param prefix, String
   * @param tabs, String
   * @return String
   */
	public String generateEvaluateCode(String prefix, String tabs){
		// An event without a name produces no code and returns null.
		if(name!=null)
		{
			String retVal = new String(tabs+"//#Start_CODE_EVENT_"+id+"\n");
			// The generated variable is retVal_ plus the id, so the id must be valid in a Java
			// identifier; for example, id "E3" gives retVal_E3.
			retVal+=	tabs+"boolean retVal_"+id+"; \n";
			retVal+=	tabs+"{ \n";
			retVal+=	tabs+"	long evenTime = eventsHandler.getTimeEvent(new String(\"valneNix_dispatch_end_PN"+"ALLALL"+"\"));\n";
			// resetTime limits matches to messages received since the last reset; comparing with 0
			// accepts any message ever received.
			if(recently){
				retVal+=	tabs+"	if (evenTime > resetTime){\n";
			}else{
				retVal+=	tabs+"	if (evenTime > 0){\n";
			}
			retVal+=	tabs+"		Message tmp0 = eventsHandler.getEventVal(\"valneNix_dispatch_end_PN"+"ALLALL"+"\");\n";
			int varIndex=1;
			// Compares the message's idRdP with the id stored under idCommandRunPN in
			// globals.FiredPetriNetIds. The generated casts assume that entry exists and is an
			// Integer.
			retVal+=	tabs+"		retVal_"+id+" = (((Integer)(tmp0.getFieldVal(\"idRdP\"))).intValue() == ((Integer) globals.FiredPetriNetIds.get(new String(\""+idCommandRunPN+"\"))).intValue());\n";
			// trim also writes the trimmed value back to the event. The value "any" skips this
			// filter.
			this.idFin = this.idFin.trim();
			if(!this.idFin.equals("any")){
			// idFin is pasted into a string literal as it is, so it must not contain quotes or
			// backslashes.
			retVal+=	tabs+"		retVal_"+id+" = retVal_"+id+
					" && ((((String)(tmp0.getFieldVal(\"idFin\"))).compareTo(\""+this.idFin+"\") == 0)"+
					");\n";
			}

			// returnVal follows the same rules as idFin: it must be non-null, it is trimmed in
			// place, and "any" skips the check.
			this.returnVal = this.returnVal.trim();
			if(!this.returnVal.equals("any")){
			 retVal+=tabs+"		retVal_"+id+" ="+
					"retVal_"+id+" && ((((String)(tmp0.getFieldVal(\"returnVal\"))).compareTo(\""+this.returnVal+"\") ==0));\n";
			}
			
			retVal+=	tabs+"	} else {\n";
			retVal+=	tabs+"		retVal_"+id+" =  false;\n";
			retVal+=	tabs+"	}\n";
			retVal+=	tabs+"}\n";
			retVal+=	tabs+"//#End_CODE_EVENT_"+id+"\n";
			
			return retVal;
		}else{
			return null;
		}
	}
	//**************************************************************

	/**
   * Method to obtain the value of variable placeTransitionId.
   * @return String
   */
	public String getPlaceTransitionId(){
		return placeTransitionId;
	}
 	/**
   * Method to read data event throw GUI
   * @param container, JFrame
   * @return boolean
   */
	public boolean readDataGui(JFrame container){
		
    	// The dialog is modal, so its constructor returns only after it closes. initialized is
    	// true after Aceptar, or when the event already had values.
    	EventEvaluateEndPNDialog dialog=new EventEvaluateEndPNDialog(this);
        if (dialog.initialized==true) return true; 
        else return false;
	}
 	/**
   * Method to read the information of the object contained in the DOM Element given by the parameter inputComandoElement.
   * @param inputComandoElement, Element
   * @return boolean
   */
 	public boolean readDataDOM(Element inputComandoElement) {
        try{
        	super.readDataDOM(inputComandoElement);
			
			PlaceTransitionObject placeTransSeleccionado;
			// Ids starting with "P" are looked up as places; all other ids are looked up as
			// transitions.
			if (placeTransitionId.startsWith("P"))
				placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(placeTransitionId);
			else
				placeTransSeleccionado = CrearDatos.getDataLayer().getTransition(placeTransitionId);
			
			// The extra fields live in the evaluateEndPN child element that getDOMElement writes.
			Element dataNode = (Element)  UtilidadesDOM.buscaSubNodo("evaluateEndPN",inputComandoElement);
			
			this.idCommandRunPN=dataNode.getAttribute("idCommandRunPN");
			this.idFin = dataNode.getAttribute("idFin");
			this.returnVal =dataNode.getAttribute("returnVal");
			
			// The place or transition is marked only after every field has been read, so a failed
			// read leaves it unmarked.
			placeTransSeleccionado.setTareaAsignada(true);
			
			return true;


        }catch (Exception e)  {

        	String errorMsg=new String("WARNING: Could not add evaluate End Petri Net  event:\n");
			
        	
        	System.err.println(errorMsg);
        	return false;
        }
    }
	/**
   * Method to create the element of the class with the DOM document format and add the object information.
   * @param document, Document parent document
   * @return Element return the element close information object
   */
	public Element getDOMElement(Document document)	{

	    	Element eventElement=super.getDOMElement(document);
			// The child element name and its attribute names must match those read in readDataDOM.
			Element evaluateVariableElement=document.createElement("evaluateEndPN");
			evaluateVariableElement.setAttribute("idCommandRunPN", this.idCommandRunPN); 			
			evaluateVariableElement.setAttribute("idFin",this.idFin);
			evaluateVariableElement.setAttribute("returnVal",this.returnVal);
			eventElement.appendChild(evaluateVariableElement);
	        return eventElement;
    }
	/**
   * Method to obtain a description useful by the object.
   * @return String return a description useful by the object
   */
public String getDescription()
    {
        // For example, type "X", command "C1", name "net" and id "E3" give "X(C1) : net : E3".
        return  type+"("+idCommandRunPN+")"+" : "+name+" : "+id;


    }
	/**
   * Method that always returns false for this event.
   * @param type, Class object type
   * @param element, Object element to remove
   * @return boolean
   */
public boolean notifyRemove(Class type,Object element){
		return false;
}
	


}
