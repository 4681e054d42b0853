/*
 * Runs an interactive console test for the MQTT interface: a thread reads one command per line
 * from standard input and maps its first character to calls on the shared TestMQTTInterface. The
 * helper methods build sample stat and run messages, convert them with MsgObjectConverter using
 * the type descriptions in tester.interfaceMQTT.RGMessagesTypes, and then either print round-trip
 * conversions or register, publish and subscribe on one fixed topic. A local connected flag
 * records whether 'o' was chosen, so 'x' and 't' call disconnect only after a connect. RGHandler
 * is the callback given to subscriptions; it prints each message it receives.
 */
package org.SymeTix.valneNixMQTT.test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNixMQTT.messages.MessageMetadata;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_run_PN_message;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_stat_PN_message;
import org.SymeTix.valneNixMQTT.messages.valneNix_dispatch_stat_message;

/*
 * Manages the UI
 * */
class StdinManager extends Thread {
	/**
	 * Every menu action and message helper calls through this object, and the conversion helpers
	 * read the type descriptions from its interfaceMQTT.RGMessagesTypes map.
	 */
	TestMQTTInterface tester;
	/**
	 * Printed before every prompt. Only the first character of the entered line picks an action;
	 * 'u' is the only branch that splits the line, while 'r', 'p' and 's' use fixed topic and
	 * message names.
	 */
	private final java.lang.String options = "Choose one of the following options:\n"
			+ "x      \n       -> exit \n"
			+ "o      \n       -> connects  \n"
			+ "t      \n       -> disconnects \n"
			+ "r serviceName \n       -> registers as a publisher \n"
			+ "p serviceName subscriberName subscriberType message\n       -> publish a message \n"
			+ "s serviceName supplierName supplierType queueSize handlerName\n       -> subscribe to a message\n"
			+ "u serviceName supplierName supplierType  handlerName\n       -> unsubscribes to a message\n"
			+ "l      \n       -> list all the messages  \n"
			+ "m      \n       -> list all the modules  \n"
			+ "n  \n       -> message conversion \n";

	public StdinManager(TestMQTTInterface testerNew) {
		tester = testerNew;
	}

	/**
	 * Loops until 'x' is entered or input ends, printing the menu and handling one line per pass.
	 */
	public void run() {
		boolean ended = false;
		BufferedReader stdin = new BufferedReader(new InputStreamReader(
				System.in));
		// Local to this thread; it is set by 'o' and cleared by 't', so a disconnect is only
		// attempted after a connect was requested.
		boolean connected = false;
		try {
			while (!ended) {
				System.out.println(options);
				System.out.println("Enter the your selection : ");
				System.out.flush();
				java.lang.String command = stdin.readLine();
				// readLine returns null at end of stream, for example when piped input runs out;
				// mapping that to 'x' ends the loop cleanly instead of failing on
				// command.length().
				if (command == null)
					command = "x";
				System.out.println("You entered : " + command);
				// An empty line skips the switch, and the menu is printed again on the next pass.
				if (command.length() >= 1) {
					// The char is widened to int, and the case labels below compare against its
					// character code.
					int option = command.charAt(0);

					switch (option) {

					// Disconnects first if connected, then calls tester.stop; ended is now true,
					// so the continue makes the loop test fail and run returns.
					case 'x': {
						if (connected) {
							System.out.println("disconnecting ....");
							tester.disconnect();
							System.out.println("disconnected.");
						}
						System.out.println("Exiting ....");
						ended = true;
						tester.stop();
						continue;
					}

					case 'o': {
						System.out.println("Connecting to ROS");
						tester.connect();
						connected = true;
						continue;
					}
					// Does nothing when not connected.
					case 't': {
						if (connected) {
							System.out.println("disconnecting ....");
							tester.disconnect();
							System.out.println("disconnected.");
							connected = false;
						}
						continue;
					}

					case 'r': {
						System.out.println("Registering publisher");
						testRegisterPublisherStatPNMessage();
						continue;
					}

					case 'p': {

						System.out.println("Publishing");
						testPublishingStatPNMessage();
						continue;
					}

					case 's': {
						System.out.println("Subscribing");

						testSubscribingStatPNMessage();
						continue;
					}

					case 'u': {
						System.out.println("Unsubscribing to a message");
						// Splits on single spaces, so "u a b c d" gives five parts; two spaces in
						// a row produce an empty entry and shift the later positions.
						java.lang.String[] parameters = command.split(" ");
						if (parameters.length < 5) {
							System.out.println("Unknown option");
							continue;
						}
						java.lang.String serviceName = parameters[1];
						java.lang.String supplierName = parameters[2];
						java.lang.String supplierType = parameters[3];
						java.lang.String handlerName = parameters[4];
						continue;
					}

					case 'l': {
						System.out.println("####### ROS messages ########");
						tester.printMessageNames();
						tester.getMessagesInfo();
						continue;
					}

					case 'm': {
						System.out.println("####### ROS modules ########");
						tester.getModulesInfo();
						continue;
					}

					case 'n': {
						System.out
								.println("####### ROS message conversion ########");
						testRunPNMessageConversion();
						continue;
					}

					// After this message control reaches the end of the switch, and the loop shows
					// the menu again.
					default: {
						System.out.println("Unknown option");

					}
					}

				}

			}
		} catch (Exception exception) {
			// Any exception from reading input or from a tester call ends the thread once its
			// stack trace is printed.
			exception.printStackTrace();
		}
	}

	// Stat message creation
	valneNix_dispatch_stat_PN_message createMQTTStatPNMessage() {
		// Builds the sample stat-PN message used by the 'p' command and by the stat-PN conversion
		// test.
		valneNix_dispatch_stat_PN_message msg = new valneNix_dispatch_stat_PN_message();
		msg.timestamp = System.currentTimeMillis();
		msg.numMarcas = 3;
		msg.marcado = new byte[msg.numMarcas];

		// Alternates the marking values: i=0 stores 0, i=1 stores 1, i=2 stores 0, which gives
		// [0,1,0] for the three markings.
		byte value = 0;
		for (int i = 0; i < msg.numMarcas; i++) {
			msg.marcado[i] = value;
			if (value == 0)
				value = 1;
			else
				value = 0;
		}
		// If the local host name cannot be resolved, a fixed placeholder is stored, so the message
		// still has a non-empty host field.
		try {
			InetAddress localMachine = java.net.InetAddress.getLocalHost();
			msg.host = localMachine.getHostName();
		} catch (java.net.UnknownHostException uhe) {
			msg.host = "ErrorEnLecturaDeHost";
			System.out.println("No se puede leer hostname");
		}

		msg.idRdP = 2222;
		msg.nombreRutaRdP = "ruta_red_de_petri";
		// Three space-separated place names, the same count as numMarcas.
		msg.idLugares = "P1 P0 P2";

		return msg;
	}

	// Stat message content test
	public void testStatPNMessageConversion() {

		// Round trip: Java, then ValneNix, then Java, then ValneNix again. Both ValneNix forms
		// are printed so they can be compared by eye.
		valneNix_dispatch_stat_PN_message msg = createMQTTStatPNMessage();

		// The type description is looked up under the fully qualified class name. The publish
		// methods use the "valnenix/..." name as the key instead.
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass()
				.getName(), new java.lang.String("publisherName"),
				new java.lang.String("publisherType"), msg,
				tester.interfaceMQTT.RGMessagesTypes.get(msg.getClass()
						.getName()));

		System.out
				.println(" ########## ValneNix message #############");
		System.out.println(msgRG.getInfo());
		// Convert to java
		valneNix_dispatch_stat_PN_message msg2 = (valneNix_dispatch_stat_PN_message) MsgObjectConverter
				.getJavaMsgFromRGMsg(new valneNix_dispatch_stat_PN_message(),
						msgRG);
		// Uses the same key and type description as the first conversion, but this time from msg2.
		// Any difference between the two printed outputs therefore comes from the Java round trip.
		Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass()
				.getName(), new java.lang.String("publisherName"),
				new java.lang.String("publisherType"), msg2,
				tester.interfaceMQTT.RGMessagesTypes.get(msg.getClass()
						.getName()));

		System.out
				.println(" ########## ValneNix message converted back #############");
		System.out.println(msgRG2.getInfo());

	}

	// Tests for sending MQTT messages
	public void testRegisterPublisherStatPNMessage() {

		// The message name registered here must match the key that the publish method uses to look
		// up the type description.
		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String messageName = "valnenix/valneNix_dispatch_stat_PN";
		tester.registerPublisher(topicName, messageName);

	}

	public void testPublishingStatPNMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String messageName = "valnenix/valneNix_dispatch_stat_PN";

		valneNix_dispatch_stat_PN_message msg = createMQTTStatPNMessage();

		java.lang.String allS = new java.lang.String("ALL");
		// Publisher name and type are both "ALL", and the type description is looked up under the
		// same "valnenix/..." name that was registered.
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName,
				allS, allS, msg,
				tester.interfaceMQTT.RGMessagesTypes.get(messageName));

		// The returned description is discarded; only the call itself happens.
		msgRG.getInfo();

		// Sends the converted message on the fixed topic, using the same "ALL" publisher name and
		// type given to the converter.
		tester.publishMsg(topicName, allS, allS, msgRG);
	}

	public void testSubscribingStatPNMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String serviceName = "valnenix/valneNix_dispatch_stat_PN";
		System.out.println("Subscribing to " + serviceName);

		// Each 's' command creates a new handler. The argument 1 is passed where the menu lists
		// queueSize.
		RGHandler handlerRg = new RGHandler();
		java.lang.String allS = new java.lang.String("ALL");
		tester.subscribeMsg(topicName, serviceName, allS, allS, 1, handlerRg);

	}

	// Stat message creation
	valneNix_dispatch_stat_message createMQTTStatMessage() {
		// Builds a sample stat message with two PN entries. Entry i gets var_number = i, so PN 0
		// has no variables and PN 1 has one variable named "x1" with data "1" (i + j = 1 + 0).
		valneNix_dispatch_stat_message msg = new valneNix_dispatch_stat_message();
		msg.timestamp = System.currentTimeMillis();
		msg.PN_number = 2;

		msg.PNs = new valneNix_dispatch_stat_message.valneNix_PN_stat[msg.PN_number];
		for (int i = 0; i < msg.PN_number; i++) {

			msg.PNs[i] = new valneNix_dispatch_stat_message.valneNix_PN_stat();

			msg.PNs[i].name = String.valueOf("PetriNet" + i);

			msg.PNs[i].idPN = i;
			// issuedTime and statTime are offset by i milliseconds, so the two entries differ even
			// when they are built in the same millisecond.
			msg.PNs[i].issuedTime = System.currentTimeMillis() + i;
			msg.PNs[i].priority = 1;
			msg.PNs[i].owner = String.valueOf("Jane Doe");
			msg.PNs[i].statTime = System.currentTimeMillis() + i;

			msg.PNs[i].status = "1 0 0 0 1";

			msg.PNs[i].var_number = i;
			msg.PNs[i].vars = new valneNix_dispatch_stat_message.valneNix_PN_stat.PN_Variable[msg.PNs[i].var_number];

			for (int j = 0; j < msg.PNs[i].var_number; j++) {
				msg.PNs[i].vars[j] = new valneNix_dispatch_stat_message.valneNix_PN_stat.PN_Variable();
				msg.PNs[i].vars[j].var_name = "x" + i;
				msg.PNs[i].vars[j].var_data = String.valueOf(i + j);
			}
		}
		try {
			InetAddress localMachine = java.net.InetAddress.getLocalHost();
			msg.host = localMachine.getHostName();
		} catch (java.net.UnknownHostException uhe) {
			msg.host = "ErrorEnLecturaDeHost";
			System.out.println("No se puede leer hostname");
		}

		return msg;
	}

	// Stat message content test
	public void testStatMessageConversion() {

		// Same round trip as the stat-PN test: the type description is keyed by the fully
		// qualified class name for both conversions.
		valneNix_dispatch_stat_message msg = createMQTTStatMessage();

		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass()
				.getName(), new java.lang.String("publisherName"),
				new java.lang.String("publisherType"), msg,
				tester.interfaceMQTT.RGMessagesTypes.get(msg.getClass()
						.getName()));

		System.out.println(" ########## ValneNix message #############");
		System.out.println(msgRG.getInfo());
		// Convert to java
		valneNix_dispatch_stat_message msg2 = (valneNix_dispatch_stat_message) MsgObjectConverter
				.getJavaMsgFromRGMsg(new valneNix_dispatch_stat_message(),
						msgRG);

		Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass()
				.getName(), new java.lang.String("publisherName"),
				new java.lang.String("publisherType"), msg2,
				tester.interfaceMQTT.RGMessagesTypes.get(msg.getClass()
						.getName()));
		System.out.println(" ########## ValneNix message converted back #############");
		System.out.println(msgRG2.getInfo());

	}

	// Tests for sending MQTT messages
	public void testRegisterPublisherStatMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String messageName = "valnenix/valneNix_dispatch_stat";
		tester.registerPublisher(topicName, messageName);

	}

	public void testPublishingStatMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String messageName = "valnenix/valneNix_dispatch_stat";

		valneNix_dispatch_stat_message msg = createMQTTStatMessage();

		java.lang.String allS = new java.lang.String("ALL");
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName,
				allS, allS, msg,
				tester.interfaceMQTT.RGMessagesTypes.get(messageName));

		msgRG.getInfo();

		tester.publishMsg(topicName, allS, allS, msgRG);
	}

	public void testSubscribingStatMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String serviceName = "valnenix/valneNix_dispatch_stat";
		System.out.println("Subscribing to " + serviceName);

		RGHandler handlerRg = new RGHandler();
		java.lang.String allS = new java.lang.String("ALL");
		tester.subscribeMsg(topicName, serviceName, allS, allS, 1, handlerRg);

	}

	// Run PN message creation
	valneNix_dispatch_run_PN_message createMQTTRunPNMessage() {
		// Builds a sample run message with two variables, "variable0"/"0" and "variable1"/"1".
		valneNix_dispatch_run_PN_message msg = new valneNix_dispatch_run_PN_message();
		msg.nombreRutaRdP = "Red_de_petri_1";
		msg.idRdP = 1;
		msg.ejecucionSerieParalelo = "s";
		msg.priority = 0;
		msg.owner = "Yo mismo";
		msg.timestamp = System.currentTimeMillis();
		msg.var_number = 2;
		msg.vars = new valneNix_dispatch_run_PN_message.PN_Variable[msg.var_number];

		for (int j = 0; j < msg.var_number; j++) {
			msg.vars[j] = new valneNix_dispatch_run_PN_message.PN_Variable();
			msg.vars[j].var_name = "variable" + j;
			msg.vars[j].var_data = String.valueOf(j);
		}

		try {
			InetAddress localMachine = java.net.InetAddress.getLocalHost();
			msg.host = localMachine.getHostName();
		} catch (java.net.UnknownHostException uhe) {
			msg.host = "ErrorEnLecturaDeHost";
			System.out.println("No se puede leer hostname");
		}

		return msg;
	}

	// PN run message content
	public void testRunPNMessageConversion() {

		valneNix_dispatch_run_PN_message msg = createMQTTRunPNMessage();

		// Here the NAME constant serves both as the converter's message name and as the key for
		// the type lookup, whereas the stat tests use the class name for both.
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(valneNix_dispatch_run_PN_message.NAME, new java.lang.String("publisherName"),
				new java.lang.String("publisherType"), msg,
				tester.interfaceMQTT.RGMessagesTypes.get(valneNix_dispatch_run_PN_message.NAME));

		System.out.println(" ########## ValneNix message #############");
		System.out.println(msgRG.getInfo());
		// Convert to java
		valneNix_dispatch_run_PN_message msg2 = (valneNix_dispatch_run_PN_message) MsgObjectConverter
				.getJavaMsgFromRGMsg(new valneNix_dispatch_run_PN_message(),
						msgRG);
		Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(valneNix_dispatch_run_PN_message.NAME, new java.lang.String("publisherName"),
				new java.lang.String("publisherType"), msg2,
				tester.interfaceMQTT.RGMessagesTypes.get(valneNix_dispatch_run_PN_message.NAME));
		System.out.println(" ########## ValneNix message converted back #############");
		System.out.println(msgRG2.getInfo());

	}

	// Tests for sending MQTT messages
	public void testRegisterPublisherRunPNMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		// The name comes from the class's MessageMetadata annotation. If the annotation is absent,
		// null is returned and passed on to registerPublisher.
		java.lang.String messageName = getAnnotationNameFromClass(valneNix_dispatch_run_PN_message.class);
		tester.registerPublisher(topicName, messageName);

	}

	public void testPublishingRunPNMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String messageName = getAnnotationNameFromClass(valneNix_dispatch_run_PN_message.class);

		valneNix_dispatch_run_PN_message msg = createMQTTRunPNMessage();

		java.lang.String allS = new java.lang.String("ALL");
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName,
				allS, allS, msg,
				tester.interfaceMQTT.RGMessagesTypes.get(messageName));

		msgRG.getInfo();

		tester.publishMsg(topicName, allS, allS, msgRG);
	}

	public void testSubscribingRunPNMessage() {

		java.lang.String topicName = "el_topic_que_me_da_la_gana";
		java.lang.String serviceName = getAnnotationNameFromClass(valneNix_dispatch_run_PN_message.class);
		System.out.println("Subscribing to " + serviceName);

		RGHandler handlerRg = new RGHandler();
		java.lang.String allS = new java.lang.String("ALL");
		tester.subscribeMsg(topicName, serviceName, allS, allS, 1, handlerRg);

	}

	/**
	 * Works like getAnnotationNameFromClass, but it takes the runtime class of an instance and
	 * prints nothing on success. It returns null when the annotation is missing.
	 */
	public java.lang.String getAnnotationNameFromObj(Object obj) {
		Class msgClass = obj.getClass();
		if (msgClass.isAnnotationPresent(MessageMetadata.class)) {
			Annotation annotation = msgClass
					.getAnnotation(MessageMetadata.class);
			MessageMetadata my = (MessageMetadata) annotation;
			return my.name();
		} else {
			System.out
					.println("Error: message class without MessageMetadata annotation "
							+ msgClass.getName());
			return null;
		}
	}

	/**
	 * Reads MessageMetadata.name() from the class and prints it. If the class lacks the
	 * annotation, it prints an error and returns null, so callers receive null as the message
	 * name.
	 */
	public java.lang.String getAnnotationNameFromClass(Class msgClass) {

		if (msgClass.isAnnotationPresent(MessageMetadata.class)) {
			Annotation annotation = msgClass
					.getAnnotation(MessageMetadata.class);
			MessageMetadata my = (MessageMetadata) annotation;
			System.out.println("Annotation: name of class " + msgClass.getName()
					+ " = " + my.name());
			return my.name();
		} else {
			System.out
					.println("Error: message class without MessageMetadata annotation "
							+ msgClass.getName());
			return null;
		}
	}

	/**
	 * Passed to subscribeMsg by the subscribe tests. handle prints the service name, the publisher
	 * name and the message's getInfo text; priority and publisherType are not printed.
	 */
	public class RGHandler implements ValneNix.MSG_HANDLER_TYPE {
		public void handle(java.lang.String serviceName,
				java.lang.String publisherName, java.lang.String publisherType,
				int priority, Message message) throws Exception {

			System.out.println(" #########  received " + serviceName + " from "
					+ publisherName);
			System.out.println(message.getInfo());

		}

	}

}
