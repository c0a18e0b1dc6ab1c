package unnamed;

import kotlin.jvm.internal.Intrinsics;
public abstract class CoroutineLambda extends ou2 implements FunctionBase<Object> {
    /**
     * Fixed at construction and returned unchanged by getArity.
     */
    public final int arity;

    public CoroutineLambda(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public String toString() {
        // When n() is non-null, the superclass text is used. Otherwise the lambda is described
        // through Reflection.
        if (n() != null) {
            return super.toString();
        }
        String renderLambdaToString = Reflection.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }

    @Override
    public int getArity() {
        return this.arity;
    }
}
