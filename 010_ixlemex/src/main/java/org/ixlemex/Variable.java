/*
 * One name/value pair of strings, carried in arrays by other messages such as PN_stat's vars.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/Variable", fields = {"var_name", "var_data"})
public class Variable implements Message {
    public static final String NAME = "ixlemex/Variable";
    public String var_name = "";
    public String var_data = "";
}
