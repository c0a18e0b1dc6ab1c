/*
 * Wraps a base RecyclerView adapter and inserts title rows between its rows, mapping every shown
 * position either to a section or back to the base adapter's position. setSections stores each
 * section by its shown position in a sparse array ordered by key. The view type, holder creation
 * and binding all ask that array first and pass everything else to the base adapter.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Shows another adapter's rows under section titles: each section starts before the row at its
 * position in the other adapter.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Title rows use -1, a type the base adapter must not use, so that onCreateViewHolder can tell
     * them apart.
     */
    private static final int SECTION_TYPE = -1;

    public static class Section {
        final int firstPosition;
        final CharSequence title;
        int sectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final LayoutInflater inflater;
    private final int sectionLayout;
    private final int titleId;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter base;
    private final SparseArray<Section> sections = new SparseArray<>();

    @SuppressWarnings("rawtypes")
    public SectionedAdapter(Context context, int sectionLayout, int titleId, RecyclerView.Adapter base) {
        this.inflater = LayoutInflater.from(context);
        this.sectionLayout = sectionLayout;
        this.titleId = titleId;
        this.base = base;
    }

    /** Replaces the sections; they are ordered by position. */
    public void setSections(Section[] newSections) {
        sections.clear();
        // Only the array is copied; the Section objects themselves get their sectionedPosition
        // set.
        Section[] sorted = newSections.clone();
        Arrays.sort(sorted, (a, b) -> Integer.compare(a.firstPosition, b.firstPosition));
        int offset = 0;
        // Each earlier section pushes later rows down by one: sections at base rows 0 and 3 are
        // shown at 0 and 4.
        for (Section section : sorted) {
            section.sectionedPosition = section.firstPosition + offset;
            sections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    private boolean isSection(int position) {
        return sections.get(position) != null;
    }

    /** The other adapter's position of the row shown at position. */
    public int sectionedPositionToPosition(int position) {
        int offset = 0;
        // Subtracts one for every section shown at or before position; keys are ascending, so the
        // loop stops at the first later one. With sections at 0 and 4, position 5 gives 5 - 2 = 3.
        for (int i = 0; i < sections.size() && sections.valueAt(i).sectionedPosition <= position; i++) offset--;
        return position + offset;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? SECTION_TYPE : base.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            // ViewHolder is abstract, so title rows get an empty anonymous subclass.
            return new RecyclerView.ViewHolder(inflater.inflate(sectionLayout, parent, false)) {
            };
        }
        return base.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSection(position)) {
            ((TextView) holder.itemView.findViewById(titleId)).setText(sections.get(position).title);
        } else {
            base.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        return base.getItemCount() + sections.size();
    }
}
