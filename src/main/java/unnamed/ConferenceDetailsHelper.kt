/*
 * Shows the conference screen's three dialogs and hands the user's answer to a callback. Cancel
 * never calls the callback. Both text prompts go through askText and differ only in their title
 * and keyboard type.
 */
package unnamed

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.welsanor.virtualmeeting.R

/** The dialogs of the conference details screen. */
interface ConferenceDetailsHelper {
    fun askNumberToInvite(context: Context, onNumber: (String) -> Unit)
    fun askNewPassword(context: Context, onPassword: (String) -> Unit)
    fun confirmKick(context: Context, participant: ConferenceParticipant, onConfirmed: () -> Unit)
}

/** Plain alert dialogs; an empty input is not passed on. */
class DefaultConferenceDetailsHelper : ConferenceDetailsHelper {
    override fun askNumberToInvite(context: Context, onNumber: (String) -> Unit) =
        askText(context, R.string.conference_invite_title, InputType.TYPE_CLASS_PHONE, onNumber)

    override fun askNewPassword(context: Context, onPassword: (String) -> Unit) =
        askText(context, R.string.conference_password_title, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD, onPassword)

    override fun confirmKick(context: Context, participant: ConferenceParticipant, onConfirmed: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.conference_kick_message, participant.name.ifEmpty { participant.number }))
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun askText(context: Context, title: Int, inputType: Int, onText: (String) -> Unit) {
        val input = EditText(context)
        input.inputType = inputType
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(onText) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
