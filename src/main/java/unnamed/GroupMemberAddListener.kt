/*
 * Completes adding one member to an existing group. When the reply's success flag is true, it
 * builds a User from the member's extension and full domain and has the view model send the room
 * and direct invites, which also finishes the screen. Parse and connection errors are only
 * printed, and an interruption restores the thread's interrupt flag.
 */
package unnamed

import com.welsanor.messaging.crosssite.DomainManager
import org.jivesoftware.smack.SmackException
import org.json.JSONException
import org.json.JSONObject

class GroupMemberAddListener(
    requestType: ChatRequest.ServerRequestType,
    private val viewModel: CreateConversationViewModel,
    private val roomJid: String,
    private val imUser: ImUser
) : ChatRequest.SuccessListener(requestType) {
    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)

        // Handle success in adding group member.
        Logger.debug("Response: $response")
        try {
            if (response.getBoolean("success")) {
                viewModel.sendInviteStanzas(roomJid, User(imUser.extension, DomainManager.getFullDomain(viewModel.context, imUser.getDomain(viewModel.context))))
            }
        }
        catch (e: JSONException) {
            e.printStackTrace()
        }
        catch (e: SmackException.NotConnectedException) {
            e.printStackTrace()
        }
        catch (e: InterruptedException) {
            e.printStackTrace()
            // Restoring the flag lets code further up this thread see the interruption that was
            // caught here.
            Thread.currentThread().interrupt()
        }
    }
}
