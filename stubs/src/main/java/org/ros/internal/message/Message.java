// Stand-in for rosjava (not served by the registry): every message interface extends this.
package org.ros.internal.message;

public interface Message {
    RawMessage toRawMessage();
}
