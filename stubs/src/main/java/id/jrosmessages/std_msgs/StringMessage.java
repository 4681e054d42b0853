// Stand-in for the jrosmessages library (not served by any registry): written from this project's callers.
package id.jrosmessages.std_msgs;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;
import id.xfunction.XJson;
import java.util.Objects;

/** std_msgs/String: one text field. */
@MessageMetadata(name = StringMessage.NAME, fields = "data")
public class StringMessage implements Message {
    public static final String NAME = "std_msgs/String";

    public String data = "";

    public StringMessage withData(String data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return XJson.asString("data", data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(data);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringMessage other && Objects.equals(data, other.data);
    }
}
