/*
 * Message type sent under the kill_PN name that selects nets by name and by id, each with an int
 * logic field. It also carries a set string, a run mode, a priority, an owner, a timestamp and the
 * sending host. Each with-method assigns one field and returns this, so a request is built by
 * chaining calls. A later call for the same field overwrites the earlier value.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_dispatch_kill_PN_message.NAME,
        fields = {"name", "name_logic", "idRdP", "idRdP_logic", "set", "runing_mode", "priority", "owner", "timestamp", "host"},
        md5sum = "31790004163eb535b0daa42b55e3240b"
)
public class valneNix_dispatch_kill_PN_message implements Message {

    static final String NAME = "valnenix/valneNix_dispatch_kill_PN";

    public String name = "";
    // name_logic and idRdP_logic are plain ints that default to 0, and nothing here checks their
    // range.
    public int name_logic;
    public int idRdP;
    public int idRdP_logic;
    public String set = "";
    // Starts as "p". withRunning_mode is the only setter that writes this field, and it replaces
    // that default.
    public String runing_mode = "p";
    public int priority;
    public String owner = "";
    public double timestamp;
    public String host = "";

    public valneNix_dispatch_kill_PN_message withName(String name) {
        this.name = name;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withName_logic(int name_logic) {
        this.name_logic = name_logic;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withIdRdP(int idRdP) {
        this.idRdP = idRdP;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withIdRdP_logic(int idRdP_logic) {
        this.idRdP_logic = idRdP_logic;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withSet(String set) {
        this.set = set;
        return this;
    }

    // The parameter is spelled differently from the field, but this method assigns runing_mode.
    public valneNix_dispatch_kill_PN_message withRunning_mode(String running_mode) {
        this.runing_mode = running_mode;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withTimeStamp(double t) {
        this.timestamp = t;
        return this;
    }

    public valneNix_dispatch_kill_PN_message withHost(String host) {
        this.host = host;
        return this;
    }
}
