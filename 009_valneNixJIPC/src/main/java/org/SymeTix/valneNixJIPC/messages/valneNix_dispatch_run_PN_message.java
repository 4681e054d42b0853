package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name = valneNix_dispatch_run_PN_message.NAME)
public class valneNix_dispatch_run_PN_message implements Serializable
{
	static final String NAME = "valnenix/valneNix_dispatch_run_PN";
	public String nombreRutaRdP;
	public int idRdP;
	/**
	 * var_number is set apart from vars, and nothing here ties it to vars.length.
	 */
	public int var_number;
	/**
	 * Must be Serializable, or serializing a message that holds vars fails.
	 */
	public static class PN_Variable implements Serializable {
		public String var_name;
		public String var_data;
	}
	public  PN_Variable[] vars;
	/**
	 * Defaults to "s" (serial) when the sender leaves it unset, as valneNix's own run message.
	 */
	public String ejecucionSerieParalelo = "s";
	public int priority;
	public String owner;
	public double timestamp;
	public String host;
}
