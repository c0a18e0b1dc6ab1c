/*
 * Display operations the contacts presenter drives: progress, empty, error and retry states,
 * messages, list refresh, and call controls such as mute, speaker, recording and video.
 */
package unnamed;

public interface ContactsView extends MvpView<ContactsPresenter> {
    void finishCall();

    void hideKeyboard();

    void hideProgress();

    void refreshList();

    void setMicEnabled(boolean enabled);

    void setMuted(boolean muted);

    void setRecording(boolean recording);

    void setSelectedTab(int index);

    void setSpeakerOn(boolean on);

    void setVideoEnabled(boolean enabled);

    void showDialog();

    void showEmpty();

    void showError(String message);

    void showLoading();

    void showMessage(String message);

    void showRetry();
}
