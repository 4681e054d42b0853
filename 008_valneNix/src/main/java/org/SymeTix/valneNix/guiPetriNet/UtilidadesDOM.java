package org.SymeTix.valneNix.guiPetriNet;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *<p>
 *Utilidades para recorrer arboles DOM: busqueda de subnodos por nombre entre los hijos
 *directos de un nodo.
 *</p>
 */
public class UtilidadesDOM {

	/**
	 * Devuelve el primer hijo directo de nodo que es un elemento llamado nombre, o null.
	 */
	public static Node buscaSubNodo(String nombre, Node nodo) {
		if (nodo == null)
			return null;
		NodeList hijos = nodo.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++) {
			Node hijo = hijos.item(i);
			if (hijo instanceof Element && nombre.equals(hijo.getNodeName()))
				return hijo;
		}
		return null;
	}

	/**
	 * Devuelve, en orden, los hijos directos de nodo que son elementos llamados nombre.
	 */
	public static Vector buscaListaSubnodos(String nombre, Node nodo) {
		Vector lista = new Vector();
		if (nodo == null)
			return lista;
		NodeList hijos = nodo.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++) {
			Node hijo = hijos.item(i);
			if (hijo instanceof Element && nombre.equals(hijo.getNodeName()))
				lista.add(hijo);
		}
		return lista;
	}
}
