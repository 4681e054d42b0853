// Stand-in for rosjava's ROS master (not served by the registry), on loopback. Each node keeps one
// TCP connection and sends text lines: "pub <topic> <type> <host:port>", "unpub <topic>
// <host:port>", "sub <topic> <type>", "unsub <topic>". For every change of a topic's publishers,
// the master sends each of that topic's subscribers "publishers <topic> <host:port> ...". A node
// whose connection closes loses its registrations.
package org.ros;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RosCore {
    private final int port;
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<NodeConnection> nodes = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    /** One node's connection and what it registered: "topic host:port" publishers, topics subscribed. */
    private static class NodeConnection {
        final Socket socket;
        final PrintWriter out;
        final Set<String> publishers = ConcurrentHashMap.newKeySet();
        final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

        NodeConnection(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }
    }

    private RosCore(int port) {
        this.port = port;
    }

    public static RosCore newPublic(int port) {
        return new RosCore(port);
    }

    public void start() {
        try {
            // Binds only the loopback address, unlike rosjava's newPublic, which binds every
            // interface and advertises a public host name, so nodes on other hosts cannot reach
            // this master.
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            System.out.println("ROS master: cannot listen on port " + port + ": " + e.getMessage());
            return;
        }
        started.countDown();
        new Thread(() -> {
            try {
                while (true) {
                    NodeConnection node = new NodeConnection(server.accept());
                    nodes.add(node);
                    new Thread(() -> serve(node), "roscore-node").start();
                }
            } catch (IOException e) {
                // shut down
            }
        }, "roscore").start();
    }

    public boolean awaitStart(long timeout, TimeUnit unit) throws InterruptedException {
        return started.await(timeout, unit);
    }

    private void serve(NodeConnection node) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(node.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                String[] tok = line.split(" ");
                synchronized (this) {
                    switch (tok[0]) {
                        case "pub":
                            node.publishers.add(tok[1] + " " + tok[2] + " " + tok[3]);
                            update(tok[1]);
                            break;
                        case "unpub":
                            node.publishers.removeIf(p -> p.startsWith(tok[1] + " ") && p.endsWith(" " + tok[2]));
                            break;
                        case "sub":
                            node.subscriptions.add(tok[1]);
                            node.out.println(publishers(tok[1]));
                            break;
                        case "unsub":
                            node.subscriptions.remove(tok[1]);
                            break;
                        default:
                            System.out.println("ROS master: unknown request " + line);
                    }
                }
            }
        } catch (IOException e) {
            // node gone
        }
        nodes.remove(node);
        try {
            node.socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** "publishers <topic> host:port ...": every publisher of the topic. */
    private String publishers(String topic) {
        StringBuilder s = new StringBuilder("publishers ").append(topic);
        for (NodeConnection n : nodes) {
            for (String p : n.publishers) {
                String[] tok = p.split(" ");
                if (tok[0].equals(topic)) s.append(' ').append(tok[2]);
            }
        }
        return s.toString();
    }

    private void update(String topic) {
        String line = publishers(topic);
        for (NodeConnection n : nodes) {
            if (n.subscriptions.contains(topic)) n.out.println(line);
        }
    }

    public void shutdown() {
        try {
            if (server != null) server.close();
        } catch (IOException e) {
            // already closed
        }
        for (NodeConnection n : nodes) {
            try {
                n.socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
