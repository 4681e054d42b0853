package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: Message that can be send to ValneNix to ask for
 *                 the status of a PN
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...)
 *
 * </p>
 */
public interface valneNix_dispatch_query_stat_PN_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_dispatch_query_stat_PN_message";
  /**
   * Only three fields go on the wire: idRdP, timestamp and host.
   */
  static final java.lang.String _DEFINITION = "  # <p>Title: Messages defined to interact with ValneNix </p>\n  #\n  # <p>Description: Message that can be send to ValneNix to ask for\n  #                 the status of a PN\n  #      This message should be defined according to the communication\n  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n  #\n  # </p>\n  #\n  # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n  #\n  # <p>Company: <Example Institute/p>\n  #\n  # @author Jane Doe\n  # @version 1.0.0.0\n\n #   public int idRdP; // negative number means send status for all Petri Nets\n #   public double timestamp;\n #   public String host=\"\";\n\nint32 idRdP\nfloat64 timestamp\nstring host\n";
  /**
   * The commented field list says a negative idRdP asks for the status of all Petri nets. The
   * int32 field itself places no range on the value.
   */
  int getIdRdP();
  void setIdRdP(int v);
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
