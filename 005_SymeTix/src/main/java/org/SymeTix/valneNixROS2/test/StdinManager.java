/*
 * Runs an interactive console loop on its own thread that turns typed commands into calls on a
 * shared TestROS2Interface: connect, disconnect, register a publisher, publish, subscribe, list
 * messages and modules, and message conversion. Each message test builds a sample message,
 * converts it with MsgObjectConverter into a ValneNix Message, and passes it to the tester. That
 * conversion needs the type descriptor found in tester.interfaceROS2.RGMessagesTypes.
 * Subscriptions pass an RGHandler that prints every message received. The loop keeps a local
 * connected flag, so disconnect is only called after a connect issued from this console.
 */
package org.SymeTix.valneNixROS2.test;

import id.jrosmessages.MessageMetadata;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_stat_PN_message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_stat_message;

/**
 * Extends Thread, so the console loop in run executes once the owner calls start. All ROS work
 * goes through the tester field.
 */
class StdinManager
    extends Thread {

    /**
     * Receives every command. Its interfaceROS2 holds the RGMessagesTypes map that supplies the
     * descriptor for each conversion below.
     */
    TestROS2Interface tester;

    /**
     * Menu printed before each prompt. Only the first character of the entered line picks the
     * branch. Of the layouts shown, only the u branch actually splits the line into arguments; r,
     * p and s run fixed tests.
     */
    private final String options =
            "Choose one of the following options:\n" +
            "x      \n" +
            "       -> exit \n" +
            "o      \n" +
            "       -> connects  \n" +
            "t      \n" +
            "       -> disconnects \n" +
            "r serviceName \n" +
            "       -> registers as a publisher \n" +
            "p serviceName subscriberName subscriberType message\n" +
            "       -> publish a message \n" +
            "s serviceName supplierName supplierType queueSize handlerName\n" +
            "       -> subscribe to a message\n" +
            "u serviceName supplierName supplierType  handlerName\n" +
            "       -> unsubscribes to a message\n" +
            "l      \n" +
            "       -> list all the messages  \n" +
            "m      \n" +
            "       -> list all the modules  \n" +
            "n  \n" +
            "       -> message conversion \n"

                          ;
    public StdinManager(TestROS2Interface testerNew) {
        tester = testerNew;
    }

    /**
     * Loops until x or end of input. Each pass prints the menu, reads one line and switches on its
     * first character. The try encloses the whole while, so any exception from a tester call ends
     * the thread.
     */
    public void run() {

        boolean ended = false;
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        // Tracks only what this loop has done: set by o, cleared by t, and checked by x and t
        // before calling disconnect.
        boolean connected = false;
        try {
            while (!ended) {
                System.out.println(options);
                System.out.println("Enter the your selection : ");
                System.out.flush();
                String command = stdin.readLine();
                // readLine returns null at end of stream, for example when piped input runs out.
                // That case is treated as x, so the thread stops and disconnects instead of
                // failing on charAt.
                if (command == null) {
                    command = "x";
                }
                System.out.println("You entered : " + command);
                // charAt(0) would throw on an empty line, so the menu is simply shown again.
                if (command.length() < 1) {
                    continue;
                }
                // The char widens to int for the switch, so any line is routed by its first
                // letter; for example "xyz" is treated as x.
                int option = command.charAt(0);
                switch (option) {
                    case 'x': {
                        if (connected) {
                            System.out.println("disconnecting ....");
                            tester.disconnect();
                            System.out.println("disconnected.");
                        }
                        System.out.println("Exiting ....");
                        ended = true;
                        // stop runs after the optional disconnect. ended makes the while condition
                        // finish the thread after this pass.
                        tester.stop();
                        break;
                    }
                    case 'o': {
                        System.out.println("Connecting to ROS");
                        tester.connect();
                        // Set only after connect returns normally. If connect throws, this line is
                        // skipped and the outer catch ends the loop.
                        connected = true;
                        break;
                    }
                    case 't': {
                        if (connected) {
                            System.out.println("disconnecting ....");
                            tester.disconnect();
                            System.out.println("disconnected.");
                            // Cleared only inside the if, so t while not connected changes
                            // nothing.
                            connected = false;
                        }
                        break;
                    }
                    case 'r': {
                        System.out.println("Registering publisher");
                        testRegisterPublisherStatPNMessage();
                        break;
                    }
                    case 'p': {
                        System.out.println("Publishing");
                        testPublishingStatPNMessage();
                        break;
                    }
                    case 's': {
                        System.out.println("Subscribing");
                        testSubscribingStatPNMessage();
                        break;
                    }
                    case 'u': {
                        System.out.println("Unsubscribing to a message");
                        // Splits on single spaces: "u a b c d" gives five tokens. Doubled spaces
                        // produce empty tokens, which still count toward the five required.
                        String[] parameters = command.split(" ");
                        if (parameters.length < 5) {
                            System.out.println("Usage: u serviceName supplierName supplierType handlerName");
                            break;
                        }
                        String serviceName = parameters[1];
                        String supplierName = parameters[2];
                        String supplierType = parameters[3];
                        String handlerName = parameters[4];

                        break;
                    }
                    case 'l': {
                        System.out.println("####### ROS messages ########");
                        // Prints the names first, then the detailed message info, both produced by
                        // the tester.
                        tester.printMessageNames();
                        tester.getMessagesInfo();
                        break;
                    }
                    case 'm': {
                        System.out.println("####### ROS modules ########");
                        tester.getModulesInfo();
                        break;
                    }
                    case 'n': {
                        System.out.println("####### ROS message conversion ########");
                        // n runs the run_PN round trip, not the stat_PN one.
                        testRunPNMessageConversion();
                        break;
                    }
                    default: {
                        System.out.println("Unknown option");
                    }
                }
            }
        } catch (Exception exception) {
            // Also catches an IOException from readLine. After the trace the thread ends, and no
            // disconnect is attempted on this path.
            exception.printStackTrace();
        }
    }

///////////// valneNix_dispatch_stat_PN_message
    valneNix_dispatch_stat_PN_message createROS2StatPNMessage() {

        // Builds a sample with fixed ids and route values. Only timestamp and host depend on the
        // running machine and moment.
        valneNix_dispatch_stat_PN_message msg = new valneNix_dispatch_stat_PN_message();
        msg.timestamp = System.currentTimeMillis();
        msg.numMarcas = 3;
        // The array length comes from numMarcas, so the count and the array stay consistent; with
        // 3 the loop below fills 0, 1, 0.
        msg.marcado = new byte[msg.numMarcas];
        byte value = 0;
        for (int i = 0; i < msg.numMarcas; i++) {
            msg.marcado[i] = value;
            if (value == 0) {
                value = 1;
            } else {
                value = 0;
            }
        }
        try {
            // getLocalHost throws when the local name cannot be resolved. The fallback text keeps
            // host non-null for the conversion that follows.
            InetAddress localMachine = InetAddress.getLocalHost();
            msg.host = localMachine.getHostName();
        } catch (UnknownHostException uhe) {
            msg.host = "ErrorEnLecturaDeHost";
            System.out.println("No se puede leer hostname");
        }
        msg.idRdP = 2222;
        msg.nombreRutaRdP = "ruta_red_de_petri";
        msg.idLugares = "P1 P0 P2";

        return msg;
    }

    /**
     * Round trip: Java message to ValneNix message, back to a new Java message, then to ValneNix
     * again, so the two printed getInfo outputs can be compared.
     */
    public void testStatPNMessageConversion() {

        valneNix_dispatch_stat_PN_message msg = createROS2StatPNMessage();

        // The type lookup key here is the fully qualified class name, while the publishing tests
        // use the "valnenix/..." name as the key into the same RGMessagesTypes map.
        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass().getName(),
                                                               new String("publisherName"),
                                                               new String("publisherType"),
                                                               msg,
                                                               this.tester.interfaceROS2.RGMessagesTypes.get(msg.getClass().getName()));

        System.out.println(" ########## ValneNix message #############");
        System.out.println(msgRG.getInfo());


        /// now the reverse
        valneNix_dispatch_stat_PN_message msg2 = (valneNix_dispatch_stat_PN_message)
                        MsgObjectConverter.getJavaMsgFromRGMsg
                        (new valneNix_dispatch_stat_PN_message(), msgRG);

        // The key is still taken from msg, but msg2 has the same class, so both passes look up the
        // same descriptor.
        Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass().getName(),
                                                                new String("publisherName"),
                                                                new String("publisherType"),
                                                                msg2,
                                                                this.tester.interfaceROS2.RGMessagesTypes.get(msg.getClass().getName()));

        System.out.println(" ########## ValneNix message converted back #############");
        System.out.println(msgRG2.getInfo());
    }

    /**
     * Registers on the same topic and with the same valnenix/... type name that
     * testPublishingStatPNMessage publishes with.
     */
    public void testRegisterPublisherStatPNMessage() {

        String topicName = "el_topic_que_me_da_la_gana";
        String messageName = "valnenix/valneNix_dispatch_stat_PN";

        this.tester.registerPublisher(topicName, messageName);
    }


    /**
     * Converts with "ALL" as both publisher name and type. The same string is then passed to
     * publishMsg, and the type name doubles as the RGMessagesTypes key.
     */
    public void testPublishingStatPNMessage() {
        String topicName = "el_topic_que_me_da_la_gana";
        String messageName = "valnenix/valneNix_dispatch_stat_PN";

        valneNix_dispatch_stat_PN_message msg = createROS2StatPNMessage();

        String allS = new String("ALL");
        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName,
                                                               allS,
                                                               allS,
                                                               msg,
                                                               this.tester.interfaceROS2.RGMessagesTypes.get(messageName));

        msgRG.getInfo();

        this.tester.publishMsg(topicName, allS, allS, msgRG);
    }

    public void testSubscribingStatPNMessage() {

        String topicName = "el_topic_que_me_da_la_gana";
        String serviceName = "valnenix/valneNix_dispatch_stat_PN";
        System.out.println("Subscribing to " + serviceName);
        // Each call passes a new RGHandler, which prints whatever arrives on this topic.
        RGHandler handlerRg = new RGHandler();
        String allS = new String("ALL");
        // 1 sits in the position the menu labels queueSize.
        this.tester.subscribeMsg(topicName, serviceName, allS, allS, 1, handlerRg);
    }

//////////////////////// valneNix_dispatch_stat_messages

    valneNix_dispatch_stat_message createROS2StatMessage() {

        // Smaller variant of the PN builder: only timestamp, a fixed PN_number of 2 and the host
        // are set.
        valneNix_dispatch_stat_message msg = new valneNix_dispatch_stat_message();

        msg.timestamp = System.currentTimeMillis();
        msg.PN_number = 2;
        try {
            InetAddress localMachine = InetAddress.getLocalHost();
            msg.host = localMachine.getHostName();
        } catch (UnknownHostException uhe) {
            msg.host = "ErrorEnLecturaDeHost";
            System.out.println("No se puede leer hostname");
        }

        return msg;

    }

    /**
     * Same three-step round trip as the stat_PN version, keyed by the fully qualified class name
     * for both name and lookup.
     */
    public void testStatMessageConversion() {

        valneNix_dispatch_stat_message msg = createROS2StatMessage();

        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass().getName(),
                                                               new String("publisherName"),
                                                               new String("publisherType"),
                                                               msg,
                                                               this.tester.interfaceROS2.RGMessagesTypes.get(msg.getClass().getName()));

        System.out.println(" ########## ValneNix message #############");
        System.out.println(msgRG.getInfo());


        /// now the reverse
        valneNix_dispatch_stat_message msg2 = (valneNix_dispatch_stat_message)
                        MsgObjectConverter.getJavaMsgFromRGMsg
                        (new valneNix_dispatch_stat_message(), msgRG);

        Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass().getName(),
                                                                new String("publisherName"),
                                                                new String("publisherType"),
                                                                msg2,
                                                                this.tester.interfaceROS2.RGMessagesTypes.get(msg.getClass().getName()));

        System.out.println(" ########## ValneNix message converted back #############");
        System.out.println(msgRG2.getInfo());
    }

    /**
     * Builds a laser message whose array lengths match its count fields, then runs the same round
     * trip. The plain key "carmen_laser_laser" serves as both converter name and map key.
     */
    public void testMessageConversion2() {

        carmen_laser_laser_message msg = new carmen_laser_laser_message();
        msg.id = 2;
        msg.num_readings = 4;
        msg.num_remissions = 5;
        msg.config = new carmen_laser_laser_message.carmen_laser_laser_config_t();
        msg.config.laser_type = 7;
        msg.config.start_angle = 11.2;
        msg.config.fov = 12.3;
        msg.config.angular_resolution = 13.4;
        msg.config.maximum_range = 14.5;
        msg.config.accuracy = 15.6;

        // With the counts above, range becomes {1,2,3,4} and remission becomes {1,2,3,4,5}; i + 1
        // is an int widened to float.
        msg.range = new float[msg.num_readings];
        for (int i = 0; i < msg.num_readings; i++) {
            msg.range[i] = i + 1;
        }
        msg.remission = new float[msg.num_remissions];
        for (int i = 0; i < msg.num_remissions; i++) {
            msg.remission[i] = i + 1;
        }
        msg.timestamp = System.currentTimeMillis();

        try {
            InetAddress localMachine = InetAddress.getLocalHost();
            msg.host = localMachine.getHostName();
        } catch (UnknownHostException uhe) {
            msg.host = "ErrorEnLecturaDeHost";
            System.out.println("No se puede leer hostname");
        }

        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(new String("carmen_laser_laser"),
                                                               new String("publisherName"),
                                                               new String("publisherType"),
                                                               msg,
                                                               this.tester.interfaceROS2.RGMessagesTypes.get(new String("carmen_laser_laser")));

        System.out.println(" ########## ValneNix message #############");
        System.out.println(msgRG.getInfo());


        /// now the reverse
        carmen_laser_laser_message msg2 = (carmen_laser_laser_message) MsgObjectConverter.getJavaMsgFromRGMsg(new carmen_laser_laser_message(), msgRG);

        Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(new String("carmen_laser_laser"),
                                                                new String("publisherName"),
                                                                new String("publisherType"),
                                                                msg2,
                                                                this.tester.interfaceROS2.RGMessagesTypes.get(new String("carmen_laser_laser")));

        System.out.println(" ########## ValneNix message #############");
        System.out.println(msgRG2.getInfo());
    }

    /**
     * Same as the PN registration but with the valnenix/valneNix_dispatch_stat type name.
     */
    public void testRegisterPublisherStatMessage() {

        String topicName = "el_topic_que_me_da_la_gana";
        String messageName = "valnenix/valneNix_dispatch_stat";

        this.tester.registerPublisher(topicName, messageName);
    }


    /**
     * Publishes the stat message on the same fixed topic, using the same "ALL" name and type pair
     * as the PN variant.
     */
    public void testPublishingStatMessage() {
        String topicName = "el_topic_que_me_da_la_gana";
        String messageName = "valnenix/valneNix_dispatch_stat";

        valneNix_dispatch_stat_message msg = createROS2StatMessage();

        String allS = new String("ALL");
        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName,
                                                               allS,
                                                               allS,
                                                               msg,
                                                               this.tester.interfaceROS2.RGMessagesTypes.get(messageName));

        msgRG.getInfo();

        this.tester.publishMsg(topicName, allS, allS, msgRG);
    }

    /**
     * Subscribes with a new RGHandler to the stat type on the shared topic, with 1 in the
     * queue-size position.
     */
    public void testSubscribingStatMessage() {

        String topicName = "el_topic_que_me_da_la_gana";
        String serviceName = "valnenix/valneNix_dispatch_stat";
        System.out.println("Subscribing to " + serviceName);
        RGHandler handlerRg = new RGHandler();
        String allS = new String("ALL");

        this.tester.subscribeMsg(topicName, serviceName, allS, allS, 1, handlerRg);
    }




//////////////////////////// valneNix_dispatch_run_messages
    valneNix_dispatch_run_PN_message createROS2RunPNMessage() {

        // Builds a run_PN sample with fixed route, id, serial/parallel flag, priority and owner.
        // var_number is set to 0, and host uses the same fallback as the other builders.
        valneNix_dispatch_run_PN_message msg = new valneNix_dispatch_run_PN_message();
        msg.nombreRutaRdP = "Red_de_petri_1";
        msg.idRdP = 1;
        msg.ejecucionSerieParalelo = "s";
        msg.priority = 0;
        msg.owner = "Yo mismo";
        msg.timestamp = System.currentTimeMillis();
        msg.var_number = 0;
        try {
            InetAddress localMachine = InetAddress.getLocalHost();
            msg.host = localMachine.getHostName();
        } catch (UnknownHostException uhe) {
            msg.host = "ErrorEnLecturaDeHost";
            System.out.println("No se puede leer hostname");
        }

        return msg;
    }

    /**
     * The converter receives the class name as the message name, while the descriptor comes from
     * the valnenix/... key. Both passes use this same pair.
     */
    public void testRunPNMessageConversion() {

        valneNix_dispatch_run_PN_message msg = createROS2RunPNMessage();

        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass().getName(),
                                                               new String("publisherName"),
                                                               new String("publisherType"),
                                                               msg,
                                                               this.tester.interfaceROS2.RGMessagesTypes.get("valnenix/valneNix_dispatch_run_PN"));

        System.out.println(" ########## ValneNix message #############");
        System.out.println(msgRG.getInfo());


        /// now the reverse
        valneNix_dispatch_run_PN_message msg2 = (valneNix_dispatch_run_PN_message)
                        MsgObjectConverter.getJavaMsgFromRGMsg
                        (new valneNix_dispatch_run_PN_message(), msgRG);

        Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(msg.getClass().getName(),
                                                                new String("publisherName"),
                                                                new String("publisherType"),
                                                                msg2,
                                                                this.tester.interfaceROS2.RGMessagesTypes.get("valnenix/valneNix_dispatch_run_PN"));

        System.out.println(" ########## ValneNix message converted back #############");
        System.out.println(msgRG2.getInfo());

    }


    public void testRegisterPublisherRunPNMessage() {

        String topicName = "el_topic_que_me_da_la_gana";
        // The type name is read from the class's MessageMetadata annotation rather than a literal.
        // When the annotation is absent, null is what reaches registerPublisher.
        String messageName = this.getAnnotationNameFromClass(valneNix_dispatch_run_PN_message.class);

        this.tester.registerPublisher(topicName, messageName);
    }


    public void testPublishingRunPNMessage() {
        String topicName = "el_topic_que_me_da_la_gana";
        // One annotation-derived string is both the converter name and the map key, so the two
        // always match here.
        String messageName = this.getAnnotationNameFromClass(valneNix_dispatch_run_PN_message.class);

        valneNix_dispatch_run_PN_message msg = createROS2RunPNMessage();

        String allS = new String("ALL");
        Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(messageName,
                                                               allS,
                                                               allS,
                                                               msg,
                                                               this.tester.interfaceROS2.RGMessagesTypes.get(messageName));

        msgRG.getInfo();

        this.tester.publishMsg(topicName, allS, allS, msgRG);
    }

    public void testSubscribingRunPNMessage() {

        String topicName = "el_topic_que_me_da_la_gana";
        // Uses the annotation name as the service name, so it matches the name used by the
        // register and publish run_PN tests.
        String serviceName = this.getAnnotationNameFromClass(valneNix_dispatch_run_PN_message.class);
        System.out.println("Subscribing to " + serviceName);
        RGHandler handlerRg = new RGHandler();
        String allS = new String("ALL");
        this.tester.subscribeMsg(topicName, serviceName, allS, allS, 1, handlerRg);
    }

    /**
     * Callback handed to subscribeMsg. As a non-static inner class, each instance is tied to this
     * StdinManager, though handle reads none of its state.
     */
    public class RGHandler
        implements ValneNix.MSG_HANDLER_TYPE {

        public RGHandler() {
            super();
        }

        @Override
        public void handle(String serviceName, String publisherName, String publisherType, int priority, Message message)
            throws Exception {
            // Shows service and publisher names, then the message's getInfo text; publisherType
            // and priority are not printed.
            System.out.println(" #########  received " + serviceName + " from " + publisherName);
            System.out.println(message.getInfo());
        }
    }


    /**
     * Same lookup as getAnnotationNameFromClass but starting from an instance and without printing
     * on success. It prints an error and returns null when the class lacks MessageMetadata.
     */
    public String getAnnotationNameFromObj(Object obj) {
        Class msgClass = obj.getClass();
        if (msgClass.isAnnotationPresent(MessageMetadata.class)) {
            MessageMetadata annotation = (MessageMetadata) msgClass
                            .getAnnotation(MessageMetadata.class);
            return annotation.name();
        }
        System.out.println("Error: message class without MessageMetadata annotation " + msgClass.getName());
        return null;
    }

    /**
     * Returns MessageMetadata.name() after printing it, or prints an error and returns null when
     * the annotation is missing.
     */
    public String getAnnotationNameFromClass(Class msgClass) {
        if (msgClass.isAnnotationPresent(MessageMetadata.class)) {
            MessageMetadata annotation = (MessageMetadata) msgClass
                            .getAnnotation(MessageMetadata.class);
            System.out.println("Annotation: name of class " + msgClass.getName() + " = " + annotation.name());
            return annotation.name();
        }
        System.out.println("Error: message class without MessageMetadata annotation " + msgClass.getName());
        return null;
    }

}
