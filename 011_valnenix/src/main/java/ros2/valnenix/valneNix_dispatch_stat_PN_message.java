/*
 * Message type that reports one net's state as numMarcas, a marcado byte array and an idLugares
 * string, along with the path, the id, a timestamp and the host.
 */
package ros2.valnenix;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name = valneNix_dispatch_stat_PN_message.NAME,
        fields = {"nombreRutaRdP", "idRdP", "numMarcas", "marcado", "idLugares", "timestamp", "host"},
        md5sum = "7a5de70f52e5600f1e4ef2619d8635c8"
)
public class valneNix_dispatch_stat_PN_message implements Message {

    public static final String NAME = "valnenix/valneNix_dispatch_stat_PN";

    public String nombreRutaRdP = "";
    public int idRdP;
    // numMarcas is stored apart from marcado.length, and the array starts empty rather than null.
    public int numMarcas;
    public byte[] marcado = new byte[0];
    public String idLugares = "";
    public double timestamp;
    public String host = "";
}
