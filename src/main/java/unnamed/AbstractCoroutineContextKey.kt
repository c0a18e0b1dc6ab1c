package unnamed

/**
 * Key of a polymorphic context element: it matches elements of its own key and of keys made on
 * top of it ([isSubKey]); [tryCast] keeps only elements of its type.
 */
public abstract class AbstractCoroutineContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    private val topmostKey: CoroutineContext.Key<*> =
        if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    public fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)

    public fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key
}
