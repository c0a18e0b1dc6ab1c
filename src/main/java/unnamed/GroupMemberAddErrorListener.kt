/*
 * Handles a failed GroupMemberAdd request by deferring entirely to the base ChatRequest error
 * handling; the view model is left untouched.
 */
package unnamed

import android.app.Application
import com.android.volley.VolleyError

class GroupMemberAddErrorListener(requestType: ChatRequest.ServerRequestType, application: Application) : ChatRequest.ErrorListener(application, requestType) {
    override fun onError(error: VolleyError) {
        super.onError(error)
        val response = error.networkResponse
    }
}
