package unnamed;

import org.linphone.core.Call;

/** Presenter of a ringing incoming call: answer or decline it. */
public interface CallPresenter {
    interface IncomingCallListener {
        void onCallAccepted(Call call);

        void onCallDeclined(Call call);
    }

    void start();

    void stop();

    void accept();

    void decline();
}
