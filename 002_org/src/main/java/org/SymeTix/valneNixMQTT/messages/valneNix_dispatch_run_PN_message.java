package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_dispatch_run_PN")
class valneNix_dispatch_run_PN_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                        ="valnenix/valneNix_dispatch_run_PN";
    
    public static class     PN_Variable  implements Serializable
    {
        public              String      var_name;
        public              String      var_data;
    }
 
    public              String          nombreRutaRdP; // ruta de la red de Petri a ejecutar
    public              int             idRdP;  // identificador de instancia de la red

    public       PN_Variable[]    vars;                  // vars  instancias de valor para paso de parámetros.
    public              int                 var_number; // nÃºmero de instancias en vars
   
    public              String        ejecucionSerieParalelo="";     // indica el modo de ejecución PN_PARALELO o PN_SERIE
    
    public              int                 priority;       // Prioridad sobre el resto de instancias. a mas prioridad
    
    public              String                  owner;  // Creador
    
    public       double                timestamp;
    
    public              String          host;       //Where the command is issued
}
