package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: Message that can be send to ValneNix to kill a PN
 *      This message should be defined according to the communication
 *      system where ValneNix is integrated (IPC, JIPC, ROS, ...)
 *
 *  If pn.set == QUEUE   kill PN(s) from the Petri Net pending QUEUE
 *  If pn.set == RUNNING kill PN(s) from the active Petri Nets
 *  If pn.set == ALL     kill PN(s) from Both, QUEUE and active
 *  If pn.idRdP !=0   kill only the PN with PN_Id identifier from set
 *  If pn.name != "ALL"     kill petri nets with that name from set
 *  If pn.name = "ALL" & pn.idRdP are 0 kill all from the selected set
 *  running_mode is the execution mode ('s'=serial, 'p'=parallel,
 *  'b'=background or 'a'=ALL)
 *  If running_mode == "s" removes the PNs for all execution modes
 *  idRdP and name can be in direct logic (0)or inverse logic (1)
 *  Direct logic is the mode explained above while inverse logic
 *  means "ALL BUT".
 *  For example, if idRdP =x and set_idRdP = 1 means all PNs but
 *  the ones with identifier x if fullfills all the other fields
 * </p>
 */
public interface valneNix_dispatch_kill_PN_message extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_dispatch_kill_PN_message";
  /**
   * The # lines, including the Java-style field list with its defaults, are comments only. Those
   * defaults are not applied to new messages.
   */
  static final java.lang.String _DEFINITION = "# <p>Title: Messages defined to interact with ValneNix </p>\n#\n# <p>Description: Message that can be send to ValneNix to kill a PN\n#      This message should be defined according to the communication\n#      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n#\n#  If pn.set == QUEUE   kill PN(s) from the Petri Net pending QUEUE\n#  If pn.set == RUNNING kill PN(s) from the active Petri Nets\n#  If pn.set == ALL     kill PN(s) from Both, QUEUE and active\n#  If pn.idRdP !=0   kill only the PN with PN_Id identifier from set\n#  If pn.name != \"ALL\"     kill petri nets with that name from set\n#  If pn.name = \"ALL\" & pn.idRdP are 0 kill all from the selected set\n#  running_mode is the execution mode ('s'=serial, 'p'=parallel,\n#  'b'=background or 'a'=ALL)\n#  If running_mode == \"s\" removes the PNs for all execution modes\n#  idRdP and name can be in direct logic (0)or inverse logic (1)\n#  Direct logic is the mode explained above while inverse logic\n#  means \"ALL BUT\".\n#  For example, if idRdP =x and set_idRdP = 1 means all PNs but\n#  the ones with identifier x if fullfills all the other fields\n# </p>\n#\n# <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n#\n# <p>Company: <Example Institute/p>\n#\n# @author Jane Doe\n# @version 1.0.0.0\n\n#      public String name=\"\";\n#      public int name_logic;\n#      public int idRdP;\n#      public int idRdP_logic;\n#      public String set=\"\";\n#      public String runing_mode=\"p\";\n#      public int priority;\n#      public String owner=\"\";\n#      public double timestamp;\n#      public String host=\"\";\n\nstring name\nint32 name_logic\nint32 idRdP\nint32 idRdP_logic\nstring set\nstring running_mode\nint32 priority\nstring owner\nfloat64 timestamp\nstring host\n\n";
  java.lang.String getName();
  void setName(java.lang.String v);
  /**
   * 0 selects direct matching on name and 1 selects "all but". The int32 type itself accepts any
   * other value as well.
   */
  int getNameLogic();
  void setNameLogic(int v);
  /**
   * With idRdP_logic 1 and idRdP 7, every net except 7 in the chosen set is a candidate, still
   * subject to the other fields.
   */
  int getIdRdP();
  void setIdRdP(int v);
  int getIdRdPLogic();
  void setIdRdPLogic(int v);
  /**
   * set and running_mode are plain strings rather than enumerations. The message type does not
   * reject an unlisted or misspelled value.
   */
  java.lang.String getSet();
  void setSet(java.lang.String v);
  java.lang.String getRunningMode();
  void setRunningMode(java.lang.String v);
  int getPriority();
  void setPriority(int v);
  java.lang.String getOwner();
  void setOwner(java.lang.String v);
  double getTimestamp();
  void setTimestamp(double v);
  java.lang.String getHost();
  void setHost(java.lang.String v);
}
