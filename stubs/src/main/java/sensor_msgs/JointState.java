// Stand-in for rosjava's sensor_msgs (not served by the registry): message interface
// sensor_msgs/JointState, which the RosCustomMessage types nest.
package sensor_msgs;

import java.util.List;

import org.ros.internal.message.Message;

public interface JointState extends Message {
    String _TYPE = "sensor_msgs/JointState";
    String _DEFINITION = "Header header\nstring[] name\nfloat64[] position\nfloat64[] velocity\nfloat64[] effort\n";

    std_msgs.Header getHeader();

    void setHeader(std_msgs.Header value);

    List<String> getName();

    void setName(List<String> value);

    double[] getPosition();

    void setPosition(double[] value);

    double[] getVelocity();

    void setVelocity(double[] value);

    double[] getEffort();

    void setEffort(double[] value);
}
