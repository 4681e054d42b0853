/*
 * Keeps a timer duration for a command attached to a place or transition, filled in from an input
 * dialog or from a "setTimer" XML child, and written back to XML. generateRunCode turns the
 * command's name and duration into a code fragment that starts a named timer. The fragment is
 * wrapped in start and end markers that carry the command id. No init or evaluate code is produced
 * for this command.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.UtilidadesDOM;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class saves the data of a set Timer command
 *
 */
public class CmdSetTimer extends Command{

  /* Values which should be abtained from the gui */
  public long time = 0;

  boolean isStart;


  //Default constructor
  public CmdSetTimer() {
  }

  /**
   * Sets only the fields inherited from Command; time stays 0 until readDataGui or readDataDOM
   * assigns it.
   */
  public CmdSetTimer(String placeTransId, String type, String name, String id){
    this.placeTransitionId = placeTransId;
    this.type = type;
    this.name = name;
    this.id = id;
  }

  public CmdSetTimer(CmdSetTimer original) {
    super(original);
    this.time = original.time;
    this.isStart = original.isStart;
  }

public CmdSetTimer duplicate(){
    return new CmdSetTimer(this);
  }

  public void copy(CmdSetTimer original){
    super.copy(original);
    this.time = original.time;
    this.isStart = original.isStart;
  }

  public String generateInitCode(String prefix, String tabs){
    return null;
  }

  public String generateRunCode(String prefix, String tabs){
    // A null name or a zero time yields no code, and a zero time also prints a warning; with name
    // "t1", time 500 and id "7" the result is a start marker, a startTiming("t1",500) call and an
    // end marker.
    if(name==null || time==0){
      if(time==0)
        System.out.println("WARNING: It makes no sense to set a timer =0 ");
      return null;
    }

    // The markers always start with one tab, while only the middle line uses the caller's tabs
    // indentation.
    String retVal = new String("\t//#Start_CODE_COMMAND_" + id + "\n");
    retVal += tabs + " timersHandler.startTiming(\"" + name + "\"," + time + ");\n";
    retVal += "\t//#End_CODE_COMMAND_" + id + "\n";
    return retVal;

  }

  public String generateEvaluateCode(String prefix, String tabs){
    return null;
  }

  public String getPlaceTransitionId() {
		return placeTransitionId;
	}

	public boolean readDataGui(JFrame container){
	 	// Get value to read
	 	String t = JOptionPane.showInputDialog("Insert Time", new Long(time));
	 	// The dialog is prefilled with the current time; a null answer means the user cancelled,
	 	// so time is left unchanged and false is returned.
	 	if(t != null)
			try{
	    	// Long.decode also accepts hex and octal forms, so "0x1F" stores 31 and "010" stores
	    	// 8.
	    	time = Long.decode(t).longValue();
	    	return true;
			}
			catch(NumberFormatException ex)
			{
	    	JOptionPane.showMessageDialog(null,
	      					"Index has to be an integer:\n"+ex.toString(),
	      					"Error type:",
	      					JOptionPane.ERROR_MESSAGE);
	    	ex.printStackTrace();
	    	return false;
			}
	 	return false;
	}

  public boolean readDataDOM(Element inputComandoElement){
    try{
    	super.readDataDOM(inputComandoElement);
    	PlaceTransitionObject placeTransSeleccionado;
		// Ids that start with "P" are looked up as places and all others as transitions; any
		// failure in this block, including a missing child node or an unparseable time, ends in
		// the catch and returns false.
		if(placeTransitionId.startsWith("P"))
			placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(placeTransitionId);
		else
			placeTransSeleccionado = CrearDatos.getDataLayer().getTransition(placeTransitionId);
		Element dataNode = (Element)UtilidadesDOM.buscaSubNodo("setTimer", inputComandoElement);
		String timeS = dataNode.getAttribute("time");
		time=Long.valueOf(timeS).longValue();
		// The place or transition is flagged as having a task only after the time was parsed.
		placeTransSeleccionado.setTareaAsignada(true);
    }catch(Exception e){
    	String errorMsg = new String("WARNING: Could not add set Timer command:\n");
    	System.err.println(errorMsg);
    	return false;
    }
	return true;
  }

  /**
   * Time is written as decimal text, which readDataDOM parses back with Long.valueOf.
   */
  public Element getDOMElement(Document document){
    Element comandoElement = super.getDOMElement(document);
    Element timerElement = document.createElement("setTimer");
    String timeS = String.valueOf(time);
    timerElement.setAttribute("time", timeS);
    comandoElement.appendChild(timerElement);
    return comandoElement;
  }

  public String getDescription() {
    return type + ":" + name;
  }

  public boolean notifyRemove(Class type, Object element){
  	return false;
  }
}
