/*
 * Handles a failed GroupCreate request: after the base ChatRequest error handling, it clears the
 * view model's creatingGroup flag so another attempt is allowed, and shows a long failure toast.
 */
package unnamed

import android.app.Application
import android.widget.Toast
import com.android.volley.VolleyError
import com.welsanor.messaging.R

class GroupCreateErrorListener(requestType: ChatRequest.ServerRequestType,
                               val viewModel: CreateConversationViewModel, application: Application) : ChatRequest.ErrorListener(application, requestType) {
    override fun onError(error: VolleyError) {
        super.onError(error)
        viewModel.creatingGroup = false
        val response = error.networkResponse
        Toast.makeText(viewModel.context, viewModel.context.getString(R.string.create_group_failed), Toast.LENGTH_LONG).show()
    }
}
