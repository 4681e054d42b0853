package org.SymeTix.valneNix.guiPetriNet;

import java.awt.Color;
import java.util.Hashtable;

import org.SymeTix.valneNix.messages.TypeClass;

/**
 *<p>
 *Constantes del interfaz grafico: tablas compartidas de mensajes y rutas, y colores de los
 *elementos de la red y de los dialogos de datos.
 *</p>
 */
public interface ConstantsGui {

	/**
	 * Descripcion de los mensajes conocidos, por nombre (la rellena CrearDatos.createLists).
	 */
	Hashtable<String, TypeClass> listOfMessages = new Hashtable<String, TypeClass>();

	/**
	 * Rutas de la aplicacion: classPathName, PNPathName e ImgPathName (ver CrearDatos.inicio).
	 */
	Hashtable<String, String> paths = new Hashtable<String, String>();

	// Colores de los dialogos de datos
	Color COLOR_PARAMETRIZADO = new Color(255, 255, 160);
	Color COLOR_NUMERO_ELEMENTOS = new Color(200, 220, 255);
	Color COLOR_SELECCIONADO = Color.BLUE;
	Color COLOR_TABLA = Color.WHITE;

	// Colores de los elementos de la red
	/** Relleno de un lugar o transicion sin tarea asignada */
	Color COLOR_RELLENO_TAREA = Color.WHITE;
	/** Relleno de un lugar o transicion con tarea asignada */
	Color ELEMENT_FILL_COLOUR = new Color(190, 230, 190);
	Color ELEMENT_LINE_COLOUR = Color.BLACK;
	Color SELECTION_FILL_COLOUR = new Color(200, 215, 255);
	Color SELECTION_LINE_COLOUR = new Color(0, 0, 192);
}
