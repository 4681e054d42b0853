/*
 * Starts JCentralRMI in a child JVM on a free port, connects two JipcRMI clients to it through the
 * local host address, and checks that a string published by one reaches the other's handler as
 * "user:message". Both disconnects must return 1, and the central process is destroyed in finally.
 */
package org.SymeTix.JIPC.jipcRMI;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class JipcRMIPairTest {

	@Test
	void rmiClientsPublishAndReceiveThroughJCentralRMI() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		Process central = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), JCentralRMI.class.getName(), "-p", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
		try {
			InetAddress host = InetAddress.getLocalHost();
			JipcRMI sub = null;
			// Retries every 100 ms while JCentralRMI starts; the last exception is rethrown once
			// more than 300 attempts have failed (about thirty seconds).
			for (int i = 0; sub == null; i++) {
				try { sub = new JipcRMI("rmiSub", "tester", "pw", host, port, false, false); }
				catch (Exception notYet) { if (i > 300) throw notYet; Thread.sleep(100); }
			}
			BlockingQueue<Object> got = new ArrayBlockingQueue<>(10);
			sub.connect(false, 0);
			sub.subscribe("rmiTopic", "ALL", "ALL", 0, (topic, user, type, idx, msg) -> got.add(user + ":" + msg));

			JipcRMI pub = new JipcRMI("rmiPub", "tester", "pw", host, port, false, false);
			pub.connect(false, 0);
			pub.registerPublisher("rmiTopic");
			pub.publish("rmiTopic", "ALL", "ALL", "over rmi");

			sub.listenWait(300, 20);
			// poll waits up to one second and returns null if the handler added nothing, which
			// fails the comparison.
			assertEquals("rmiPub:over rmi", got.poll(1, TimeUnit.SECONDS));
			assertEquals(1, pub.disconnect());
			assertEquals(1, sub.disconnect());
		} finally {
			central.destroy();
		}
	}
}
