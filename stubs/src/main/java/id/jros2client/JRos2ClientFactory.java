// Stand-in for the jros2client library (not served by any registry): written from this project's callers.
package id.jros2client;

/** Makes clients; each one joins the others on loopback (see JRos2ClientConfiguration). */
public class JRos2ClientFactory {

    public JRos2Client createClient() {
        return createClient(new JRos2ClientConfiguration.Builder().build());
    }

    public JRos2Client createClient(JRos2ClientConfiguration config) {
        try {
            return new JRos2Client(config);
        } catch (java.io.IOException e) {
            throw new RuntimeException("No free loopback port from " + config.getPort(), e);
        }
    }
}
