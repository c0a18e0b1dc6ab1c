package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * A protobuf-lite message whose dynamicMethod takes the method as a number: the position of
 * GeneratedMessageLite.MethodToInvoke plus one.
 */
public abstract class LiteMessage<M extends LiteMessage<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends GeneratedMessageLite<M, B> {
    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        return dynamicMethod(method.ordinal() + 1, arg0, arg1);
    }
}
