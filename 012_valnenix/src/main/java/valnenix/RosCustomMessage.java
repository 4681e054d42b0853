package valnenix;

import org.ros.internal.message.Message;

import sensor_msgs.JointState;

/**
 * A custom ROS topic message to demonstrate usage through Java.
 * It also demonstrates how to use existing standard ROS messages by using sensor_msgs/jointState.
 */
public interface RosCustomMessage extends Message {
    public static final java.lang.String _TYPE = "valnenix/RosCustomMessage";
    /**
     * The nested JointState definition feeds into this type's checksum, so both ends must share
     * the same JointState.
     */
    public static final java.lang.String _DEFINITION = "# A custom ROS topic message to demonstrate usage through Java.\n# It also demonstrates how to use existing standard ROS messages by using sensor_msgs/jointState.\n# @author John Roe\n\n\nstring text\nbool enabled\nsensor_msgs/JointState jointState\nuint64 millis\nuint32 count";
    java.lang.String getText();
    void setText(java.lang.String v);
    boolean getEnabled();
    void setEnabled(boolean v);
    JointState getJointState();
    void setJointState(JointState v);
    /**
     * This is uint64 on the wire, so values above Long.MAX_VALUE come back negative.
     */
    long getMillis();
    void setMillis(long v);
    /**
     * This is uint32 on the wire, so 3000000000 reads as -1294967296; Integer.toUnsignedLong
     * recovers it.
     */
    int getCount();
    void setCount(int v);
}
