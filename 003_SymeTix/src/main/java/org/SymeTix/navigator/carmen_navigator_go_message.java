/*
 * Serializable message whose only data are a timestamp and a host string, registered through the
 * annotation under NAME.
 */
package org.SymeTix.navigator;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=carmen_navigator_go_message.NAME)
public class carmen_navigator_go_message implements Serializable{

    static final String NAME = "carmen_navigator_go";
    /**
     * Public and unset by default, so timestamp is 0.0 and host null until a caller fills them.
     */
    public double timestamp;
    public String host;
    
    public String serizalize() throws Exception{
        return "Hola";
    }
    
    public static carmen_navigator_go_message deserialize(String serializado)throws Exception{
        
        return new carmen_navigator_go_message();
    }

}
