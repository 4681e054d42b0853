/*
 * Serializable payload reporting one PN's status: nombreRutaRdP, idRdP, numMarcas with the marcado
 * bytes, and idLugares.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_dispatch_stat_PN_message implements Serializable{

	 public String nombreRutaRdP;
	 public int idRdP;
	 /**
	  * No code here ties numMarcas to marcado.length.
	  */
	 public int numMarcas;
	 public byte[] marcado;	 
	 public String  idLugares;

	 //Debug
	 public double timestamp;	
	 public String host;
}
