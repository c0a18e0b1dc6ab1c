package unnamed;

import java.util.List;

import org.linphone.core.Call;

/** The merge (more calls) screen as CallMergePresenter drives it. */
public interface CallMergeView {
    void setPresenter(CallMergeActions presenter);

    void updateCalls(List<Call> calls, Call currentCall);

    void showError(String message);
}
