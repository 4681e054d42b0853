/*
 * Serializable message holding only a timestamp and host, with NAME equal to the annotation's
 * message name.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_docker_start")
public class isanav_docker_start_message implements Serializable {

    final static String NAME = "isanav_docker_start";

    public double timestamp;
    public String host;


}
