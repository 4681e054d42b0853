/*
 * One Petri net's status record as a ROS message type; valneNix_dispatch_stat_message in this
 * package carries a list of these. _TYPE and _DEFINITION identify and describe the type to the
 * rosjava message layer, and each getter and setter pair reads or writes one declared field.
 */
package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: This is only used to include in robograp_dispatch_stat_message
 *
 * </p>
 */
public interface valneNix_PN_stat extends Message {
  static final java.lang.String _TYPE = "jalteVio/valneNix_PN_stat";
  /**
   * Only the uncommented lines declare fields, and their order sets the serialized layout, so the
   * accessors below must change with them.
   */
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is only used to include in robograp_dispatch_stat_message\n #\n # </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n#        public int idPN;\n#        public int priority;\n#        public String status=\"\";\n#        public String name=\"\";\n#        public double statTime; // Time that has been in that status\n#        public double issuedTime; // TimeStamp of the run_PN message\n#        public String owner=\"\";\n#        public int var_number;\n#        public PN_Variable [] vars= new PN_Variable[0];\n\nint32 idPN\nint32 priority\nstring status\nstring name\nfloat64 statTime\nfloat64 issuedTime\nstring owner\nint32 var_number\njalteVio/PN_Variable[] vars\n\n";
  int getIdPN();
  void setIdPN(int v);
  int getPriority();
  void setPriority(int v);
  java.lang.String getStatus();
  void setStatus(java.lang.String v);
  java.lang.String getName();
  void setName(java.lang.String v);
  double getStatTime();
  void setStatTime(double v);
  double getIssuedTime();
  void setIssuedTime(double v);
  java.lang.String getOwner();
  void setOwner(java.lang.String v);
  /**
   * var_number is its own int32 field; the vars list carries its own length, so this interface
   * does not link the two.
   */
  int getVarNumber();
  void setVarNumber(int v);
  java.util.List<jalteVio.PN_Variable> getVars();
  void setVars(java.util.List<jalteVio.PN_Variable> v);
}
