/*
 * Message type that carries a nombreRutaRdP string and a net id together with the net's variables,
 * run mode, priority, owner, timestamp and host.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_dispatch_run_PN_message.NAME,
        fields = {"nombreRutaRdP", "idRdP", "var_number", "ejecucionSerieParalelo", "priority", "owner", "timestamp", "host", "vars"},
        md5sum = "ec91d52c005bf065debd6cabcdb18814"
)
public class valneNix_dispatch_run_PN_message implements Message {

    public static final String NAME = "valnenix/valneNix_dispatch_run_PN";

    public String nombreRutaRdP = "";
    public int idRdP;
    // var_number is independent of vars.length, and nothing here keeps the two equal.
    public int var_number;
    public PN_Variable[] vars = new PN_Variable[0];
    // Holds "s" unless the sender assigns another value.
    public String ejecucionSerieParalelo = "s";
    public int priority;
    public String owner = "";
    public double timestamp;
    public String host = "";
}
