package unnamed

/**
 * Fast and efficient array-based queue.
 * It is a head-tail queue, so it uses single array with head and tail indices; the array
 * doubles in size whenever it becomes full.
 *
 * @suppress **This an internal API and should not be used from general code.**
 */
internal open class ArrayQueue<T : Any> {
    /**
     * The capacity stays a power of two, so "and (size - 1)" wraps an index to the start of the
     * array.
     */
    private var elements = arrayOfNulls<Any>(16)
    private var head = 0
    private var tail = 0

    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): T? {
        if (head == tail) return null
        val element = elements[head]
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        return element as T
    }

    fun addLast(element: T) {
        elements[tail] = element
        tail = (tail + 1) and (elements.size - 1)
        // The queue never stays full: growing as soon as tail reaches head keeps head == tail
        // meaning empty.
        if (tail == head) grow()
    }

    private fun grow() {
        val oldSize = elements.size
        val newSize = oldSize shl 1
        val elements = arrayOfNulls<Any>(newSize)
        // Unwrap in order. With size 16 and head 5, slots 5..15 move to 0..10 and slots 0..4 move
        // to 11..15.
        this.elements.copyInto(elements, 0, head, oldSize)
        this.elements.copyInto(elements, oldSize - head, 0, head)
        this.elements = elements
        head = 0
        tail = oldSize
    }

    fun isEmpty(): Boolean = head == tail
}
