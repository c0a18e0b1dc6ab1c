/*
 * Base for suspending lambdas that keeps their declared parameter count for FunctionBase and
 * prints lambda-style text when unbound.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;
public abstract class CoroutineLambda extends ContinuationImpl implements FunctionBase<Object> {
    public final int arity;

    public CoroutineLambda(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public String toString() {
        // An instance with a completion is a running continuation and prints as one; one without a
        // completion prints as the text Reflection renders for the lambda.
        if (getCompletion() != null) {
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
