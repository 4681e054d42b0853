/*
 * Declares the rosjava message interface for one PN status entry. valneNix_dispatch_stat nests it
 * in its PNs array, and it nests PN_Variable entries in turn. Each field in _DEFINITION maps to a
 * getter/setter pair: int32 to int, float64 to double, string to String, and the variable-length
 * PN_Variable array to a List.
 */
package valnenix;

import java.util.List;

import org.ros.internal.message.Message;

/**
 * Status of one queued or running PN, sent inside the PNs list of valneNix_dispatch_stat.
 */
public interface valneNix_PN_stat extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_PN_stat";
    /**
     * Only the uncommented lines at the end declare fields; the ROS parser skips the Java-style
     * lines that start with #.
     */
    public static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: This is only used to include in robograp_dispatch_stat_message\n #\n # </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n#        public int idPN;\n#        public int priority;\n#        public String status=\"\";\n#        public String name=\"\";\n#        public double statTime; // Time that has been in that status\n#        public double issuedTime; // TimeStamp of the run_PN message\n#        public String owner=\"\";\n#        public int var_number;\n#        public PN_Variable [] vars= new PN_Variable[0];\n\nint32 idPN\nint32 priority\nstring status\nstring name\nfloat64 statTime\nfloat64 issuedTime\nstring owner\nint32 var_number\nvalnenix/PN_Variable[] vars\n\n";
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
     * var_number is its own int32 on the wire, apart from the vars array, which carries its own
     * length, so this type does not tie the two together.
     */
    int getVarNumber();
    void setVarNumber(int v);
    List<PN_Variable> getVars();
    void setVars(List<PN_Variable> v);
}
