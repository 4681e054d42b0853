package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: Message that can be send to ValneNix to ask for
 *                 the status of all the PNs
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...)
 *
 * </p>
 */
public interface valneNix_dispatch_query_stat_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_dispatch_query_stat_message";
  /**
   * Carries no Petri net identifier, only when and from which host the request was sent. This is
   * why it covers all nets.
   */
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: Message that can be send to ValneNix to ask for\n #                 the status of all the PNs\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n #\n # </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n #   public double timestamp;\n #   public String host=\"\";\n\nfloat64 timestamp\nstring host\n";
  /**
   * float64 with no unit stated in the definition.
   */
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
