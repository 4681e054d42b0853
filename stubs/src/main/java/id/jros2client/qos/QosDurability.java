// Stand-in for the jros2client library (not served by any registry): written from this project's callers.
package id.jros2client.qos;

/** Whether a publisher keeps its last message for subscribers that join later. */
public enum QosDurability {
    VOLATILE,
    TRANSIENT_LOCAL
}
