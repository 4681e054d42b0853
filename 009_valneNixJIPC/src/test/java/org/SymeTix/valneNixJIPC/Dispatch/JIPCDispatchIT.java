/*
 * Starts JCentral and JIPCDispatch on daemon threads inside the test JVM, once for the class, and
 * a client named "tester" that subscribes to the dispatcher's status and end topics and registers
 * as publisher of its command topics. Every message the client receives is appended to got. await
 * scans got, removes the first match and returns it, so a message used by one wait is not seen
 * again, while unmatched messages stay for later waits. The tests share the dispatcher and got, so
 * each uses its own net ids. start returns only after the net given with -p has ended.
 */
package org.SymeTix.valneNixJIPC.Dispatch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.SymeTix.JIPC.JCentral;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNixJIPC.messages.*;
import org.SymeTix.valneNix.dispatch.TestWorkspace;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dispatcher over JIPC as its users run it: JCentral on a free loopback port, JIPCDispatch
 * (with -p, -l and -f) on a workspace made of the hand-written test nets (src/test/resources/ws,
 * compiled into its class/ folder here), and a JIPC client that sends the dispatcher's messages.
 */
class JIPCDispatchIT {
	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	/**
	 * The workspace is set once in start and shared by all the tests.
	 */
	static Path ws;
	/**
	 * The dispatcher's -f log file; only the last test reads it.
	 */
	static File log;
	static Jipc client;
	/** every message the client got: topic, then the message object */
	static final List<Object[]> got = new ArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		// DGP_PATH is set to the built workspace, with a trailing separator, before the dispatcher
		// is started below.
		ws = TestWorkspace.build(Paths.get(JIPCDispatchIT.class.getResource("/ws").toURI()), "dgp");
		ManageResources.DGP_PATH = ws.toString() + File.separator;
		log = ws.resolve("cache").resolve("test_log.xml").toFile();
		Files.createDirectories(log.toPath().getParent());

		int port;
		// Port 0 lets the OS choose a free port; the socket is closed at once so that JCentral can
		// bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String[] centralArgs = { "-p", String.valueOf(port) };
		daemon(() -> JCentral.main(centralArgs));
		// Polls up to 200 × 50 ms = 10 s until a connection succeeds, which shows that JCentral is
		// listening.
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket(LOOPBACK, port)) {
				break;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		client = new Jipc("tester", "tester", "pw", LOOPBACK, port, false);
		client.connect(false, 0);
		for (String t : new String[] { "valneNix_dispatch_stat_PN", "valneNix_dispatch_end_PN", "valneNix_dispatch_stat" })
			client.subscribe(t, "ALL", "ALL", 0, (topic, user, type, idx, msg) -> got.add(new Object[] { topic, msg }));
		// The client registers as publisher of each topic the tests send on, including demo_go,
		// before any of them is published.
		for (String t : new String[] { "valneNix_dispatch_run_PN", "valneNix_dispatch_kill_PN", "valneNix_dispatch_query_stat",
				"valneNix_dispatch_query_stat_PN", "valneNix_set_simulation_time", "valneNix_set_simulation_time_scale", "demo_go" })
			client.registerPublisher(t);
		// the net given with -p runs as soon as the dispatcher starts
		String[] dispatchArgs = { "-P", String.valueOf(port), "-l", "2", "-f", log.getPath(),
				"-p", "demo.Mission", "p", "5", "starter", "1", "delay", "20" };
		// The dispatcher logs at -l 2 to the file above; the end awaited next carries "done after
		// 20", the delay value given here.
		daemon(() -> JIPCDispatch.main(dispatchArgs));
		assertNotNull(await(end(-1, "P2", "done after 20")), "the -p net runs to its end");
	}

	@AfterAll
	static void stop() throws Exception {
		client.disconnect();
	}

	/**
	 * Daemon threads keep JCentral and the dispatcher from holding the JVM open once the tests are
	 * done.
	 */
	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** listens until a message that the test accepts arrives (or 10 s pass); returns it */
	static Object await(Predicate<Object[]> test) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		int seen = 0;
		while (System.currentTimeMillis() < end) {
			// seen carries over between polls, so each message is tested once per await;
			// listenWait lets the client take in messages, which the callbacks add to got.
			for (; seen < got.size(); seen++)
				if (test.test(got.get(seen)))
					return got.remove(seen)[1];
			client.listenWait(50, 10);
		}
		return null;
	}

	/** the end of net id (any id when -1) at idFin with returnVal */
	static Predicate<Object[]> end(int id, String idFin, String returnVal) {
		// With id -1 any net matches; for example, end(-1, "P2", "done after 20") accepts the -p
		// net whatever id the dispatcher gave it.
		return m -> m[1] instanceof valneNix_dispatch_end_PN_message
				&& (id < 0 || ((valneNix_dispatch_end_PN_message) m[1]).idRdP == id)
				&& ((valneNix_dispatch_end_PN_message) m[1]).idFin.equals(idFin)
				&& ((valneNix_dispatch_end_PN_message) m[1]).returnVal.equals(returnVal);
	}

	/**
	 * The marking is compared byte by byte; for example, marking(101, 1, 0, 0) matches a status of
	 * net 101 with a token in its first place only.
	 */
	static Predicate<Object[]> marking(int id, byte... marking) {
		return m -> m[1] instanceof valneNix_dispatch_stat_PN_message
				&& ((valneNix_dispatch_stat_PN_message) m[1]).idRdP == id
				&& Arrays.equals(((valneNix_dispatch_stat_PN_message) m[1]).marcado, marking);
	}

	static void run(String net, int id, String mode, int priority, String... vars) throws Exception {
		valneNix_dispatch_run_PN_message m = new valneNix_dispatch_run_PN_message();
		m.nombreRutaRdP = net;
		m.idRdP = id;
		m.ejecucionSerieParalelo = mode;
		m.priority = priority;
		m.owner = "tester";
		// vars holds name and value pairs; with an odd length the last name is dropped by the
		// integer division.
		m.var_number = vars.length / 2;
		m.vars = new valneNix_dispatch_run_PN_message.PN_Variable[vars.length / 2];
		for (int k = 0; k < m.vars.length; k++) {
			m.vars[k] = new valneNix_dispatch_run_PN_message.PN_Variable();
			m.vars[k].var_name = vars[2 * k];
			m.vars[k].var_data = vars[2 * k + 1];
		}
		client.publish("valneNix_dispatch_run_PN", "ALL", "ALL", m);
	}

	static void kill(int id, String set, int priority, String owner) throws Exception {
		valneNix_dispatch_kill_PN_message m = new valneNix_dispatch_kill_PN_message();
		m.idRdP = id;
		// The test only varies the id and set; the cases below show WAITING, RUNNING and ALL as
		// the sets.
		m.name = "ALL";
		m.set = set;
		m.priority = priority;
		m.owner = owner;
		client.publish("valneNix_dispatch_kill_PN", "ALL", "ALL", m);
	}

	@Test
	void runsANetToItsEndWithItsVariables() throws Exception {
		// Net 101 is expected to pass through markings 100, 010 and 001, then end at P2 with the
		// delay 150 in its return value.
		run("demo.Mission", 101, "p", 5, "delay", "150");
		assertNotNull(await(marking(101, (byte) 1, (byte) 0, (byte) 0)));
		valneNix_dispatch_stat_PN_message p1 = (valneNix_dispatch_stat_PN_message) await(marking(101, (byte) 0, (byte) 1, (byte) 0));
		assertEquals("demo.Mission", p1.nombreRutaRdP);
		// idLugares lists the place ids in the order used by the marking bytes.
		assertEquals("P0 P1 P2", p1.idLugares);
		assertNotNull(await(marking(101, (byte) 0, (byte) 0, (byte) 1)));
		assertNotNull(await(end(101, "P2", "done after 150")));
	}

	@Test
	void aSerialNetWaitsForTheRunningSerialNet() throws Exception {
		run("demo.Waiter", 201, "s", 5);
		// In mode "s", Mission 202 must wait while Waiter 201 runs, so the status reports two nets
		// but no marking of 202 yet.
		run("demo.Mission", 202, "s", 5, "delay", "10");
		assertNotNull(await(marking(201, (byte) 1, (byte) 0)));
		valneNix_dispatch_stat_message stat = (valneNix_dispatch_stat_message) await(
				m -> m[1] instanceof valneNix_dispatch_stat_message && ((valneNix_dispatch_stat_message) m[1]).PN_number == 2);
		assertNotNull(stat, "one running, one waiting");
		// got still holds every message that was not matched, so a count of 0 shows that 202 has
		// not started.
		assertEquals(0, got.stream().filter(marking(202, (byte) 1, (byte) 0, (byte) 0)).count());
		run("demo.Mission", 203, "s", 5);
		kill(203, "WAITING", 5, "tester");
		assertNotNull(await(end(203, "Destruida", "Destruida")), "a waiting net is killed");
		// Killing the running serial net 201 lets the waiting 202 start and run to P2.
		kill(201, "ALL", 5, "tester");
		assertNotNull(await(end(201, "Destruida", "Destruida")));
		assertNotNull(await(end(202, "P2", "done after 10")));
	}

	@Test
	void killRespectsPriorityAndOwnerAndTakesTheChildren() throws Exception {
		run("demo.Waiter", 301, "p", 5);
		assertNotNull(await(marking(301, (byte) 1, (byte) 0)));
		// Same priority, different owner: the status sent for the query must still count one net.
		kill(301, "RUNNING", 5, "intruder");
		client.publish("valneNix_dispatch_query_stat", "ALL", "ALL", new valneNix_dispatch_query_stat_message());
		assertNotNull(await(m -> m[1] instanceof valneNix_dispatch_stat_message && ((valneNix_dispatch_stat_message) m[1]).PN_number == 1),
				"another owner at the same priority kills nothing");
		// Priority 6 is above the 5 the net was run with, so this time the kill takes effect.
		kill(301, "RUNNING", 6, "intruder");
		assertNotNull(await(end(301, "Destruida", "Destruida")), "a higher priority kills another owner's net");

		// demo.Parent runs demo.Mission as its child (owner tester_302); killing the parent kills it
		run("demo.Parent", 302, "p", 5);
		run("demo.Waiter", 303, "p", 5);
		// The child of net 302 is awaited as 5302, just as the child of 401 is awaited as 5401 in
		// the next test.
		assertNotNull(await(marking(5302, (byte) 0, (byte) 1, (byte) 0)));
		kill(302, "RUNNING", 5, "tester");
		assertNotNull(await(end(302, "Destruida", "Destruida")));
		assertNotNull(await(end(5302, "Destruida", "Destruida")));
		// Id 0 with set ALL must also end 303, the net still left running.
		kill(0, "ALL", 5, "tester");
		assertNotNull(await(end(303, "Destruida", "Destruida")), "name ALL with no running mode kills the rest");
	}

	@Test
	void aNetRunsAnotherAndGoesOnAtItsEnd() throws Exception {
		run("demo.Parent", 401, "p", 5);
		assertNotNull(await(end(5401, "P2", "done after 1000")));
		// The parent ends only after its child's end, and with an empty return value.
		assertNotNull(await(end(401, "P2", "")));
	}

	@Test
	void aMessageFiresATransition() throws Exception {
		run("demo.Waiter", 441, "p", 5);
		assertNotNull(await(marking(441, (byte) 1, (byte) 0)));
		// The payload is a query message; what counts is the demo_go topic, after which Waiter 441
		// must end in P1.
		client.publish("demo_go", "ALL", "ALL", new valneNix_dispatch_query_stat_message());
		assertNotNull(await(end(441, "P1", "")));
	}

	@Test
	void aWeeklyTimerFiresItsTransition() throws Exception {
		run("demo.Weekly", 451, "p", 5);
		assertNotNull(await(end(451, "P1", "")));
	}

	@Test
	void statusQueriesAreAnswered() throws Exception {
		run("demo.Waiter", 501, "p", 5);
		assertNotNull(await(marking(501, (byte) 1, (byte) 0)));
		// Clearing got makes the next status an answer to this query and not an older one.
		got.clear();
		client.publish("valneNix_dispatch_query_stat", "ALL", "ALL", new valneNix_dispatch_query_stat_message());
		valneNix_dispatch_stat_message stat = (valneNix_dispatch_stat_message) await(m -> m[1] instanceof valneNix_dispatch_stat_message);
		assertEquals(1, stat.PN_number);
		assertEquals(501, stat.PNs[0].idPN);
		assertEquals("demo.Waiter", stat.PNs[0].name);
		assertEquals("RUNNING", stat.PNs[0].status);
		valneNix_dispatch_query_stat_PN_message q = new valneNix_dispatch_query_stat_PN_message();
		q.idRdP = 501;
		client.publish("valneNix_dispatch_query_stat_PN", "ALL", "ALL", q);
		assertNotNull(await(marking(501, (byte) 1, (byte) 0)));
		kill(501, "ALL", 5, "tester");
		assertNotNull(await(end(501, "Destruida", "Destruida")));
	}

	@Test
	void simulationTimeStopsTheNetsAndTheScaleSlowsTheTimers() throws Exception {
		run("demo.Waiter", 601, "p", 5);
		assertNotNull(await(marking(601, (byte) 1, (byte) 0)));
		valneNix_set_simulation_time_message sim = new valneNix_set_simulation_time_message();
		// Switching to simulation time ends the running net 601 as Destruida.
		sim.simulation = 1;
		sim.startSimYear = 2026;
		sim.scale = 1.0;
		client.publish("valneNix_set_simulation_time", "ALL", "ALL", sim);
		assertNotNull(await(end(601, "Destruida", "Destruida")));

		valneNix_set_simulation_time_scale_message scale = new valneNix_set_simulation_time_scale_message();
		scale.scale = 0.5;
		client.publish("valneNix_set_simulation_time_scale", "ALL", "ALL", scale);
		// Lets some time pass so the scale arrives before the run is sent.
		client.listenWait(100, 10);
		long start = System.currentTimeMillis();
		run("demo.Mission", 602, "p", 5, "delay", "300");
		assertNotNull(await(end(602, "P2", "done after 300")));
		// 300 ms at scale 0.5 must take at least 300 / 0.5 = 600 ms of wall time.
		assertTrue(System.currentTimeMillis() - start >= 600, "300 ms at scale 0.5 last 600 ms");
		// The scale goes back to 1.0 because later tests share the same dispatcher.
		scale.scale = 1.0;
		client.publish("valneNix_set_simulation_time_scale", "ALL", "ALL", scale);
		client.listenWait(100, 10);
	}

	@Test
	void theLogHoldsTheReceivedAndPublishedMessages() throws Exception {
		// the logger writes through a buffer: enough traffic fills it
		for (int i = 0; i < 20; i++)
			client.publish("valneNix_dispatch_query_stat", "ALL", "ALL", new valneNix_dispatch_query_stat_message());
		// Pumps the client for 1 s so the dispatcher can answer the queries and its log fill up.
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end)
			client.listenWait(50, 10);
		// ISO-8859-1 maps every byte to a character, so the read cannot fail on any encoding in
		// the log.
		String text = new String(Files.readAllBytes(log.toPath()), "ISO-8859-1");
		assertTrue(text.startsWith("<?xml"));
		// The ACTION attribute marks the direction: received for commands sent to the dispatcher,
		// published for its status messages.
		assertTrue(text.contains("NAME=\"valneNix_dispatch_run_PN\" ACTION=\"received\""));
		assertTrue(text.contains("NAME=\"valneNix_dispatch_stat_PN\" ACTION=\"published\""));
	}
}
