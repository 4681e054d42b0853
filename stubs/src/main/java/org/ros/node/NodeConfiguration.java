// Stand-in for rosjava (not served by the registry): where a node listens and which master it uses.
package org.ros.node;

import java.net.URI;

public class NodeConfiguration {
    public static final URI DEFAULT_MASTER_URI = URI.create("http://localhost:11311/");

    private final String host;
    private URI masterUri = DEFAULT_MASTER_URI;
    private String nodeName;

    private NodeConfiguration(String host) {
        this.host = host;
    }

    /** host is the address this node's publishers listen on (ROS_IP); null means loopback. */
    public static NodeConfiguration newPublic(String host) {
        return new NodeConfiguration(host);
    }

    public static NodeConfiguration newPublic(String host, URI masterUri) {
        NodeConfiguration configuration = new NodeConfiguration(host);
        configuration.setMasterUri(masterUri);
        return configuration;
    }

    public String getHost() {
        return host;
    }

    public URI getMasterUri() {
        return masterUri;
    }

    public void setMasterUri(URI masterUri) {
        this.masterUri = masterUri;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
