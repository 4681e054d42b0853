package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_dispatch_query_stat")
class valneNix_dispatch_query_stat_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                   ="valnenix/valneNix_dispatch_query_stat";
    
    public              double          timestamp;
    
    public              String          host;       //Where the command is issued

}
