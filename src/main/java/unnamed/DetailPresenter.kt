package unnamed

/** Drives the detail page of the meeting editor for the screen that attached itself. */
interface DetailPresenter {
    fun attach(host: EditView)
    fun setVM(vm: VmDetail)
    fun setCallTo(callTo: CallToInfo)
    fun setMode(mode: EditMode)
    fun setAllowModify(allowModify: Boolean)
    fun showError(type: CellType?, message: String)
    fun clearErrors()
    /** Writes the page's input into vm. */
    fun updateVM(vm: VmDetail)
}

typealias VMDetailPresenter = DetailPresenter

/** Passes the screen's calls to the detail page, and the page's modifications to the screen. */
class DetailPresenterImpl(private val view: EditView) : DetailPresenter, EditPresenter {
    private var host: EditView? = null

    init {
        view.setPresenter(this)
    }

    override fun attach(host: EditView) {
        this.host = host
    }

    override fun setVM(vm: VmDetail) = view.setVm(vm)
    override fun setCallTo(callTo: CallToInfo) = view.setCallTo(callTo)
    override fun setMode(mode: EditMode) = view.setMode(mode)
    override fun setAllowModify(allowModify: Boolean) = view.setAllowModify(allowModify)
    override fun showError(type: CellType?, message: String) = view.showError(type, message)
    override fun clearErrors() = view.clearErrors()
    override fun updateVM(vm: VmDetail) = view.fillVm(vm)

    override fun onCellModified(type: CellType) {
        host?.markModified(type)
    }
}
