package org.SymeTix.valneNix.guiGraphEditor;

import javax.swing.JFrame;

import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Un evento que chequea el estado de un temporizador semanal: activo o no activo.
 */
public class EventEvaluateWeeklyTimer extends Event {

  /**
   * Constructor a partir de otro evento.
   * Sirve para duplicar los eventos.
   */
  public EventEvaluateWeeklyTimer(EventEvaluateWeeklyTimer c) {
    super(c);
  }

   /**
    * Constructor vacio.
    */
   public EventEvaluateWeeklyTimer() {
   }

  /**
   * Constructor usado para crear eventos
   * @param idTransicion EL identificador del lugar o transicion destino de esta tarea.
   * @param type     El tipo del evento.
   * @param name     El nombre del temporizador a comprobar.
   * @param id       El identificador del evento.
   */
   public EventEvaluateWeeklyTimer(String idTransicion, String type, String name, String id) {
     // placeTransitionId must start with "P" for a place. Any other id is looked up as a
     // transition in readDataDOM.
     this.id = id;
     this.type = type;
     this.name = name;
     placeTransitionId = idTransicion;
   }

  /**
   * Duplica la informacion asociada a este elemento y devuelve
   * un nuevo objeto igual a este.
   * @return El nuevo objeto del mismo tipo que este.
   */
  @Override
  public EventEvaluateWeeklyTimer duplicate()  {
    return new EventEvaluateWeeklyTimer(this);
  }

  /**
   * COpia los datos del elemento que se pasa por argumento.
   */
  public void copy(EventEvaluateTimer c) {
    super.copy(c);
  }

  /**
   * Genera el codigo para inicializar el temporizador:
   * resetea el estado del temporizador semanal con el nombre especificado.
   * Devuelve null si el evento no tiene nombre.
   *
   * @param prefix El prefijo utilizado para los nombres de los objetos.
   * @param tabs   Las tabulaciones.
   */
  @Override
  public String generateInitCode(String prefix, String tabs) {
    // The Start and End markers with the event id enclose the generated block. With id "7" and
    // name "t", the block contains weeklyTimersHandler.resetStatus("t"); between
    // //#Start_INIT_CODE_EVENT_7 and //#End_INIT_CODE_EVENT_7.
    String retVal = new String(tabs+"//#Start_INIT_CODE_EVENT_"+this.id+"\n");
    if (this.name != null) {
      retVal += tabs+"weeklyTimersHandler.resetStatus(\""+this.name+"\");\n";

      retVal += tabs+"//#End_INIT_CODE_EVENT_"+this.id+"\n";
      return retVal;
    }
    else {
      System.out.println("EventEvaluateTimer: generateEvaluateCode without name");
      // With no name, the start marker is dropped and null is returned.
      return null;
    }
  }


  /**
   * Este evento no genera codigo de ejecucion.
   *
   * @param prefix El prefijo utilizado para los nombres de los objetos.
   * @param tabs   Las tabulaciones.
   */
  @Override
  public String generateRunCode(String prefix, String tabs) {
    // null means this event contributes no run code.
    return null;
  }
    
  /**
   * Genera el codigo para la evaluacion del evento si existe.
   * El evento se completa si se activa el temporizador.
   * @param prefix El prefijo utilizado para los nombres de los objetos.
   * @param tabs   Las tabulaciones.
   */
  @Override
  public String generateEvaluateCode(String prefix, String tabs) {
    String retVal = new String(tabs+"//#Start_CODE_EVENT_"+this.id+"\n");
    if (this.name != null) {
      
      // The generated variable is named retVal_ plus the id, for example retVal_7. The id must
      // therefore form a valid identifier suffix and be unique among events generated into the
      // same scope.
      retVal += tabs+"boolean retVal_"+this.id+"; \n";

      retVal += tabs+"retVal_"+this.id+" = (weeklyTimersHandler.getStatus(\""+this.name+"\"));\n";

      retVal += tabs+"//#End_CODE_EVENT_"+this.id+"\n";
      return retVal;
    }
    else {
      System.out.println("EventEvaluateTimer: generateEvaluateCode without name");
      return null;
    }
  }


  /**
   * @return EL identificador del lugar o transicion destino de esta tarea.
   */
  @Override
  public String getPlaceTransitionId() {
    return placeTransitionId;
  }

  /**
   * No hay datos que editar; siempre devuelve True.
   */
  @Override
  public boolean readDataGui(javax.swing.JFrame container) {
    // No editing dialog is shown; the event is always accepted as is.
    return true;
  }

  /**
   * Lee la informacion del temporizador desde la estructura DOM.
   */
  @Override
  public boolean readDataDOM(org.w3c.dom.Element inputComandoElement) {
      try {
        // Must run first, because it fills the placeTransitionId used below.
        super.readDataDOM(inputComandoElement);
        //Marca el lugar o transicion indicado como con una tarea asociada..
        PlaceTransitionObject placeTransSeleccionado;
        if (placeTransitionId.startsWith("P")) placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(placeTransitionId);
        else placeTransSeleccionado = CrearDatos.getDataLayer().getTransition(placeTransitionId);
        // Any exception in these steps, including a lookup that leaves placeTransSeleccionado
        // null, is caught. The method then prints a warning without the exception and returns
        // false.
        placeTransSeleccionado.setTareaAsignada(true);
        return true;
      }
      catch (Exception e) {
        String errorMsg = new String("WARNING: Could not add evaluate weekly timer event:\n");
        System.err.println(errorMsg);
        return false;
      }
  }

  /**
   * Construye el elemento DOM de este evento.
   */
  @Override
  public org.w3c.dom.Element getDOMElement(org.w3c.dom.Document document) {
    // No attributes are added beyond those written by Event.
    org.w3c.dom.Element eventElement = super.getDOMElement(document);
    return eventElement;
  }

  /**
   * Devuelve la informacion asociada a este evento
   * en formato String.
   */
   @Override
   public String getDescription() {
    return this.type+" - "+this.name+" : "+id;
   }

   /**
    * Se ejecuta cuando se elimina un elemento de la Petri Net.
    * Este evento no se ve afectado y devuelve false.
    * @param type El tipo del elemento sobre el que se actua.
    * @param element El elemento que se ha eliminado
    */
    @Override
    public boolean notifyRemove(Class type,Object element) {
      // false: removing any Petri net element never affects this event.
      return false;
    }
  }
