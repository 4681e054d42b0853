/*
 * Starts RGDispatch once, on a workspace built from the dispatch_ws resource and on a Recorder
 * middleware that stores every published message and every subscribed handler. Each test runs a
 * net through the dispatcher's Petri net manager, fires events by calling a recorded handler
 * directly, and checks the stat and end messages published for its net id. The lists are shared
 * and never cleared, so each test uses its own net ids to keep its messages apart.
 */
package org.SymeTix.valneNix.dispatch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.messages.CommInterface;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The firing rules of the dispatcher's nets (arc weights, final marking, events counted from the
 * enabling of a transition), through RGDispatch's managers on a middleware that records what is
 * published and hands the subscribed messages in.
 */
class PetriNetRulesTest {
	/**
	 * Each entry is {topic, message}, in publish order.
	 */
	static final List<Object[]> published = new ArrayList<>();
	/**
	 * Keyed by topic; a second subscription to the same topic replaces the first handler.
	 */
	static final Hashtable<String, ValneNix.MSG_HANDLER_TYPE> handlers = new Hashtable<>();

	@BeforeAll
	static void start() throws Exception {
		Path ws = TestWorkspace.build(Paths.get(PetriNetRulesTest.class.getResource("/dispatch_ws").toURI()), "dgp");
		// A separator is appended to the workspace path before it is stored.
		ManageResources.DGP_PATH = ws.toString() + File.separator;
		RGDispatch.readArgs(new String[] { "-l", "0" }, null);
		RGDispatch.init(new Recorder(), true);
	}

	static void run(String net, int id) {
		run(net, id, "p");
	}

	/**
	 * The other overload passes "p"; the queue test passes "s" to line nets up one after another.
	 */
	static void run(String net, int id, String serialOrParallel) {
		valneNix_dispatch_run_PN_message m = new valneNix_dispatch_run_PN_message();
		m.nombreRutaRdP = net;
		m.idRdP = id;
		m.ejecucionSerieParalelo = serialOrParallel;
		m.priority = 5;
		m.owner = "tester";
		// An empty array, not null, when the net takes no variables.
		m.vars = new valneNix_dispatch_run_PN_message.PN_Variable[0];
		RGDispatch.PNManager.ejecutarRdP(m);
	}

	/** the last marking published for net id */
	static byte[] marking(int id) {
		// Null when no stat message was published for that id, which the no-file test relies on.
		byte[] last = null;
		for (Object[] p : published)
			if (p[0].equals("valneNix_dispatch_stat_PN") && ((Integer) ((Message) p[1]).getFieldVal("idRdP")) == id)
				last = (byte[]) ((Message) p[1]).getFieldVal("marcado");
		return last;
	}

	static String endAt(int id) {
		// The first end message for the id wins; null means the net has not ended.
		for (Object[] p : published)
			if (p[0].equals("valneNix_dispatch_end_PN") && ((Integer) ((Message) p[1]).getFieldVal("idRdP")) == id)
				return (String) ((Message) p[1]).getFieldVal("idFin");
		return null;
	}

	@Test
	void arcWeightsTakeAndGiveThatManyTokens() {
		// The checks right after run expect the net to have finished before ejecutarRdP returns.
		run("t.Weights", 1);
		assertArrayEquals(new byte[] { 1, 3 }, marking(1));
		assertEquals("P1", endAt(1));
	}

	@Test
	void aTransitionTakesOnlyTheEventsAfterItsEnabling() throws Exception {
		run("t.Steps", 2);
		assertArrayEquals(new byte[] { 1, 0, 0 }, marking(2));
		// The 5 ms pauses put each go message after the enabling of the transition it should fire.
		Thread.sleep(5);
		handlers.get("go").handle("go", "tester", "tester", 0, new Message());
		assertArrayEquals(new byte[] { 0, 1, 0 }, marking(2), "the message that fired T0 does not fire T1");
		assertNull(endAt(2));
		Thread.sleep(5);
		handlers.get("go").handle("go", "tester", "tester", 0, new Message());
		assertArrayEquals(new byte[] { 0, 0, 1 }, marking(2));
		assertEquals("P2", endAt(2));
		// A net that reaches its end is taken out of runningPNs, whose keys are long ids.
		assertFalse(RGDispatch.PNManager.runningPNs.containsKey(2L));
	}

	@Test
	void aNetWithNoFileIsNotRun() {
		run("t.None", 3);
		assertNull(marking(3));
		assertFalse(RGDispatch.PNManager.runningPNs.containsKey(3L));
	}

	/** A queued serial net that can't be loaded doesn't hold back the one queued after it. */
	@Test
	void theQueueGoesOnPastANetWithNoFile() {
		// Net 10 stops waiting for go, so 11 and 12 wait in the queue; ending 10 lets 11 fail to
		// load and 12 run to P1.
		run("t.Steps", 10);
		run("t.None", 11, "s");
		run("t.Weights", 12, "s");
		assertNull(endAt(12));
		RGDispatch.PNManager.finRdP(10);
		assertEquals("P1", endAt(12));
	}

	/** the middleware: keeps what is published and the subscribers' handlers */
	static class Recorder extends CommInterface {
		public int connect(String host, String rgSession) { return 0; }
		public int disConnect() { return 0; }
		/**
		 * Records instead of sending and reports 0, like every other stub here.
		 */
		public int publishMsg(String topicName, String senderName, String senderType, Message message) {
			published.add(new Object[] { topicName, message });
			return 0;
		}
		public int subscribeMsg(String topicName, String msgName, String senderName, String senderType, int qSize,
				ValneNix.MSG_HANDLER_TYPE messageHandler) {
			// Kept so tests can deliver messages by calling the handler themselves.
			handlers.put(topicName, messageHandler);
			return 0;
		}
		public int unSubscribeMsg(String topicName, String senderName, String senderType, ValneNix.MSG_HANDLER_TYPE messageHandler) {
			return 0;
		}
		public int defineMsg(String msgName, TypeClass topicType) { return 0; }
		public int registerPublisher(String publisherName, String topicName) { return 0; }
		public int cancelPublisher(String topicName) { return 0; }
		public boolean onlyBroadcastComm() { return false; }
		public boolean useTopicsComm() { return false; }
		public void listenWait(int timeoutMillis) { }
		public void dispatch() { }
		public Hashtable<String, TypeClass> getMessagesInfo() { return new Hashtable<>(); }
		public TypeClass getMessageInfo(String messageName) { return null; }
		public Hashtable<String, ModuleInfo> getModulesInfo() { return new Hashtable<>(); }
	}
}
