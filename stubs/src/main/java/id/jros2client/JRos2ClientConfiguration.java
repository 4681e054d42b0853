// Stand-in for the jros2client library (not served by any registry): written from this project's callers.
package id.jros2client;

/**
 * Where the stand-in clients meet: every client listens on the first free loopback port of
 * [port, port + ports) and finds its peers by trying the others. The system properties
 * jros2.port (default 7400) and jros2.ports (default 32) set the range.
 */
public class JRos2ClientConfiguration {
    private final int port;
    private final int ports;

    private JRos2ClientConfiguration(int port, int ports) {
        this.port = port;
        this.ports = ports;
    }

    public int getPort() {
        return port;
    }

    public int getPorts() {
        return ports;
    }

    public static class Builder {
        public JRos2ClientConfiguration build() {
            return new JRos2ClientConfiguration(Integer.getInteger("jros2.port", 7400),
                    Integer.getInteger("jros2.ports", 32));
        }
    }
}
