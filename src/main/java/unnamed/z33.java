package unnamed;

import kotlin.reflect.KClass;

/** Gives the lq1 of a class. */
public interface z33<T> {
    lq1<T> a(KClass<Object> key);
}
