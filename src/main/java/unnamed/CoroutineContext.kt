package unnamed

/**
 * Indexed set of [Element] instances, where every element has a unique [Key].
 */
public interface CoroutineContext {
  /** Returns the element with the given [key], or `null` if there is none. */
  public operator fun <E : Element> get(key: Key<E>): E?

  /** Accumulates the elements of this context with [operation], starting from [initial]. */
  public fun <R> fold(initial: R, operation: (R, Element) -> R): R

  /**
   * Returns a context holding the elements of this context and of [context]. Elements of
   * [context] replace those with the same key, and the [ContinuationInterceptor] is kept last.
   */
  public operator fun plus(context: CoroutineContext): CoroutineContext {
    // Adding the empty context returns this unchanged.
    return if (context === EmptyCoroutineContext) this else
      context.fold<CoroutineContext>(this) { acc, element ->
        val removed = acc.minusKey(element.key)
        // Nothing else remains, so the element alone is the context, without a wrapper.
        if (removed === EmptyCoroutineContext) element else {
          // keep the interceptor last in the context
          val interceptor = removed.get(ContinuationInterceptor)
          if (interceptor == null) {
            CombinedContext(removed, element)
          } else {
            // The interceptor is taken out and put back outermost; for example [A, I] + B gives
            // ((A, B), I).
            val left = removed.minusKey(ContinuationInterceptor)
            if (left === EmptyCoroutineContext)
              CombinedContext(element, interceptor) else CombinedContext(CombinedContext(left,
              element), interceptor)
          }
        }
      }
  }

  /** Returns this context without the element with the given [key]. */
  public fun minusKey(key: Key<*>): CoroutineContext

  /**
   * Key for the elements of a [CoroutineContext].
   */
  public interface Key<E : Element>

  /**
   * An element of a [CoroutineContext]. Every element is a context by itself.
   */
  public interface Element : CoroutineContext {
    /**
     * A key of this coroutine context element.
     */
    public val key: Key<*>

    @Suppress("UNCHECKED_CAST")
    public override operator fun <E : Element> get(key: Key<E>): E? {
      // Relies on a Key<E> being used only by elements of type E.
      return if (this.key == key) this as E else null
    }

    public override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
      return operation(initial, this)
    }

    public override fun minusKey(key: Key<*>): CoroutineContext {
      // Removing its own key leaves the empty context; any other key leaves this unchanged.
      return if (this.key == key) EmptyCoroutineContext else this
    }
  }
}
