package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: This is the message sent by ValneNix to report the
 *      status of all the PNs. Eery time the status of a PN changes
 *      (for example from waiting to running), dispatch issues this message.
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>
 */
public interface valneNix_dispatch_stat_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_dispatch_stat_message";
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is the message sent by ValneNix to report the\n #      status of all the PNs. Eery time the status of a PN changes\n #      (for example from waiting to running), dispatch issues this message.\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n #   public int PN_number; // Number of Petri Nets (running or queed)\n #   public valneNix_PN_stat [] PNs = new valneNix_PN_stat[0];\n #   public double timestamp;\n #   public String host=\"\";\n\nint32 PN_number\njalteVio/valneNix_PN_stat[] PNs\nfloat64 timestamp\nstring host\n";
  /**
   * The commented field list calls this the number of running or queued nets. A sender keeps it
   * equal to PNs.size(), for example 4 for four entries.
   */
  int getPNNumber();
  void setPNNumber(int v);
  /**
   * Each entry nests a list of PN_Variable. Changing either nested type changes this message's
   * checksum too, so all three must be rebuilt together.
   */
  java.util.List<jalteVio.valneNix_PN_stat> getPNs();
  void setPNs(java.util.List<jalteVio.valneNix_PN_stat> v);
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
