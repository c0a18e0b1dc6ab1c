/*
 * Writes shared positions to the Location table and clears it.
 */
package unnamed;

import java.util.List;

/** Shared positions (table Location). */
public interface LocationDao {
    void insert(Location location);

    void insertAll(List<Location> locations);

    void deleteAll();
}
