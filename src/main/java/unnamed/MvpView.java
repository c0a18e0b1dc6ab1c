package unnamed;

/** A view of the model-view-presenter screens: it is handed the presenter that drives it. */
public interface MvpView<P> {
    void setPresenter(P presenter);
}
