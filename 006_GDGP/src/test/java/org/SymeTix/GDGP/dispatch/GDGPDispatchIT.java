/*
 * The test workspace gets the shipped modules files, a middleware_list naming MQTT_PAHO and JIPC,
 * and the test's JIPC message package. A mosquitto broker and JCentral run on free loopback ports,
 * and GDGPDispatch runs in its own JVM from ws/run. The test subscribes on both middlewares, waits
 * for the dispatcher to answer a status query over MQTT, then uses GDGPGuiInterface and
 * PendingCommTasks to send a run message for gdgp.Route. Every received message lands in overJIPC
 * or overMQTT as {topic, payload}. The last checks require each of P1's two messages on one
 * middleware and absent from the other.
 */
package org.SymeTix.GDGP.dispatch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.SymeTix.GDGP.Gui.GDGPGuiInterface;
import org.SymeTix.JIPC.JCentral;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.global.PendingCommTasks;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;
import org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_end_PN_message;
import org.SymeTix.valneNixJIPC.test.messages.test_string_msg;
import org.SymeTix.valneNixMQTT.dispatch.Mosquitto;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_query_stat_message;
import org.SymeTix.valneNix.dispatch.TestWorkspace;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.Test;

/**
 * GDGPDispatch as its user starts it, from a folder one level below a workspace whose
 * res/middleware_list names MQTT_PAHO and JIPC (mosquitto and JCentral on free loopback ports);
 * the editor's interface, started here in 006_GDGP on the shipped list, connects MQTT alone and
 * runs a net there; each message the net's place publishes goes out only over the middleware
 * that knows its type (test_string_msg: JIPC, MQTT/basic: MQTT).
 */
class GDGPDispatchIT {
	/**
	 * Used both for the JIPC client and for the port probes in waitPort.
	 */
	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	/** topic, then the message, as each side got them */
	final List<Object[]> overJIPC = new Vector<>(), overMQTT = new Vector<>();

	/**
	 * Tries to connect up to 100 times, 100 ms apart (about 10 s). It returns after the last try
	 * even if nothing listens, so a later connect is what fails then.
	 */
	static void waitPort(int port) throws Exception {
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket(LOOPBACK, port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	static Path workspace() throws Exception {
		Path ws = TestWorkspace.build(Paths.get(GDGPDispatchIT.class.getResource("/ws").toURI()), "gdgp");
		Files.createDirectories(ws.resolve("res"));
		// Copied from ../res, relative to the test's working directory, so the dispatcher sees the
		// shipped module lists.
		for (String f : new String[] { "modulesROS1", "modulesROS2", "modulesJIPC" })
			Files.copy(Paths.get("../res", f), ws.resolve("res").resolve(f));
		Files.writeString(ws.resolve("res/middleware_list"), "% this test's middlewares\nMQTT_PAHO\nJIPC\n");
		// APPEND keeps the copied modulesJIPC lines and adds the test message package, so
		// test_string_msg becomes a JIPC message.
		Files.writeString(ws.resolve("res/modulesJIPC"), "org.SymeTix.valneNixJIPC.test.messages\n",
				java.nio.file.StandardOpenOption.APPEND);
		// The working directory for the dispatcher process, one level below the workspace.
		Files.createDirectories(ws.resolve("run"));
		return ws;
	}

	/**
	 * MQTT carries plain bytes, so the query message is Java-serialized into the payload.
	 */
	static byte[] serialize(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	/** true when a message on topic came within 10 s, listening on the JIPC client meanwhile */
	boolean await(Jipc jipc, List<Object[]> got, String topic) throws Exception {
		// Each pass scans a snapshot (toArray), because handlers add to the list from other
		// threads. Between passes, listenWait(50, 10) lets the JIPC client run its handlers, which
		// fill overJIPC; overMQTT is filled by Paho's callback thread.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; jipc.listenWait(50, 10))
			for (Object[] m : got.toArray(new Object[0][]))
				if (m[0].equals(topic))
					return true;
		return false;
	}

	@Test
	void netRunOverMQTTPublishesEachTypeOverItsMiddleware() throws Exception {
		Path ws = workspace();
		int mqttPort = Mosquitto.freePort(), jipcPort = Mosquitto.freePort();
		Process broker = Mosquitto.start(mqttPort);
		// JCentral runs on a daemon thread of this JVM; waitPort holds the test until it accepts
		// connections.
		Thread central = new Thread(() -> JCentral.main(new String[] { "-p", "" + jipcPort }));
		central.setDaemon(true);
		central.start();
		waitPort(jipcPort);

		// Starts a new JVM with the same java binary and class path, so GDGPDispatch finds the
		// test's classes. It gets the JIPC port after -P and the MQTT port after -o, and all its
		// output goes to ws/dispatch.log.
		ProcessBuilder start = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				GDGPDispatch.class.getName(), "-P", "" + jipcPort, "-o", "" + mqttPort, "-l", "0")
				.directory(ws.resolve("run").toFile()).redirectErrorStream(true)
				.redirectOutput(ws.resolve("dispatch.log").toFile());
		// DGP_PATH, with its trailing separator, points the dispatcher at the workspace.
		start.environment().put("DGP_PATH", ws.toString() + File.separator);
		Process dispatcher = start.start();
		MqttClient mqtt = new MqttClient("tcp://localhost:" + mqttPort, "tester", new MemoryPersistence());
		Jipc jipc = new Jipc("tester", "tester", "pw", LOOPBACK, jipcPort, false);
		try {
			jipc.connect(false, 0);
			// Each gdgp topic is subscribed on both middlewares, so a copy sent over the wrong one
			// is recorded and caught by the noneMatch checks.
			for (String t : new String[] { "gdgp_jipc", "gdgp_mqtt", "valneNix_dispatch_end_PN" })
				jipc.subscribe(t, "ALL", "ALL", 0, (topic, user, type, idx, msg) -> overJIPC.add(new Object[] { topic, msg }));
			mqtt.connect();
			for (String t : new String[] { "gdgp_jipc", "gdgp_mqtt", "valneNix_dispatch_stat" })
				mqtt.subscribe(t, 2, (topic, m) -> overMQTT.add(new Object[] { topic, m.getPayload() }));

			// the dispatcher answers a status query (to its asker) once it listens
			for (int i = 0; i < 60 && overMQTT.isEmpty(); i++) {
				// Up to 60 rounds of publishing a query with QoS 2 and listening for 500 ms, until
				// any MQTT message arrives; the assertion after the loop then requires a stat
				// answer.
				mqtt.publish("valneNix_dispatch_query_stat", serialize(new valneNix_dispatch_query_stat_message()), 2, false);
				jipc.listenWait(500, 10);
			}
			assertTrue(await(jipc, overMQTT, "valneNix_dispatch_stat"), "the dispatcher answers over MQTT");

			// the editor's interface and tasks, as PCMain joins them; Run publishes as GuiFrame does
			ManageResources.DGP_PATH = ws.toString() + File.separator;
			GDGPGuiInterface gui = new GDGPGuiInterface(new String[] { "-P", "" + jipcPort, "-o", "" + mqttPort });
			PendingCommTasks tasks = new PendingCommTasks(gui, false);
			gui.connect("ValneNix_GUI", "ValneNix");
			assertTrue(gui.interfaces.get("MQTT_PAHO").connected);
			// The list gives four interfaces in all; the next check requires that only MQTT_PAHO
			// of them is connected.
			assertEquals(4, gui.interfaces.size());
			assertEquals(1, gui.interfaces.values().stream().filter(i -> i.connected).count(), "the editor connects MQTT alone");
			String name = "valnenix/valneNix_dispatch_run_PN";
			tasks.addTask(17, "valneNix_dispatch_run_PN", name, null, null, 1, null, null);
			valneNix_dispatch_run_PN_message run = new valneNix_dispatch_run_PN_message();
			run.nombreRutaRdP = "gdgp.Route";
			run.idRdP = 7;
			run.ejecucionSerieParalelo = "p";
			run.priority = 5;
			run.owner = "tester";
			run.vars = new valneNix_dispatch_run_PN_message.PN_Variable[0];
			Message msg = MsgObjectConverter.getRGMsgFromJavaMsg(name, "ALL", "ALL", run, gui.getMessageInfo(name));
			// This second queued task carries the run message converted with the GUI's message
			// info; processTasks then carries out both tasks in turn.
			tasks.addTask(10, "valneNix_dispatch_run_PN", name, "ALL", "ALL", 0, msg, null);
			tasks.processTasks();

			assertTrue(await(jipc, overJIPC, "valneNix_dispatch_end_PN"), "the net runs to its end");
			Object end = overJIPC.stream().filter(m -> m[0].equals("valneNix_dispatch_end_PN")).findFirst().get()[1];
			// The gdgp.Route net ends in place P1, the place that publishes the two messages.
			assertEquals("P1", ((valneNix_dispatch_end_PN_message) end).idFin);
			assertTrue(await(jipc, overJIPC, "gdgp_jipc"));
			assertTrue(await(jipc, overMQTT, "gdgp_mqtt"));
			// The sleep and a last listenWait let any stray cross-middleware copy arrive before
			// the noneMatch checks.
			Thread.sleep(300);
			jipc.listenWait(200, 10);

			Object[] toJIPC = overJIPC.stream().filter(m -> m[0].equals("gdgp_jipc")).findFirst().get();
			assertEquals("to JIPC", ((test_string_msg) toJIPC[1]).data);
			Object[] toMQTT = overMQTT.stream().filter(m -> m[0].equals("gdgp_mqtt")).findFirst().get();
			// Over MQTT the payload is the string's bytes themselves, not a serialized object.
			assertEquals("to MQTT", new String((byte[]) toMQTT[1]));
			assertTrue(overJIPC.stream().noneMatch(m -> m[0].equals("gdgp_mqtt")), "MQTT/basic does not go over JIPC");
			assertTrue(overMQTT.stream().noneMatch(m -> m[0].equals("gdgp_jipc")), "test_string_msg does not go over MQTT");
			gui.disConnect();
		} finally {
			// Cleanup runs even when an assertion fails; the JCentral thread is a daemon and is
			// not stopped here.
			dispatcher.destroy();
			if (mqtt.isConnected())
				mqtt.disconnect();
			jipc.disconnect();
			broker.destroy();
		}
	}
}
