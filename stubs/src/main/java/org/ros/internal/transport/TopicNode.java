// Stand-in for rosjava's node transport (not served by the registry), shared by the org.ros nodes
// and id.jros1client. One TCP connection to the master stand-in (org.ros.RosCore) registers this
// node's publishers and subscribers in text lines; the master answers each subscriber with the
// publishers of its topic ("publishers <topic> host:port ..."), and the subscriber connects to
// each of them directly. Message frames go publisher -> subscriber as a length and the bytes.
package org.ros.internal.transport;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class TopicNode {
    private final String host;
    private final Socket master;
    private final PrintWriter toMaster;
    private ServerSocket server;
    private volatile boolean closed;
    /** topic -> message type, and the subscribers' connections, of this node's publishers */
    private final Map<String, String> published = new ConcurrentHashMap<>();
    private final Map<String, List<DataOutputStream>> outputs = new ConcurrentHashMap<>();
    /** topic -> message type, callbacks, and the connections to publishers, of its subscribers */
    private final Map<String, String> subscribed = new ConcurrentHashMap<>();
    private final Map<String, List<Consumer<byte[]>>> callbacks = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Socket>> inputs = new ConcurrentHashMap<>();

    /**
     * Connects to the master at masterUri; this node's publishers listen on host. With keepAlive,
     * the node's thread keeps the program running until the node closes.
     */
    public TopicNode(URI masterUri, String host, boolean keepAlive) throws IOException {
        this.host = host == null ? InetAddress.getLoopbackAddress().getHostAddress() : host;
        master = new Socket(masterUri.getHost(), masterUri.getPort() < 0 ? 11311 : masterUri.getPort());
        toMaster = new PrintWriter(new java.io.OutputStreamWriter(master.getOutputStream(), StandardCharsets.UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(master.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null;) {
                    String[] tok = line.split(" ");
                    if (tok[0].equals("publishers")) {
                        for (int i = 2; i < tok.length; i++) connect(tok[1], tok[i]);
                    }
                }
            } catch (IOException e) {
                // master gone or node closed
            }
            if (!closed) System.out.println("Lost the connection to the ROS master " + masterUri);
        }, "ros-master");
        reader.setDaemon(!keepAlive);
        reader.start();
    }

    /** A topic name relative to the root namespace gets its leading "/". */
    public static String resolve(String topic) {
        return topic.startsWith("/") ? topic : "/" + topic;
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, "ros-" + name);
        t.setDaemon(true);
        t.start();
    }

    public synchronized void advertise(String topic, String type) throws IOException {
        topic = resolve(topic);
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getByName(host));
            thread("accept", this::accept);
        }
        published.put(topic, type);
        outputs.putIfAbsent(topic, new CopyOnWriteArrayList<>());
        toMaster.println("pub " + topic + " " + type + " " + host + ":" + server.getLocalPort());
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                DataInputStream in = new DataInputStream(s.getInputStream());
                String[] request = in.readUTF().split(" ");
                List<DataOutputStream> list = outputs.get(request[0]);
                if (list != null && request[1].equals(published.get(request[0]))) {
                    list.add(new DataOutputStream(s.getOutputStream()));
                } else {
                    s.close();
                }
            }
        } catch (IOException e) {
            // server closed
        }
    }

    public void publish(String topic, byte[] data) {
        List<DataOutputStream> list = outputs.get(resolve(topic));
        if (list == null) return;
        for (DataOutputStream out : list) {
            try {
                synchronized (out) {
                    out.writeInt(data.length);
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                list.remove(out);
            }
        }
    }

    public synchronized void unadvertise(String topic) {
        topic = resolve(topic);
        published.remove(topic);
        List<DataOutputStream> list = outputs.remove(topic);
        if (list != null) for (DataOutputStream out : list) close(out);
        toMaster.println("unpub " + topic + " " + host + ":" + (server == null ? 0 : server.getLocalPort()));
    }

    public synchronized void subscribe(String topic, String type, Consumer<byte[]> callback) {
        topic = resolve(topic);
        subscribed.put(topic, type);
        callbacks.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(callback);
        inputs.putIfAbsent(topic, new ConcurrentHashMap<>());
        toMaster.println("sub " + topic + " " + type);
    }

    /** Opens a connection to a publisher of topic, unless this node has one already. */
    private void connect(String topic, String endpoint) {
        Map<String, Socket> connected = inputs.get(topic);
        String type = subscribed.get(topic);
        if (connected == null || type == null || connected.containsKey(endpoint)) return;
        try {
            int colon = endpoint.lastIndexOf(':');
            Socket s = new Socket(endpoint.substring(0, colon), Integer.parseInt(endpoint.substring(colon + 1)));
            connected.put(endpoint, s);
            new DataOutputStream(s.getOutputStream()).writeUTF(topic + " " + type);
            DataInputStream in = new DataInputStream(s.getInputStream());
            thread("sub" + topic, () -> {
                try {
                    while (true) {
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        for (Consumer<byte[]> c : callbacks.getOrDefault(topic, List.of())) {
                            try {
                                c.accept(data);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    connected.remove(endpoint, s);
                }
            });
        } catch (IOException e) {
            System.out.println("Could not reach the publisher of " + topic + " at " + endpoint + ": " + e);
        }
    }

    public synchronized void unsubscribe(String topic) {
        topic = resolve(topic);
        subscribed.remove(topic);
        callbacks.remove(topic);
        Map<String, Socket> connected = inputs.remove(topic);
        if (connected != null) for (Socket s : connected.values()) close(s);
        toMaster.println("unsub " + topic);
    }

    /** Ends every publisher and subscriber of this node and its registration at the master. */
    public synchronized void close() {
        if (closed) return;
        closed = true;
        for (String topic : new ArrayList<>(published.keySet())) unadvertise(topic);
        for (String topic : new ArrayList<>(subscribed.keySet())) unsubscribe(topic);
        close(server);
        close(master);
    }

    private static void close(AutoCloseable c) {
        try {
            if (c != null) c.close();
        } catch (Exception e) {
            // already closed
        }
    }
}
