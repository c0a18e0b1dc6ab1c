/*
 * Builds a list-row model from account items and holds an optional Listener for row events.
 * Identity is the name alone: equals and hashCode ignore every other field. saveValue writes a
 * value both to the object and to preferences, keyed by the name.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ListItem {
    public String name;
    public String description;
    /**
     * Starts as an empty string, not null, so it is never null unless setSubtitle passes null.
     */
    public String subtitle;
    public String value;
    public AccountItem.ItemType type;
    public Listener listener;

    public interface Listener {
        void onItemRemoved(ListItem listItem);

        void onRefresh();

        void onItemSelected(ListItem listItem);

        void onItemUpdated(ListItem listItem);

        void onItemClicked(ListItem listItem);
    }

    public ListItem(String name, String description, AccountItem.ItemType type) {
        this.name = name;
        this.description = description;
        this.subtitle = "";
        this.type = type;
    }

    /**
     * Copies the name, description and item type of each entry in order. The subtitle is copied
     * only when it is non-null and non-empty, and value and listener are left unset. An empty
     * input gives an empty list.
     */
    public static List<ListItem> fromItems(List<AccountItem> list) {
        ArrayList<ListItem> arrayList = new ArrayList<>();
        for (AccountItem accountItem : list) {
            ListItem listItem = new ListItem(accountItem.getName(), accountItem.getDescription(), accountItem.getItemType());
            if (accountItem.getSubtitle() != null && accountItem.getSubtitle().length() > 0) {
                listItem.setSubtitle(accountItem.getSubtitle());
            }
            arrayList.add(listItem);
        }
        return arrayList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ListItem listItem = (ListItem) obj;
        String str = this.name;
        if (str == null) {
            if (listItem.name != null) {
                return false;
            }
        } else if (!str.equals(listItem.name)) {
            return false;
        }
        return true;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Listener getListener() {
        return this.listener;
    }

    public AccountItem.ItemType getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        String str = this.name;
        // Matches equals: a null name hashes to 31, otherwise 31 plus the name's hash.
        return 31 + (str == null ? 0 : str.hashCode());
    }

    /**
     * The preference key is the item name, so items with the same name read and write one stored
     * value.
     */
    public void saveValue(Context context, String value) {
        this.value = value;
        PreferenceUtils.putString(context, this.name, value);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
