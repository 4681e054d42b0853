/*
 * Starts JCentral in a child JVM with logging at level 5 and an XML message log, sends one laser
 * publish between two clients, then replays that log and checks the names, types and field values
 * that come back. The other two tests build small logs directly with MessagesWriter and replay
 * those. The replay helper collects every batch ReadLogger hands to its callback. MonitorState
 * passes the stop settings into the reader and holds the status it ends in, which the tests
 * assert.
 */
package org.SymeTix.JIPC.commLogger;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.SymeTix.JIPC.JCentral;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.jipcExamples.testSync.carmen_robot_laser_message;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** JCentral at log level 5 writes JCentral.log and the XML message log; the XML log replays. */
class LogReplayTest {

	@Test
	void jcentralLogsReplayWithTheirMessages(@TempDir Path dir) throws Exception {
		int port;
		// Port 0 makes the OS choose a free port; the socket is closed before JCentral starts, so
		// JCentral can bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		// The child uses the test's own JVM and class path; its working directory is the temp dir,
		// so JCentral.log and traffic.xml are written there, and its output goes to out.txt.
		Process central = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), JCentral.class.getName(),
				"-p", String.valueOf(port), "-l", "5", "-lx", "traffic.xml")
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		InetAddress host = InetAddress.getLoopbackAddress();
		Jipc pub = null;
		// JCentral needs time to start: a failed connect is retried every 100 ms, and once more
		// than 100 attempts have failed (about ten seconds) the last exception is rethrown.
		for (int i = 0; pub == null; i++) {
			try { pub = new Jipc("logPub", "tester", "pw", host, port, false); }
			catch (Exception notYet) { if (i > 100) throw notYet; Thread.sleep(100); }
		}
		pub.connect(false, 0);
		Jipc sub = new Jipc("logSub", "tester", "pw", host, port, false);
		sub.connect(false, 0);
		// The subscription is made before the publisher registers and publishes; the handler does
		// nothing because only the log contents are checked.
		sub.subscribe("laser", "ALL", "ALL", 0, (t, u, ty, p, m) -> { });
		pub.registerPublisher("laser");
		carmen_robot_laser_message msg = new carmen_robot_laser_message();
		msg.id = 42;
		msg.range = new float[] {1.5f, 2.5f};
		msg.num_readings = 2;
		msg.host = "robot";
		pub.publish("laser", "ALL", "ALL", msg);
		sub.listen();
		pub.disconnect();
		sub.disconnect();
		central.destroy();  // the shutdown hook closes both logs
		// waitFor returns false if JCentral has not exited within ten seconds, which fails the
		// test before the logs are read.
		assertTrue(central.waitFor(10, TimeUnit.SECONDS));

		// ISO-8859-1 maps every byte to a char, so reading the text log cannot fail on bytes that
		// are not valid UTF-8.
		assertTrue(Files.readString(dir.resolve("JCentral.log"), java.nio.charset.StandardCharsets.ISO_8859_1)
				.contains("Processing publish"));
		MonitorState state = new MonitorState(1);
		state.setNumMsgsStopConditions(true, 10);
		Vector<MsgContainer> replayed = replay(new File(dir.toFile(), "traffic.xml"), state);

		assertEquals(MonitorState.StatusType.EXIT, state.stateParser);
		// Entries without a message object, such as the connect checked below, are skipped; the
		// first entry that has one is expected to be the laser publish.
		MsgContainer published = replayed.stream().filter(m -> m.message != null).findFirst().orElseThrow();
		assertEquals("laser", published.name);
		carmen_robot_laser_message back = (carmen_robot_laser_message) published.message;
		assertEquals(42, back.id);
		assertEquals("robot", back.host);
		// The float array must come back from the XML with exactly the same values.
		assertArrayEquals(msg.range, back.range);
		assertTrue(replayed.stream().anyMatch(m -> "connect".equals(m.type) && "logSub".equals(m.sender)));
	}

	/** Replays the log with no pause and returns every message it read. */
	static Vector<MsgContainer> replay(File log, MonitorState state) throws Exception {
		// The callback runs on the reader's thread (ReadLogger is started and joined), and
		// Vector's methods are synchronized.
		Vector<MsgContainer> replayed = new Vector<>();
		ReadLogger reader = new ReadLogger(new ReadLoggerInterface() {
			// Each batch is copied out and the passed vector is cleared, so no entry is copied
			// twice; returning 0 gives the no-pause replay.
			public long processLogMessages(Vector<MsgContainer> messages) {
				replayed.addAll(messages);
				messages.clear();
				return 0;
			}
			public void endLogMessages() { }
		}, log.getPath(), state);
		reader.start();
		// join returns after ten seconds even if the reader is still running, so the caller may
		// get a partial list and its assertions then fail.
		reader.join(10000);
		return replayed;
	}

	@Test
	void aPlayGivenWhileMessagesAreShownIsNotLost(@TempDir Path dir) throws Exception {
		File log = new File(dir.toFile(), "steps.xml");
		MessagesWriter writer = new MessagesWriter(log);
		writer.startLogging();
		writer.writeConnection("connect", "a", "tester", 1, 1, 1);
		writer.writeConnection("connect", "b", "tester", 2, 2, 2);
		writer.closeLogger();
		MonitorState state = new MonitorState(1);
		state.setNumMsgsStopConditions(true, 1);
		// the player presses play before the reader waits: it must go on to the end all the same
		ReadLogger reader = new ReadLogger(new ReadLoggerInterface() {
			public long processLogMessages(Vector<MsgContainer> messages) {
				// notify() needs the monitor of state, so the status change and the wake-up happen
				// together inside the lock.
				synchronized (state) {
					state.stateParser = MonitorState.StatusType.RUNNING;
					state.notify();
				}
				return -1;
			}
			public void endLogMessages() { }
		}, log.getPath(), state);
		reader.start();
		reader.join(10000);
		// The reader must reach EXIT before the join timeout and must not wait for a notify that
		// was sent earlier.
		assertEquals(MonitorState.StatusType.EXIT, state.stateParser);
	}

	/**
	 * A message type with a String array and a boxed Integer, the two field kinds whose round trip
	 * the last test checks.
	 */
	public static class Named { public String[] names; public Integer count; }

	@Test
	void stringArrayAndBoxedFieldReplayWithTheirValues(@TempDir Path dir) throws Exception {
		File log = dir.resolve("named.xml").toFile();
		MessagesWriter writer = new MessagesWriter(log);
		writer.startLogging();
		Named msg = new Named();
		// The space in the second name checks that an array element is not split at whitespace
		// during replay.
		msg.names = new String[] {"alpha", "beta gamma"};
		msg.count = 7;
		writer.writePublishedMessage(msg, "named");
		writer.closeLogger();
		Vector<MsgContainer> replayed = replay(log, new MonitorState(1));

		// The log holds one publish and no connections, so the first replayed entry is that
		// publish.
		Named back = (Named) replayed.get(0).message;
		assertArrayEquals(msg.names, back.names);
		assertEquals(7, back.count);
	}
}
