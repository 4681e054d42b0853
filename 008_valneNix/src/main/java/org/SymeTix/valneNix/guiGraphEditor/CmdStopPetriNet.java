/*
 * Stops a Petri net started by another command, whose id is kept in idCommandRunRdP. The generated
 * run code builds a message and publishes it on the "valneNix_dispatch_kill_PN" command. At run
 * time the net's numeric id is looked up in globals.FiredPetriNetIds under that command id. The
 * command's data lives in a "stopPN" XML child holding the run command id, name and set.
 * readDataGui asks the user nothing.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.UtilidadesDOM;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class saves the data of a stop RdP command
 *
 */
public class CmdStopPetriNet extends Command{
  /**
   * Defaults to "ALL" and is saved and loaded, while the generated message always sends the
   * literal "ALL".
   */
  public String set;
  /**
   * Key under which the generated code finds the running net's id in globals.FiredPetriNetIds.
   */
  public String idCommandRunRdP;
  public GraphEditDataManager GEDManager;


  public CmdStopPetriNet(CmdStopPetriNet original) {
    super(original);
    this.set = original.set;
    this.idCommandRunRdP = original.idCommandRunRdP;
    this.GEDManager = original.GEDManager;
  }

  public CmdStopPetriNet(GraphEditDataManager GEDM, String PNId){
  	GEDManager=GEDM;
  	idCommandRunRdP=PNId;
  	set = new String("ALL");
  }

  public CmdStopPetriNet(String placeTransId, String type, String name, String id, GraphEditDataManager GEDM, String PNId){
    this.placeTransitionId = placeTransId;
    this.type = type;
    this.name = name;
    this.id = id;
    this.GEDManager=GEDM;
    this.idCommandRunRdP=PNId;
    set = new String("ALL");
  }

  public CmdStopPetriNet duplicate(){
    return new CmdStopPetriNet(this);

  }

  public void copy(CmdStopPetriNet original){
    super.copy(original);
    this.set = original.set;
    this.idCommandRunRdP = original.idCommandRunRdP;
    this.GEDManager = original.GEDManager;
  }

  public String generateInitCode(String prefix, String tabs){

    return null;
  }

  //JIPC CODE Communication
  public String generateRunJIPCCode(String prefix, String tabs){
	    String retVal = new String("\t//#Start_CODE_COMMAND_" + id + "\n");
	    retVal+="\t //publishing valneNix_dispatch_kill_PN \n";
    	// The braces give tmp0 its own scope, so several of these blocks can sit in one generated
    	// method without a name clash.
    	retVal+="\t{ \n";
    	retVal+="\t\t Message tmp0 = new Message( null,\"ALL\",\"ALL\" ); \n";
    	retVal+="\t\t tmp0.addField(\"name\", FieldDataTypes.STRING_T, null, new String(\" \"));\n";
		retVal+="\t\t tmp0.addField(\"owner\", FieldDataTypes.STRING_T, null, globals.owner );\n";
		// With idCommandRunRdP "12" the generated code calls get(new String("12")); if no id was
		// recorded under that key, the Integer cast yields null and intValue throws at run time.
		retVal+="\t\t tmp0.addField(\"idRdP\", FieldDataTypes.INT_T, null,((Integer) globals.FiredPetriNetIds.get(new String(\""+idCommandRunRdP+"\"))).intValue()  );\n";
		retVal+="\t\t tmp0.addField(\"runing_mode\", FieldDataTypes.STRING_T, null,  \"a\");\n";
		retVal+="\t\t tmp0.addField(\"timestamp\", FieldDataTypes.DOUBLE_T, Double.valueOf(System.currentTimeMillis()));\n";
		retVal+="\t\t tmp0.addField(\"name_logic\", FieldDataTypes.INT_T, null,  0);\n";
		retVal+="\t\t tmp0.addField(\"priority\", FieldDataTypes.INT_T, null,  globals.priority);\n";
		retVal+="\t\t tmp0.addField(\"set\", FieldDataTypes.STRING_T, null, new String(\"ALL\"));\n";		
		retVal+="\t\t tmp0.addField(\"idRdP_logic\", FieldDataTypes.INT_T, null,  0);\n";			
		retVal+="\t\t tmp0.addField(\"host\", FieldDataTypes.STRING_T, globals.hostName);\n";
    	// The generated call passes the command name, a topic path, the message and two further
    	// names taken literally from this line.
    	retVal+="\t\t eventsHandler.publish_command(\"valneNix_dispatch_kill_PN\", \"valnenix/valneNix_dispatch_kill_PN\", tmp0,\"ValneNix_Dispatch\", \"ValneNix\"); \n";
    	retVal+="\t}\n";
        retVal += "\t//#End_CODE_COMMAND_" + id + "\n";
        return retVal;
  }
  
  
  /**
   * Run code is the message-publishing block described above; init and evaluate code are null.
   */
  public String generateRunCode(String prefix, String tabs){
    return generateRunJIPCCode(prefix, tabs);
  }

  public String generateEvaluateCode(String prefix, String tabs){
    return null;
  }

  public String getPlaceTransitionId() {
		return placeTransitionId;
	}

	/**
	 * Returns true without asking anything, since all data comes from the constructor.
	 */
	public boolean readDataGui(JFrame container){
		return true;
	}

  public boolean readDataDOM(Element inputComandoElement){
    try{
    	super.readDataDOM(inputComandoElement);
    	PlaceTransitionObject placeTransSeleccionado;
		if(placeTransitionId.startsWith("P"))
			placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(placeTransitionId);
		else
			placeTransSeleccionado = CrearDatos.getDataLayer().getTransition(placeTransitionId);
		Element dataNode = (Element)UtilidadesDOM.buscaSubNodo("stopPN", inputComandoElement);
		idCommandRunRdP = dataNode.getAttribute("idCommandRunRdP");
		// The name stored in the XML replaces the one the superclass reader set.
		name = dataNode.getAttribute("name");
		set = dataNode.getAttribute("set");
		placeTransSeleccionado.setTareaAsignada(true);
    }catch(Exception e){
    	String errorMsg = new String("WARNING: Could not add stop Petri Net command:\n");
    	System.err.println(errorMsg);
    	return false;
    }
	return true;
  }

  public Element getDOMElement(Document document){
    Element comandoElement = super.getDOMElement(document);
    Element startPNElement = document.createElement("stopPN");
    startPNElement.setAttribute("idCommandRunRdP", idCommandRunRdP);
    startPNElement.setAttribute("name", name);
    startPNElement.setAttribute("set", set);
    comandoElement.appendChild(startPNElement);
    return comandoElement;
  }

  /**
   * With type "stop", run id "3", name "net" and id "9" this gives "stop(3) : net : 9".
   */
  public String getDescription() {
    return type + "(" + idCommandRunRdP + ") : " + name+" : "+id;
  }

  public boolean notifyRemove(Class type, Object element){
  	return false;
  }
}
