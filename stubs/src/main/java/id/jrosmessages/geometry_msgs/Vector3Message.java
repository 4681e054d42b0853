// Stand-in for the jrosmessages library (not served by any registry): written from this project's callers.
package id.jrosmessages.geometry_msgs;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;
import id.xfunction.XJson;

/** geometry_msgs/Vector3: x, y, z. */
@MessageMetadata(name = Vector3Message.NAME, fields = {"x", "y", "z"})
public class Vector3Message implements Message {
    public static final String NAME = "geometry_msgs/Vector3";

    public double x;
    public double y;
    public double z;

    public Vector3Message withX(double x) {
        this.x = x;
        return this;
    }

    public Vector3Message withY(double y) {
        this.y = y;
        return this;
    }

    public Vector3Message withZ(double z) {
        this.z = z;
        return this;
    }

    @Override
    public String toString() {
        return XJson.asString("x", x, "y", y, "z", z);
    }
}
