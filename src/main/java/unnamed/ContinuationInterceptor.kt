package unnamed

import kotlin.coroutines.Continuation

/**
 * Coroutine context element that intercepts coroutine continuations.
 */
public interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The key that defines *the* context interceptor.
     */
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Returns a continuation that wraps the original [continuation].
     */
    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * Releases a continuation that was obtained from [interceptContinuation].
     */
    public fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        /* do nothing by default */
    }

    /**
     * A polymorphic key matches only if this element's key is its subkey and tryCast accepts this
     * element. Any other key matches only the base Key, compared by identity.
     */
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        @Suppress("UNCHECKED_CAST")
        return if (key is AbstractCoroutineContextKey<*, *>) {
            if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        } else {
            if (ContinuationInterceptor === key) this as E else null
        }
    }

    /**
     * This element is the whole context, so removing a matching key leaves EmptyCoroutineContext,
     * and any other key leaves it unchanged.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (key is AbstractCoroutineContextKey<*, *>) {
            if (key.isSubKey(this.key) && key.tryCast(this) != null) {
                EmptyCoroutineContext
            } else {
                this
            }
        } else {
            if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }
    }
}
