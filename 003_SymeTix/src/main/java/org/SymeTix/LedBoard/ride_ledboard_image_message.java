/*
 * Carries an image as a Java char array of 16-bit elements, null until set, plus sender timestamp
 * and host.
 */
package org.SymeTix.LedBoard;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_ledboard_image_message.NAME)
public class ride_ledboard_image_message implements Serializable
{
    static final String NAME="ride_ledboard_image";

    public char img[];

    public double timestamp;
    public String host;
}
