package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: This is the message sent by ValneNix to report the
 *      status of a PN (current marking). Every time the marking of a PN
 *      evolves, dispatch sends this message.
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>
 */
public interface valneNix_dispatch_stat_PN_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_dispatch_stat_PN_message";
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message sent by ValneNix to report the\n #      status of a PN (current marking). Every time the marking of a PN\n #      evolves, dispatch sends this message.\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n\n#    public String nombreRutaRdP=\"\";\n#    public int idRdP;\n#    public int numMarcas;\n#    public byte [] marcado = new byte[0];\n#    public String idLugares=\"\";\n#    public double timestamp;\n#    public String host=\"\";\n\nstring nombreRutaRdP\nint32 idRdP\nint32 numMarcas\nint8[] marcado\nstring idLugares\nfloat64 timestamp\nstring host\n";
  java.lang.String getNombreRutaRdP();
  void setNombreRutaRdP(java.lang.String v);
  int getIdRdP();
  void setIdRdP(int v);
  /**
   * numMarcas is sent independently of the length of marcado, so a receiver should not assume they
   * agree.
   */
  int getNumMarcas();
  void setNumMarcas(int v);
  /**
   * int8[] maps to a Netty ChannelBuffer rather than byte[]. readByte advances the reader index,
   * while getByte with an absolute index leaves it unchanged.
   */
  org.jboss.netty.buffer.ChannelBuffer getMarcado();
  void setMarcado(org.jboss.netty.buffer.ChannelBuffer v);
  /**
   * Each int8 element of marcado ranges from -128 to 127.
   */
  java.lang.String getIdLugares();
  void setIdLugares(java.lang.String v);
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
