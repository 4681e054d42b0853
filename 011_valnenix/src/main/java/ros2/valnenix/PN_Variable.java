/*
 * A name and value pair, both plain strings, carried in the vars arrays of the run request and net
 * status messages.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = PN_Variable.NAME,
        fields = {"var_name", "var_data"}
)
public class PN_Variable implements Message {

    public static final String NAME = "valnenix/PN_Variable";

    public String var_name = "";
    public String var_data = "";

}
