package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A contact as messaging gets it from the app: its fields by name ("firstName", "lastName" ...). */
public final class ContactEntry {
    public final Map<String, String> fields;

    public ContactEntry(Map<String, String> fields) {
        this.fields = fields != null ? fields : new HashMap<>();
    }

    public String get(String name) { return fields.get(name); }
}
