/*
 * Represents an evaluate event that compares a global variable with a value using an operator, and
 * generates the Java test for that comparison. The variable's type, typeVar, comes from the
 * GraphEditDataManager and decides how the comparison is written. readDataDOM and getDOMElement
 * read and write value, operator, index and isExpression in an evaluateVariable child of the
 * parent's element. typeVar is looked up again from the manager on each load.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.UtilidadesDOM;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EventEvaluateVariable extends Event {
    /**
     * index starts at 1. typeVar is never saved and is refreshed from GEDManager instead.
     */
    public int index = 1;
    public String value = null;
    public String operator = null;
    public boolean isExpression = false;
    public String typeVar = null;
    public GraphEditDataManager GEDManager;

    public EventEvaluateVariable(EventEvaluateVariable c) {
        super(c);

        this.index = c.index;
        this.value = c.value;
        this.operator = c.operator;
        this.isExpression = c.isExpression;
        this.typeVar = c.typeVar;
        // The copy shares the same manager reference.
        this.GEDManager = c.GEDManager;
    }

    public EventEvaluateVariable(GraphEditDataManager GEDM) {
        super();
        this.GEDManager = GEDM;
    }

    public EventEvaluateVariable(String idTransicion, String type, String varName, String id, GraphEditDataManager GEDM) {
        super();
        this.id = id;
        this.type = type;
        this.name = varName;
        this.placeTransitionId = idTransicion;
        this.GEDManager = GEDM;

        // The type is taken at construction from the manager's variable of that name, and only
        // when both the manager and the name are present.
        if (this.GEDManager != null && this.name != null) {
            this.typeVar = this.GEDManager.getGVariable(this.name).type;
        }

    }

    public EventEvaluateVariable duplicate() {
        return new EventEvaluateVariable(this);
    }

    public void copy(EventEvaluateVariable c) {
        super.copy(c);

        this.index = c.index;
        this.value = c.value;
        this.operator = c.operator;
        this.isExpression = c.isExpression;
        this.typeVar = c.typeVar;
        this.GEDManager = c.GEDManager;
    }

    public String generateInitCode(String prefix, String tabs) {

        return null;
    }

    public String generateRunCode(String prefix, String tabs) {

        return null;
    }

    /**
     * Needs name, value and operator, and returns null otherwise; typeVar must also be set by this
     * point. For example, name "msg", value "ok", operator "==", type "String" and id "3" give
     * "retVal_3 = ( globals.msg.compareTo("ok") ==  0);".
     */
    public String generateEvaluateCode(String prefix, String tabs) {

        if (this.name == null || this.value == null || this.operator == null) {
            return null;
        }
        String retVal = new String(tabs + "//#Start_CODE_EVENT_" + this.id + "\n");
        retVal += tabs + "boolean retVal_" + this.id + "; \n";
        String typeUppercase = this.typeVar.toUpperCase();
        if (typeUppercase.startsWith("STRING")) {
            // Strings are compared through compareTo against the literal value
            retVal += tabs + "retVal_" + this.id + " = ( ";
            retVal += "globals." + this.name;
            retVal += ".compareTo(\"" + this.value.toString() + "\") " + operator + "  0);\n";
        } else {
            retVal += tabs + "retVal_" + this.id + " = ( ";
            retVal += "globals." + this.name;
            retVal += " " + this.operator + " " + this.value + ");\n";
        }
        retVal += tabs + "//#End_CODE_EVENT_" + this.id + "\n";
        return retVal;

    }

    public String getPlaceTransitionId() {
        return this.placeTransitionId;
    }

    /**
     * A nameless event cannot be edited. Otherwise the result is the dialog's initialized flag,
     * which is read as soon as the dialog's constructor returns.
     */
    public boolean readDataGui(JFrame container) {
        if (this.name == null) {
            return false;
        }
        EventEvaluateVariableDialog msgInitFrame = new EventEvaluateVariableDialog(this);
        if (msgInitFrame.initialized) {
            return true;
        }

        return false;
    }

    public boolean readDataDOM(org.w3c.dom.Element inputComandoElement) {
        try {

            super.readDataDOM(inputComandoElement);

            PlaceTransitionObject placeTransSeleccionado;
            if (this.placeTransitionId.startsWith("P")) {
                placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(placeTransitionId);
            } else {
                placeTransSeleccionado = CrearDatos.getDataLayer().getTransition(placeTransitionId);
            }
            // typeVar is rebuilt here because getDOMElement does not store it.
            if (this.GEDManager != null && this.name != null) {
                this.typeVar = this.GEDManager.getGVariable(this.name).type;
            }
            org.w3c.dom.Element dataNode = (Element) UtilidadesDOM.buscaSubNodo("evaluateVariable",
                    inputComandoElement);
            this.value = dataNode.getAttribute("value");
            this.operator = dataNode.getAttribute("operator");

            String indexS = dataNode.getAttribute("index");
            // A non-numeric index throws, which ends in the catch block and returns false.
            this.index = Integer.valueOf(indexS);

            String isExpressionS = dataNode.getAttribute("isExpression");
            // Only the text "true", in any letter case, gives true; anything else, including a
            // missing attribute, gives false.
            isExpression = (Boolean.valueOf(isExpressionS)).booleanValue();
            // The place or transition is marked only after every attribute has parsed, so a failed
            // load leaves it unmarked.
            placeTransSeleccionado.setTareaAsignada(true);

            return true;
        } catch (Exception e) {
            String errorMsg = new String("WARNING: Could not add evaluate variable event:\n");
            System.err.println(errorMsg);

            return false;
        }
    }

    public Element getDOMElement(Document document) {
        Element eventElement = super.getDOMElement(document);
        Element evaluateVariableElement = document.createElement("evaluateVariable");

        // These attributes mirror the ones read in readDataDOM, so saving and reloading restores
        // value, operator, index and isExpression.
        evaluateVariableElement.setAttribute("value", this.value);
        evaluateVariableElement.setAttribute("operator", this.operator);
        evaluateVariableElement.setAttribute("index", String.valueOf(this.index));
        evaluateVariableElement.setAttribute("isExpression", String.valueOf(this.isExpression));

        eventElement.appendChild(evaluateVariableElement);

        return eventElement;
    }

    public String getDescription() {
        return type + " - " + name + " : " + id;
    }

    public boolean notifyRemove(Class type, Object element) {

        // Returns true when the removed element is a GVariable with this event's name, which tells
        // the caller that this event depends on it. The type argument is not consulted.
        if (element instanceof GVariable) {
            if (((GVariable) element).name.equals(this.name)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

}
