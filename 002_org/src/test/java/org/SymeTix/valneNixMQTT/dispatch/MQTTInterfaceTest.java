/*
 * Covers MQTTInterface with two clients, pub and sub, on one mosquitto broker started for the
 * class. Queue acts as both a blocking queue and a message handler, so each test subscribes a
 * Queue and polls it with a timeout. The tests cover several cases. One is a run_PN message with
 * nested variables crossing the broker. Another is two handlers sharing a topic and being
 * unsubscribed one at a time. A third is the type description of a Boolean field. The last feeds
 * ValneNixTopicHandler a serialized object of a class outside the message package, with no broker
 * involved.
 */
package org.SymeTix.valneNixMQTT.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNixMQTT.messages.Mqtt_basic_message;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_run_PN_message;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MQTTInterface through a mosquitto broker started on a free loopback port.
 */
class MQTTInterfaceTest {
	static Process broker;
	static MQTTInterface pub, sub;

	@BeforeAll
	static void start() throws Exception {
		int port = Mosquitto.freePort();
		broker = Mosquitto.start(port);
		// Each interface gets its own copy of the array, so neither sees changes the other makes
		// to its arguments.
		String[] args = { "-b", "tcp://localhost", "-o", "" + port };
		pub = new MQTTInterface(args.clone());
		sub = new MQTTInterface(args.clone());
		pub.connect("testPub", "test");
		sub.connect("testSub", "test");
	}

	@AfterAll
	static void stop() {
		pub.disConnect();
		sub.disConnect();
		broker.destroy();
	}

	/**
	 * The handler only queues the Message; topic, sender and priority are ignored.
	 */
	static class Queue extends LinkedBlockingQueue<Message> implements ValneNix.MSG_HANDLER_TYPE {
		public void handle(String topic, String sender, String senderType, int priority, Message m) {
			add(m);
		}
	}

	@Test
	void runPNMessageCrossesTheBroker() throws Exception {
		Queue got = new Queue();
		// The 200 ms sleep lets the subscription reach the broker first. MQTT does not keep an
		// unretained message for a subscriber that does not exist yet.
		sub.subscribeMsg("valnenix/run", valneNix_dispatch_run_PN_message.NAME, "ALL", "ALL", 1, got);
		Thread.sleep(200);

		valneNix_dispatch_run_PN_message run = new valneNix_dispatch_run_PN_message();
		run.nombreRutaRdP = "net1";
		run.idRdP = 4;
		run.var_number = 1;
		run.vars = new valneNix_dispatch_run_PN_message.PN_Variable[] { new valneNix_dispatch_run_PN_message.PN_Variable() };
		run.vars[0].var_name = "x";
		run.vars[0].var_data = "5";
		// The sender name and type are ALL/ALL; the type info comes from pub, the side that
		// serializes.
		Message msg = MsgObjectConverter.getRGMsgFromJavaMsg(valneNix_dispatch_run_PN_message.NAME, "ALL", "ALL", run,
				pub.getMessageInfo(valneNix_dispatch_run_PN_message.NAME));
		pub.publishMsg("valnenix/run", "ALL", "ALL", msg);

		Message m = got.poll(5, TimeUnit.SECONDS);
		assertNotNull(m);
		assertEquals("net1", m.getFieldVal("nombreRutaRdP"));
		assertEquals(4, m.getFieldVal("idRdP"));
		// An array of nested structs arrives as MessageField[], and each element's value is a
		// Hashtable from field name to MessageField.
		MessageField[] vars = (MessageField[]) m.getFieldVal("vars");
		assertEquals("5", ((java.util.Hashtable<String, MessageField>) vars[0].value).get("var_data").value);
	}

	/** Several handlers on one topic; the one unsubscribed stops receiving, the other goes on. */
	@Test
	void handlersShareATopicAndLeaveItOneByOne() throws Exception {
		Queue h1 = new Queue(), h2 = new Queue();
		// Both handlers use the same topic, type and filters; only the handler object tells them
		// apart.
		sub.subscribeMsg("Topic 1", Mqtt_basic_message.NAME, "unknown", "unknown", 1, h1);
		sub.subscribeMsg("Topic 1", Mqtt_basic_message.NAME, "unknown", "unknown", 1, h2);
		Thread.sleep(200);
		pub.publishMsg("Topic 1", "ALL", "ALL", basic("one"));
		assertEquals("one", h1.poll(5, TimeUnit.SECONDS).getFieldVal("message"));
		assertEquals("one", h2.poll(5, TimeUnit.SECONDS).getFieldVal("message"));

		// Unsubscribes by handler identity, so h2's subscription to the same topic stays.
		sub.unSubscribeMsg("Topic 1", "unknown", "unknown", h1);
		pub.publishMsg("Topic 1", "ALL", "ALL", basic("two"));
		assertEquals("two", h2.poll(5, TimeUnit.SECONDS).getFieldVal("message"));
		// Absence is checked only for 300 ms, so a later delivery would go unnoticed.
		assertNull(h1.poll(300, TimeUnit.MILLISECONDS));

		sub.unSubscribeMsg("Topic 1", "unknown", "unknown", h2);
		pub.publishMsg("Topic 1", "ALL", "ALL", basic("three"));
		assertNull(h2.poll(300, TimeUnit.MILLISECONDS));
	}

	/**
	 * Wraps text in an Mqtt_basic_message, using pub's type info for the conversion.
	 */
	Message basic(String text) {
		Mqtt_basic_message b = new Mqtt_basic_message();
		b.message = text;
		return MsgObjectConverter.getRGMsgFromJavaMsg(Mqtt_basic_message.NAME, "ALL", "ALL", b,
				pub.getMessageInfo(Mqtt_basic_message.NAME));
	}

	public static class FlagMessage implements java.io.Serializable {
		public Boolean on;
	}

	/** A field whose type holds constants of its own type (Boolean.TRUE) is described once. */
	@Test
	void aMessageWithABooleanFieldIsDescribed() {
		// Boolean declares static fields of type Boolean (TRUE, FALSE). The description must still
		// end, with "on" given as a CLASS_T field.
		TypeClass flag = pub.getRGMsgTypeFromMQTTMsg("t/flag", new FlagMessage());
		assertEquals(FieldDataTypes.CLASS_T, flag.fields.get("on").classType.dataType);
	}

	public static class Foreign implements java.io.Serializable {
		/**
		 * Static, so it counts readObject calls across the whole JVM; the test expects it to stay
		 * 0.
		 */
		static int created;
		private void readObject(java.io.ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			created++;
		}
	}

	/** A payload of a class outside the service's message package is refused before it is made. */
	@Test
	void aPayloadOfAnotherPackageIsNotRead() throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		// Standard Java serialization, as an MQTT payload would carry it.
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
			out.writeObject(new Foreign());
		}
		Queue got = new Queue();
		// The handler is built directly, with run_PN type info, and given the raw bytes; both the
		// count check and the empty queue must hold.
		new ValneNixTopicHandler(got, pub.getMessageInfo(valneNix_dispatch_run_PN_message.NAME), valneNix_dispatch_run_PN_message.NAME)
				.handle("valnenix/run", "ALL", "ALL", 1, new org.eclipse.paho.client.mqttv3.MqttMessage(bytes.toByteArray()));
		assertEquals(0, Foreign.created);
		assertTrue(got.isEmpty());
	}
}
