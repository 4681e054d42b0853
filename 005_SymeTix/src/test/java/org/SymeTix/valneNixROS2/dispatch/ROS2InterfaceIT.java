/*
 * Two ROS2Interface instances read the same temporary modules file naming ros2.valnenix and
 * connect under different names. The subscriber's handler queues what arrives while the publisher
 * sends a valneNix run message, and the test converts the received message back and checks its
 * fields. After unsubscribing it checks that one more publish is not delivered. The finally block
 * disconnects both interfaces whatever the outcome.
 */
package org.SymeTix.valneNixROS2.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;
import org.junit.jupiter.api.Test;

/** Two ROS 2 interfaces, as two valneNix programs join them: the modules file, then the topics. */
class ROS2InterfaceIT {

	/**
	 * TOPIC is the topic both sides use; MSG is the name under which getMessageInfo and
	 * MsgObjectConverter find the run message's layout.
	 */
	static final String TOPIC = "valneNix_dispatch_run_PN", MSG = "valnenix/valneNix_dispatch_run_PN";

	@Test
	void aRunMessageCrossesTwoInterfacesWithItsFieldsUntilUnsubscribed() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("jros2.port", String.valueOf(s.getLocalPort()));
		}
		System.setProperty("jros2.ports", "4");
		Path modules = Files.createTempFile("modulesROS2", "");
		Files.writeString(modules, "ros2.valnenix\n");
		ROS2Interface pub = new ROS2Interface(new String[] {"-m", modules.toString()});
		ROS2Interface sub = new ROS2Interface(new String[] {"-m", modules.toString()});
		pub.connect("pub", "tester");
		sub.connect("sub", "tester");
		try {
			BlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
			// subscribeMsg returns 1 when the subscription is made; the handler also checks that
			// it is called with this topic.
			assertEquals(1, sub.subscribeMsg(TOPIC, MSG, "ALL", "ALL", 0, (topic, name, type, priority, msg) -> {
				assertEquals(TOPIC, topic);
				got.add(msg);
			}));
			assertEquals(1, pub.registerPublisher(TOPIC, MSG));

			valneNix_dispatch_run_PN_message run = new valneNix_dispatch_run_PN_message();
			run.nombreRutaRdP = "nets/a.pn";
			run.idRdP = 7;
			run.var_number = 1;
			run.vars = new valneNix_dispatch_run_PN_message.PN_Variable[] {new valneNix_dispatch_run_PN_message.PN_Variable()};
			run.vars[0].var_name = "goal";
			run.vars[0].var_data = "kitchen";
			run.owner = "me";
			run.host = "here";
			// Turns the Java run message into the generic Message form, using the layout pub holds
			// for MSG.
			Message rg = MsgObjectConverter.getRGMsgFromJavaMsg(MSG, "ALL", "ALL", run, pub.getMessageInfo(MSG));
			Message in = null;
			// the peers find each other within a few hundred ms; what goes before is lost
			for (int i = 0; i < 50 && in == null; i++) {
				// Republishes every 100 ms, up to 50 times (5 s), and stops at the first delivery,
				// since copies sent before discovery never arrive.
				pub.publishMsg(TOPIC, "ALL", "ALL", rg);
				in = got.poll(100, TimeUnit.MILLISECONDS);
			}
			assertNotNull(in);
			valneNix_dispatch_run_PN_message back = (valneNix_dispatch_run_PN_message) MsgObjectConverter
					.getJavaMsgFromRGMsg(new valneNix_dispatch_run_PN_message(), in);
			assertEquals("nets/a.pn", back.nombreRutaRdP);
			assertEquals(7, back.idRdP);
			assertEquals("goal", back.vars[0].var_name);
			assertEquals("kitchen", back.vars[0].var_data);
			// The test never set ejecucionSerieParalelo, yet the round trip yields "s" for it.
			assertEquals("s", back.ejecucionSerieParalelo);

			assertEquals(1, sub.unSubscribeMsg(TOPIC, "ALL", "ALL", null));
			// Gives the unsubscribe 300 ms to take effect. The queue is then cleared, so only a
			// message sent after unsubscribing can fail the assertNull.
			Thread.sleep(300);
			got.clear();
			pub.publishMsg(TOPIC, "ALL", "ALL", rg);
			assertNull(got.poll(300, TimeUnit.MILLISECONDS));
		} finally {
			pub.disConnect();
			sub.disConnect();
		}
	}
}
