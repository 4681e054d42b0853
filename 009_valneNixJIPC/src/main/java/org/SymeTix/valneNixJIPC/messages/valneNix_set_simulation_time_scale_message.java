package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name = valneNix_set_simulation_time_scale_message.NAME)
public class valneNix_set_simulation_time_scale_message implements Serializable 
{
/**
 * Package-private like the other NAME constants: the converter sets every public field.
 */
static final String NAME = "valnenix/valneNix_set_simulation_time_scale";
	public double scale;
	public double timestamp;
	public String host;
}
