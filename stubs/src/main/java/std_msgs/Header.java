// Stand-in for rosjava's std_msgs (not served by the registry): message interface std_msgs/Header,
// which sensor_msgs/JointState nests.
package std_msgs;

import org.ros.internal.message.Message;
import org.ros.message.Time;

public interface Header extends Message {
    java.lang.String _TYPE = "std_msgs/Header";
    java.lang.String _DEFINITION = "uint32 seq\ntime stamp\nstring frame_id\n";

    int getSeq();

    void setSeq(int value);

    Time getStamp();

    void setStamp(Time value);

    java.lang.String getFrameId();

    void setFrameId(java.lang.String value);
}
