/*
 * The constructor builds a table from module name to ModuleInfo. The "ValneNix_Dispatch" module
 * holds the dispatch messages sorted into commands and events, and "TestModule" holds TestMessage.
 * The string constants are the topic and module names used as keys.
 */
package org.SymeTix.pruebas.messages;

import java.util.Hashtable;

public class ROS2_MSGS  {

	public static final String VALNENIX_DISPATCH_RUN_PN_NAME = "valneNix/valneNix_dispatch_run_PN";
	public static final String VALNENIX_DISPATCH_STAT_PN_NAME = "valneNix/valneNix_dispatch_stat_PN";
	public static final String VALNENIX_DISPATCH_END_PN_NAME = "valneNix/valneNix_dispatch_end_PN";
	public static final String VALNENIX_DISPATCH_KILL_PN_NAME = "valneNix/valneNix_dispatch_kill_PN";
	public static final String VALNENIX_DISPATCH_QUERY_STAT_PN_NAME = "valneNix/valneNix_dispatch_query_stat_PN";

	public static final String VALNENIX_DISPATCH_QUERY_STAT_NAME = "valneNix/valneNix_dispatch_query_stat";
	public static final String VALNENIX_DISPATCH_STAT_NAME = "valneNix/valneNix_dispatch_stat";

	public static final int CARMEN_NAVIGATOR_GOAL_REACHED_v = 0;
	public static final int CARMEN_NAVIGATOR_USER_STOPPED_v = 1;
	public static final int CARMEN_NAVIGATOR_UNKNOWN_v = 2;

	public static final String ROBOT_WEB_NAME = "RobotWeb";
	public static final String ROBOT_TEMPLATE_NAME = "RobotTemplate";

	public static final String USER_INTERFACE_NAME = "UserInterface";
	public static final String VALNENIX_DISPATCH_NAME = "ValneNix_Dispatch";
	public static final String VALNENIX_GUI_NAME = "ValneNix_GUI";
	public static final String VALNENIX_DISPATCH_TYPE = "ValneNix";
	
	/**
	 * Public and filled once per instance, so each new ROS2_MSGS builds its own ModuleInfo tables
	 * and message objects.
	 */
	public Hashtable<String,ModuleInfo> modulesTable = new Hashtable<String,ModuleInfo>();
	
	public ROS2_MSGS () {
		// RobotGraph module
		ModuleInfo robotgraphModule = new ModuleInfo();
		// Keys are the topic constants above, not the message classes' NAME values. For example,
		// the run message is keyed "valneNix/valneNix_dispatch_run_PN", while its NAME ends in
		// "_message".
		robotgraphModule.putCommand(VALNENIX_DISPATCH_RUN_PN_NAME, new valneNix_dispatch_run_PN_message());
		robotgraphModule.putCommand(VALNENIX_DISPATCH_KILL_PN_NAME, new valneNix_dispatch_kill_PN_message());
		robotgraphModule.putCommand(VALNENIX_DISPATCH_QUERY_STAT_PN_NAME, new valneNix_dispatch_query_stat_PN_message());
		// The non-PN query has its own constant as its key, so both query messages sit side by
		// side in the commands table.
		robotgraphModule.putCommand(VALNENIX_DISPATCH_QUERY_STAT_NAME, new valneNix_dispatch_query_stat_message());
		
		robotgraphModule.putEvent(VALNENIX_DISPATCH_END_PN_NAME, new valneNix_dispatch_end_PN_message());
		robotgraphModule.putEvent(VALNENIX_DISPATCH_STAT_PN_NAME, new valneNix_dispatch_stat_PN_message());
		robotgraphModule.putEvent(VALNENIX_DISPATCH_STAT_NAME, new valneNix_dispatch_stat_message());
		// The stat message is stored as both an event and a command under the same key, with a
		// separate instance in each table.
		robotgraphModule.putCommand(VALNENIX_DISPATCH_STAT_NAME, new valneNix_dispatch_stat_message());
		
		modulesTable.put(VALNENIX_DISPATCH_NAME, robotgraphModule);
		
		ModuleInfo testModule = new ModuleInfo();
		// TestMessage.NAME, "TestModule/TestMessageName", is the key for both the command and the
		// event. The module itself is keyed by the literal "TestModule" rather than by a constant.
		testModule.putCommand(TestMessage.NAME, new TestMessage());
		testModule.putEvent(TestMessage.NAME, new TestMessage());
		modulesTable.put("TestModule", testModule);

	}
}
