/*
 * Runs ROS2Dispatch on a daemon thread over a workspace built from the 009 JIPC test nets, with a
 * modules file naming ros2.valnenix, and drives it from a separate JRos2Client. That client has
 * publishers on the run, kill and query topics, and subscribers that put every status, end and
 * stat message into one queue. The test runs demo.Mission to its end, starts demo.Waiter, checks
 * that a status query lists that net alone, then kills it. Because await takes messages from the
 * shared queue in arrival order, each check consumes and drops whatever came before its match.
 */
package org.SymeTix.valneNixROS2.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.SymeTix.valneNix.dispatch.TestWorkspace;
import org.junit.jupiter.api.Test;

import ros2.valnenix.PN_Variable;
import ros2.valnenix.valneNix_dispatch_end_PN_message;
import ros2.valnenix.valneNix_dispatch_kill_PN_message;
import ros2.valnenix.valneNix_dispatch_query_stat_message;
import ros2.valnenix.valneNix_dispatch_run_PN_message;
import ros2.valnenix.valneNix_dispatch_stat_PN_message;
import ros2.valnenix.valneNix_dispatch_stat_message;

/**
 * The dispatcher over ROS 2 as its users run it: ROS2Dispatch on a workspace of hand-written test
 * nets (009's JIPCDispatchIT nets, compiled here), and a plain ROS 2 client that runs, queries and
 * kills nets with the valneNix ROS 2 messages.
 */
class ROS2DispatchIT {
	/**
	 * Filled by the subscriber callbacks set up in listen and drained by await; it is cleared
	 * before the status query so earlier messages cannot answer it.
	 */
	final BlockingQueue<Message> got = new LinkedBlockingQueue<Message>();

	<M extends Message> void listen(JRos2Client client, Class<M> type, String topic) {
		client.subscribe(new TopicSubscriber<M>(type, topic) {
			@Override
			public void onNext(M item) {
				got.add(item);
				// Requests one more item from the subscription, so delivery goes on one message at
				// a time after this one.
				getSubscription().get().request(1);
			}
		});
	}

	<M extends Message> M await(Class<M> type, Predicate<M> test) throws InterruptedException {
		// The deadline is 10 s from the call, and each poll waits only for the time left. Messages
		// of another type, or that fail the test, are taken off and dropped, not put back. A
		// message already queued is still returned once no time is left, because poll then does
		// not wait.
		long end = System.currentTimeMillis() + 10000;
		for (Message m; (m = got.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (type.isInstance(m) && test.test(type.cast(m)))
				return type.cast(m);
		// Reached only when a poll times out on an empty queue; the callers' assertNotNull then
		// fails.
		return null;
	}

	static Path workspace() throws Exception {
		// TestWorkspace.build lays out the JIPC test workspace under the name dgp; the modules
		// file written next names the one Java package whose message classes the ROS 2 side loads.
		Path ws = TestWorkspace.build(Paths.get("../009_valneNixJIPC/src/test/resources/ws"), "dgp");
		Files.createDirectories(ws.resolve("res"));
		Files.writeString(ws.resolve("res").resolve("modulesROS2"), "ros2.valnenix\n");
		return ws;
	}

	@Test
	void runsQueriesAndKillsNetsSentOverROS2() throws Exception {
		// Binding port 0 yields a free port number; the socket is closed again and only the number
		// is handed to the ROS 2 client through jros2.port.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("jros2.port", String.valueOf(s.getLocalPort()));
		}
		System.setProperty("jros2.ports", "4");
		String[] args = {"-w", workspace().toString() + File.separator, "-l", "0"};
		// A daemon thread, so the JVM can end after the test without main returning.
		Thread dispatcher = new Thread(() -> ROS2Dispatch.main(args));
		dispatcher.setDaemon(true);
		dispatcher.start();

		try (JRos2Client client = new JRos2ClientFactory().createClient()) {
			listen(client, valneNix_dispatch_stat_PN_message.class, "valneNix_dispatch_stat_PN");
			listen(client, valneNix_dispatch_end_PN_message.class, "valneNix_dispatch_end_PN");
			listen(client, valneNix_dispatch_stat_message.class, "valneNix_dispatch_stat");
			var run = new TopicSubmissionPublisher<>(valneNix_dispatch_run_PN_message.class, "valneNix_dispatch_run_PN");
			var kill = new TopicSubmissionPublisher<>(valneNix_dispatch_kill_PN_message.class, "valneNix_dispatch_kill_PN");
			var query = new TopicSubmissionPublisher<>(valneNix_dispatch_query_stat_message.class, "valneNix_dispatch_query_stat");
			client.publish(run);
			client.publish(kill);
			client.publish(query);
			// Waits up to 200 × 50 ms = 10 s until each of the three publishers has a subscriber,
			// so the first submit is not sent before the dispatcher listens.
			for (int i = 0; i < 200 && (run.getNumberOfSubscribers() == 0 || kill.getNumberOfSubscribers() == 0
					|| query.getNumberOfSubscribers() == 0); i++)
				Thread.sleep(50);

			valneNix_dispatch_run_PN_message mission = new valneNix_dispatch_run_PN_message();
			mission.nombreRutaRdP = "demo.Mission";
			mission.idRdP = 11;
			mission.ejecucionSerieParalelo = "p";
			mission.priority = 5;
			mission.owner = "tester";
			mission.var_number = 1;
			mission.vars = new PN_Variable[] {new PN_Variable()};
			mission.vars[0].var_name = "delay";
			mission.vars[0].var_data = "50";
			run.submit(mission);
			// Intermediate status messages with other markings are dropped by await; the match
			// needs the marking {0, 1, 0}, read against the place list "P0 P1 P2" checked below.
			valneNix_dispatch_stat_PN_message marking = await(valneNix_dispatch_stat_PN_message.class,
					m -> m.idRdP == 11 && Arrays.equals(m.marcado, new byte[] {0, 1, 0}));
			assertNotNull(marking);
			assertEquals("P0 P1 P2", marking.idLugares);
			// The end message must come from place P2, with a return value that carries the delay
			// variable of 50 set above.
			assertNotNull(await(valneNix_dispatch_end_PN_message.class,
					m -> m.idRdP == 11 && m.idFin.equals("P2") && m.returnVal.equals("done after 50")));

			valneNix_dispatch_run_PN_message waiter = new valneNix_dispatch_run_PN_message();
			waiter.nombreRutaRdP = "demo.Waiter";
			waiter.idRdP = 12;
			waiter.ejecucionSerieParalelo = "p";
			waiter.priority = 5;
			waiter.owner = "tester";
			run.submit(waiter);
			assertNotNull(await(valneNix_dispatch_stat_PN_message.class, m -> m.idRdP == 12));
			// The waiter's first status has already arrived, so clearing leaves only messages sent
			// after this point for the query's answer.
			got.clear();
			query.submit(new valneNix_dispatch_query_stat_message());
			// The mission's end was awaited above, so the one net expected in the status list is
			// the waiter, with id 12.
			valneNix_dispatch_stat_message stat = await(valneNix_dispatch_stat_message.class, m -> m.PN_number == 1);
			assertNotNull(stat);
			assertEquals(12, stat.PNs[0].idPN);

			valneNix_dispatch_kill_PN_message k = new valneNix_dispatch_kill_PN_message();
			k.idRdP = 12;
			k.name = "ALL";
			k.set = "ALL";
			k.priority = 5;
			k.owner = "tester";
			// name and set are "ALL"; the net's end is then reported with idFin "Destruida"
			// instead of a place name.
			kill.submit(k);
			assertNotNull(await(valneNix_dispatch_end_PN_message.class, m -> m.idRdP == 12 && m.idFin.equals("Destruida")));
		}
	}
}
