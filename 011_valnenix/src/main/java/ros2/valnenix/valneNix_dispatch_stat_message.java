/*
 * Message type that gathers many valneNix_PN_stat entries in PNs, together with a count, a
 * timestamp and the sending host.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_dispatch_stat_message.NAME,
        fields = {"PN_number", "PNs", "timestamp", "host"},
        md5sum = "d73b84622e649ab36d9b0ed93bc3dc1a"
)
public class valneNix_dispatch_stat_message implements Message {

    public static final String NAME = "valnenix/valneNix_dispatch_stat";

    // PN_number is not derived from PNs.length, so senders set it themselves.
    public int PN_number;
    public valneNix_PN_stat[] PNs = new valneNix_PN_stat[0];
    public double timestamp;
    public String host = "";
}
