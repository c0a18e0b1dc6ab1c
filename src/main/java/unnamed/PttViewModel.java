package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/** The main screen's badge counts: the unread chat messages, live from the signed-in profile's store (joined again on refresh). */
public class PttViewModel extends AndroidViewModel {
    private final MediatorLiveData<Integer> missedChats = new MediatorLiveData<>();
    private MessageRepository repository;
    private LiveData<Integer> unread;

    public PttViewModel(Application application) {
        super(application);
        missedChats.setValue(0);
    }

    public LiveData<Integer> getMissedChatsLiveData() {
        return missedChats;
    }

    /** Follows the unread count of the signed-in profile's store (MessageLocalDataSource's live count); none while messaging is off. */
    public void refresh() {
        Application app = getApplication();
        MessageRepository current = DeviceUtils.isMessagingEnabled(app) ? MessageRepository.getInstance(app) : null;
        if (current == repository) return;
        if (unread != null) missedChats.removeSource(unread);
        repository = current;
        unread = current == null ? null : current.getUnreadCountLiveData();
        if (unread == null) missedChats.setValue(0);
        else missedChats.addSource(unread, missedChats::setValue);
    }
}
