/*
 * Message type that reports a finished net, sent under the end_PN name with a net id, an end id, a
 * return value, a timestamp and the sending host. Each with-method assigns one field and returns
 * the same instance, so a sender can fill the message in one chained expression. The calls may
 * come in any order.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_dispatch_end_PN_message.NAME,
        fields = {"idRdP", "idFin", "returnVal", "timestamp", "host"},
        md5sum = "720bc4615d32e258ee2837406430a107"
)
public class valneNix_dispatch_end_PN_message implements Message {

    static final String NAME = "valnenix/valneNix_dispatch_end_PN";

    public int idRdP;
    // String fields start empty rather than null, so an unset field still holds an empty string.
    public String idFin = "";
    public String returnVal = "";
    public double timestamp;
    public String host = "";

    public valneNix_dispatch_end_PN_message withHost(String host) {
        this.host = host;
        return this;
    }

    public valneNix_dispatch_end_PN_message withTimeStamp(double t) {
        this.timestamp = t;
        return this;
    }

    public valneNix_dispatch_end_PN_message withReturnVal(String returnVal) {
        this.returnVal = returnVal;
        return this;
    }

    public valneNix_dispatch_end_PN_message withIdFin(String idFin) {
        this.idFin = idFin;
        return this;
    }

    public valneNix_dispatch_end_PN_message withIdRdP(int idRdP) {
        this.idRdP = idRdP;
        return this;
    }
}
