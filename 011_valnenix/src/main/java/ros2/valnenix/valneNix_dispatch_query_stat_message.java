/*
 * Message type sent under the query_stat name with only a timestamp and the sending host and no
 * net id. Callers assign its fields directly.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_dispatch_query_stat_message.NAME,
        fields = {"timestamp", "host"},
        md5sum = "8ad2b0aa359bffce6d3d88b4dc091744"
)
public class valneNix_dispatch_query_stat_message implements Message {

    public static final String NAME = "valnenix/valneNix_dispatch_query_stat";

    public double timestamp;
    public String host = "";
}
