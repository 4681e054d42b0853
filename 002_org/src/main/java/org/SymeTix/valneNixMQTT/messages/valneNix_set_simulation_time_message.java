package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_set_simulation_time")
class valneNix_set_simulation_time_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                             ="valnenix/valneNix_set_simulation_time";
    
    public              int      simulation;

    public              int      startSimYear;
    public              int      startSimMonth;
    public              int      startSimDay; 
    public              int      startSimHour; 
    public              int      startSimMin; 
    public              int      startSimSec; 

    public              double   scale;                   // factor de escalado del tiempo de simulaciÃ³n en la ejecuciÃ³n de las PN's.
          
    public              double        timestamp;
    
    public              String          host;       //Where the command is issued


}
