package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: This is the message that can be sent to ValneNix to
 *      define the simulation scale of time.
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>
 */
public interface valneNix_set_simulation_time_scale_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_set_simulation_time_scale_message";
  /**
   * Has the same scale, timestamp and host fields as valneNix_set_simulation_time_message,
   * without the six start-time fields.
   */
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message that can be sent to ValneNix to\n #      define the simulation scale of time.\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n#    public double scale;\n#    public double timestamp;\n#    public String host;\n\nfloat64 scale\nfloat64 timestamp\nstring host\n";
  /**
   * Unconstrained float64; zero or negative values are not rejected here.
   */
  double getScale();
  void setScale(double v);
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
