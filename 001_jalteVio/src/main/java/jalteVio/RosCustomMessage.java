package jalteVio;

import org.ros.internal.message.Message;

/**
 * A custom ROS topic message to demonstrate usage through Java.
 * It also demonstrates how to use existing standard ROS messages by using sensor_msgs/jointState.
 */
public interface RosCustomMessage extends Message {
  static final java.lang.String _TYPE = "jalteVio/RosCustomMessage";
  static final java.lang.String _DEFINITION = "# A custom ROS topic message to demonstrate usage through Java.\n# It also demonstrates how to use existing standard ROS messages by using sensor_msgs/jointState.\n# @author John Roe\n\n\nstring text\nbool enabled\nsensor_msgs/JointState jointState\nuint64 millis\nuint32 count";
  java.lang.String getText();
  void setText(java.lang.String v);
  boolean getEnabled();
  void setEnabled(boolean v);
  sensor_msgs.JointState getJointState();
  void setJointState(sensor_msgs.JointState v);
  /**
   * uint64 on the wire maps to a signed long here, so values above Long.MAX_VALUE read back as
   * negative.
   */
  long getMillis();
  void setMillis(long v);
  /**
   * uint32 maps to a signed int, so counts past 2147483647 read back as negative.
   */
  int getCount();
  void setCount(int v);
}
