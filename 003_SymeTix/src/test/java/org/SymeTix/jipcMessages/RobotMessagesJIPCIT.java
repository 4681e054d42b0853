/*
 * Tests JIPCInterface on the robot message classes. Their descriptions come from the modules file
 * ../res/modulesJIPC, and the interface is built against a JCentral running on a daemon thread on
 * a free port. The first test only looks up modules and message types. The second test connects a
 * plain Jipc module named robot alongside the interface. It carries a carmen laser message from
 * robot to interface as a Message, changes its id, and sends it back on laser_back, where the
 * robot receives it as a Java object again.
 */
package org.SymeTix.jipcMessages;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.SymeTix.JIPC.JCentral;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.robot.carmen_laser_laser_message;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNixJIPC.Dispatch.JIPCInterface;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The robot modules' messages found through the shipped modules file (from the built jars) and
 * carried over JIPC between a plain Jipc module and JIPCInterface, through a JCentral on a free
 * loopback port.
 */
class RobotMessagesJIPCIT {
	/**
	 * Used both as the topic and as the message type name.
	 */
	static final String LASER = "carmen_laser_laser";
	static int port;
	static JIPCInterface iface;

	@BeforeAll
	static void start() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Thread central = new Thread(() -> new JCentral(new String[] { "-p", "" + port }));
		central.setDaemon(true);
		central.start();
		// A relative modules path and -P for the port; the interface is not connected here, only
		// in the round-trip test.
		iface = new JIPCInterface(new String[] { "-m", "../res/modulesJIPC", "-s", "localhost", "-P", "" + port });
	}

	@Test
	void modulesFileListsTheRobotMessages() {
		// Modules are keyed by package name, apart from the entry "DGP".
		assertTrue(iface.getModulesInfo().containsKey("org.SymeTix.robot"));
		assertTrue(iface.getModulesInfo().containsKey("org.SymeTix.Sistrarh"));
		assertTrue(iface.getModulesInfo().containsKey("DGP"));
		// classType holds the fully qualified name of the message class.
		assertEquals("org.SymeTix.speech.isanav_txt2speech_say_message",
				iface.getMessageInfo("isanav_txt2speech_say").classType);
		assertNotNull(iface.getMessageInfo("isanav_param_modules_running"));
		assertNotNull(iface.getMessageInfo("valnenix/valneNix_dispatch_run_PN"));
		assertTrue(iface.getMessageInfo(LASER).fields.containsKey("config"));
	}

	@Test
	void robotMessageTravelsBothWays() throws Exception {
		InetAddress host = InetAddress.getByName("localhost");
		Jipc robot = new Jipc("robot", "robot", null, host, port, false);
		robot.connect(true, 10000);
		iface.connect("ValneNix_Dispatch", "ValneNix");

		// robot module -> valneNix Message
		BlockingQueue<Message> toValneNix = new ArrayBlockingQueue<Message>(4);
		// Topic and type are both LASER; priority 10, with ALL/ALL filters.
		iface.subscribeMsg(LASER, LASER, "ALL", "ALL", 10, (t, n, ty, p, m) -> toValneNix.add(m));
		robot.registerPublisher(LASER);
		// Waits 200 ms after the subscription and the robot's registration before the first
		// publish.
		iface.listenWait(200);
		robot.publish(LASER, "ALL", "ALL", laser());
		Message got = null;
		// Alternates iface.listenWait with a poll, up to 50 rounds of about 100 ms, until the
		// converted message shows up.
		for (int i = 0; i < 50 && got == null; i++) {
			iface.listenWait(100);
			got = toValneNix.poll();
		}
		assertNotNull(got, "no message reached JIPCInterface");
		// The sender is the publishing module's name.
		assertEquals("robot", got.sender);
		assertEquals(7, got.getFieldVal("id"));
		assertArrayEquals(new float[] { 1f, 2f }, (float[]) got.getFieldVal("range"));
		// A nested struct field arrives as a Hashtable of MessageFields.
		Hashtable<String, MessageField> config = (Hashtable<String, MessageField>) got.getFieldVal("config");
		assertEquals(0.5, config.get("fov").value);

		// valneNix Message -> robot module
		BlockingQueue<Object> toRobot = new ArrayBlockingQueue<Object>(4);
		robot.subscribe("laser_back", "ALL", "ALL", 10, (t, n, ty, p, o) -> toRobot.add(o));
		// laser_back is registered with type LASER, so the Message is converted back to
		// carmen_laser_laser_message for the robot.
		iface.registerPublisher("laser_back", LASER);
		robot.listenWait(200);
		// Changing id to 8 shows that the returned object comes from this Message and is not the
		// original 7.
		got.fieldsTable.get("id").value = 8;
		iface.publishMsg("laser_back", "ALL", "ALL", got);
		Object back = null;
		for (int i = 0; i < 50 && back == null; i++) {
			robot.listenWait(100);
			back = toRobot.poll();
		}
		carmen_laser_laser_message laser = (carmen_laser_laser_message) back;
		assertEquals(8, laser.id);
		assertEquals(0.5, laser.config.fov);
		assertArrayEquals(new float[] { 1f, 2f }, laser.range);
		// host was set only on the first object, so seeing it here means it passed through both
		// conversions.
		assertEquals("lab", laser.host);

		// Disconnects only when all assertions above passed.
		iface.disConnect();
		robot.disconnect();
	}

	/**
	 * num_readings 2 matches the two ranges; remission is an empty array.
	 */
	static carmen_laser_laser_message laser() {
		carmen_laser_laser_message m = new carmen_laser_laser_message();
		m.id = 7;
		m.config = new carmen_laser_laser_message.carmen_laser_laser_config_t();
		m.config.laser_type = 3;
		m.config.fov = 0.5;
		m.num_readings = 2;
		m.range = new float[] { 1f, 2f };
		m.remission = new float[0];
		m.host = "lab";
		return m;
	}
}
