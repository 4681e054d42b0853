/*
 * Assigns a value to a global variable that a GraphEditDataManager knows by name. The value, and
 * whether it is an expression, come either from CmdSetVariableDialog or from a "setVariable" XML
 * child, and getDOMElement saves them back. generateRunCode looks up the variable by the trimmed
 * command name and emits an assignment to the matching globals field. notifyRemove tells the
 * caller whether a removed GVariable is the one this command writes.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.UtilidadesDOM;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class saves the data of a setVariable command
 * (Is usually associated with a class CmdSetVariableDialog)
 *
 */
public class CmdSetVariable extends Command{

  /* Values which should be abtained from the gui */
  public int index=1;
  public String value= new String("");
  /**
   * True when value holds Java code to insert as written rather than text for a String variable.
   */
  public boolean isExpression=false;
  /**
   * The copy constructor and copy assign this same manager reference, so duplicates share one
   * manager.
   */
  public GraphEditDataManager GEDManager;


  public CmdSetVariable(CmdSetVariable original) {
    super(original);
    this.index = original.index;
    this.value = original.value;
    this.isExpression = original.isExpression;
    this.GEDManager = original.GEDManager;
  }

  /**
   * name stays null with this constructor, so readDataGui returns false until a name is set.
   */
  public CmdSetVariable(GraphEditDataManager GEDM){
  	GEDManager=GEDM;
  }

  public CmdSetVariable(String placeTransId, String type, String name, String id, GraphEditDataManager GEDM){
    this.placeTransitionId = placeTransId;
    this.type = type;
    this.name = name;
    this.GEDManager=GEDM;
    this.id = id;
  }

  public CmdSetVariable duplicate(){
    return new CmdSetVariable(this);
  }

  public void copy(CmdSetVariable original){
    super.copy(original);
    this.index = original.index;
    this.value = original.value;
    this.isExpression = original.isExpression;
    this.GEDManager = original.GEDManager;

  }

  public String generateInitCode(String prefix, String tabs){
    return null;
  }

  public String generateRunCode(String prefix, String tabs){
    if(name==null || value==null) return null;
    // Trimming writes back into the name field, so the stored name is changed as a side effect of
    // generating code.
    name = name.trim();
    GVariable var = GEDManager.getGVariable(name);
    // A name the manager does not know produces no code.
    if(var==null) return null;
    String retVal = new String("\t//#Start_CODE_COMMAND_" + id + "\n");
    // Variables whose type contains "String" get the value quoted inside new String(...) unless it
    // is an expression. Other values are inserted verbatim, so "3" for count gives: globals.count = 3;
    if(var.type.contains("String") && !isExpression)
    	retVal += tabs + "globals." + name + " = new String(\"" + value + "\");\n";
    else
    	retVal += tabs + "globals." + name + " = " + value + ";\n";
    retVal += "\t//#End_CODE_COMMAND_" + id + "\n";
    return retVal;
  }

  public String generateEvaluateCode(String prefix, String tabs){
    return null;
  }

  public String getPlaceTransitionId() {
		return placeTransitionId;
	}

	/**
	 * The dialog is modal, so its constructor returns only after the dialog closes; initialized is
	 * true only when Ok accepted a value.
	 */
	public boolean readDataGui(JFrame container){
	 	// Get value to read
		if(name==null)
			return false;

		CmdSetVariableDialog dialog = new CmdSetVariableDialog(this);
		if(dialog.initialized){
			return true;
		}
		return false;
	}

  public boolean readDataDOM(Element inputComandoElement){
    try{
    	super.readDataDOM(inputComandoElement);
    	PlaceTransitionObject placeTransSeleccionado;
		if(placeTransitionId.startsWith("P"))
			placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(placeTransitionId);
		else
			placeTransSeleccionado = CrearDatos.getDataLayer().getTransition(placeTransitionId);
		Element dataNode = (Element)UtilidadesDOM.buscaSubNodo("setVariable", inputComandoElement);
		value = dataNode.getAttribute("value");
		// Boolean.valueOf reads anything other than "true", ignoring case, as false, so a missing
		// attribute loads as a plain value.
		isExpression = Boolean.valueOf(dataNode.getAttribute("isExpression")).booleanValue();
		placeTransSeleccionado.setTareaAsignada(true);
    }catch(Exception e){
    	String errorMsg = new String("WARNING: Could not add set Variable command:\n");
    	System.err.println(errorMsg);
    	return false;
    }
	return true;
  }

  /**
   * Only value and isExpression are saved; index is not written to the element.
   */
  public Element getDOMElement(Document document){
    Element comandoElement = super.getDOMElement(document);
    Element setVarElement = document.createElement("setVariable");
    setVarElement.setAttribute("value", value);
    String isExpress = String.valueOf(isExpression);
    setVarElement.setAttribute("isExpression", isExpress);
    comandoElement.appendChild(setVarElement);
    return comandoElement;
  }

  public String getDescription() {
    return type + ":" + name;
  }

  public boolean notifyRemove(Class type, Object element){
  	// The class argument is not consulted; a match is decided only by equal variable names, and a
  	// null command name never matches.
  	if(element instanceof GVariable)
  		if((((GVariable)element).name).equals(this.name)) return true;
  	return false;
  }
}
