package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welsanor.messaging.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the logic of populating the reply [chipGroup] with the saved replies as
 * [Chip]s. Notify [listener] for adding
 * or editing text.
 *
 * @property context the context used to create the chips
 * @property chipGroup container for the chips
 * @property listener called when clicking on a chip
 */
public final class ReplyChipsBinder {
    public final Context context;
    public final ChipGroup chipGroup;
    public final ReplyChipListener listener;
    public final String editLabel;

    public List<String> chipLabels = CollectionsKt.toMutableList(CollectionsKt.emptyList());

    public ReplyChipsBinder(Context context, ChipGroup chipGroup, ReplyChipListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(chipGroup, "chipGroup");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.chipGroup = chipGroup;
        this.listener = listener;
        // Chips are matched by their text, so a saved reply whose text is exactly "Edit" also
        // triggers onEditSelected.
        this.editLabel = "Edit";
    }

    /**
     * Notify [listener] with the text on the chip that user
     * clicked on.
     */
    public static final void onChipChecked(ReplyChipsBinder binder, ChipGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(binder, "this$0");
        if (checkedId < 0) {
            return;
        }
        View view = group.findViewById(checkedId);
        Intrinsics.checkNotNullExpressionValue(view, "group.findViewById(checkedId)");
        // The view is assumed to be a Chip, since renderChips adds only Chips to the group.
        String messageText = ((Chip) view).getText().toString();
        if (Intrinsics.areEqual(messageText, binder.editLabel)) {
            binder.listener.onEditSelected();
        } else {
            binder.listener.onReplySelected(messageText);
        }
    }

    /** Gets the saved replies from the repo and load them into [chipLabels]. */
    public final void loadChips() {
        this.chipLabels.clear();
        this.chipLabels.addAll(SavedReplyRepository.Companion.getSavedReplies(context));
        // The edit label is always last, so the list is never empty after loadChips, even with no
        // saved replies.
        this.chipLabels.add(this.chipLabels.size(), editLabel);
    }

    /**
     * Adds new chips to the [chipGroup], with the [chipLabels] as [Chip.setText].
     * Adds a checked listener to the group to propagate the selected item.
     */
    public final void renderChips() {
        // Clears old chips first, so rendering twice does not duplicate them. With an empty list
        // the group stays empty and the old listener is kept.
        this.chipGroup.removeAllViews();
        Collection collection = this.chipLabels;
        if (collection == null || collection.isEmpty()) {
            return;
        }
        Iterator<String> iterator = this.chipLabels.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // Guards against int overflow of the running index. The index is not used otherwise.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String label = (String) item;
            Chip chip = new Chip(new ContextThemeWrapper(context, R.style.DefaultReplyChips));
            chip.setText(label);
            chip.setMaxWidth((int) context.getResources().getDimension(R.dimen.max_text_edit_height));
            chip.setChipBackgroundColor(ContextCompat.getColorStateList(context, R.color.bg_chip_state_list));
            // Chips must be checkable so that taps reach the group's checked-change listener. The
            // check icon is hidden.
            chip.setCheckable(true);
            chip.setCheckedIconVisible(false);
            this.chipGroup.addView(chip);
            index = nextIndex;
        }
        ReplyChipsBinder binder = this;
        // Set after the chips are added. It replaces any earlier listener on each render.
        this.chipGroup.setOnCheckedChangeListener((group, checkedId) -> onChipChecked(binder, group, checkedId));
    }

    /** Loads the [chips][Chip] saved replies and update the [chipGroup]. */
    public final void refresh() {
        // Loads before rendering, so the chips reflect the current saved replies.
        loadChips();
        renderChips();
    }
}
