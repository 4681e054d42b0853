/*
 * ROS message of type ixlemex/dispatch_stat_PN describing one PN by nombreRutaRdP and idRdP, with
 * numMarcas, a marcado byte array and an idLugares string, then timestamp and host, serialized in
 * the annotation's order.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/dispatch_stat_PN", md5sum = "7a5de70f52e5600f1e4ef2619d8635c8", fields = {"nombreRutaRdP", "idRdP", "numMarcas", "marcado", "idLugares", "timestamp", "host"})
public class dispatch_stat_PN_message implements Message {
	public static final String NAME = "ixlemex/dispatch_stat_PN";
	public String nombreRutaRdP = "";
	public int idRdP;
	public int numMarcas;
	public byte[] marcado = new byte[0]; // vector [byte {8bits * vector length}], uint8[8 bits * vector lengh]
	public String idLugares = "";
	public double timestamp; // variable
	public String host = "";
}
