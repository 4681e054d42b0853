/*
 * Declares the rosjava message interface for a run request, with nine fields in _DEFINITION order
 * mapped to getter/setter pairs; the vars field nests PN_Variable messages as a List. Field order
 * and types must match on every peer, since ROS serializes fields in the order they are declared.
 */
package valnenix;

import java.util.List;

import org.ros.internal.message.Message;

/**
 * Requests that ValneNix start running a PN, passing it the vars list of name/data pairs.
 */
public interface valneNix_dispatch_run_PN extends Message {
    public static final java.lang.String _TYPE = "valnenix/valneNix_dispatch_run_PN";
    public static final java.lang.String _DEFINITION = " # <p>Title: Messages defined to interact with ValneNix </p>\n #\n # <p>Description: Message that can be send to ValneNix request\n #                 to start the execution of a PN\n #      This message should be defined according to the communication\n #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n #\n # </p>\n #\n # <p>Copyright: Copyright (c) 2007 Jane Doe </p>\n #\n # <p>Company: <Example Institute/p>\n #\n # @author Jane Doe\n # @version 1.0.0.0\n\n#    public String nombreRutaRdP=\"\";\n#    public int idRdP;\n#    public int var_number;\n#    public PN_Variable [] vars = new PN_Variable[0];\n#    public String ejecucionSerieParalelo=\"s\";\n#    public int priority;\n#    public String owner=\"\";\n#    public double timestamp;\n#    public String host=\"\";\n\nstring nombreRutaRdP\nint32 idRdP\nint32 var_number\nvalnenix/PN_Variable[] vars\nstring ejecucionSerieParalelo\nint32 priority\nstring owner\nfloat64 timestamp\nstring host\n";
    java.lang.String getNombreRutaRdP();
    void setNombreRutaRdP(java.lang.String v);
    int getIdRdP();
    void setIdRdP(int v);
    /**
     * var_number is sent as an int32 separate from the vars array, which ROS prefixes with its own
     * element count, so senders must keep the two in step themselves.
     */
    int getVarNumber();
    void setVarNumber(int v);
    List<PN_Variable> getVars();
    void setVars(List<PN_Variable> v);
    /**
     * The Java-style line in the definition shows "s" as a default, but that line is only a
     * comment and is not part of the ROS field.
     */
    java.lang.String getEjecucionSerieParalelo();
    void setEjecucionSerieParalelo(java.lang.String v);
    int getPriority();
    void setPriority(int v);
    java.lang.String getOwner();
    void setOwner(java.lang.String v);
    double getTimestamp();
    void setTimestamp(double v);
    java.lang.String getHost();
    void setHost(java.lang.String v);
}
