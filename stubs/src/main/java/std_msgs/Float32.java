// Stand-in for rosjava's std_msgs (not served by the registry): message interface std_msgs/Float32.
package std_msgs;

import org.ros.internal.message.Message;

public interface Float32 extends Message {
    java.lang.String _TYPE = "std_msgs/Float32";
    java.lang.String _DEFINITION = "float32 data\n";

    float getData();

    void setData(float value);
}
