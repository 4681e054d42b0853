/*
 * Serializable message carrying a name string and a robot string, with timestamp and host,
 * annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_dockstation_released_message.NAME)
public class isanav_sistrarh_dockstation_released_message implements
		Serializable {

	static final String NAME = "isanav_sistrarh_dockstation_released";
	public String name;
	public String robot;
	public double timestamp;
	public String host;

}
