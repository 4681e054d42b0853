// Stand-in for the jros2client library (not served by any registry): written from this project's callers.
package id.jros2client.qos;

/** The quality of service of a publisher: its durability. */
public class PublisherQos {
    private final QosDurability durability;

    public PublisherQos(QosDurability durability) {
        this.durability = durability;
    }

    public QosDurability getDurability() {
        return durability;
    }
}
