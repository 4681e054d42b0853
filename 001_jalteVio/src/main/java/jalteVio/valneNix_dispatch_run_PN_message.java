/*
 * A ROS message type for a request to ValneNix to start a PN. _TYPE names it within the jalteVio
 * package, and _DEFINITION gives the field list that the rosjava layer serializes in order. The
 * getters and setters read and write those same fields.
 */
package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: Message that can be send to ValneNix request
 *                 to start the execution of a PN
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...)
 *
 * </p>
 */
public interface valneNix_dispatch_run_PN_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_dispatch_run_PN_message";
  /**
   * The nine uncommented lines are the real fields. The # lines, including the commented Java
   * fields where ejecucionSerieParalelo starts as "s", are message-file comments and never reach
   * the wire.
   */
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: Message that can be send to ValneNix request\n #                 to start the execution of a PN\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n #\n # </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n#    public String nombreRutaRdP=\"\";\n#    public int idRdP;\n#    public int var_number;\n#    public PN_Variable [] vars = new PN_Variable[0];\n#    public String ejecucionSerieParalelo=\"s\";\n#    public int priority;\n#    public String owner=\"\";\n#    public double timestamp;\n#    public String host=\"\";\n\nstring nombreRutaRdP\nint32 idRdP\nint32 var_number\njalteVio/PN_Variable[] vars\nstring ejecucionSerieParalelo\nint32 priority\nstring owner\nfloat64 timestamp\nstring host\n";
  java.lang.String getNombreRutaRdP();
  void setNombreRutaRdP(java.lang.String v);
  int getIdRdP();
  void setIdRdP(int v);
  /**
   * var_number travels as its own int32, and the vars list carries its own length, so this
   * interface does not keep the two equal.
   */
  int getVarNumber();
  void setVarNumber(int v);
  /**
   * vars is declared as a PN_Variable[] array in the definition and is exposed here as a
   * java.util.List of var_name and var_data string pairs.
   */
  java.util.List<jalteVio.PN_Variable> getVars();
  void setVars(java.util.List<jalteVio.PN_Variable> v);
  java.lang.String getEjecucionSerieParalelo();
  void setEjecucionSerieParalelo(java.lang.String v);
  int getPriority();
  void setPriority(int v);
  java.lang.String getOwner();
  void setOwner(java.lang.String v);
  /**
   * float64 in the definition maps to a Java double.
   */
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
