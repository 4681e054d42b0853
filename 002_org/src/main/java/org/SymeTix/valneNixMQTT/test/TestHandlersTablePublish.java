/*
 * Tests publishing from the console. An MQTTInterface is built from the command-line arguments and
 * connected, and then integers are read from standard input: 1 or 2 publish an "MQTT/basic"
 * message on Topic 1 or Topic 2, and 0 disconnects and exits. The finally block disconnects
 * whenever the loop ends or an exception escapes.
 */
package org.SymeTix.valneNixMQTT.test;

import java.util.Scanner;

import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNixMQTT.dispatch.MQTTInterface;
import org.SymeTix.valneNixMQTT.messages.Mqtt_basic_message;

/**
 * This class is used to test the handersTable class
 * */
public class TestHandlersTablePublish {
	public static java.lang.String topic1 = "Topic 1";
	public static java.lang.String content1 = "Content 1";

	public static java.lang.String topic2 = "Topic 2";
	public static java.lang.String content2 = "Content 2";

	MQTTInterface interfaceMQTT;

	public static void main(java.lang.String[] args) {
		TestHandlersTablePublish tester = new TestHandlersTablePublish();
		tester.interfaceMQTT = new MQTTInterface(args);
		// Connect
		tester.interfaceMQTT.connect("testerPub", "tester_pub_type");

		java.lang.String content;
		// Counts loop passes, invalid choices included, so the numbers in published contents can
		// skip values.
		int i = 1;
		// Starts positive so the loop body runs at least once. A negative entry goes to default
		// and then fails the loop test; for example, -1 prints the invalid-option text and ends
		// the loop.
		int num = 100;
		Scanner in = new Scanner(System.in);

		try {
			while (num > 0) {
				content = " message " + i;

				printOptions();
				// Scanner.nextInt throws on non-integer input or at end of input; the catch below
				// prints the error and the finally disconnects.
				num = in.nextInt();

				switch (num) {
				case 1:
					tester.testPublish(topic1, content);
					break;
				case 2:
					tester.testPublish(topic2, content);
					break;
				case 0:
					tester.interfaceMQTT.disConnect();
					System.exit(0);
				default:
					System.out.println(" This is not a valid option");
					break;
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Also runs after a normal loop exit, so each path that leaves the loop attempts a
			// disconnect.
			try { tester.interfaceMQTT.disConnect(); } catch (Exception e) { e.printStackTrace(); }
		}

	}

	public void testPublish(java.lang.String topicName,
			java.lang.String content) {

		java.lang.String messageName = "MQTT/basic";

		Mqtt_basic_message msg = createMQTTbasicMessage(content);

		java.lang.String allS = new java.lang.String("ALL");
		// The type description is looked up under "MQTT/basic", and "ALL" is used for both the
		// publisher name and the publisher type.
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName,
				allS, allS, msg,
				interfaceMQTT.RGMessagesTypes.get(messageName));

		msgRG.getInfo();

		interfaceMQTT.publishMsg(topicName, allS, allS, msgRG);
	}

	Mqtt_basic_message createMQTTbasicMessage(java.lang.String content) {

		Mqtt_basic_message msg = new Mqtt_basic_message();

		msg.message = content;

		return msg;
	}

	public static void printOptions() {
		System.out.println(" valid options are: ");
		System.out.println("\t 1.- publish topic 1");
		System.out.println("\t 2.- publish topic 2");
		System.out.println("\t 0.- Exit");

	}

}
