/*
 * Tests Test_JIPC_logger as a separate JVM. It logs task-state messages to test_logger.xml and
 * quits on 'x'. A JCentral runs on a daemon thread on a free port, and the logger runs in a
 * temporary directory with its console output in out.txt. A plain Jipc module named sistrarh
 * publishes one task-state message after the logger's prompt shows up. 'x' is then written to the
 * logger's stdin. The test parses the file and checks its LOGGER root and first MESSAGE.
 */
package org.SymeTix.jipcMessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.SymeTix.JIPC.JCentral;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.Sistrarh.isanav_sistrarh_tasks_state_message;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/**
 * Test_JIPC_logger started as its users start it: it logs the robots' task states it is
 * subscribed to from the start, and 'x' leaves a complete XML file.
 */
class JIPCLoggerIT {

	@Test
	void logsTheTaskStatesToAClosedXmlFile(@TempDir Path dir) throws Exception {
		int port;
		// A free port comes from a probe socket that is closed before JCentral binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Thread central = new Thread(() -> new JCentral(new String[] { "-p", "" + port }));
		central.setDaemon(true);
		central.start();
		// No readiness check; 300 ms is assumed to be enough for JCentral to listen.
		Thread.sleep(300);

		// Same Java home and classpath as the test; the working directory is the temp dir, where
		// test_logger.xml ends up, and stderr is merged into out.txt.
		Process logger = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "org.SymeTix.valneNixJIPC.TestJIPCLog.Test_JIPC_logger", "logger",
				"-s", "localhost", "-p", "" + port).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("out.txt").toFile()).start();
		try {
			// The module name "sistrarh" is what the log records as PUBLISHERNAME.
			Jipc robot = new Jipc("sistrarh", "robot", null, InetAddress.getByName("localhost"), port, false);
			robot.connect(true, 10000);
			robot.registerPublisher("isanav_sistrarh_tasks_state");
			isanav_sistrarh_tasks_state_message state = new isanav_sistrarh_tasks_state_message();
			state.num_running_tasks = 0;
			state.host = "lab";
			// Waits up to 5 s (50 × 100 ms) for the prompt, re-reading the whole file each time;
			// if it never shows, the message is published anyway.
			for (int i = 0; i < 50 && !Files.readString(dir.resolve("out.txt")).contains("Enter the your selection"); i++)
				Thread.sleep(100);
			robot.publish("isanav_sistrarh_tasks_state", "ALL", "ALL", state);
			// Gives the message time to reach the logger before this module disconnects.
			Thread.sleep(500);
			robot.disconnect();

			OutputStream in = logger.getOutputStream();
			in.write("x\n".getBytes());
			in.flush();
			// 'x' must end the process within 10 s, otherwise the assertion fails.
			assertTrue(logger.waitFor(10, TimeUnit.SECONDS), "the logger ends on 'x'");
		} finally {
			// Destroying the logger in finally keeps it from outliving a failed test.
			logger.destroy();
		}
		File log = dir.resolve("test_logger.xml").toFile();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(log).getDocumentElement();
		assertEquals("LOGGER", root.getTagName());
		// If no MESSAGE element was written, item(0) is null and the next line fails.
		Element msg = (Element) root.getElementsByTagName("MESSAGE").item(0);
		assertEquals("isanav_sistrarh_tasks_state", msg.getAttribute("NAME"));
		assertEquals("sistrarh", msg.getAttribute("PUBLISHERNAME"));
	}
}
