/*
 * Protobuf-lite message with start and end times, a name, an id, a ratio and a value; bitField0_
 * records which fields are present. The static setters set a field and its bit, the clear methods
 * reset both, and the has methods test the bit. newBuilder asks the default instance for a
 * builder. dynamicMethod is the runtime's dispatch point for message info, new instances, builders
 * and the default instance.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

public final class TimedValue extends
        LiteMessage<TimedValue, TimedValueBuilder> implements MessageLiteOrBuilder {

    private static final TimedValue DEFAULT_INSTANCE;
    static {
        // The default instance is created and registered when the class loads, before any builder
        // or message info can refer to it.
        TimedValue defaultInstance = new TimedValue();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(
                TimedValue.class, defaultInstance);
    }

    private int bitField0_;
    private long startTimeMsec_;
    private long endTimeMsec_;
    private float ratio_;
    private double value_;
    private String name_;
    private String id_;

    public TimedValue() {
        name_ = "";
        id_ = "";
    }

    @Override
    public final Object dynamicMethod(
            int method,
            Object arg0, Object arg1) {
        // The switch works on method minus one: 0 yields the byte 1, 2 message info, 3 a new
        // message, 4 a builder, 5 the default instance, and any other value null.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[] {"", "", "", "", "", "", ""};
                String info = "";

                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new TimedValue();
            }
            case 4: {
                return new TimedValueBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    public static TimedValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setStartTimeMsec(TimedValue message, long value) {
        // Presence bits: 0x1 start, 0x2 name, 0x4 id, 0x8 end, 0x20 value.
        message.bitField0_ |= 0x00000001;
        message.startTimeMsec_ = value;
    }

    public static void setName(TimedValue message, String value) {
        // getClass() throws NullPointerException for a null value before the bit is set, so a null
        // name is never stored.
        value.getClass();
        message.bitField0_ |= 0x00000002;
        message.name_ = value;
    }

    public static void setId(TimedValue message, String value) {
        value.getClass();
        message.bitField0_ |= 0x00000004;
        message.id_ = value;
    }

    public static void clearId(TimedValue message) {
        message.bitField0_ &= ~0x00000004;
        // Restores the default instance's id, the same value a fresh message holds.
        message.id_ = DEFAULT_INSTANCE.id_;
    }

    public static void setEndTimeMsec(TimedValue message, long value) {
        message.bitField0_ |= 0x00000008;
        message.endTimeMsec_ = value;
    }

    /**
     * E.g. setEndTimeMsec(m, 5000) followed by clearEndTimeMsec(m) leaves hasEndTimeMsec false and
     * getEndTimeMsec 0.
     */
    public static void clearEndTimeMsec(TimedValue message) {
        message.bitField0_ &= ~0x00000008;
        message.endTimeMsec_ = 0L;
    }

    public static void setValue(TimedValue message, double value) {
        message.bitField0_ |= 0x00000020;
        message.value_ = value;
    }

    public static void clearValue(TimedValue message) {
        message.bitField0_ &= ~0x00000020;
        message.value_ = 0D;
    }

    public static TimedValueBuilder newBuilder() {
        return (TimedValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final String getName() {
        return name_;
    }

    public final String getId() {
        return id_;
    }

    public final boolean hasValue() {
        return ((bitField0_ & 0x00000020) != 0);
    }

    public final boolean hasEndTimeMsec() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    public final boolean hasStartTimeMsec() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    public final boolean hasId() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    public final double getValue() {
        return value_;
    }

    public final long getEndTimeMsec() {
        return endTimeMsec_;
    }

    public final long getStartTimeMsec() {
        return startTimeMsec_;
    }
}
