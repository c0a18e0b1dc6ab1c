// Stand-in for anko (org.jetbrains.anko, not served): the text colour property of its views.
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
