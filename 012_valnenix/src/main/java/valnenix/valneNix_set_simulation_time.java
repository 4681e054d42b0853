/*
 * Declares the rosjava message interface that sets a simulation start time and scale, with nine
 * fields in _DEFINITION order mapped to getter/setter pairs. The start time is split into six
 * int32 components, from year down to second, rather than sent as one ROS time value.
 */
package valnenix;

import org.ros.internal.message.Message;

public interface valneNix_set_simulation_time extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_set_simulation_time";
    public static final java.lang.String _DEFINITION = "  # <p>Title: Messages defined to interact with ValneNix </p>\n  #\n  # <p>Description: This is the message that can be sent to ValneNix to\n  #      define the simulation time.\n  #      This message should be defined according to the communication\n  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n  #\n  # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n  #\n  # <p>Company: <Example Institute/p>\n  #\n  # @author Jane Doe\n  # @version 1.0.0.0\n\n#    public int startSimYear;\n#    public int startSimMonth;\n#    public int startSimDay;\n#    public int startSimHour;\n#    public int startSimMin;\n#    public int startSimSec;\n#    public double scale;\n#    public double timestamp;\n#    public String host;\n\nint32 startSimYear\nint32 startSimMonth\nint32 startSimDay\nint32 startSimHour\nint32 startSimMin\nint32 startSimSec\nfloat64 scale\nfloat64 timestamp\nstring host\n\n";
    /**
     * Each component is a plain int, and the interface declares no range for any of them, so a
     * sender must fill all six consistently.
     */
    int getStartSimYear();
    void setStartSimYear(int v);
    int getStartSimMonth();
    void setStartSimMonth(int v);
    int getStartSimDay();
    void setStartSimDay(int v);
    int getStartSimHour();
    void setStartSimHour(int v);
    int getStartSimMin();
    void setStartSimMin(int v);
    int getStartSimSec();
    void setStartSimSec(int v);
    /**
     * Same float64 scale as in valneNix_set_simulation_time_scale, which sends it without a start
     * time.
     */
    double getScale();
    void setScale(double v);
    /**
     * timestamp and host close the field list here, as in the other ValneNix messages shown.
     */
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
