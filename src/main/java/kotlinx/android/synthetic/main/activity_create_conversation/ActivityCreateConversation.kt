// The views of layout activity_create_conversation, as the Kotlin Android Extensions plugin
// made them: properties of the activity looking their view up by id.
package kotlinx.android.synthetic.main.activity_create_conversation

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import com.welsanor.messaging.R

val Activity.tlContacts: TabLayout get() = findViewById(R.id.tlContacts)
