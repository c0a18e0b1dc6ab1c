package unnamed

/**
 * A form cell of the meeting editor: it turns an In value into the Out value it shows and edits,
 * and reports user edits to its listener.
 */
interface EditCell<in In, out Out> {
    var inputOutputCellConverter: (CellType, @UnsafeVariance In) -> @UnsafeVariance Out

    fun setOnModifiedListener(listener: CellModifiedCallback<CellType, EditCell<@JvmSuppressWildcards In, @JvmSuppressWildcards Out>, Out, Unit>?)

    fun setAllowModify(allow: Boolean)
}

/** Told, with the cell's type, the cell and its new value, that the user changed a cell. */
fun interface CellModifiedCallback<in A, in B, in C, out R> {
    fun invoke(type: A, cell: B, value: C): R
}
