/*
 * Serializable message reporting one state int with its timestamp and host; NAME matches the name
 * in the annotation.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_docker_status")
public class isanav_docker_status_message implements Serializable {

    final static String NAME = "isanav_docker_status";

    public int state;
    public double timestamp;
    public String host;


}
