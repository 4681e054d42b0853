// Stand-in for rosjava's std_msgs (not served by the registry): message interface std_msgs/String.
package std_msgs;

import org.ros.internal.message.Message;

public interface String extends Message {
    java.lang.String _TYPE = "std_msgs/String";
    java.lang.String _DEFINITION = "string data\n";

    java.lang.String getData();

    void setData(java.lang.String value);
}
