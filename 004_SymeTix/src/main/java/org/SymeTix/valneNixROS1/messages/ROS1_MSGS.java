/*
 * Builds a table of ROS1 message modules keyed by module name, filled once in the constructor and
 * optionally extended later. The fixed "DGP" module stores ValneNix message definition texts,
 * while each module read from the package-list file maps MessageMetadata names to fully qualified
 * class names, so values mean different things depending on the module. readMessages turns each
 * file line into a module by calling findAllMessagesInPackage, which lists class files through
 * getClassNamesInPackage, loads each class and keeps those for which getAnnotationNameFromClass
 * returns a name. modulesTable is the only shared state, and a later put under an existing key
 * replaces the earlier module.
 */
package org.SymeTix.valneNixROS1.messages;

import id.jrosmessages.MessageMetadata;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

/**
 * Keeps the ROS1 message definitions known to the application, grouped by module.
 * The "DGP" module holds the ValneNix messages; further modules are read from
 * a file listing message packages, one per line.
 */
public class ROS1_MSGS 
{
    /**
     * Key is the module name: "DGP" for the built-in ValneNix messages, otherwise a package name
     * line from the messages file. Hashtable rejects null keys and values.
     */
    public Hashtable<String, ModuleInfo> modulesTable = new Hashtable(); // (module,msgs)
    
    /**
     * Fills the DGP module, stores it, and only then reads the package-list file, so file modules
     * are added on top of the built-in one; a null file name yields a table holding DGP alone.
     */
    public ROS1_MSGS( String msgPkgFileName )
    {
      // Holds the ValneNix message definitions, each registered below once as a command and once
      // as an event.
      ModuleInfo dgpModule = new ModuleInfo();

      // The key is the ROS type name in package/Name form and the value is the whole definition
      // text in ROS1 msg syntax: lines starting with # are comments, and each remaining non-blank
      // line declares one field as "type name". Here the fields are int32 idRdP, string idFin,
      // string returnVal, float64 timestamp and string host; this text has no trailing newline
      // after the last field, unlike most of the others.
      dgpModule.putCommand("valnenix/valneNix_dispatch_end_PN",
        " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
        " #\n" +
        " # <p>Description: This is the message sent by ValneNix when a PN ends\n" +
        " #      This message should be defined according to the communication\n" +
        " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
        " #\n" +
        " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
        " #\n" +
        " # <p>Company: <Example University/p>\n" +
        " #\n" +
        " # @author Alex Sample\n" +
        " # @version 1.0.0.0\n" +
        "\n" +
        "int32 idRdP\n" +
        "string idFin\n" +
        "string returnVal\n" +
        "float64 timestamp\n" +
        "string host");
     // The Java-style lines in the text are only # comments; the real fields are the ten plain
     // lines, from name through host. The field spelled runing_mode is part of the wire
     // definition, so renaming it changes the message layout that peers must agree on.
     dgpModule.putCommand("valnenix/valneNix_dispatch_kill_PN",
       "# <p>Title: Messages defined to interact with ValneNix </p>\n" +
       "#\n" +
       "# <p>Description: Message that can be send to ValneNix to kill a PN\n" +
       "#      This message should be defined according to the communication\n" +
       "#      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       "#\n" +
       "#  If pn.set == QUEUE   kill PN(s) from the Petri Net pending QUEUE\n" +
       "#  If pn.set == RUNNING kill PN(s) from the active Petri Nets\n" +
       "#  If pn.set == ALL     kill PN(s) from Both, QUEUE and active\n" +
       "#  If pn.idRdP !=0   kill only the PN with PN_Id identifier from set\n" +
       "#  If pn.name != \"ALL\"     kill petri nets with that name from set\n" +
       "#  If pn.name = \"ALL\" & pn.idRdP are 0 kill all from the selected set\n" +
       "#  running_mode is the execution mode ('s'=serial, 'p'=parallel,\n" +
       "#  'b'=background or 'a'=ALL)\n" +
       "#  If running_mode == \"s\" removes the PNs for all execution modes\n" +
       "#  idRdP and name can be in direct logic (0)or inverse logic (1)\n" +
       "#  Direct logic is the mode explained above while inverse logic\n" +
       "#  means \"ALL BUT\".\n" +
       "#  For example, if idRdP =x and set_idRdP = 1 means all PNs but\n" +
       "#  the ones with identifier x if fullfills all the other fields\n" +
       "# </p>\n" +
       "#\n" +
       "# <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       "#\n" +
       "# <p>Company: <Example University/p>\n" +
       "#\n" +
       "# @author Alex Sample\n" +
       "# @version 1.0.0.0\n" +
       "\n" +
       "#      public String name=\"\";\n" +
       "#      public int name_logic;\n" +
       "#      public int idRdP;\n" +
       "#      public int idRdP_logic;\n" +
       "#      public String set=\"\";\n" +
       "#      public String runing_mode=\"p\";\n" +
       "#      public int priority;\n" +
       "#      public String owner=\"\";\n" +
       "#      public double timestamp;\n" +
       "#      public String host=\"\";\n" +
       "\n" +
       "string name\n" +
       "int32 name_logic\n" +
       "int32 idRdP\n" +
       "int32 idRdP_logic\n" +
       "string set\n" +
       "string runing_mode\n" +
       "int32 priority\n" +
       "string owner\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "\n" +
       "");
     // The smallest definition: its only fields are float64 timestamp and string host, which are
     // also the last two fields of every other ValneNix message here.
     dgpModule.putCommand("valnenix/valneNix_dispatch_query_stat",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: Message that can be send to ValneNix to ask for\n" +
       " #                 the status of all the PNs\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       " #\n" +
       " # </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       " #   public double timestamp;\n" +
       " #   public String host=\"\";\n" +
       "\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // Adds int32 idRdP in front of timestamp and host; per the embedded note, a negative idRdP
     // requests the status of all nets, which is a rule for the receiver and not something checked
     // in this class.
     dgpModule.putCommand("valnenix/valneNix_dispatch_query_stat_PN",
       "  # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       "  #\n" +
       "  # <p>Description: Message that can be send to ValneNix to ask for\n" +
       "  #                 the status of a PN\n" +
       "  #      This message should be defined according to the communication\n" +
       "  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       "  #\n" +
       "  # </p>\n" +
       "  #\n" +
       "  # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       "  #\n" +
       "  # <p>Company: <Example University/p>\n" +
       "  #\n" +
       "  # @author Alex Sample\n" +
       "  # @version 1.0.0.0\n" +
       "\n" +
       " #   public int idRdP; // negative number means send status for all Petri Nets\n" +
       " #   public double timestamp;\n" +
       " #   public String host=\"\";\n" +
       "\n" +
       "int32 idRdP\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // The vars field is an array of another message type named by its package/Name,
     // valnenix/PN_Variable.
     dgpModule.putCommand("valnenix/valneNix_dispatch_run_PN",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: Message that can be send to ValneNix request\n" +
       " #                 to start the execution of a PN\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       " #\n" +
       " # </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       "#    public String nombreRutaRdP=\"\";\n" +
       "#    public int idRdP;\n" +
       "#    public int var_number;\n" +
       "#    public PN_Variable [] vars = new PN_Variable[0];\n" +
       "#    public String ejecucionSerieParalelo=\"s\";\n" +
       "#    public int priority;\n" +
       "#    public String owner=\"\";\n" +
       "#    public double timestamp;\n" +
       "#    public String host=\"\";\n" +
       "\n" +
       "string nombreRutaRdP\n" +
       "int32 idRdP\n" +
       "int32 var_number\n" +
       "valnenix/PN_Variable[] vars\n" +
       "string ejecucionSerieParalelo\n" +
       "int32 priority\n" +
       "string owner\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // PNs is an array of valnenix/valneNix_PN_stat, and PN_number is sent alongside it as a
     // separate int32.
     dgpModule.putCommand("valnenix/valneNix_dispatch_stat",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: This is the message sent by ValneNix to report the\n" +
       " #      status of all the PNs. Eery time the status of a PN changes\n" +
       " #      (for example from waiting to running), dispatch issues this message.\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       " #   public int PN_number; // Number of Petri Nets (running or queed)\n" +
       " #   public valneNix_PN_stat [] PNs = new valneNix_PN_stat[0];\n" +
       " #   public double timestamp;\n" +
       " #   public String host=\"\";\n" +
       "\n" +
       "int32 PN_number\n" +
       "valnenix/valneNix_PN_stat[] PNs\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // marcado is declared int8[], matching the byte[] in the commented Java line, and numMarcas
     // travels beside it as a separate int32 rather than being taken from the array length.
     dgpModule.putCommand("valnenix/valneNix_dispatch_stat_PN",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: This is the message sent by ValneNix to report the\n" +
       " #      status of a PN (current marking). Every time the marking of a PN\n" +
       " #      evolves, dispatch sends this message.\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       "\n" +
       "#    public String nombreRutaRdP=\"\";\n" +
       "#    public int idRdP;\n" +
       "#    public int numMarcas;\n" +
       "#    public byte [] marcado = new byte[0];\n" +
       "#    public String idLugares=\"\";\n" +
       "#    public double timestamp;\n" +
       "#    public String host=\"\";\n" +
       "\n" +
       "string nombreRutaRdP\n" +
       "int32 idRdP\n" +
       "int32 numMarcas\n" +
       "int8[] marcado\n" +
       "string idLugares\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // Six int32 start fields, year down to seconds, followed by float64 scale, timestamp and
     // host; the trailing "\n" pieces only add blank lines and declare no fields.
     dgpModule.putCommand("valnenix/valneNix_set_simulation_time",
       "  # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       "  #\n" +
       "  # <p>Description: This is the message that can be sent to ValneNix to\n" +
       "  #      define the simulation time.\n" +
       "  #      This message should be defined according to the communication\n" +
       "  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       "  #\n" +
       "  # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       "  #\n" +
       "  # <p>Company: <Example University/p>\n" +
       "  #\n" +
       "  # @author Alex Sample\n" +
       "  # @version 1.0.0.0\n" +
       "\n" +
       "#    public int startSimYear;\n" +
       "#    public int startSimMonth;\n" +
       "#    public int startSimDay;\n" +
       "#    public int startSimHour;\n" +
       "#    public int startSimMin;\n" +
       "#    public int startSimSec;\n" +
       "#    public double scale;\n" +
       "#    public double timestamp;\n" +
       "#    public String host;\n" +
       "\n" +
       "int32 startSimYear\n" +
       "int32 startSimMonth\n" +
       "int32 startSimDay\n" +
       "int32 startSimHour\n" +
       "int32 startSimMin\n" +
       "int32 startSimSec\n" +
       "float64 scale\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "\n" +
       "");
     // Same scale, timestamp and host fields as the tail of valneNix_set_simulation_time, without
     // the start time.
     dgpModule.putCommand("valnenix/valneNix_set_simulation_time_scale",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: This is the message that can be sent to ValneNix to\n" +
       " #      define the simulation scale of time.\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       "#    public double scale;\n" +
       "#    public double timestamp;\n" +
       "#    public String host;\n" +
       "\n" +
       "float64 scale\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");  
     
     
      // From here the same nine type names are registered as events with texts matching the
      // command texts character for character, so an edit to a definition has to be made in both
      // places or the two tables of DGP will disagree.
      dgpModule.putEvent("valnenix/valneNix_dispatch_end_PN",
        " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
        " #\n" +
        " # <p>Description: This is the message sent by ValneNix when a PN ends\n" +
        " #      This message should be defined according to the communication\n" +
        " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
        " #\n" +
        " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
        " #\n" +
        " # <p>Company: <Example University/p>\n" +
        " #\n" +
        " # @author Alex Sample\n" +
        " # @version 1.0.0.0\n" +
        "\n" +
        "int32 idRdP\n" +
        "string idFin\n" +
        "string returnVal\n" +
        "float64 timestamp\n" +
        "string host");
     // Same ten-field kill definition as the command entry, including the runing_mode spelling.
     dgpModule.putEvent("valnenix/valneNix_dispatch_kill_PN",
       "# <p>Title: Messages defined to interact with ValneNix </p>\n" +
       "#\n" +
       "# <p>Description: Message that can be send to ValneNix to kill a PN\n" +
       "#      This message should be defined according to the communication\n" +
       "#      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       "#\n" +
       "#  If pn.set == QUEUE   kill PN(s) from the Petri Net pending QUEUE\n" +
       "#  If pn.set == RUNNING kill PN(s) from the active Petri Nets\n" +
       "#  If pn.set == ALL     kill PN(s) from Both, QUEUE and active\n" +
       "#  If pn.idRdP !=0   kill only the PN with PN_Id identifier from set\n" +
       "#  If pn.name != \"ALL\"     kill petri nets with that name from set\n" +
       "#  If pn.name = \"ALL\" & pn.idRdP are 0 kill all from the selected set\n" +
       "#  running_mode is the execution mode ('s'=serial, 'p'=parallel,\n" +
       "#  'b'=background or 'a'=ALL)\n" +
       "#  If running_mode == \"s\" removes the PNs for all execution modes\n" +
       "#  idRdP and name can be in direct logic (0)or inverse logic (1)\n" +
       "#  Direct logic is the mode explained above while inverse logic\n" +
       "#  means \"ALL BUT\".\n" +
       "#  For example, if idRdP =x and set_idRdP = 1 means all PNs but\n" +
       "#  the ones with identifier x if fullfills all the other fields\n" +
       "# </p>\n" +
       "#\n" +
       "# <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       "#\n" +
       "# <p>Company: <Example University/p>\n" +
       "#\n" +
       "# @author Alex Sample\n" +
       "# @version 1.0.0.0\n" +
       "\n" +
       "#      public String name=\"\";\n" +
       "#      public int name_logic;\n" +
       "#      public int idRdP;\n" +
       "#      public int idRdP_logic;\n" +
       "#      public String set=\"\";\n" +
       "#      public String runing_mode=\"p\";\n" +
       "#      public int priority;\n" +
       "#      public String owner=\"\";\n" +
       "#      public double timestamp;\n" +
       "#      public String host=\"\";\n" +
       "\n" +
       "string name\n" +
       "int32 name_logic\n" +
       "int32 idRdP\n" +
       "int32 idRdP_logic\n" +
       "string set\n" +
       "string runing_mode\n" +
       "int32 priority\n" +
       "string owner\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "\n" +
       "");
     dgpModule.putEvent("valnenix/valneNix_dispatch_query_stat",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: Message that can be send to ValneNix to ask for\n" +
       " #                 the status of all the PNs\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       " #\n" +
       " # </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       " #   public double timestamp;\n" +
       " #   public String host=\"\";\n" +
       "\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     dgpModule.putEvent("valnenix/valneNix_dispatch_query_stat_PN",
       "  # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       "  #\n" +
       "  # <p>Description: Message that can be send to ValneNix to ask for\n" +
       "  #                 the status of a PN\n" +
       "  #      This message should be defined according to the communication\n" +
       "  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       "  #\n" +
       "  # </p>\n" +
       "  #\n" +
       "  # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       "  #\n" +
       "  # <p>Company: <Example University/p>\n" +
       "  #\n" +
       "  # @author Alex Sample\n" +
       "  # @version 1.0.0.0\n" +
       "\n" +
       " #   public int idRdP; // negative number means send status for all Petri Nets\n" +
       " #   public double timestamp;\n" +
       " #   public String host=\"\";\n" +
       "\n" +
       "int32 idRdP\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // The vars field refers to valnenix/PN_Variable by type name only; no definition under that
     // name is registered in this module.
     dgpModule.putEvent("valnenix/valneNix_dispatch_run_PN",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: Message that can be send to ValneNix request\n" +
       " #                 to start the execution of a PN\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...)\n" +
       " #\n" +
       " # </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       "#    public String nombreRutaRdP=\"\";\n" +
       "#    public int idRdP;\n" +
       "#    public int var_number;\n" +
       "#    public PN_Variable [] vars = new PN_Variable[0];\n" +
       "#    public String ejecucionSerieParalelo=\"s\";\n" +
       "#    public int priority;\n" +
       "#    public String owner=\"\";\n" +
       "#    public double timestamp;\n" +
       "#    public String host=\"\";\n" +
       "\n" +
       "string nombreRutaRdP\n" +
       "int32 idRdP\n" +
       "int32 var_number\n" +
       "valnenix/PN_Variable[] vars\n" +
       "string ejecucionSerieParalelo\n" +
       "int32 priority\n" +
       "string owner\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // Like the command entry, this refers to valnenix/valneNix_PN_stat by name, and no definition
     // under that name is registered in this module.
     dgpModule.putEvent("valnenix/valneNix_dispatch_stat",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: This is the message sent by ValneNix to report the\n" +
       " #      status of all the PNs. Eery time the status of a PN changes\n" +
       " #      (for example from waiting to running), dispatch issues this message.\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       " #   public int PN_number; // Number of Petri Nets (running or queed)\n" +
       " #   public valneNix_PN_stat [] PNs = new valneNix_PN_stat[0];\n" +
       " #   public double timestamp;\n" +
       " #   public String host=\"\";\n" +
       "\n" +
       "int32 PN_number\n" +
       "valnenix/valneNix_PN_stat[] PNs\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     // Identical to the command entry: int8[] marcado with its separate int32 numMarcas count.
     dgpModule.putEvent("valnenix/valneNix_dispatch_stat_PN",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: This is the message sent by ValneNix to report the\n" +
       " #      status of a PN (current marking). Every time the marking of a PN\n" +
       " #      evolves, dispatch sends this message.\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       "\n" +
       "#    public String nombreRutaRdP=\"\";\n" +
       "#    public int idRdP;\n" +
       "#    public int numMarcas;\n" +
       "#    public byte [] marcado = new byte[0];\n" +
       "#    public String idLugares=\"\";\n" +
       "#    public double timestamp;\n" +
       "#    public String host=\"\";\n" +
       "\n" +
       "string nombreRutaRdP\n" +
       "int32 idRdP\n" +
       "int32 numMarcas\n" +
       "int8[] marcado\n" +
       "string idLugares\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");
     dgpModule.putEvent("valnenix/valneNix_set_simulation_time",
       "  # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       "  #\n" +
       "  # <p>Description: This is the message that can be sent to ValneNix to\n" +
       "  #      define the simulation time.\n" +
       "  #      This message should be defined according to the communication\n" +
       "  #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       "  #\n" +
       "  # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       "  #\n" +
       "  # <p>Company: <Example University/p>\n" +
       "  #\n" +
       "  # @author Alex Sample\n" +
       "  # @version 1.0.0.0\n" +
       "\n" +
       "#    public int startSimYear;\n" +
       "#    public int startSimMonth;\n" +
       "#    public int startSimDay;\n" +
       "#    public int startSimHour;\n" +
       "#    public int startSimMin;\n" +
       "#    public int startSimSec;\n" +
       "#    public double scale;\n" +
       "#    public double timestamp;\n" +
       "#    public String host;\n" +
       "\n" +
       "int32 startSimYear\n" +
       "int32 startSimMonth\n" +
       "int32 startSimDay\n" +
       "int32 startSimHour\n" +
       "int32 startSimMin\n" +
       "int32 startSimSec\n" +
       "float64 scale\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "\n" +
       "");
     // Last of the nine event registrations; after this call the events table of DGP holds the
     // same nine keys as its commands table.
     dgpModule.putEvent("valnenix/valneNix_set_simulation_time_scale",
       " # <p>Title: Messages defined to interact with ValneNix </p>\n" +
       " #\n" +
       " # <p>Description: This is the message that can be sent to ValneNix to\n" +
       " #      define the simulation scale of time.\n" +
       " #      This message should be defined according to the communication\n" +
       " #      system where ValneNix is integrated (IPC, JIPC, ROS, ...) </p>\n" +
       " #\n" +
       " # <p>Copyright: Copyright (c) 2007 Alex Sample </p>\n" +
       " #\n" +
       " # <p>Company: <Example University/p>\n" +
       " #\n" +
       " # @author Alex Sample\n" +
       " # @version 1.0.0.0\n" +
       "\n" +
       "#    public double scale;\n" +
       "#    public double timestamp;\n" +
       "#    public String host;\n" +
       "\n" +
       "float64 scale\n" +
       "float64 timestamp\n" +
       "string host\n" +
       "");  
      
      // The built-in module is stored before the package file is read. A line "DGP" in that file
      // therefore replaces these ValneNix definitions.
      modulesTable.put("DGP",dgpModule);
      // readMessages repeats this null check, so the guard here only avoids the call when no
      // package-list file name is given.
      if ( msgPkgFileName != null )
      {
        // Every exception raised while reading is caught inside readMessages and printed, so the
        // constructor still returns with at least the DGP module in the table.
        readMessages(msgPkgFileName);
      }
    }
    
    /**
     * Public and callable again after construction: each call adds one module per line of the
     * given file and replaces any module already stored under the same line text, DGP included.
     */
    public void readMessages( String msgsPkgFileName )
    {
      if ( msgsPkgFileName != null )
      {
        try
        {
          // A missing or unreadable file throws here and is handled by the catch below, so no
          // module from this file is added.
          BufferedReader reader = new BufferedReader(new FileReader(msgsPkgFileName));
          // The line text is used unchanged, with no trimming, both as the package to search and
          // as the key in modulesTable, so surrounding spaces become part of both.
          String line = reader.readLine(); // package name line
          while(line!=null)
          {
            // Each line names a package whose messages form a new module
            ModuleInfo nuevoModulo = new ModuleInfo();
            // An empty result, for example when no class in that package carries MessageMetadata,
            // still produces a module, just one with empty command and event tables.
            Hashtable<String,String> messagesTable = findAllMessagesInPackage( line );
            // The same name-to-class mapping is copied into both tables; for example, a class
            // a.b.Foo annotated with name "pkg/Foo" gives the entry "pkg/Foo" to "a.b.Foo" in
            // each.
            nuevoModulo.getCommandsTable().putAll(messagesTable);
            nuevoModulo.getEventsTable().putAll(messagesTable);
            // Hashtable.put overwrites, so if the same package line appears twice only the module
            // built for the last occurrence remains.
            modulesTable.put(line, nuevoModulo); 
            line = reader.readLine(); // package name line
          }          
          // Reached only when every line was read without an exception.
          reader.close();
        }catch( Exception e )
        {
           // An exception stops the loop at the current line; modules stored for earlier lines
           // stay in modulesTable.
           e.printStackTrace();
        }
      }
    }
    
    /**
     * Returns a table from MessageMetadata name to fully qualified class name for every loadable
     * annotated class in the package and its subpackages, or an empty table if listing the package
     * throws.
     */
    public Hashtable<String,String> findAllMessagesInPackage( String packageName )
    {
      Hashtable<String,String> result = new Hashtable<String,String>();
      // Product of this method
      try {
        // The list comes from getClassNamesInPackage in whatever order the file manager yields the
        // class files.
        ArrayList<String> lista = this.getClassNamesInPackage(packageName);
        for( String className : lista )
        {
          Class clase = null;
          try {
            // Class.forName loads and initializes the class, so static initializers of every class
            // in the package run here, whether or not the class turns out to be a message.
            clase = Class.forName(className);
          } catch (ClassNotFoundException e) {
            // A class that cannot be found is reported and skipped, and the loop continues with
            // the next name.
            System.out.println("findAllMessagesInPackage WARNING: Class "+className);
            e.printStackTrace();
          }
          if ( clase != null )
          {
            // searchAnnotation defined in this Class
            String annotationName = getAnnotationNameFromClass( clase );
            // The null check is required because Hashtable throws on a null value; classes without
            // the annotation are simply left out.
            if ( annotationName != null )
            {
              // Two classes declaring the same annotation name keep only the one loaded later in
              // the listing order.
              result.put( annotationName, className );
            }
          }
        }
        
      } catch (Exception e) {
        // Catches what getClassNamesInPackage throws; in that case the loop never ran and the
        // result is returned empty.
        e.printStackTrace();
      }
      return result;
    }
    
    /**
     * Returns the name declared in the class's MessageMetadata annotation, or null when the class
     * has none, which callers use to tell message classes from other classes.
     */
    public static String getAnnotationNameFromClass( Class msgClass )
    {
        if ( msgClass.isAnnotationPresent(MessageMetadata.class) )
        {
          MessageMetadata annotation = (MessageMetadata) msgClass.getAnnotation(MessageMetadata.class);
          return( annotation.name() );
        }else
        {
          return( null );
        }
    }
    /**
     * It looks for all the classses contained in a given package
     * @param pack The package to be searched for classes
     * @return The list with all the classes found
     * @throws Exception If it fails
     */    
    public static ArrayList<String> getClassNamesInPackage( String pack ) throws Exception
    {
      // Filled with one binary class name per class file found; it stays empty for a package with
      // no class files on the class path.
      ArrayList<String> classList = new ArrayList();
        // The file manager of the platform's system Java compiler is used only to list and name
        // class files; the three null arguments select the default diagnostic listener, locale and
        // charset.
        StandardJavaFileManager fileManager = ToolProvider.getSystemJavaCompiler().getStandardFileManager(null, null, null);
        try {
        // Searches the class path for the dotted package name, restricted to .class files, and the
        // true flag makes the search recurse into subpackages.
        Iterable<JavaFileObject> iterable = fileManager.list(StandardLocation.CLASS_PATH, pack, Collections.singleton(JavaFileObject.Kind.CLASS), true);
        Iterator<JavaFileObject> iterator = iterable.iterator();
        JavaFileObject nextElement;
        String classNameFull;
        String className;
        // Prints a header and then each class name on its own line while listing; this output has
        // no effect on the result.
        System.out.print("Classes: ");
        while ( iterator.hasNext() )
        {
          nextElement = iterator.next();
          // Asks the file manager for the binary name of the class, which works both for entries
          // inside archives and for classes in class-path directories.
          classNameFull = fileManager.inferBinaryName( StandardLocation.CLASS_PATH, nextElement );
          // To remove .class
          className = classNameFull.replace(".class", "").replace('/','.');
          // Binary names keep $ for nested classes, as in a.b.Outer$Inner, which is the form
          // Class.forName expects in findAllMessagesInPackage.
          classList.add( className );
          System.out.println( className+" ");
        }
        // The iterator is fully consumed before returning, which matters because the finally block
        // closes the file manager that produced it.
        return( classList );
        } finally {
          // Runs on both return and exception, releasing any archives or directories the file
          // manager opened during the listing.
          fileManager.close();
        }
    }    
}
