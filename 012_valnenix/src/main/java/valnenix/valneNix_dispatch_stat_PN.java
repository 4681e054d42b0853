/*
 * Declares the rosjava message interface for the marking report of one PN, with seven fields in
 * _DEFINITION order mapped to getter/setter pairs. Unlike the other status messages, it sends its
 * marking as raw bytes rather than as nested messages.
 */
package valnenix;

import org.jboss.netty.buffer.ChannelBuffer;
import org.ros.internal.message.Message;

public interface valneNix_dispatch_stat_PN extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_dispatch_stat_PN";
    public static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message sent by ValneNix to report the\n #      status of a PN (current marking). Every time the marking of a PN\n #      evolves, dispatch sends this message.\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n\n#    public String nombreRutaRdP=\"\";\n#    public int idRdP;\n#    public int numMarcas;\n#    public byte [] marcado = new byte[0];\n#    public String idLugares=\"\";\n#    public double timestamp;\n#    public String host=\"\";\n\nstring nombreRutaRdP\nint32 idRdP\nint32 numMarcas\nint8[] marcado\nstring idLugares\nfloat64 timestamp\nstring host\n";
    java.lang.String getNombreRutaRdP();
    void setNombreRutaRdP(java.lang.String v);
    int getIdRdP();
    void setIdRdP(int v);
    int getNumMarcas();
    void setNumMarcas(int v);
    /**
     * rosjava maps the int8[] marcado field to a Netty ChannelBuffer rather than a byte array, so
     * readers take bytes through the buffer's read methods; numMarcas is a separate int32 that is
     * not tied to the buffer's length.
     */
    ChannelBuffer getMarcado();
    void setMarcado(ChannelBuffer v);
    java.lang.String getIdLugares();
    void setIdLugares(java.lang.String v);
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
