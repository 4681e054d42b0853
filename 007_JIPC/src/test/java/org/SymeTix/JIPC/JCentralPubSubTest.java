/*
 * Exercises JCentral's publish and subscribe through Jipc clients, each test on a fresh JCentral
 * from Central.start. The tests cover delivery polled with listenWait, delivery pushed to
 * dispatchAsync, register and cancel notices with unsubscribe under startDispatch, and unsubscribe
 * when a JipcClient callback takes the handler's place. A raw socket also sends an object before
 * connecting. Handlers put what they receive into queues or lists that the assertions read.
 */
package org.SymeTix.JIPC;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class JCentralPubSubTest {

	@Test
	void publishedMessageReachesTheSubscriber() throws Exception {
		int port = Central.start();
		BlockingQueue<Object> got = new ArrayBlockingQueue<>(10);

		Jipc sub = new Jipc("sub", "tester", "pw", Central.LOOPBACK, port, false);
		sub.connect(false, 0);
		// subscribe returns 1 when accepted; the handler records topic, sending user and message,
		// so the assertion also checks who sent it.
		assertEquals(1, sub.subscribe("topic", "ALL", "ALL", 0,
				(topic, user, type, idx, msg) -> got.add(topic + "/" + user + ":" + msg)));

		Jipc pub = new Jipc("pub", "tester", "pw", Central.LOOPBACK, port, false);
		pub.connect(false, 0);
		assertEquals(1, pub.registerPublisher("topic"));
		assertEquals(1, pub.publish("topic", "ALL", "ALL", "hello"));

		// No dispatch thread runs in this test, so this listenWait call is where the handler can
		// be called.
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
		// dispatchAsync blocks on its own thread; an exception it ends with is put into got, so
		// the final assertNull checks that disconnect ended it without one.
		Thread dispatch = new Thread(() -> { try { sub.dispatchAsync(0); } catch (Exception e) { got.add(e); } });
		dispatch.start();

		Jipc pub = new Jipc("pushPub", "tester", "pw", Central.LOOPBACK, port, false);
		pub.connect(false, 0);
		pub.registerPublisher("topic");
		// Per the comment, the push channel needs time to open; a message published earlier could
		// be missed.
		Thread.sleep(300);  // the server opens the push channel
		pub.publish("topic", "ALL", "ALL", "pushed");
		assertEquals("pushed", got.poll(2, TimeUnit.SECONDS));
		sub.disconnect();
		dispatch.join(2000);
		assertFalse(dispatch.isAlive());
		assertNull(got.poll());
		pub.disconnect();
	}

	@Test
	void changeNotificationsAndUnsubscribeUnderPollingDispatch() throws Exception {
		int port = Central.start();
		List<String> got = new CopyOnWriteArrayList<>();
		Jipc watcher = new Jipc("watcher", "tester", "pw", Central.LOOPBACK, port, false);
		watcher.connect(false, 0);
		// The watcher gets define and undefine notices for every topic, user and type; both land
		// in the same list as the news messages, so their order is checked too.
		watcher.subscribeRegisterPublisher("ALL", "ALL", "ALL", false, (t, u, ty) -> got.add("define " + t + " " + u));
		watcher.subscribeCancelPublisher("ALL", "ALL", "ALL", (t, u, ty) -> got.add("undefine " + t + " " + u));
		Jipc.HANDLER_TYPE onNews = (t, u, ty, idx, msg) -> got.add("msg " + msg);
		watcher.subscribe("news", "ALL", "ALL", 0, onNews);
		watcher.startDispatch(0, false);

		Jipc pub = new Jipc("pub", "tester", "pw", Central.LOOPBACK, port, false);
		pub.connect(false, 0);
		pub.registerPublisher("news");
		pub.publish("news", "ALL", "ALL", "one");
		// Polls up to 50 × 50 ms = 2.5 s for the define notice and the first message.
		for (int i = 0; i < 50 && got.size() < 2; i++) Thread.sleep(50);
		assertEquals(1, watcher.unsubscribe("news", "ALL", "ALL", onNews));
		pub.publish("news", "ALL", "ALL", "two");
		pub.cancelPublisher("news");
		for (int i = 0; i < 50 && got.size() < 3; i++) Thread.sleep(50);
		Thread.sleep(300);
		// "msg two" is absent because the handler was unsubscribed before it was published; the
		// extra 300 ms lets a late copy show up.
		assertEquals(List.of("define news pub", "msg one", "undefine news pub"), got);
		watcher.disconnect();
		pub.disconnect();
	}

	@Test
	void callbackStyleUnsubscribeStopsTheMessages() throws Exception {
		int port = Central.start();
		BlockingQueue<Object> got = new ArrayBlockingQueue<>(10);
		// A dynamic proxy stands in for JipcClient: handlerPublish puts its fifth argument, the
		// message, into got, and every other method returns null.
		JipcClient client = (JipcClient) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {JipcClient.class},
				(proxy, method, args) -> method.getName().equals("handlerPublish") ? got.add(args[4]) : null);
		Jipc sub = new Jipc("cbSub", "tester", "pw", Central.LOOPBACK, port, client, false);
		sub.connect(false, 0);
		// Subscribing without a handler sends the topic's messages to the JipcClient given in the
		// constructor.
		sub.subscribe("cbTopic", "ALL", "ALL", 0);
		Jipc pub = new Jipc("cbPub", "tester", "pw", Central.LOOPBACK, port, false);
		pub.connect(false, 0);
		pub.registerPublisher("cbTopic");
		pub.publish("cbTopic", "ALL", "ALL", "one");
		sub.listenWait(300, 20);
		assertEquals("one", got.poll(1, TimeUnit.SECONDS));

		assertEquals(1, sub.unsubscribe("cbTopic", "ALL", "ALL"));
		pub.publish("cbTopic", "ALL", "ALL", "two");
		sub.listenWait(300, 20);
		assertNull(got.poll(200, TimeUnit.MILLISECONDS));
		pub.disconnect();
		sub.disconnect();
	}

	public static class Foreign implements java.io.Serializable {
		/**
		 * Counts deserializations; it stays 0 only if the server never reads the object.
		 */
		static volatile int created;
		private void readObject(java.io.ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			created++;
		}
	}

	/** Before connect, an object that is no command name or connect parameter is not read. */
	@Test
	void anObjectSentBeforeConnectIsNotRead() throws Exception {
		int port = Central.start();
		try (java.net.Socket s = new java.net.Socket(Central.LOOPBACK, port)) {
			java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(s.getOutputStream());
			out.writeObject(new Foreign());
			out.flush();
			// Reading the server's stream header shows the connection was accepted; the 500 ms
			// sleep then gives the server time to read what was sent.
			new java.io.ObjectInputStream(s.getInputStream());  // the server's stream has started
			Thread.sleep(500);
		}
		assertEquals(0, Foreign.created);
	}
}
