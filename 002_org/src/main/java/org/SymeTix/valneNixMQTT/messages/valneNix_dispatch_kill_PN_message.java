package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_dispatch_kill_PN")
class valneNix_dispatch_kill_PN_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                        ="valnenix/valneNix_dispatch_kill_PN";
    
    public       String        name;  
    public       int           name_logic;
    public       int           idRdP;             // Identificador de la instancia de ejecuciÃ³n
    public       int           idRdP_logic;       // Identificador de la instancia de ejecuciÃ³n

    public       String    set;               // Identificador del conjunto de instancias a la que pertenece / o se crea. en la RdP

    public       String                   runing_mode="";
    public       int                 priority;       // Prioridad sobre el resto de instancias. a mas prioridad mas posibilidades de ejecuciÃ³n

    public       String owner;             // let dispatch know which runner has send the run PN
    
                
    public              double  timestamp;
    
    public              String  host;       //Where the command is issued



}
