/*
 * Immutable pair of a result and the callback to run on cancellation, with value equality. Two
 * instances are equal when both fields match by Intrinsics.areEqual, which treats two nulls as
 * equal.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
public final class CompletedWithCancellation {
    public final Object result;
    public final Function1<Throwable, Unit> onCancellation;

    public CompletedWithCancellation(Object result, Function1<? super Throwable, Unit> onCancellation) {
        super();
        this.result = result;
        // The cast only narrows the declared generic type; the same function object is stored.
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CompletedWithCancellation)) {
            return false;
        } else {
            CompletedWithCancellation that = (CompletedWithCancellation) other;
            if (!Intrinsics.areEqual(this.result, that.result)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.onCancellation, that.onCancellation);
            }
        }
    }

    @Override
    public int hashCode() {
        Object result = this.result;
        // The hash is the result's hash (0 for null) times 31 plus the callback's hash, e.g. 7 and
        // 5 give 222; onCancellation must be non-null here.
        int hash = (result == null ? 0 : result.hashCode()) * 31;
        return hash + this.onCancellation.hashCode();
    }

    @Override
    public String toString() {
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + this.onCancellation + ")";
    }
}
