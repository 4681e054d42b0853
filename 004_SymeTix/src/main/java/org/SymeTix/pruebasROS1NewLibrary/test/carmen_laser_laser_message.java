/*
 * Message type registered under the name carmen_laser_laser, carrying one laser scan: sensor
 * configuration, range and remission readings, a timestamp and the sending host.
 */
package org.SymeTix.pruebasROS1NewLibrary.test;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

import java.io.Serializable;

@MessageMetadata(name = carmen_laser_laser_message.NAME)
public class carmen_laser_laser_message implements Message {
    static final String NAME = "carmen_laser_laser";

public static class carmen_point_t implements Serializable {
        public double x;
        public double y;
        public double theta;
    }

public static class carmen_laser_laser_config_t implements Serializable {
    public int laser_type;
    public double start_angle;
    public double fov;
    public double angular_resolution;
    public double maximum_range;
    public double accuracy;
    public int remission_mode;
}

    public int id;
    public carmen_laser_laser_config_t config;
    /**
     * Stored apart from range; nothing in this class keeps it equal to range.length.
     */
    public int num_readings;
    public float[] range;
    /**
     * Likewise not tied to remission.length.
     */
    public int num_remissions;
    public float[] remission;
    public double timestamp;
    public String host;
}
