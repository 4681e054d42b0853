// Stand-in for the jros2client library (not served by any registry): written from this project's callers.
package id.jros2client;

import id.jros2client.qos.PublisherQos;
import id.jros2client.qos.QosDurability;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Flow;
import java.util.concurrent.SubmissionPublisher;

/**
 * A ROS2 client without a master, on loopback. Each client listens on a port of the configured
 * range and keeps trying the other ports of the range (its own included) to find its peers. Over
 * each link it opens, a client names the topics (and message classes) it subscribes to; the peer
 * at the other end then sends it every message its publishers of those topics submit, as Java
 * serialization.
 */
public class JRos2Client implements AutoCloseable {
    private static final String HELLO = "jros2-loopback/1";
    private static final byte SUBSCRIBE = 'S', UNSUBSCRIBE = 'U', DATA = 'D';

    private final JRos2ClientConfiguration config;
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final ServerSocket server;
    /** Links this client opened, by the peer's port: it subscribes over them and gets data. */
    private final Map<Integer, Link> outgoing = new ConcurrentHashMap<>();
    /** Links peers opened to this client: it sends them the data they subscribe to. */
    private final Set<Link> incoming = ConcurrentHashMap.newKeySet();
    /** Ports that answered without the greeting, with the time they did. */
    private final Map<Integer, Long> foreign = new ConcurrentHashMap<>();
    private final Map<TopicSubmissionPublisher<?>, PublisherQos> publishers = new ConcurrentHashMap<>();
    private final List<Feed> feeds = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "jros2-delivery");
        t.setDaemon(true);
        return t;
    });
    private final Thread discovery;
    private Thread keeper;
    private volatile boolean closed;

    JRos2Client(JRos2ClientConfiguration config) throws IOException {
        this.config = config;
        server = bind();
        daemon("jros2-accept", this::accept);
        scan();
        discovery = new Thread(() -> {
            while (!closed) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                scan();
            }
        }, "jros2-discovery");
        discovery.setDaemon(true);
        discovery.start();
    }

    public void publish(TopicSubmissionPublisher<?> publisher) {
        publish(new PublisherQos(QosDurability.VOLATILE), publisher);
    }

    public void publish(PublisherQos qos, TopicSubmissionPublisher<?> publisher) {
        publishers.put(publisher, qos);
        for (Link link : incoming)
            if (link.wanted.contains(key(publisher.getTopic(), publisher.getMessageClass())))
                attach(link, publisher);
    }

    public void unpublish(TopicSubmissionPublisher<?> publisher) {
        publishers.remove(publisher);
        publisher.close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void subscribe(TopicSubscriber<?> subscriber) {
        String key = key(subscriber.getTopic(), subscriber.getMessageClass());
        boolean first = feeds.stream().noneMatch(f -> f.key.equals(key));
        Feed feed = new Feed(key, subscriber.getMessageClass().getClassLoader(),
                new SubmissionPublisher<>(executor, Flow.defaultBufferSize()));
        // the subscriber's cancel also tells the peers at once when it was the topic's last one
        feed.publisher.subscribe(new Flow.Subscriber<Object>() {
            @Override
            public void onSubscribe(Flow.Subscription subscription) {
                subscriber.onSubscribe(new Flow.Subscription() {
                    @Override
                    public void request(long n) {
                        subscription.request(n);
                    }

                    @Override
                    public void cancel() {
                        subscription.cancel();
                        drop(feed);
                    }
                });
            }

            @Override
            public void onNext(Object item) {
                ((Flow.Subscriber) subscriber).onNext(item);
            }

            @Override
            public void onError(Throwable throwable) {
                subscriber.onError(throwable);
            }

            @Override
            public void onComplete() {
                subscriber.onComplete();
            }
        });
        feeds.add(feed);
        if (keeper == null || !keeper.isAlive()) {
            // Not a daemon: a program that only subscribes runs while it has a subscription.
            keeper = new Thread(() -> {
                try {
                    while (!closed && !feeds.isEmpty())
                        Thread.sleep(200);
                } catch (InterruptedException e) {
                    // closing
                }
            }, "jros2-subscriptions");
            keeper.start();
        }
        if (first)
            for (Link link : outgoing.values())
                link.command(SUBSCRIBE, key);
    }

    @Override
    public void close() {
        closed = true;
        discovery.interrupt();
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        outgoing.values().forEach(Link::close);
        incoming.forEach(Link::close);
        feeds.forEach(f -> f.publisher.close());
        feeds.clear();
        executor.shutdown();
    }

    /**
     * In this stub, peers are found only on the loopback address within a fixed port range, so
     * clients on other hosts never meet. ROS 2 nodes instead discover each other through DDS
     * across the network.
     */
    private ServerSocket bind() throws IOException {
        for (int port = config.getPort(); port < config.getPort() + config.getPorts(); port++) {
            try {
                return new ServerSocket(port, 50, loopback);
            } catch (IOException e) {
                // taken: try the next one
            }
        }
        throw new IOException("every port of the range is taken");
    }

    private void accept() {
        while (!closed) {
            try {
                Socket socket = server.accept();
                Link link = new Link(socket);
                link.out.writeUTF(HELLO);
                link.out.flush();
                incoming.add(link);
                daemon("jros2-link", () -> readCommands(link));
            } catch (IOException e) {
                // the server closed, or one peer failed to connect
            }
        }
    }

    private void scan() {
        for (int port = config.getPort(); port < config.getPort() + config.getPorts() && !closed; port++) {
            Long seen = foreign.get(port);
            if (outgoing.containsKey(port) || seen != null && System.currentTimeMillis() - seen < 10000)
                continue;
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(loopback, port), 500);
                socket.setSoTimeout(1000);
                Link link = new Link(socket);
                if (!HELLO.equals(link.in.readUTF()))
                    throw new IOException("not a peer");
                socket.setSoTimeout(0);
                link.port = port;
                synchronized (this) {
                    outgoing.put(port, link);
                    feeds.stream().map(f -> f.key).distinct().forEach(k -> link.command(SUBSCRIBE, k));
                }
                daemon("jros2-link", () -> readData(link));
            } catch (IOException e) {
                if (socket.isConnected())
                    foreign.put(port, System.currentTimeMillis());
                try {
                    socket.close();
                } catch (IOException e2) {
                    // nothing left to do
                }
            }
        }
    }

    /** Over a link a peer opened: its subscriptions. */
    private void readCommands(Link link) {
        try {
            while (true) {
                byte command = link.in.readByte();
                String key = link.in.readUTF();
                if (command == SUBSCRIBE && link.wanted.add(key)) {
                    for (TopicSubmissionPublisher<?> publisher : publishers.keySet())
                        if (key.equals(key(publisher.getTopic(), publisher.getMessageClass())))
                            attach(link, publisher);
                } else if (command == UNSUBSCRIBE && link.wanted.remove(key)) {
                    for (Sink sink : link.sinks)
                        if (sink.key.equals(key))
                            sink.cancel();
                }
            }
        } catch (IOException e) {
            link.close();
        }
    }

    /** Over a link this client opened: the messages of the topics it subscribes to. */
    private void readData(Link link) {
        try {
            while (true) {
                if (link.in.readByte() != DATA)
                    throw new IOException("unknown frame");
                String key = link.in.readUTF();
                byte[] bytes = new byte[link.in.readInt()];
                link.in.readFully(bytes);
                deliver(key, bytes);
            }
        } catch (IOException e) {
            link.close();
        }
    }

    private void deliver(String key, byte[] bytes) {
        for (Feed feed : feeds) {
            if (!feed.key.equals(key))
                continue;
            try {
                // a subscriber that does not ask for more loses the newest messages past its buffer
                feed.publisher.offer(decode(bytes, feed.loader), null);
            } catch (IOException | ClassNotFoundException e) {
                System.err.println("jros2: cannot read a message of " + key + ": " + e);
            }
        }
    }

    /** A subscriber cancelled: the peers stop sending its topic when no other one wants it. */
    private synchronized void drop(Feed feed) {
        if (!feeds.remove(feed))
            return;
        feed.publisher.close();
        if (feeds.stream().noneMatch(f -> f.key.equals(feed.key)))
            for (Link link : outgoing.values())
                link.command(UNSUBSCRIBE, feed.key);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void attach(Link link, TopicSubmissionPublisher publisher) {
        Sink sink = new Sink(link, key(publisher.getTopic(), publisher.getMessageClass()));
        PublisherQos qos = publishers.get(publisher);
        Message last = publisher.getLastMessage();
        if (qos != null && qos.getDurability() == QosDurability.TRANSIENT_LOCAL && last != null)
            sink.onNext(last);
        publisher.subscribe(sink);
    }

    private static String key(String topic, Class<?> messageClass) {
        return topic + " " + messageClass.getName();
    }

    /**
     * In this stub, messages travel as Java serialization, which only peers running this stub can
     * read. Under ROS 2, DDS carries messages in CDR encoding.
     */
    private static byte[] encode(Message message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        }
        return bytes.toByteArray();
    }

    private static Object decode(byte[] bytes, ClassLoader loader) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        }) {
            return in.readObject();
        }
    }

    private static void daemon(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** The local subscribers of one topic and class, each fed through its own publisher. */
    private record Feed(String key, ClassLoader loader, SubmissionPublisher<Object> publisher) {
    }

    /** One socket between two clients. */
    private class Link {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final Set<String> wanted = ConcurrentHashMap.newKeySet();
        final List<Sink> sinks = new CopyOnWriteArrayList<>();
        Integer port;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void command(byte command, String key) {
            try {
                out.writeByte(command);
                out.writeUTF(key);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        synchronized void data(String key, byte[] bytes) throws IOException {
            out.writeByte(DATA);
            out.writeUTF(key);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            if (port != null)
                outgoing.remove(port, this);
            incoming.remove(this);
            sinks.forEach(Sink::cancel);
        }
    }

    /** Sends what one publisher submits to one peer that subscribes to its topic. */
    private static class Sink implements Flow.Subscriber<Message> {
        final Link link;
        final String key;
        volatile Flow.Subscription subscription;

        Sink(Link link, String key) {
            this.link = link;
            this.key = key;
            link.sinks.add(this);
        }

        @Override
        public void onSubscribe(Flow.Subscription subscription) {
            this.subscription = subscription;
            if (link.socket.isClosed())
                cancel();
            else
                subscription.request(Long.MAX_VALUE);
        }

        @Override
        public void onNext(Message message) {
            byte[] bytes;
            try {
                bytes = encode(message);
            } catch (IOException e) {
                System.err.println("jros2: cannot write a message of " + key + ": " + e);
                return;
            }
            try {
                link.data(key, bytes);
            } catch (IOException e) {
                link.close();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            link.sinks.remove(this);
        }

        @Override
        public void onComplete() {
            link.sinks.remove(this);
        }

        void cancel() {
            link.sinks.remove(this);
            if (subscription != null)
                subscription.cancel();
        }
    }
}
