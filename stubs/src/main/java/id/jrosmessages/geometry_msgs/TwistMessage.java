// Stand-in for the jrosmessages library (not served by any registry): written from this project's callers.
package id.jrosmessages.geometry_msgs;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;
import id.xfunction.XJson;

/** geometry_msgs/Twist: linear and angular velocity. */
@MessageMetadata(name = TwistMessage.NAME, fields = {"linear", "angular"})
public class TwistMessage implements Message {
    public static final String NAME = "geometry_msgs/Twist";

    public Vector3Message linear = new Vector3Message();
    public Vector3Message angular = new Vector3Message();

    public TwistMessage withLinear(Vector3Message linear) {
        this.linear = linear;
        return this;
    }

    public TwistMessage withAngular(Vector3Message angular) {
        this.angular = angular;
        return this;
    }

    @Override
    public String toString() {
        return XJson.asString("linear", linear, "angular", angular);
    }
}
