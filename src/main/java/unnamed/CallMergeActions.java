package unnamed;

import org.linphone.core.Call;

/** What the merge (more calls) screen asks its presenter, by position in the shown list. */
public interface CallMergeActions {
    void start();

    void onActiveCallChanged(Call call);

    void onCallSelected(int index);

    void onCallRemoved(int index);

    void onMergeClicked(int index);

    void onCallHoldToggled(int index);

    void onCallLogOpened(int index);

    void onCallTerminated(int index);

    void onCallRejected(int index);
}
