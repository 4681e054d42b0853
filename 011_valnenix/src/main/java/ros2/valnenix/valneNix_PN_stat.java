/*
 * Message type that describes one net: its identity, priority, status, times, owner and variables.
 * The annotation's fields list names the public fields it carries.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

/**
 * Status of one net, carried in valneNix_dispatch_stat_message.PNs.
 */
@MessageMetadata(
        name = valneNix_PN_stat.NAME,
        fields = {"idPN", "priority", "status", "name", "statTime", "issuedTime", "owner", "var_number", "vars"}
)
public class valneNix_PN_stat implements Message {

    public static final String NAME = "valnenix/valneNix_PN_stat";

    public int idPN;
    public int priority;
    public String status = "";
    public String name = "";
    public double statTime;
    public double issuedTime;
    public String owner = "";
    // var_number is a separate field and is not computed from vars.length, so a sender assigns
    // both.
    public int var_number;
    public PN_Variable[] vars = new PN_Variable[0];
}
