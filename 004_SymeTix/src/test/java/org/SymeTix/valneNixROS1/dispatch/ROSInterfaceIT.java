/*
 * Round-trips hand-built Message objects through one ROSInterface, which publishes and subscribes
 * through a RosCore started on a free port. Message types come from getMessagesInfo, loaded from
 * the modules file named by the modulesROS1 property. roundTrip subscribes a handler, registers a
 * publisher on a test-only topic, and republishes until the handler has something. The tests then
 * compare field values: strings, ints, doubles, byte and double arrays, and nested structs.
 */
package org.SymeTix.valneNixROS1.dispatch;

import static org.SymeTix.valneNix.messages.FieldDataTypes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.TypeClass;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.ros.RosCore;

/**
 * ROSInterface between its publishing and its subscribing node, through the master that
 * StartROSCore starts; message types are found from the modules file (so this runs on the jars).
 */
class ROSInterfaceIT {
    static RosCore core;
    static ROSInterface ros;
    static Hashtable<String, TypeClass> types;

    @BeforeAll
    static void start() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        core = RosCore.newPublic(port);
        core.start();
        assertTrue(core.awaitStart(2, TimeUnit.SECONDS));
        ros = new ROSInterface(new String[] {"-m", System.getProperty("modulesROS1"),
            "-rm", "http://127.0.0.1:" + port, "-ip", "127.0.0.1"});
        ros.connect("ROSInterfaceIT", "");
        // Keyed by type names such as "valnenix/valneNix_dispatch_run_PN".
        types = ros.getMessagesInfo();
    }

    @AfterAll
    static void stop() {
        ros.disConnect();
        core.shutdown();
    }

    /** Publishes msg on a topic of its own until the subscribing node hands it to the handler. */
    static Message roundTrip(String topic, String type, Message msg) throws Exception {
        // A copy-on-write list, since the handler adds on a ROS thread while the loop below reads
        // it.
        List<Message> received = new CopyOnWriteArrayList<>();
        ros.subscribeMsg(topic, type, "ALL", "ALL", 5, (t, sender, senderType, limit, m) -> received.add(m));
        ros.registerPublisher(topic, type);
        // Republishes every 100 ms, up to 50 times, because the first messages can go out before
        // the subscriber is linked. Several copies may arrive, and only the first is returned.
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            ros.publishMsg(topic, "ALL", "ALL", msg);
            ros.listenWait(100);
        }
        assertFalse(received.isEmpty(), "nothing received on " + topic);
        return received.get(0);
    }

    @SuppressWarnings("unchecked")
    static Hashtable<String, MessageField> table(Object value) {
        // Nested struct values come back as Hashtable<String, MessageField>; this only narrows the
        // type.
        return (Hashtable<String, MessageField>) value;
    }

    @Test
    void runMessageWithVariablesReachesSubscriber() throws Exception {
        Hashtable<String, MessageField> var = new Hashtable<>();
        var.put("var_name", new MessageField(STRING_T, "speed"));
        var.put("var_data", new MessageField(STRING_T, "3"));
        Message msg = new Message(types.get("valnenix/valneNix_dispatch_run_PN"), "ALL", "ALL");
        msg.addField("nombreRutaRdP", STRING_T, "paquete1.red1");
        msg.addField("idRdP", INT_T, 111);
        msg.addField("var_number", INT_T, 1);
        // An array of structs: the element type is CLASS_T, and each element's value is a
        // Hashtable of its fields.
        msg.addField("vars", ARRAY_T, CLASS_T, new MessageField[] {new MessageField(CLASS_T, var)});
        msg.addField("timestamp", DOUBLE_T, 555.55);

        Message got = roundTrip("/it/run_PN", "valnenix/valneNix_dispatch_run_PN", msg);
        assertEquals("paquete1.red1", got.getFieldVal("nombreRutaRdP"));
        assertEquals(111, got.getFieldVal("idRdP"));
        assertEquals(555.55, got.getFieldVal("timestamp"));
        // owner was never set on the sent Message, and it arrives as an empty string.
        assertEquals("", got.getFieldVal("owner"));
        MessageField[] vars = (MessageField[]) got.getFieldVal("vars");
        assertEquals(1, vars.length);
        assertEquals("speed", table(vars[0].value).get("var_name").value);
        assertEquals("3", table(vars[0].value).get("var_data").value);
    }

    @Test
    void markingBytesNestedMessagesAndTimesAreConverted() throws Exception {
        Message stat = new Message(types.get("valnenix/valneNix_dispatch_stat_PN"), "ALL", "ALL");
        // -2 checks that signed bytes come back unchanged.
        stat.addField("marcado", ARRAY_T, BYTE_T, new byte[] {1, 0, -2});
        stat.addField("numMarcas", INT_T, 3);
        Message got = roundTrip("/it/stat_PN", "valnenix/valneNix_dispatch_stat_PN", stat);
        assertArrayEquals(new byte[] {1, 0, -2}, (byte[]) got.getFieldVal("marcado"));

        Hashtable<String, MessageField> header = new Hashtable<>();
        // stamp is sent as a LONG_T of 1500 and must come back as the same Long.
        header.put("stamp", new MessageField(LONG_T, 1500L));
        header.put("frame_id", new MessageField(STRING_T, "base"));
        Hashtable<String, MessageField> joints = new Hashtable<>();
        joints.put("header", new MessageField(CLASS_T, header));
        joints.put("position", new MessageField(ARRAY_T, DOUBLE_T, new double[] {0.5, -1}));
        joints.put("name", new MessageField(ARRAY_T, STRING_T, new String[] {"a", "b"}));
        // RosCustomMessage nests a joint-state struct, which in turn nests a header struct.
        Message custom = new Message(types.get("valnenix/RosCustomMessage"), "ALL", "ALL");
        custom.addField("jointState", CLASS_T, joints);
        custom.addField("enabled", BOOLEAN_T, true);
        custom.addField("millis", LONG_T, 7L);
        got = roundTrip("/it/custom", "valnenix/RosCustomMessage", custom);
        assertEquals(true, got.getFieldVal("enabled"));
        assertEquals(7L, got.getFieldVal("millis"));
        Hashtable<String, MessageField> gotJoints = table(got.getFieldVal("jointState"));
        assertArrayEquals(new double[] {0.5, -1}, (double[]) gotJoints.get("position").value);
        assertArrayEquals(new String[] {"a", "b"}, (String[]) gotJoints.get("name").value);
        // Reads two levels of nesting: jointState, then header, then stamp.
        assertEquals(1500L, table(gotJoints.get("header").value).get("stamp").value);
        assertEquals("base", table(gotJoints.get("header").value).get("frame_id").value);
    }
}
