/*
 * Declares a serializable grid-map message: a char array with an int size and an int named
 * compressed, a nested map configuration, an error string, and a timestamp and host.
 */
package org.SymeTix.robot_java_interface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = carmen_grid_map_message.NAME)
public class carmen_grid_map_message implements Serializable {
	static final String NAME = "carmen_grid_map";
    public char[] map;
    /**
     * Kept separately from map, and nothing in this class checks it against map.length.
     */
    public int size;
    public int compressed;
    public carmen_map_config_t config;
    public String err_mesg;
    
    public double  timestamp;
    public String  host;
    
    public static class carmen_map_config_t implements Serializable {
    	public int x_size;
    	public int y_size;
    	public double resolution;
    	public String map_name;
    }
}
