package valnenix;

import org.ros.internal.message.Message;

/**
 * Sent by ValneNix when a PN ends. The field order idRdP, idFin, returnVal, timestamp, host fixes
 * the wire layout, so peers must share this definition.
 */
public interface valneNix_dispatch_end_PN extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_dispatch_end_PN";
    public static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message sent by ValneNix when a PN ends\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\nint32 idRdP\nstring idFin\nstring returnVal\nfloat64 timestamp\nstring host";
    int getIdRdP();
    void setIdRdP(int v);
    java.lang.String getIdFin();
    void setIdFin(java.lang.String v);
    java.lang.String getReturnVal();
    void setReturnVal(java.lang.String v);
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
