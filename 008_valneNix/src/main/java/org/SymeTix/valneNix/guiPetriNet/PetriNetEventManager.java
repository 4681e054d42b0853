/*
 * Routes incoming Petri-net dispatch events to the GUI unless runningMode is editor mode (130). A
 * marking-status event updates the drawn marking, an end event passes the net's integer idRdP
 * field to the end-of-execution handler, and a queue-status event reports queue state. Any other
 * event, or any event in editor mode, is only printed as a warning. Both overloads are static
 * synchronized, so their calls never overlap.
 */
package org.SymeTix.valneNix.guiPetriNet;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.messages.Message;

/**
 *<p>
 *Administrador de eventos relacionados con las redes de Petri. Deber\u00e1 implementar
 *las funciones necesarias para procesar los eventos generados por el sistema y
 *relacionados con las RdP
 *</p>
 */

public class PetriNetEventManager implements Constants, ConstantsGui {

/**
 * Chooses the handler from serviceName alone; publisherName, publisherType and priority take no
 * part in the routing.
 */
public static synchronized void reportEvent(String serviceName, String publisherName, String publisherType, int priority, Message msg) {
    Debug.print("====>Entering handler PetriNetEVentManager");		

    // 130: modo editor
    if (CrearDatos.runningMode != 130) 
	if (serviceName.equals("valneNix_dispatch_stat_PN")) {
	    Debug.print("Recibido valneNix_dispatch_stat_PN_message");
	    CrearGui.evolucionMarcado(msg);
	}
	else if (serviceName.equals("valneNix_dispatch_end_PN")) {
	    Debug.print("Recibido valneNix_dispatch_end_PN_message");
	    // The idRdP field must be present and hold an Integer, otherwise this line throws before
	    // the GUI is told the net ended.
	    int idRdP = ((Integer)msg.fieldsTable.get(new String("idRdP")).value).intValue();
	    CrearGui.fin_ejecucion_RdP(idRdP);
	}
    else if (serviceName.equals("valneNix_dispatch_stat")) {
	    Debug.print("Recibido valneNix_dispatch_stat_message");
	    CrearGui.reportPNQueueStatus(msg);
	}
	else
		System.out.println("WARNING: Rcv. unknown event: "+serviceName);
    else
	System.out.println("WARNING: Rcv. dispatch event in EDITOR mode "+CrearDatos.runningMode);
    }
/**
 * Same routing keyed by msg.type.className; the unknown-event warning prints the message object's
 * Java class instead.
 */
public static synchronized void reportEvent(Message msg) {
    
    // 130: modo editor
    if (CrearDatos.runningMode != 130) 
	if (msg.type.className.equals("valneNix_dispatch_stat_PN")) {
	    Debug.print("Recibido valneNix_dispatch_stat_PN_message");
	    CrearGui.evolucionMarcado(msg);
	}
	else if (msg.type.className.equals("valneNix_dispatch_end_PN")) {
	    Debug.print("Recibido valneNix_dispatch_end_PN_message");
	    int idRdp = ((Integer)msg.fieldsTable.get(new String("idRdP")).value).intValue();
	    CrearGui.fin_ejecucion_RdP(idRdp);
	}
    else if (msg.type.className.equals("valneNix_dispatch_stat")) {
	    Debug.print("Recibido valneNix_dispatch_stat_message");
	    CrearGui.reportPNQueueStatus(msg);
	}
	else
		System.out.println("WARNING: Rcv. unknown event: "+msg.getClass());
    else
	System.out.println("WARNING: Rcv. dispatch event in EDITOR mode "+CrearDatos.runningMode);
    }

}
