package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_set_simulation_time_scale")
class valneNix_set_simulation_time_scale_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                             ="valnenix/valneNix_set_simulation_time_scale";
    
    public              double   scale;                   // factor de escalado del tiempo de simulaciÃ³n en la ejecuciÃ³n de las PN's.
          
          public double        timestamp;
          
          public String          host;       //Where the command is issued


}
