/*
 * Starts an in-process Central with one plain subscriber, then makes calls on a
 * JipcCommManagerThread before starting it. Those calls return -1 and their publish reaches the
 * subscriber after start. A later publish returns 1, and a publish on a topic the manager never
 * registered throws PublishException.
 */
package org.SymeTix.JIPC.jipcWifi;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.SymeTix.JIPC.Central;
import org.SymeTix.JIPC.JIPCExceptions.PublishException;
import org.SymeTix.JIPC.Jipc;
import org.junit.jupiter.api.Test;

/** The connection thread of ModuleTest_VThread: calls made before start are replayed once it connects. */
class JipcCommManagerThreadTest {

	@Test
	void callsQueuedBeforeStartAreReplayedAndARefusedPublishIsReported() throws Exception {
		InetAddress host = Central.LOOPBACK;
		int port = Central.start();
		List<Object> got = new CopyOnWriteArrayList<>();
		Jipc sub = new Jipc("vtSub", "tester", "pw", host, port, false);
		sub.connect(false, 0);
		sub.subscribe("vt", "ALL", "ALL", 0, (t, u, ty, p, m) -> got.add(m));

		JipcCommManagerThread manager = new JipcCommManagerThread("vtPub", "tester", "pw", host, port, false);
		assertEquals(-1, manager.registerPublisher("vt"));
		assertEquals(-1, manager.publish("vt", "ALL", "ALL", "queued"));
		manager.start();
		// Listens in 30 ms slices, up to 100 times, until the queued publish arrives.
		for (int i = 0; i < 100 && got.isEmpty(); i++) sub.listenWait(0, 30);
		assertEquals(List.of("queued"), got);
		assertEquals(1, manager.publish("vt", "ALL", "ALL", "live"));
		assertThrows(PublishException.class, () -> manager.publish("notRegistered", "ALL", "ALL", "refused"));
		manager.stop();
	}
}
