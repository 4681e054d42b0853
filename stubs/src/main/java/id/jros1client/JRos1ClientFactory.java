// Stand-in for the jros1client library (not served by any registry): written from this project's callers.
package id.jros1client;

public class JRos1ClientFactory {
    /** A client of the ROS master (the org.ros.RosCore stand-in) at masterUrl, e.g. "http://localhost:11311/". */
    public JRos1Client createClient(String masterUrl) {
        return new JRos1Client(masterUrl);
    }
}
