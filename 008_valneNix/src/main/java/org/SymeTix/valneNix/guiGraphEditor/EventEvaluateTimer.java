/*
 * Represents an evaluate event that is true once a named timer has stopped; the timer's name is
 * held in the inherited name field. Only generateEvaluateCode emits code. readDataDOM loads the
 * parent's data and then marks the owning place or transition as having an assigned task.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 *  "evaluate timer expired" event
 */
public class EventEvaluateTimer extends Event {
    /**
     * Copied by the copy constructor and by copy().
     */
    public long time = 0;
    // "name" of the timer goes in the name defined  
    // by the Event parent class

    public EventEvaluateTimer(EventEvaluateTimer c) {
        super(c);

        this.time = c.time;
    }

    public EventEvaluateTimer() {

    }

    public EventEvaluateTimer(String idTransicion, String type, String name, String id) {
        super();
        this.id = id;
        this.type = type;
        this.name = name;
        this.placeTransitionId = idTransicion;
    }

    public EventEvaluateTimer duplicate() {
        return new EventEvaluateTimer(this);
    }

    public void copy(EventEvaluateTimer c) {

        super.copy(c);

        this.time = c.time;
    }

    public String generateInitCode(String prefix, String tabs) {

        return null;
    }

    public String generateRunCode(String prefix, String tabs) {

        return null;
    }

    /**
     * For example, with id "7", name "t1" and tabs "\t", this emits a start marker, "boolean
     * retVal_7;", "retVal_7 = (!timersHandler.isTiming("t1"));" and an end marker. The flag is
     * therefore true once timer t1 is no longer timing.
     */
    public String generateEvaluateCode(String prefix, String tabs) {

        String retVal = new String(tabs + "//#Start_CODE_EVENT_" + this.id + "\n");
        if (this.name != null) {
            retVal += tabs + "boolean retVal_" + this.id + "; \n";

            retVal += tabs + "retVal_" + this.id + " = (!" + "timersHandler.isTiming(\"" + this.name + "\"));\n";
            retVal += tabs + "//#End_CODE_EVENT_" + this.id + "\n";

            return retVal;

        }
        // Without a name, no code is produced, and null is returned after a console note.
        System.out.println("EventEvaluateTimer: generateEvaluateCode without name");
        return null;

    }

    public String getPlaceTransitionId() {
        return this.placeTransitionId;
    }

    /**
     * There is nothing to ask the user, so the event is accepted as it is.
     */
    public boolean readDataGui(JFrame container) {
        return true;
    }

    public boolean readDataDOM(org.w3c.dom.Element inputComandoElement) {
        try {

            super.readDataDOM(inputComandoElement);

            PlaceTransitionObject placeTransSeleccionado;
            // Ids beginning with "P" are looked up as places, and all others as transitions. Any
            // exception, such as a failed lookup, prints a warning and returns false.
            if (this.placeTransitionId.startsWith("P")) {
                placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(placeTransitionId);
            } else {
                placeTransSeleccionado = CrearDatos.getDataLayer().getTransition(placeTransitionId);
            }
            placeTransSeleccionado.setTareaAsignada(true);

            return true;
        } catch (Exception e) {
            String errorMsg = new String("WARNING: Could not add evaluate timer event:\n");
            System.err.println(errorMsg);

            return false;
        }
    }

    public Element getDOMElement(Document document) {
        Element eventElement = super.getDOMElement(document);

        return eventElement;
    }

    public String getDescription() {
        return type + " - " + name + " : " + id;
    }

    /**
     * Removing any element never invalidates this event.
     */
    public boolean notifyRemove(Class type, Object element) {

        return false;

    }

}
