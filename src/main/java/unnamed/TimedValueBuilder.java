/*
 * Protobuf-lite builder for TimedValue; it starts from TimedValue's default instance, as the lite
 * runtime's Builder constructor requires.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** Builder of TimedValue. */
public final class TimedValueBuilder extends GeneratedMessageLite.Builder<TimedValue, TimedValueBuilder>
        implements MessageLiteOrBuilder {
    public TimedValueBuilder(BuilderParams params) {
        super(TimedValue.getDefaultInstance());
    }
}
