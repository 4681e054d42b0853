package jalteVio;

import org.ros.internal.message.Message;

/**
 * <p>Description: This class is used in the valneNix_dispatch_run_PN_message
 *       to define the variables that need to be passed to the PN
 *
 * </p>
 */
public interface PN_Variable extends Message {
  /**
   * ROS type name in package/Name form; publishers and subscribers must agree on it.
   */
  static final java.lang.String _TYPE = "jalteVio/PN_Variable";
  /**
   * Only the two uncommented string lines define the wire layout. ROS drops the # lines when it
   * computes the message checksum, so editing that text does not change the fields.
   */
  static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This class is used in the valneNix_dispatch_run_PN_message\n #       to define the variables that need to be passed to the PN\n #\n # </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n #        public String var_name=\"\";\n #        public String var_data=\"\";\n\nstring var_name\nstring var_data\n";
  java.lang.String getVarName();
  void setVarName(java.lang.String v);
  java.lang.String getVarData();
  void setVarData(java.lang.String v);
}
