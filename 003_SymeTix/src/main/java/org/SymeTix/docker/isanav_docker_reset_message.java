/*
 * Payload-free Serializable message carrying just a timestamp and host; NAME repeats the
 * annotation's message name.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_docker_reset")
public class isanav_docker_reset_message implements Serializable {

    final static String NAME = "isanav_docker_reset";

    public double timestamp;
    public String host;


}
