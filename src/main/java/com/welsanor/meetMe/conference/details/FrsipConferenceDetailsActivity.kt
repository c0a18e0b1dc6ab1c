/*
 * Carries the room between screens: start puts the number and name into the intent of the given
 * subclass, and the two getters read them back from the activity's current intent on each access.
 */
package com.welsanor.meetMe.conference.details

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Base of the screen showing one conference room; opened with the room's number and name. */
abstract class FrsipConferenceDetailsActivity : AppCompatActivity() {
    /**
     * A missing number reads as an empty string, while a missing name stays null for callers to
     * fall back on.
     */
    protected val conferenceNumber: String get() = intent.getStringExtra(EXTRA_CONFERENCE_NUMBER) ?: ""
    protected val conferenceName: String? get() = intent.getStringExtra(EXTRA_CONFERENCE_NAME)

    companion object {
        const val EXTRA_CONFERENCE_NUMBER = "com.welsanor.meetMe.conference.NUMBER"
        const val EXTRA_CONFERENCE_NAME = "com.welsanor.meetMe.conference.NAME"

        @JvmStatic
        fun start(context: Context, activityClass: Class<out FrsipConferenceDetailsActivity>, number: String, name: String?) {
            context.startActivity(Intent(context, activityClass)
                .putExtra(EXTRA_CONFERENCE_NUMBER, number)
                .putExtra(EXTRA_CONFERENCE_NAME, name))
        }
    }
}
