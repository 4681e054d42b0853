/*
 * Runs MQTTDispatch end to end. A mosquitto broker is started on a free port, and
 * ManageResources.DGP_PATH is pointed at a freshly built workspace of test nets. MQTTDispatch.main
 * is then started on a daemon thread with a net given by -p, and setup blocks until that net's end
 * message arrives. One MQTTInterface client subscribes to the three dispatch topics, all feeding
 * the shared queue got. The tests publish run, query and kill messages through send and run. They
 * then use await to take matching stat or end messages from that queue.
 */
package org.SymeTix.valneNixMQTT.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_kill_PN_message;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_query_stat_message;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_run_PN_message;
import org.SymeTix.valneNix.dispatch.TestWorkspace;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MQTTDispatch as its users run it: a mosquitto broker on a free loopback port, the dispatcher on
 * a workspace made of the dispatcher's hand-written test nets (009's test resources, compiled
 * here), and an MQTTInterface client that sends it the valneNix messages.
 */
class MQTTDispatchIT {
	static Process broker;
	static MQTTInterface client;
	/**
	 * Shared by every subscription and by every test. await consumes it, so any message a
	 * predicate rejects is gone for later awaits.
	 */
	static final LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();

	@BeforeAll
	static void start() throws Exception {
		// The source path is relative, so it resolves against the working directory and the test
		// has to run from the module directory.
		Path ws = TestWorkspace.build(Paths.get("../009_valneNixJIPC/src/test/resources/ws"), "dgp");
		// Set before MQTTDispatch.main starts, so the dispatcher reads this workspace; the
		// separator is appended at the end of the path.
		ManageResources.DGP_PATH = ws.toString() + File.separator;
		// The dispatcher's -f log file is written under cache, so this directory has to exist
		// first.
		Files.createDirectories(ws.resolve("cache"));

		// The probe socket is closed before mosquitto binds, so another process could take the
		// port in between.
		int port = Mosquitto.freePort();
		broker = Mosquitto.start(port);
		client = new MQTTInterface(new String[] { "-o", "" + port });
		// Connects before subscribing, since the subscriptions below use this connection.
		client.connect("tester", "tester");
		// Each topic is subscribed with message type "valnenix/" + topic and ALL/ALL filters; the
		// handler only queues the Message.
		for (String t : new String[] { "valneNix_dispatch_stat_PN", "valneNix_dispatch_end_PN", "valneNix_dispatch_stat" })
			client.subscribeMsg(t, "valnenix/" + t, "ALL", "ALL", 0, (topic, n, ty, p, m) -> got.add(m));

		// the net given with -p runs as soon as the dispatcher starts
		String[] dispatchArgs = { "-o", "" + port, "-l", "0", "-f", ws.resolve("cache/log.xml").toString(),
				"-p", "demo.Mission", "p", "5", "starter", "1", "delay", "20" };
		// A daemon thread, so the dispatcher, which is never stopped here, does not keep the JVM
		// alive after the tests.
		Thread d = new Thread(() -> MQTTDispatch.main(dispatchArgs));
		d.setDaemon(true);
		d.start();
		// Id -1 matches any net, so this waits for the -p net's end, whose return value carries
		// the delay 20 given with -p; a null here fails the whole class in setup.
		assertNotNull(await(end(-1, "P2", "done after 20")), "the -p net runs to its end");
	}

	@AfterAll
	static void stop() {
		// Disconnects the client before the broker process is killed.
		client.disConnect();
		broker.destroy();
	}

	/**
	 * The 10 s is a deadline for the whole wait, not for each message. Messages that fail the test
	 * are dropped, and null means no match before the deadline.
	 */
	static Message await(Predicate<Message> test) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Once the remaining time is zero or negative, poll stops waiting but still returns any
		// message already queued, so the loop drains the queue before it gives up.
		for (Message m; (m = got.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (test.test(m))
				return m;
		return null;
	}

	/**
	 * Builds a matcher for an end message. A negative id skips the idRdP check, and equals(id)
	 * boxes id to an Integer, so the field must hold an Integer to match.
	 */
	static Predicate<Message> end(int id, String idFin, String returnVal) {
		return m -> m.type.className.equals("valnenix/valneNix_dispatch_end_PN")
				&& (id < 0 || m.getFieldVal("idRdP").equals(id))
				&& m.getFieldVal("idFin").equals(idFin) && m.getFieldVal("returnVal").equals(returnVal);
	}

	/**
	 * Converts the Java message with sender name and type "tester", using the client's type info
	 * for that message type, then publishes it with ALL/ALL filters.
	 */
	static void send(String topic, String type, Object javaMsg) {
		client.publishMsg(topic, "ALL", "ALL",
				MsgObjectConverter.getRGMsgFromJavaMsg(type, "tester", "tester", javaMsg, client.getMessageInfo(type)));
	}

	/**
	 * vars are name/value pairs. ("delay","150") becomes one PN_Variable, and because of integer
	 * division an odd count drops the last name. var_number is kept equal to the array length.
	 */
	static void run(String net, int id, String... vars) {
		valneNix_dispatch_run_PN_message m = new valneNix_dispatch_run_PN_message();
		m.nombreRutaRdP = net;
		m.idRdP = id;
		m.ejecucionSerieParalelo = "p";
		m.priority = 5;
		m.owner = "tester";
		m.var_number = vars.length / 2;
		m.vars = new valneNix_dispatch_run_PN_message.PN_Variable[vars.length / 2];
		for (int k = 0; k < m.vars.length; k++) {
			m.vars[k] = new valneNix_dispatch_run_PN_message.PN_Variable();
			m.vars[k].var_name = vars[2 * k];
			m.vars[k].var_data = vars[2 * k + 1];
		}
		send("valneNix_dispatch_run_PN", valneNix_dispatch_run_PN_message.NAME, m);
	}

	@Test
	void runsANetWithItsVariables() throws Exception {
		run("demo.Mission", 101, "delay", "150");
		// The marking {0,1,0} against places "P0 P1 P2" means the token sits in P1 while the delay
		// timer runs.
		Message marking = await(m -> m.type.className.equals("valnenix/valneNix_dispatch_stat_PN")
				&& m.getFieldVal("idRdP").equals(101) && Arrays.equals((byte[]) m.getFieldVal("marcado"), new byte[] { 0, 1, 0 }));
		assertNotNull(marking);
		assertEquals("P0 P1 P2", marking.getFieldVal("idLugares"));
		// The return value carries the delay sent with the run message, here 150.
		assertNotNull(await(end(101, "P2", "done after 150")));
	}

	@Test
	void aRunningNetIsQueriedAndKilled() throws Exception {
		run("demo.Waiter", 201);
		// Gives the dispatcher time to start net 201 before the status query.
		Thread.sleep(300);
		send("valneNix_dispatch_query_stat", valneNix_dispatch_query_stat_message.NAME, new valneNix_dispatch_query_stat_message());
		// Expects the status reply to count exactly one net, as an Integer.
		assertNotNull(await(m -> m.type.className.equals("valnenix/valneNix_dispatch_stat") && m.getFieldVal("PN_number").equals(1)));

		valneNix_dispatch_kill_PN_message kill = new valneNix_dispatch_kill_PN_message();
		kill.idRdP = 201;
		kill.name = "ALL";
		kill.set = "ALL";
		kill.priority = 5;
		kill.owner = "tester";
		send("valneNix_dispatch_kill_PN", valneNix_dispatch_kill_PN_message.NAME, kill);
		// A killed net reports "Destruida" both as its final place and as its return value.
		assertNotNull(await(end(201, "Destruida", "Destruida")));
	}
}
