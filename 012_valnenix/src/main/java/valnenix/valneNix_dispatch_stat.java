/*
 * Declares the rosjava message interface for a status report covering several PNs at once:
 * PN_number, a List of nested valneNix_PN_stat messages, then timestamp and host, each as a
 * getter/setter pair in _DEFINITION order.
 */
package valnenix;

import java.util.List;

import org.ros.internal.message.Message;

public interface valneNix_dispatch_stat extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_dispatch_stat";
    public static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message sent by ValneNix to report the\n #      status of all the PNs. Eery time the status of a PN changes\n #      (for example from waiting to running), dispatch issues this message.\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n #   public int PN_number; // Number of Petri Nets (running or queed)\n #   public valneNix_PN_stat [] PNs = new valneNix_PN_stat[0];\n #   public double timestamp;\n #   public String host=\"\";\n\nint32 PN_number\nvalnenix/valneNix_PN_stat[] PNs\nfloat64 timestamp\nstring host\n";
    /**
     * PN_number is its own int32 beside the PNs array, which carries its own length on the wire,
     * so nothing in this type keeps the two equal.
     */
    int getPNNumber();
    void setPNNumber(int v);
    List<valneNix_PN_stat> getPNs();
    void setPNs(List<valneNix_PN_stat> v);
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
