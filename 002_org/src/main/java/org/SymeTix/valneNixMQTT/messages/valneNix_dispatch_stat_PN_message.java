package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_dispatch_stat_PN")
class valneNix_dispatch_stat_PN_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                     ="valnenix/valneNix_dispatch_stat_PN";
    
    public              String         nombreRutaRdP;

    public              int            idRdP; // identificador de instancia de la red
                                              
    public              int            numMarcas; // nÃºmero de marcas
    
    public              byte[]         marcado; // marcas de la red
    
    public              String          idLugares;   // identificadores de lugares de ejecuciÃ³n

    public              double        timestamp;
    
    public              String          host;       //Where the status is issued

}
