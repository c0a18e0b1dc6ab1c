package unnamed;

import android.view.View;

/** Hears a tap on a row of {@link AttachmentListAdapter}. */
public interface AttachmentClickListener {
    void onClick(View view, int position);
}
