package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Zone provider that only knows the UTC zone.
 */
public final class UtcZoneProvider implements zn2 {

    public static final Set<String> UTC_ZONE_IDS = Collections.singleton("UTC");

    @Override
    public td0 a(String id) {
        // The match ignores case, so "utc" is accepted. Any other id, including null, gives null.
        return "UTC".equalsIgnoreCase(id) ? td0.n : null;
    }

    @Override
    public Set<String> b() {
        return UTC_ZONE_IDS;
    }
}
