/*
 * Serializable message with only a timestamp and host; NAME matches the annotation's name.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_docker_info")
public class isanav_docker_info_message implements Serializable {

    final static String NAME = "isanav_docker_info";

    public double timestamp;
    public String host;


}
