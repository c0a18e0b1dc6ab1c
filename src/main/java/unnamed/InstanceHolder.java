package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** Holds one instance, made by the creator from the argument of the first getInstance call. */
public class InstanceHolder<T, A> {
    private final Function1<A, T> creator;
    private volatile T instance;

    public InstanceHolder(Function1<A, T> creator) {
        this.creator = creator;
    }

    /** The call with default arguments; the second argument is left to its default. */
    public InstanceHolder(Function1<A, T> creator, Object unused, int mask, DefaultConstructorMarker marker) {
        this(creator);
    }

    public final T getInstance(A argument) {
        T current = instance;
        if (current != null) return current;
        synchronized (this) {
            if (instance == null) instance = creator.invoke(argument);
            return instance;
        }
    }
}
