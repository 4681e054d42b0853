// Stand-in for rosjava (not served by the registry): a node or topic name.
package org.ros.namespace;

public class GraphName {
    private final String name;

    private GraphName(String name) {
        this.name = name;
    }

    public static GraphName of(String name) {
        return new GraphName(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
