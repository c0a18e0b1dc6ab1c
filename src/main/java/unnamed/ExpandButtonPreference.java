/*
 * Builds the expand button for a collapsed preference list. The constructor sets its layout, arrow
 * icon, title and fixed order, joins the summaries of the hidden preferences into its own summary,
 * and derives the value getId returns from the given order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.R;

import java.util.ArrayList;
import java.util.List;

public final class ExpandButtonPreference extends Preference {
    public long timestamp;
    public ExpandButtonPreference(Context context, List<Preference> prefsInGroup, long order) {
        super(context);

        configureButton();
        buildSummary(prefsInGroup);

        // getId() returns this value. Example: order 5 gives 1000005.
        timestamp = order + 1000000L;
    }

    public final void configureButton() {
        setLayoutResource(R.layout.expand_button);
        setIcon(R.drawable.ic_arrow_down_24dp);
        setTitle(R.string.expand_button_title);
        // Order 999 fixes its place among its siblings whatever order is passed; that argument
        // only feeds the ID.
        setOrder(999);
    }

    /**
     * Joins summaries pair by pair with the collapsed-list format string, e.g. A, B and C give
     * format(format(A, B), C). With no summaries the summary becomes null.
     */
    public final void buildSummary(List<Preference> prefsInGroup) {
        List<PreferenceGroup> expandedGroups = new ArrayList<>();
        CharSequence summary = null;

        for (Preference pref : prefsInGroup) {
            CharSequence currentSummary = pref.getSummary();
            boolean isPrefGroup = pref instanceof PreferenceGroup;
            if (isPrefGroup && !TextUtils.isEmpty(currentSummary)) {
                expandedGroups.add((PreferenceGroup) pref);
            }

            // A group with its own summary stands for its contents: it is added to expandedGroups
            // and its summary is used, while items whose parent is in that list are skipped.
            // Nested groups are added too, so their children are skipped as well. A group with an
            // empty summary is not added, so its children contribute instead. This depends on
            // parents coming before their children in the list.
            if (expandedGroups.contains(pref.getParent())) {
                if (isPrefGroup) {
                    expandedGroups.add((PreferenceGroup) pref);
                }
            } else if (!TextUtils.isEmpty(currentSummary)) {
                summary = summary == null
                        ? currentSummary
                        : getContext().getString(R.string.summary_collapsed_preference_list,
                        summary, currentSummary);
            }
        }

        setSummary(summary);

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Keeps a divider from being drawn above the button.
        holder.setDividerAllowedAbove(false);
    }

    // Preference.getId() is package-private, so this one stands beside it rather than overriding it.
    public long getId() {
        return timestamp;
    }
}
