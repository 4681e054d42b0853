// Stand-in for rosjava (not served by the registry): the ROS type of a field ("int32", "time",
// "std_msgs/Header"); for an array, the type of its elements.
package org.ros.internal.message.field;

public class FieldType {
    private final String name;

    public FieldType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
