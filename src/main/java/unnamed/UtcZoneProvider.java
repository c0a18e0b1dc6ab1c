/*
 * Joda time-zone provider that resolves only "UTC", case-insensitively, to DateTimeZone.UTC,
 * returns null for any other id, and lists one fixed, unmodifiable ID set.
 */
package unnamed;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

import java.util.Collections;
import java.util.Set;

/**
 * Zone provider that only knows the UTC zone.
 */
public final class UtcZoneProvider implements Provider {

    public static final Set<String> UTC_ZONE_IDS = Collections.singleton("UTC");

    @Override
    public DateTimeZone getZone(String id) {
        return "UTC".equalsIgnoreCase(id) ? DateTimeZone.UTC : null;
    }

    @Override
    public Set<String> getAvailableIDs() {
        return UTC_ZONE_IDS;
    }
}
