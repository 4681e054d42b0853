// Stand-in for rosjava (not served by the registry): the fields of one message, built from the
// _TYPE/_DEFINITION of its message interface, with the setters that the project calls, a dynamic
// proxy that makes it an instance of that interface, and its byte form between processes (field
// by field in definition order, big-endian; arrays of variable length carry their length first).
package org.ros.internal.message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.buffer.SlicedChannelBuffer;
import org.ros.exception.RosMessageRuntimeException;
import org.ros.internal.message.field.Field;
import org.ros.message.Duration;
import org.ros.message.Time;

/**
 * A concrete class in this stub, whereas rosjava's RawMessage is an interface that its message
 * implementations provide; here a message is built straight from its type name rather than through
 * a message factory.
 */
public class RawMessage implements Message {
    private static final int SCALAR = -1, VARIABLE = -2;

    private final String type;
    private final Class<?> messageInterface;
    private final List<Field> fields = new ArrayList<>();

    /** An empty message of the ROS type "pkg/Name", whose interface is the class pkg.Name. */
    public RawMessage(String type) {
        this.type = type;
        try {
            messageInterface = Class.forName(type.replace('/', '.'));
            String definition = (String) messageInterface.getField("_DEFINITION").get(null);
            for (String line : definition.split("\n")) {
                int comment = line.indexOf('#');
                String[] tok = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+");
                if (tok.length < 2 || tok[1].contains("=") || (tok.length > 2 && tok[2].startsWith("="))) continue;
                String fieldType = tok[0];
                int size = SCALAR;
                if (fieldType.endsWith("]")) {
                    String n = fieldType.substring(fieldType.indexOf('[') + 1, fieldType.length() - 1);
                    size = n.isEmpty() ? VARIABLE : Integer.parseInt(n);
                    fieldType = fieldType.substring(0, fieldType.indexOf('['));
                }
                fieldType = resolve(fieldType);
                fields.add(new Field(tok[1], fieldType, size, defaultValue(fieldType, size)));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new RosMessageRuntimeException("Unknown message type " + type + " (" + e + ")");
        }
    }

    private String resolve(String fieldType) {
        if (isPrimitive(fieldType) || fieldType.contains("/")) return fieldType;
        if (fieldType.equals("Header")) return "std_msgs/Header";
        return type.substring(0, type.indexOf('/') + 1) + fieldType;
    }

    private static boolean isPrimitive(String t) {
        switch (t) {
            case "bool": case "byte": case "char": case "int8": case "uint8": case "int16": case "uint16":
            case "int32": case "uint32": case "int64": case "uint64": case "float32": case "float64":
            case "string": case "time": case "duration":
                return true;
            default:
                return false;
        }
    }

    private static boolean isBytes(String t) {
        return t.equals("int8") || t.equals("uint8") || t.equals("byte") || t.equals("char");
    }

    /** The Java element class of a primitive array other than bytes, or null for a List. */
    private static Class<?> arrayClass(String t) {
        switch (t) {
            case "bool": return boolean.class;
            case "int16": case "uint16": return short.class;
            case "int32": case "uint32": return int.class;
            case "int64": case "uint64": return long.class;
            case "float32": return float.class;
            case "float64": return double.class;
            default: return null;
        }
    }

    private static Object defaultScalar(String t) {
        switch (t) {
            case "bool": return false;
            case "int8": case "byte": return (byte) 0;
            case "uint8": case "char": case "int16": case "uint16": return (short) 0;
            case "int32": case "uint32": return 0;
            case "int64": case "uint64": return 0L;
            case "float32": return 0f;
            case "float64": return 0d;
            case "string": return "";
            case "time": return new Time(0, 0);
            case "duration": return new Duration(0, 0);
            default: return new RawMessage(t);
        }
    }

    private static Object defaultValue(String t, int size) {
        if (size == SCALAR) return defaultScalar(t);
        int n = Math.max(size, 0);
        if (isBytes(t)) return bytes(new byte[n]);
        if (arrayClass(t) != null) return Array.newInstance(arrayClass(t), n);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(defaultScalar(t));
        return list;
    }

    private static ChannelBuffer bytes(byte[] b) {
        return new SlicedChannelBuffer(ChannelBuffers.wrappedBuffer(b), 0, b.length);
    }

    /** The ROS type name, e.g. "std_msgs/String". */
    public String getName() {
        return type;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public RawMessage toRawMessage() {
        return this;
    }

    Field field(String name) {
        for (Field f : fields) {
            if (f.getName().equals(name)) return f;
        }
        throw new RosMessageRuntimeException("Unknown field " + name + " in " + type);
    }

    private void set(String name, Object value) {
        if (value instanceof Message) value = ((Message) value).toRawMessage();
        if (value instanceof byte[]) value = bytes((byte[]) value);
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(o instanceof Message ? ((Message) o).toRawMessage() : o);
            value = list;
        }
        field(name).setValue(value);
    }

    public void setBool(String name, boolean v) { set(name, v); }
    public void setByte(String name, byte v) { set(name, v); }
    public void setChar(String name, short v) { set(name, v); }
    public void setInt16(String name, short v) { set(name, v); }
    public void setInt32(String name, int v) { set(name, v); }
    public void setUInt32(String name, int v) { set(name, v); }
    public void setInt64(String name, long v) { set(name, v); }
    public void setFloat32(String name, float v) { set(name, v); }
    public void setFloat64(String name, double v) { set(name, v); }
    public void setString(String name, String v) { set(name, v); }
    public void setTime(String name, Time v) { set(name, v); }
    public void setDuration(String name, Duration v) { set(name, v); }
    public void setMessage(String name, Message v) { set(name, v); }
    public void setBoolArray(String name, boolean[] v) { set(name, v); }
    public void setByteArray(String name, byte[] v) { set(name, v); }
    public void setCharArray(String name, short[] v) { set(name, v); }
    public void setInt16Array(String name, short[] v) { set(name, v); }
    public void setInt32Array(String name, int[] v) { set(name, v); }
    public void setUInt32Array(String name, int[] v) { set(name, v); }
    public void setInt64Array(String name, long[] v) { set(name, v); }
    public void setFloat32Array(String name, float[] v) { set(name, v); }
    public void setFloat64Array(String name, double[] v) { set(name, v); }
    public void setStringList(String name, List<String> v) { set(name, v); }
    public void setTimeList(String name, List<Time> v) { set(name, v); }
    public void setDurationList(String name, List<Duration> v) { set(name, v); }
    public void setMessageList(String name, List<Message> v) { set(name, v); }

    /** This message as an instance of its message interface: getX/setX reach the field x (or x_y). */
    public Object asMessage() {
        return Proxy.newProxyInstance(messageInterface.getClassLoader(), new Class<?>[] {messageInterface},
            (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("toRawMessage")) return this;
                if (name.equals("toString")) return toString();
                // Proxies hash and compare by identity, unlike rosjava's message implementation,
                // which compares the message type and field values, so two messages with equal
                // fields are not equal here.
                if (name.equals("hashCode")) return System.identityHashCode(proxy);
                if (name.equals("equals")) return proxy == args[0];
                Field f = null;
                for (Field g : fields) {
                    if (g.getName().replace("_", "").equalsIgnoreCase(name.substring(3))) f = g;
                }
                if (f == null) throw new RosMessageRuntimeException("No field for " + name + " in " + type);
                if (name.startsWith("set")) {
                    set(f.getName(), args[0]);
                    return null;
                }
                return fromField(f.getValue(), method.getReturnType());
            });
    }

    private static Object fromField(Object value, Class<?> returnType) {
        if (value instanceof RawMessage) return ((RawMessage) value).asMessage();
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(o instanceof RawMessage ? ((RawMessage) o).asMessage() : o);
            return list;
        }
        if (value instanceof Number && returnType.isPrimitive()) {
            Number n = (Number) value;
            if (returnType == byte.class) return n.byteValue();
            if (returnType == short.class) return n.shortValue();
            if (returnType == int.class) return n.intValue();
            if (returnType == long.class) return n.longValue();
            if (returnType == float.class) return n.floatValue();
            if (returnType == double.class) return n.doubleValue();
        }
        return value;
    }

    /**
     * The bytes are big-endian, written through DataOutputStream, whereas the ROS wire format that
     * rosjava serializes is little-endian, so these bytes cannot be exchanged with real ROS nodes.
     */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            write(new DataOutputStream(bytes));
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RosMessageRuntimeException(e.toString());
        }
    }

    public static RawMessage fromBytes(String type, byte[] data) {
        try {
            RawMessage m = new RawMessage(type);
            m.read(new DataInputStream(new ByteArrayInputStream(data)));
            return m;
        } catch (IOException e) {
            throw new RosMessageRuntimeException("Bad " + type + " message: " + e);
        }
    }

    private void write(DataOutputStream out) throws IOException {
        for (Field f : fields) {
            String t = f.getType().getName();
            Object v = f.getValue();
            if (f.getSize() == SCALAR) {
                writeScalar(t, v, out);
            } else if (v instanceof ChannelBuffer) {
                ChannelBuffer b = (ChannelBuffer) v;
                if (f.getSize() == VARIABLE) out.writeInt(b.readableBytes());
                for (int i = b.readerIndex(); i < b.writerIndex(); i++) out.writeByte(b.getByte(i));
            } else if (v instanceof List) {
                if (f.getSize() == VARIABLE) out.writeInt(((List<?>) v).size());
                for (Object o : (List<?>) v) writeScalar(t, o, out);
            } else {
                int n = Array.getLength(v);
                if (f.getSize() == VARIABLE) out.writeInt(n);
                for (int i = 0; i < n; i++) writeScalar(t, Array.get(v, i), out);
            }
        }
    }

    private static void writeScalar(String t, Object v, DataOutputStream out) throws IOException {
        switch (t) {
            case "bool": out.writeBoolean((Boolean) v); break;
            case "int8": case "uint8": case "byte": case "char": out.writeByte(((Number) v).intValue()); break;
            case "int16": case "uint16": out.writeShort(((Number) v).intValue()); break;
            case "int32": case "uint32": out.writeInt(((Number) v).intValue()); break;
            case "int64": case "uint64": out.writeLong(((Number) v).longValue()); break;
            case "float32": out.writeFloat(((Number) v).floatValue()); break;
            case "float64": out.writeDouble(((Number) v).doubleValue()); break;
            case "string":
                byte[] s = (v == null ? "" : v.toString()).getBytes(StandardCharsets.UTF_8);
                out.writeInt(s.length);
                out.write(s);
                break;
            case "time": out.writeInt(((Time) v).secs); out.writeInt(((Time) v).nsecs); break;
            case "duration": out.writeInt(((Duration) v).secs); out.writeInt(((Duration) v).nsecs); break;
            default: ((RawMessage) v).write(out);
        }
    }

    private void read(DataInputStream in) throws IOException {
        for (Field f : fields) {
            String t = f.getType().getName();
            if (f.getSize() == SCALAR) {
                f.setValue(readScalar(t, in));
                continue;
            }
            int n = f.getSize() == VARIABLE ? in.readInt() : f.getSize();
            if (isBytes(t)) {
                byte[] b = new byte[n];
                in.readFully(b);
                f.setValue(bytes(b));
            } else if (arrayClass(t) != null) {
                Object a = Array.newInstance(arrayClass(t), n);
                for (int i = 0; i < n; i++) Array.set(a, i, readScalar(t, in));
                f.setValue(a);
            } else {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(readScalar(t, in));
                f.setValue(list);
            }
        }
    }

    private static Object readScalar(String t, DataInputStream in) throws IOException {
        switch (t) {
            case "bool": return in.readBoolean();
            case "int8": case "byte": return in.readByte();
            case "uint8": case "char": return (short) in.readUnsignedByte();
            case "int16": case "uint16": return in.readShort();
            case "int32": case "uint32": return in.readInt();
            case "int64": case "uint64": return in.readLong();
            case "float32": return in.readFloat();
            case "float64": return in.readDouble();
            case "string":
                byte[] s = new byte[in.readInt()];
                in.readFully(s);
                return new String(s, StandardCharsets.UTF_8);
            case "time": return new Time(in.readInt(), in.readInt());
            case "duration": return new Duration(in.readInt(), in.readInt());
            default:
                RawMessage m = new RawMessage(t);
                m.read(in);
                return m;
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(type).append(" {");
        for (Field f : fields) s.append(' ').append(f.getName()).append('=').append(f.getValue()).append(';');
        return s.append(" }").toString();
    }
}
