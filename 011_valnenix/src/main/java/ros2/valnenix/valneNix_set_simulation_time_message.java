/*
 * Message type that carries a start date and time as six int fields, plus a double scale, a
 * timestamp and the host.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_set_simulation_time_message.NAME,
        fields = {"startSimYear", "startSimMonth", "startSimDay", "startSimHour", "startSimMin", "startSimSec", "scale", "timestamp", "host"},
        md5sum = "3ac841018fa14e6b5d733980e0fa881d"
)
public class valneNix_set_simulation_time_message implements Message {

    static final String NAME = "valnenix/valneNix_set_simulation_time";

    public int simulation;
    public int startSimYear, startSimMonth, startSimDay, startSimHour, startSimMin, startSimSec;
    public double scale;
    public double timestamp;
    // host has no initial value, so it stays null until it is assigned.
    public String host;
}
