package org.SymeTix.JIPC;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class JCentralPubSubTest {

	@Test
	void publishedMessageReachesTheSubscriber() throws Exception {
		int port = Central.start();
		BlockingQueue<Object> got = new ArrayBlockingQueue<>(10);

		Jipc sub = new Jipc("sub", "tester", "pw", Central.LOOPBACK, port, false);
		sub.connect(false, 0);
		assertEquals(1, sub.subscribe("topic", "ALL", "ALL", 0,
				(topic, user, type, idx, msg) -> got.add(topic + "/" + user + ":" + msg)));

		Jipc pub = new Jipc("pub", "tester", "pw", Central.LOOPBACK, port, false);
		pub.connect(false, 0);
		assertEquals(1, pub.registerPublisher("topic"));
		assertEquals(1, pub.publish("topic", "ALL", "ALL", "hello"));

		sub.listenWait(300, 20);
		assertEquals("topic/pub:hello", got.poll(1, TimeUnit.SECONDS));
		pub.disconnect();
		sub.disconnect();
	}

	@Test
	void pushDispatchDeliversAndEndsQuietlyOnDisconnect() throws Exception {
		int port = Central.start();
		BlockingQueue<Object> got = new ArrayBlockingQueue<>(10);
		Jipc sub = new Jipc("pushSub", "tester", "pw", Central.LOOPBACK, port, false);
		sub.connect(false, 0);
		sub.subscribe("topic", "ALL", "ALL", 0, (topic, user, type, idx, msg) -> got.add(msg));
		Thread dispatch = new Thread(() -> { try { sub.dispatchAsync(0); } catch (Exception e) { got.add(e); } });
		dispatch.start();

		Jipc pub = new Jipc("pushPub", "tester", "pw", Central.LOOPBACK, port, false);
		pub.connect(false, 0);
		pub.registerPublisher("topic");
		Thread.sleep(300);  // the server opens the push channel
		pub.publish("topic", "ALL", "ALL", "pushed");
		assertEquals("pushed", got.poll(2, TimeUnit.SECONDS));
		sub.disconnect();
		dispatch.join(2000);
		assertFalse(dispatch.isAlive());
		assertNull(got.poll());
		pub.disconnect();
	}
}
