/*
 * Declares a serializable message with only a timestamp and host, registered under NAME's value.
 */
package org.SymeTix.robot_java_interface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_locker_open_message.NAME)
public class isanav_locker_open_message implements Serializable {
	static final String NAME = "isanav_locker_open";
	public double timestamp;
	public String host;
}
