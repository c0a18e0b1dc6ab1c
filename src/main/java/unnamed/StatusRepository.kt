package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The statuses users have set, by user id, for the screens that show them beside the users. */
class StatusRepository private constructor() {
    private val statusMap = MutableLiveData<Map<String, String>>(emptyMap())

    fun getStatusMap(): LiveData<Map<String, String>> = statusMap

    companion object {
        private val instance = StatusRepository()

        @JvmStatic
        fun getInstance(context: Context): StatusRepository = instance
    }
}
