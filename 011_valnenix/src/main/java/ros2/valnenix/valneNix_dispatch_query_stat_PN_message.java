/*
 * Message type sent under the query_stat_PN name that carries only a net id, a timestamp and the
 * sending host. It has no setters, so callers assign the public fields directly.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_dispatch_query_stat_PN_message.NAME,
        fields = {"idRdP", "timestamp", "host"},
        md5sum = "348b5941e476e45623376c03d46a3838"
)
public class valneNix_dispatch_query_stat_PN_message implements Message {

    public static final String NAME = "valnenix/valneNix_dispatch_query_stat_PN";

    public int idRdP;
    public double timestamp;
    public String host = "";
}
