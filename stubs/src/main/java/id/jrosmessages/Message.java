// Stand-in for the jrosmessages library (not served by any registry): written from this project's callers.
package id.jrosmessages;

import java.io.Serializable;

/**
 * A ROS message. The stand-in clients carry messages with Java serialization, so every message
 * (and every value type it holds) is Serializable.
 */
public interface Message extends Serializable {
}
