// Stand-in for rosjava (not served by the registry): one named field of a message and its value.
package org.ros.internal.message.field;

public class Field {
    private final String name;
    private final FieldType type;
    /** -1 for a scalar, -2 for a variable-length array, else the fixed array length. */
    private final int size;
    private Object value;

    public Field(String name, String type, int size, Object value) {
        this.name = name;
        this.type = new FieldType(type);
        this.size = size;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public FieldType getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public String getJavaTypeName() {
        return value == null ? "null" : value.getClass().getSimpleName();
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return type.getName() + (size == -1 ? "" : "[]") + " " + name + " = " + value;
    }
}
