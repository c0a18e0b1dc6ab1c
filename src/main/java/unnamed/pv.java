/*
 * Memoises a per-class lookup: each key's Java class indexes a ConcurrentHashMap of rl objects
 * built from what compute returns, so later lookups for a class reuse the stored entry.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.util.concurrent.ConcurrentHashMap;

public final class pv<T> implements z33<T> {
    public final Function1<KClass<?>, lq1<T>> compute;
    public final ConcurrentHashMap<Class<?>, rl<T>> cache;

    public pv(Function1<? super KClass<?>, ? extends lq1<T>> compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");
        this.compute = (Function1<KClass<?>, lq1<T>>) (Function1) compute;
        this.cache = new ConcurrentHashMap<>();
    }

    @Override
    public lq1<T> a(KClass<Object> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ConcurrentHashMap cache = this.cache;
        // Keys are reduced to Java classes, so different KClass objects for the same class share
        // one entry.
        Class type = JvmClassMappingKt.getJavaClass(key);
        Object entry = cache.get(type);
        if (entry == null) {
            // Two threads that miss at once may both call compute; putIfAbsent keeps the first
            // stored entry and both return its field a. The stored entry is non-null even when
            // compute returns null, so such a result is not computed again.
            entry = new rl<>(this.compute.invoke(key));
            Object previous = cache.putIfAbsent(type, entry);
            if (previous != null) {
                entry = previous;
            }
        }
        return ((rl) entry).a;
    }
}
