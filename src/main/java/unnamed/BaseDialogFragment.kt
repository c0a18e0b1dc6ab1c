package unnamed

import androidx.appcompat.app.AppCompatDialogFragment

/** Base of the app's dialog fragments: an AppCompat dialog, themed like the app. */
abstract class BaseDialogFragment : AppCompatDialogFragment()
