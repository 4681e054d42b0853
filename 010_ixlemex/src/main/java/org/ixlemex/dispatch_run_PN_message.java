package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/dispatch_run_PN", md5sum = "ec91d52c005bf065debd6cabcdb18814", fields = {"nombreRutaRdP", "idRdP", "var_number", "ejecucionSerieParalelo", "priority", "owner", "timestamp", "host", "vars"})
public class dispatch_run_PN_message implements Message {
	public static final String NAME = "ixlemex/dispatch_run_PN";
	public String nombreRutaRdP = "";
	public int idRdP; // main fields
	public int var_number;
	// Defaults to an empty array so an unset list still has a value, and var_number travels
	// separately from its length.
	public Variable vars[] = new Variable[0];
	// Defaults to "s" when not set.
	public String ejecucionSerieParalelo = "s"; // TODO is this field really needed?
	public int priority; // priority = custom data
	public String owner = ""; // owner = custom data
	public double timestamp; // variable
	public String host = ""; // variable
}
