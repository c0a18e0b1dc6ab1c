// Stand-in for anko (org.jetbrains.anko, not served): the LinearLayout that anko's view DSL builds.
package org.jetbrains.anko

import android.content.Context
import android.widget.LinearLayout

open class _LinearLayout(ctx: Context) : LinearLayout(ctx)
