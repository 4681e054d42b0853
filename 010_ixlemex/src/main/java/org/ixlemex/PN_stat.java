package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

/**
 * Serialised in the order given by fields, which must match the ixlemex/PN_stat definition.
 */
@MessageMetadata(name = "ixlemex/PN_stat", fields = {"idPN", "priority", "status", "name", "statTime", "issuedTime", "owner", "var_number", "vars"})
public class PN_stat implements Message {
    public static final String NAME = "ixlemex/PN_stat";
    public int idPN;
    public int priority;
    public String status = "";
    public String name = "";
    public double statTime;
    public double issuedTime;
    public String owner = "";
    // Sent as its own field on the wire, separate from vars.length.
    public int var_number;
    public Variable[] vars = new Variable[0];
}
