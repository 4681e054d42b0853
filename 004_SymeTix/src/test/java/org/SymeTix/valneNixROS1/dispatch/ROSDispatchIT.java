/*
 * Tests ROSDispatch end to end against a RosCore on a free port. It uses the workspace built from
 * the /ws test resource, which holds demo.Mission. ROSDispatch.main runs on a daemon thread, and a
 * test node created through DefaultNodeMainExecutor publishes run, kill and query messages. The
 * node's listener threads fill ends and stats. Setup repeats the status query until a reply proves
 * the dispatcher is linked both ways. The test runs net 101 to its end, then starts net 102 and
 * kills it while it is still running.
 */
package org.SymeTix.valneNixROS1.dispatch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.dispatch.TestWorkspace;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.ros.RosCore;
import org.ros.namespace.GraphName;
import org.ros.node.AbstractNodeMain;
import org.ros.node.ConnectedNode;
import org.ros.node.DefaultNodeMainExecutor;
import org.ros.node.NodeConfiguration;
import org.ros.node.topic.Publisher;

import valnenix.PN_Variable;
import valnenix.valneNix_dispatch_end_PN;
import valnenix.valneNix_dispatch_kill_PN;
import valnenix.valneNix_dispatch_query_stat;
import valnenix.valneNix_dispatch_run_PN;
import valnenix.valneNix_dispatch_stat;

/**
 * ROSDispatch as its users run it, against the master that StartROSCore starts, on a workspace
 * holding the hand-written test net demo.Mission (src/test/resources/ws, compiled here); a ROS
 * node of this test sends it the run, query and kill messages.
 */
class ROSDispatchIT {
    /**
     * Set on the executor's thread in onStart; the latch makes it visible before setup uses it.
     */
    static ConnectedNode node;
    static Publisher<valneNix_dispatch_run_PN> run;
    static Publisher<valneNix_dispatch_kill_PN> kill;
    static Publisher<valneNix_dispatch_query_stat> query;
    /**
     * Filled by subscriber callbacks; end() consumes ends and drops any end message of another
     * net.
     */
    static final BlockingQueue<valneNix_dispatch_end_PN> ends = new LinkedBlockingQueue<>();
    static final BlockingQueue<valneNix_dispatch_stat> stats = new LinkedBlockingQueue<>();

    @BeforeAll
    static void start() throws Exception {
        // Converts the classpath resource to a filesystem path, which needs the test resources as
        // a directory, not inside a jar.
        Path ws = TestWorkspace.build(Paths.get(ROSDispatchIT.class.getResource("/ws").toURI()), "dgp");
        ManageResources.DGP_PATH = ws + File.separator;

        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        RosCore core = RosCore.newPublic(port);
        core.start();
        // The test fails in setup if the master is not up within 2 s.
        assertTrue(core.awaitStart(2, TimeUnit.SECONDS));
        String master = "http://127.0.0.1:" + port;
        // The modules file comes from the modulesROS1 system property; the dispatcher joins the
        // same master on 127.0.0.1.
        Thread dispatcher = new Thread(() -> ROSDispatch.main(new String[] {"-m", System.getProperty("modulesROS1"),
            "-rm", master, "-ip", "127.0.0.1", "-l", "0"}));
        dispatcher.setDaemon(true);
        dispatcher.start();

        CountDownLatch started = new CountDownLatch(1);
        DefaultNodeMainExecutor.newDefault().execute(new AbstractNodeMain() {
            @Override
            public GraphName getDefaultNodeName() {
                return GraphName.of("ROSDispatchIT");
            }

            @Override
            public void onStart(ConnectedNode connectedNode) {
                node = connectedNode;
                started.countDown();
            }
        }, NodeConfiguration.newPublic("127.0.0.1", URI.create(master)));
        // Up to 5 s for the node to connect to the master.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        node.<valneNix_dispatch_end_PN>newSubscriber("valneNix_dispatch_end_PN", valneNix_dispatch_end_PN._TYPE)
            .addMessageListener(ends::add);
        node.<valneNix_dispatch_stat>newSubscriber("valneNix_dispatch_stat", valneNix_dispatch_stat._TYPE)
            .addMessageListener(stats::add);
        run = node.newPublisher("valneNix_dispatch_run_PN", valneNix_dispatch_run_PN._TYPE);
        kill = node.newPublisher("valneNix_dispatch_kill_PN", valneNix_dispatch_kill_PN._TYPE);
        query = node.newPublisher("valneNix_dispatch_query_stat", valneNix_dispatch_query_stat._TYPE);
        // the dispatcher is up, and linked to these publishers, once a query is answered
        for (int i = 0; i < 100 && stats.isEmpty(); i++) {
            query.publish(query.newMessage());
            Thread.sleep(100);
        }
        assertFalse(stats.isEmpty(), "the dispatcher answers a status query");
    }

    /**
     * Sends one variable, delay, as text; the net's GlobalVars holds delay as an int.
     */
    static void run(String net, int id, String delay) {
        valneNix_dispatch_run_PN m = run.newMessage();
        m.setNombreRutaRdP(net);
        m.setIdRdP(id);
        m.setEjecucionSerieParalelo("p");
        m.setPriority(5);
        m.setOwner("tester");
        // The nested PN_Variable comes from the node's topic message factory, not from a
        // publisher.
        PN_Variable var = node.getTopicMessageFactory().newFromType(PN_Variable._TYPE);
        var.setVarName("delay");
        var.setVarData(delay);
        m.setVarNumber(1);
        m.setVars(List.of(var));
        run.publish(m);
    }

    /**
     * The 10 s timeout applies to each poll, not in total; ends of other nets are dropped, and
     * null means nothing came for 10 s.
     */
    static valneNix_dispatch_end_PN end(int id) throws InterruptedException {
        for (valneNix_dispatch_end_PN e; (e = ends.poll(10, TimeUnit.SECONDS)) != null;) {
            if (e.getIdRdP() == id) return e;
        }
        return null;
    }

    @Test
    void runsQueriesAndKillsNets() throws Exception {
        run("demo.Mission", 101, "20");
        valneNix_dispatch_end_PN end = end(101);
        // P2 sets returnVal to "done after " + delay, so delay "20" yields "done after 20".
        assertEquals("P2", end.getIdFin());
        assertEquals("done after 20", end.getReturnVal());

        // A delay of 600000 keeps net 102 running while it is queried and killed.
        run("demo.Mission", 102, "600000");
        // Clearing drops status replies from setup and from net 101, so only answers to the
        // queries below are read.
        stats.clear();
        valneNix_dispatch_stat stat = null;
        // net 101 may still be listed for a moment after its end is published
        for (int i = 0; i < 50 && (stat == null || stat.getPNNumber() != 1 || stat.getPNs().get(0).getIdPN() != 102); i++) {
            query.publish(query.newMessage());
            stat = stats.poll(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, stat.getPNNumber());
        assertEquals(102, stat.getPNs().get(0).getIdPN());
        assertEquals("demo.Mission", stat.getPNs().get(0).getName());

        valneNix_dispatch_kill_PN k = kill.newMessage();
        k.setIdRdP(102);
        k.setName("ALL");
        k.setSet("ALL");
        k.setPriority(5);
        k.setOwner("tester");
        kill.publish(k);
        // A killed net ends with return value "Destruida".
        assertEquals("Destruida", end(102).getReturnVal());
    }
}
