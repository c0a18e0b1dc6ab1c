package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The main screen's badge counts: the unread chat messages, counted again on refresh. */
public class PttViewModel extends AndroidViewModel {
    private static final ExecutorService counter = Executors.newSingleThreadExecutor();
    private final MutableLiveData<Integer> missedChats = new MutableLiveData<>(0);

    public PttViewModel(Application application) {
        super(application);
    }

    public LiveData<Integer> getMissedChatsLiveData() {
        return missedChats;
    }

    /** Counts the unread messages off the main thread; none while messaging is off. */
    public void refresh() {
        Application app = getApplication();
        if (!DeviceUtils.isMessagingEnabled(app)) {
            missedChats.setValue(0);
            return;
        }
        counter.execute(() -> missedChats.postValue(MessageRepository.getInstance(app).getUnreadCount()));
    }
}
