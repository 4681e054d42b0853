/*
 * Names the nodes, topics and messages of the dispatch service as shared string constants, which
 * are implicitly public, static and final in an interface. Run, end and kill have only per-PN
 * topics (suffix _PN), while stat and query stat have both a per-PN and a plain form; two more
 * topics set the simulation time and the time scale.
 */
package org.SymeTix.valneNix.messages;

public interface ValneNixMessages {

	// Nodes types and names
	public static final String VALNENIX_DISPATCH_NODE_NAME = "ValneNix_Dispatch";
	/**
	 * Both node names are this type name plus an underscore and a suffix.
	 */
	public static final String VALNENIX_NODE_TYPE_NAME = "ValneNix";
	public static final String VALNENIX_GUI_NODE_NAME = "ValneNix_GUI";
	
	// Topic names
	public static final String VALNENIX_DISPATCH_RUN_PN_TOPIC_NAME = "valneNix_dispatch_run_PN";
	public static final String VALNENIX_DISPATCH_STAT_PN_TOPIC_NAME = "valneNix_dispatch_stat_PN";
	public static final String VALNENIX_DISPATCH_END_PN_TOPIC_NAME = "valneNix_dispatch_end_PN";
	public static final String VALNENIX_DISPATCH_KILL_PN_TOPIC_NAME = "valneNix_dispatch_kill_PN";
	/**
	 * The _PN query's message class carries an idRdP, while the plain query's class carries only
	 * timestamp and host.
	 */
	public static final String VALNENIX_DISPATCH_QUERY_STAT_PN_TOPIC_NAME = "valneNix_dispatch_query_stat_PN";
	public static final String VALNENIX_DISPATCH_QUERY_STAT_TOPIC_NAME = "valneNix_dispatch_query_stat";
	/**
	 * The plain stat message class holds an array with one status entry per PN, and the _PN form
	 * holds a single PN's data.
	 */
	public static final String VALNENIX_DISPATCH_STAT_TOPIC_NAME = "valneNix_dispatch_stat";
	public static final String VALNENIX_SET_SIMULATION_TIME_TOPIC_NAME = "valneNix_set_simulation_time";
	public static final String VALNENIX_SET_SIMULATION_TIME_SCALE_TOPIC_NAME = "valneNix_set_simulation_time_scale";
	
	// Message names
	public static final String VALNENIX_DISPATCH_RUN_PN_MSG_NAME = "valnenix/valneNix_dispatch_run_PN";
	/**
	 * Each message name is the matching topic name prefixed with "valnenix/". For example, topic
	 * "valneNix_dispatch_stat" pairs with message "valnenix/valneNix_dispatch_stat". Rename
	 * both together.
	 */
	public static final String VALNENIX_DISPATCH_STAT_PN_MSG_NAME = "valnenix/valneNix_dispatch_stat_PN";
	public static final String VALNENIX_DISPATCH_END_PN_MSG_NAME = "valnenix/valneNix_dispatch_end_PN";
	public static final String VALNENIX_DISPATCH_KILL_PN_MSG_NAME = "valnenix/valneNix_dispatch_kill_PN";
	public static final String VALNENIX_DISPATCH_QUERY_STAT_PN_MSG_NAME = "valnenix/valneNix_dispatch_query_stat_PN";
	public static final String VALNENIX_DISPATCH_QUERY_STAT_MSG_NAME = "valnenix/valneNix_dispatch_query_stat";
	public static final String VALNENIX_DISPATCH_STAT_MSG_NAME = "valnenix/valneNix_dispatch_stat";
	/**
	 * The message prefix starts with lowercase "valnenix" while topic names start with "valneNix",
	 * so comparisons must match case exactly.
	 */
	public static final String VALNENIX_SET_SIMULATION_TIME_MSG_NAME = "valnenix/valneNix_set_simulation_time";
	public static final String VALNENIX_SET_SIMULATION_TIME_SCALE_MSG_NAME = "valnenix/valneNix_set_simulation_time_scale";
	
}
