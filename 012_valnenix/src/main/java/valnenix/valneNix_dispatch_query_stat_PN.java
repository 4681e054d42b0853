/*
 * Declares the rosjava message interface for a status query about one PN, with idRdP, timestamp
 * and host mapped to getter/setter pairs in _DEFINITION order.
 */
package valnenix;

import org.ros.internal.message.Message;

/**
 * Like valneNix_dispatch_query_stat, but with an int32 idRdP ahead of timestamp and host, so the
 * two are not wire-compatible.
 */
public interface valneNix_dispatch_query_stat_PN extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_dispatch_query_stat_PN";
    public static final java.lang.String _DEFINITION = "  # <p>Title: Messages defined to interact with ValneNix </p>\n  #\n  # <p>Description: Message that can be send to ValneNix to ask for\n  #                 the status of a PN\n  #      This message should be defined according to the communication\n  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n  #\n  # </p>\n  #\n  # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n  #\n  # <p>Company: <Example Institute/p>\n  #\n  # @author Jane Doe\n  # @version 1.0.0.0\n\n #   public int idRdP; // negative number means send status for all Petri Nets\n #   public double timestamp;\n #   public String host=\"\";\n\nint32 idRdP\nfloat64 timestamp\nstring host\n";
    /**
     * The commented line in the definition text gives a negative idRdP the meaning of asking for
     * the status of every Petri Net, so negative values are a valid request here.
     */
    int getIdRdP();
    void setIdRdP(int v);
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
