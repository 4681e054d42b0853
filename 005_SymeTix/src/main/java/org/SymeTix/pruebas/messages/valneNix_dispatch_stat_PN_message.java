/*
 * Declares the PN status event as public fields, including the int array marcado and a separate
 * count for it.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "valneNix/valneNix_dispatch_stat_PN_message")
public class valneNix_dispatch_stat_PN_message implements Message{
	static final String NAME = "valneNix/valneNix_dispatch_stat_PN_message";
	public String host;
    public double timestamp;
    public int idRdP;
    public String nombreRutaRdP;
    public String idLugares;
    public int[] marcado;
    /**
     * Nothing here keeps numMarcas equal to marcado.length.
     */
    public int numMarcas;

}
