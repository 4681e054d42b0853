package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: This is the message sent by ValneNix when a PN ends
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>
 */
public interface valneNix_dispatch_end_PN_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_dispatch_end_PN_message";
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message sent by ValneNix when a PN ends\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\nint32 idRdP\nstring idFin\nstring returnVal\nfloat64 timestamp\nstring host";
  /**
   * idRdP identifies the net that ended. idFin and returnVal are free strings, and this type
   * places no constraint on their values.
   */
  int getIdRdP();
  void setIdRdP(int v);
  java.lang.String getIdFin();
  void setIdFin(java.lang.String v);
  java.lang.String getReturnVal();
  void setReturnVal(java.lang.String v);
  /**
   * float64 with no unit stated in the definition.
   */
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
