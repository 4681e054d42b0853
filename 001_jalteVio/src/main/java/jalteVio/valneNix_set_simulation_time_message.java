/*
 * A ROS message type that sets ValneNix's simulation time. It holds a start moment split into six
 * int32 parts from year to second, plus a float64 scale, a timestamp and the sending host.
 * valneNix_set_simulation_time_scale_message carries only the last three of these fields.
 */
package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: This is the message that can be sent to ValneNix to
 *      define the simulation time.
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>
 */
public interface valneNix_set_simulation_time_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_set_simulation_time_message";
  /**
   * Only the nine uncommented lines declare fields, and their order from startSimYear to host sets
   * the serialized layout.
   */
  static final java.lang.String _DEFINITION = "  # <p>Title: Messages defined to interact with ValneNix </p>\n  #\n  # <p>Description: This is the message that can be sent to ValneNix to\n  #      define the simulation time.\n  #      This message should be defined according to the communication\n  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n  #\n  # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n  #\n  # <p>Company: <Example Institute/p>\n  #\n  # @author Jane Doe\n  # @version 1.0.0.0\n\n#    public int startSimYear;\n#    public int startSimMonth;\n#    public int startSimDay;\n#    public int startSimHour;\n#    public int startSimMin;\n#    public int startSimSec;\n#    public double scale;\n#    public double timestamp;\n#    public String host;\n\nint32 startSimYear\nint32 startSimMonth\nint32 startSimDay\nint32 startSimHour\nint32 startSimMin\nint32 startSimSec\nfloat64 scale\nfloat64 timestamp\nstring host\n\n";
  /**
   * Each start part is a plain 32-bit int, so these accessors accept any value from -2147483648 to
   * 2147483647.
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
   * scale is a float64, read and written as a Java double.
   */
  double getScale();
  void setScale(double v);
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
