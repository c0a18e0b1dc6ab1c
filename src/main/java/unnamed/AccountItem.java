package unnamed;

/** An entry of an account list (a profile): its name, description, subtitle and kind. */
public class AccountItem {
    public enum ItemType { INTERNET }

    public final String name;
    public final String description;
    public final String subtitle;
    public final ItemType itemType;

    public AccountItem(String name, String description, String subtitle, ItemType itemType) {
        this.name = name;
        this.description = description;
        this.subtitle = subtitle;
        this.itemType = itemType;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public String getSubtitle() { return subtitle; }

    public ItemType getItemType() { return itemType; }
}
