package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_dispatch_query_stat_PN")
class valneNix_dispatch_query_stat_PN_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                         ="valnenix/valneNix_dispatch_query_stat_PN";
    
    public              int             idRdP;              // identificador de instancia de la red de Petri
                                                    // en ejecuciÃ³n en Dispatch (EJEC)

    public              double        timestamp;
    
    public              String          host;       //Where the command is issued


}
