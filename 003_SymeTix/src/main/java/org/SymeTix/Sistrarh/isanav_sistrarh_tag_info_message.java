/*
 * Serializable message with an int tagId, a mapName, x and y doubles, a sensor string and int
 * lockSensor, plus timestamp and host; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_tag_info_message.NAME)
public class isanav_sistrarh_tag_info_message implements Serializable {

	static final String NAME = "isanav_sistrarh_tag_info";
	public int tagId;
	public String mapName;
	public double x;
	public double y;
	public String sensor;
	public int lockSensor;
	public double timestamp;
	public String host;
}
