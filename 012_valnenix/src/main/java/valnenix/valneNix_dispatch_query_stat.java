package valnenix;

import org.ros.internal.message.Message;

/**
 * Asks ValneNix for the status of all PNs. Only timestamp and host are carried, so no single PN
 * can be selected.
 */
public interface valneNix_dispatch_query_stat extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_dispatch_query_stat";
    /**
     * Only the two field lines at the end enter the wire layout; the # lines are comments.
     */
    public static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: Message that can be send to ValneNix to ask for\n #                 the status of all the PNs\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n #\n # </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n #   public double timestamp;\n #   public String host=\"\";\n\nfloat64 timestamp\nstring host\n";
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
