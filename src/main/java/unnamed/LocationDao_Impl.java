/*
 * Carries out each LocationDao call on the given Room database by passing SQL text to MessageRows,
 * with the column values taken from each Location for the inserts.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.List;

public final class LocationDao_Impl implements LocationDao {
    private final RoomDatabase __db;

    public LocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(Location location) {
        // INSERT OR REPLACE means a row that clashes on a unique key with a stored one replaces it
        // instead of failing.
        MessageRows.write(__db, "INSERT OR REPLACE INTO `Location` " + MessageRows.LOCATION_COLUMNS, MessageRows.values(location));
    }

    @Override
    public void insertAll(List<Location> locations) {
        MessageRows.writeAll(__db, "INSERT OR REPLACE INTO `Location` " + MessageRows.LOCATION_COLUMNS, locations, MessageRows::values);
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `Location`");
    }
}
