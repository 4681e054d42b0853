package org.SymeTix.JIPC.jipc;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.SymeTix.JIPC.Central;
import org.SymeTix.JIPC.Jipc;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Buffered mode (manageCommGaps), as the testSync examples use it: calls are queued and run once connected. */
class BufferedModeTest {
	static final InetAddress HOST = Central.LOOPBACK;
	int port;
	final List<String> got = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startCentral() throws Exception {
		port = Central.start();
	}

	/** Waits until the client's queued calls have been taken and run. */
	static void drained(Jipc client) throws Exception {
		for (int i = 0; i < 100 && ((JipcExtended) client).pendingTasks.size() > 0; i++) Thread.sleep(20);
		Thread.sleep(100);
	}

	void listenUntil(Jipc client, int count) throws Exception {
		for (int i = 0; i < 100 && got.size() < count; i++) client.listenWait(0, 30);
	}

	@Test
	void queuedCallsRunAfterConnectAndAfterAReconnect() throws Exception {
		Jipc sub = new Jipc("bufSub", "tester", "pw", HOST, port, false, true);
		assertEquals(1, sub.subscribe("laser", "ALL", "ALL", 5, (t, u, ty, p, m) -> got.add(u + ":" + m)));
		sub.connect(false, 0);

		Jipc pub = new Jipc("bufPub", "tester", "pw", HOST, port, false, true);
		pub.registerPublisher("laser", 5);
		pub.publish("laser", "ALL", "ALL", "before connect");
		drained(sub);
		pub.connect(false, 0);
		listenUntil(sub, 1);
		assertEquals(List.of("bufPub:before connect"), got);

		// a new channel, the old session dropped, connected again: the queue goes on
		assertEquals(1, pub.reset());
		pub.disconnectOtherUser("bufPub", "tester");
		pub.connect(false, 0);
		pub.registerPublisher("laser", 5);
		// each connect starts one more task thread on the same queue: the registration must be
		// taken before the publish, or the two may run at once (and a failed task ends the process)
		drained(pub);
		pub.publish("laser", "ALL", "ALL", "after reconnect");
		listenUntil(sub, 2);
		assertEquals(List.of("bufPub:before connect", "bufPub:after reconnect"), got);
	}

	@Test
	void unsubscribedConnectHandlerHearsNoMoreConnections() throws Exception {
		Jipc monitor = new Jipc("bufMonitor", "tester", "pw", HOST, port, false, true);
		monitor.connect(false, 0);
		Jipc.CONNECT_HANDLE_TYPE onConnect = (name, type) -> got.add("connect " + name);
		Jipc.CONNECT_HANDLE_TYPE onDisconnect = (name, type) -> got.add("disconnect " + name);
		monitor.subscribeConnect(false, onConnect);
		monitor.subscribeDisconnect(onDisconnect);
		drained(monitor);
		new Jipc("first", "tester", "pw", HOST, port, false).connect(false, 0);
		listenUntil(monitor, 1);
		monitor.unsubscribeConnect(onConnect);
		drained(monitor);
		Jipc second = new Jipc("second", "tester", "pw", HOST, port, false);
		second.connect(false, 0);
		second.disconnect();
		listenUntil(monitor, 2);
		monitor.listenWait(100, 20);
		assertEquals(List.of("connect first", "disconnect second"), got);
	}

	/** Each service keeps its own queue limit, also where one name ends with the other. */
	@Test
	void queuedPublicationsOfServicesWithSimilarNamesAreKeptApart() throws Exception {
		Jipc sub = new Jipc("bufSub", "tester", "pw", HOST, port, false, true);
		sub.subscribe("front_laser", "ALL", "ALL", 5, (t, u, ty, p, m) -> got.add(m.toString()));
		sub.subscribe("laser", "ALL", "ALL", 5, (t, u, ty, p, m) -> got.add(m.toString()));
		sub.connect(false, 0);

		Jipc pub = new Jipc("bufPub", "tester", "pw", HOST, port, false, true);
		pub.registerPublisher("front_laser", 1);
		pub.registerPublisher("laser", 1);
		pub.publish("front_laser", "ALL", "ALL", "front");
		pub.publish("laser", "ALL", "ALL", "rear");
		drained(sub);
		pub.connect(false, 0);
		listenUntil(sub, 2);
		assertEquals(List.of("front", "rear"), got);
	}
}
