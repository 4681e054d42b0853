/*
 * Message type that carries only a double scale with a timestamp and host. It is the scale-only
 * counterpart of the set-simulation-time message.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_set_simulation_time_scale_message.NAME,
        fields = {"scale", "timestamp", "host"},
        md5sum = "5bf946f2c498264f9ba0d5101f3edc53"
)
public class valneNix_set_simulation_time_scale_message implements Message {

    static final String NAME = "valnenix/valneNix_set_simulation_time_scale";

    public int simulation;
    public double scale;
    public double timestamp;
    // host starts null until it is assigned.
    public String host;
}
