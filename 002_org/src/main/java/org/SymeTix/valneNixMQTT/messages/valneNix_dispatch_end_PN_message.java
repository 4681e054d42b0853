package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_dispatch_end_PN")
class valneNix_dispatch_end_PN_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                        ="valnenix/valneNix_dispatch_end_PN";
    
    public              int   idRdP;             // identificador de instancia de la red ejecutada
    public              String  idFin;              // identificador Ãºnico de finalizado
    public              String  returnVal;  // cadena con los parÃ¡metros de retorno separados por ";"
    public       double                timestamp;
    public              String          host;       //Where the event is issued

}
