package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name = valneNix_dispatch_stat_message.NAME)
public class valneNix_dispatch_stat_message implements Serializable
{
	static final String NAME = "valnenix/valneNix_dispatch_stat";
	/**
	 * Serializable, so the PNs array is written along with the message.
	 */
	public static class valneNix_PN_stat implements Serializable {
		/**
		 * This type is distinct from valneNix_dispatch_run_PN_message.PN_Variable even though the
		 * fields are the same. An array of one cannot be assigned to the other.
		 */
		public static class PN_Variable implements Serializable {
			public String var_name;
			public String var_data;
		}
		public int idPN;
		public int priority;
		public String status;
		public String name;
		public double statTime;
		public double issuedTime;
		public String owner;
		public int var_number;
		public PN_Variable [] vars;
	}
	/**
	 * Nothing in this class ties PN_number to PNs.length.
	 */
	public int PN_number;
	public valneNix_PN_stat [] PNs;
	public double timestamp;
	public String host;
}
