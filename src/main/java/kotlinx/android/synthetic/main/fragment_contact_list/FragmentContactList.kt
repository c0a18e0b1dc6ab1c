// Views of layout fragment_contact_list, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.fragment_contact_list

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.welsanor.contacts.R

val Fragment.parentLayout: CoordinatorLayout
    get() = requireView().findViewById(R.id.parentLayout)
