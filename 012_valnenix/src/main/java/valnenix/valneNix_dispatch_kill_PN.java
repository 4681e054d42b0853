/*
 * Declares the rosjava message interface for a kill request sent to ValneNix, with ten fields in
 * _DEFINITION order, each mapped to a getter/setter pair. The selection fields work together: set
 * picks the pool, name and idRdP pick PNs within it, and their _logic partners turn each match
 * into "all but".
 */
package valnenix;

import org.ros.internal.message.Message;

/**
 * Asks ValneNix to kill PNs. Every field narrows the selection, so a PN is killed only if it
 * fulfils all of them.
 */
public interface valneNix_dispatch_kill_PN extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_dispatch_kill_PN";
    public static final java.lang.String _DEFINITION = "# <p>Title: Messages defined to interact with ValneNix </p>\n#\n# <p>Description: Message that can be send to ValneNix to kill a PN\n#      This message should be defined according to the communication\n#      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n#\n#  If pn.set == QUEUE   kill PN(s) from the Petri Net pending QUEUE\n#  If pn.set == RUNNING kill PN(s) from the active Petri Nets\n#  If pn.set == ALL     kill PN(s) from Both, QUEUE and active\n#  If pn.idRdP !=0   kill only the PN with PN_Id identifier from set\n#  If pn.name != \"ALL\"     kill petri nets with that name from set\n#  If pn.name = \"ALL\" & pn.idRdP are 0 kill all from the selected set\n#  running_mode is the execution mode ('s'=serial, 'p'=parallel,\n#  'b'=background or 'a'=ALL)\n#  If running_mode == \"s\" removes the PNs for all execution modes\n#  idRdP and name can be in direct logic (0)or inverse logic (1)\n#  Direct logic is the mode explained above while inverse logic\n#  means \"ALL BUT\".\n#  For example, if idRdP =x and set_idRdP = 1 means all PNs but\n#  the ones with identifier x if fullfills all the other fields\n# </p>\n#\n# <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n#\n# <p>Company: <Example Institute/p>\n#\n# @author Jane Doe\n# @version 1.0.0.0\n\n#      public String name=\"\";\n#      public int name_logic;\n#      public int idRdP;\n#      public int idRdP_logic;\n#      public String set=\"\";\n#      public String runing_mode=\"p\";\n#      public int priority;\n#      public String owner=\"\";\n#      public double timestamp;\n#      public String host=\"\";\n\nstring name\nint32 name_logic\nint32 idRdP\nint32 idRdP_logic\nstring set\nstring runing_mode\nint32 priority\nstring owner\nfloat64 timestamp\nstring host\n\n";
    java.lang.String getName();
    void setName(java.lang.String v);
    /**
     * Per the definition text, 0 keeps direct logic and 1 inverts the name match. The text
     * reserves the name ALL, together with idRdP 0, for killing the whole selected set.
     */
    int getNameLogic();
    void setNameLogic(int v);
    int getIdRdP();
    void setIdRdP(int v);
    /**
     * Example from the definition text: idRdP = 7 with idRdP_logic = 1 selects every PN except
     * number 7 that still meets the other fields. With idRdP_logic = 0, only PN 7 is selected, and
     * idRdP 0 applies no id filter.
     */
    int getIdRdPLogic();
    void setIdRdPLogic(int v);
    /**
     * The definition text lists QUEUE, RUNNING and ALL as the values of set.
     */
    java.lang.String getSet();
    void setSet(java.lang.String v);
    java.lang.String getRuningMode();
    void setRuningMode(java.lang.String v);
    int getPriority();
    void setPriority(int v);
    java.lang.String getOwner();
    void setOwner(java.lang.String v);
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
