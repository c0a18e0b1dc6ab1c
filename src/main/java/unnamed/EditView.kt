package unnamed

/**
 * The two sides of the meeting editor talk through this view: the screen (the activity) takes
 * loading states, modifications and the delete request; the detail page takes the meeting, the
 * call-to choices, the mode and the field errors. Each side implements its own half; a member
 * the other half calls on a side that has no such part does nothing.
 */
interface EditView {
    /** What is loading; key is one bit, so the keys of all running loads make one flag. */
    enum class Content(val key: Int) {
        REQUESTING_VM(1),
        REQUESTING_VM_GET(2),
        REQUESTING_VM_CALL_TO(4),
        SUBMITTING_VM(8),
        DELETING_VM(16)
    }

    // screen side
    fun showLoading(content: Content, loading: Boolean) {}

    /** Asks to delete the meeting; send says whether the attendees are told by email. */
    fun onRemoveEmail(send: Boolean? = null) {}

    fun markModified(contentType: CellType) {}

    // both sides
    fun setMode(mode: EditMode) {}

    // detail page side
    fun setPresenter(presenter: EditPresenter) {}

    fun setVm(vm: VmDetail) {}

    fun setCallTo(callTo: CallToInfo) {}

    fun setAllowModify(allowModify: Boolean) {}

    fun showError(type: CellType?, message: String) {}

    fun clearErrors() {}

    /** Writes the page's current input into vm. */
    fun fillVm(vm: VmDetail) {}
}

/** Told by the detail page which cell the user changed. */
interface EditPresenter {
    fun onCellModified(type: CellType)
}
