/*
 * Declares the rosjava message interface for changing only the time scale, with scale, timestamp
 * and host mapped to getter/setter pairs in _DEFINITION order.
 */
package valnenix;

import org.ros.internal.message.Message;

/**
 * Carries only the scale, with no start time fields. Use valneNix_set_simulation_time to send
 * both.
 */
public interface valneNix_set_simulation_time_scale extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_set_simulation_time_scale";
    public static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message that can be sent to ValneNix to\n #      define the simulation scale of time.\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n#    public double scale;\n#    public double timestamp;\n#    public String host;\n\nfloat64 scale\nfloat64 timestamp\nstring host\n";
    /**
     * Its layout matches the last three fields of valneNix_set_simulation_time, but its different
     * _TYPE and field list give it a distinct ROS checksum, so the two cannot be swapped on a
     * topic.
     */
    double getScale();
    void setScale(double v);
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
