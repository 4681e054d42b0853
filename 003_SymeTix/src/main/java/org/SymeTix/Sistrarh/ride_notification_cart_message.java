/*
 * Flat message giving an id, sensor and map strings, and an x, y position, stamped with timestamp
 * and host.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "ride_notification_cart")
public class ride_notification_cart_message implements Serializable {
    static final String NAME = "ride_notification_cart";
    public int id;
    public String sensor;
    public String map;
    public double x, y;
    public double timestamp;
    public String host;

}
