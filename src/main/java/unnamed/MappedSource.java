/*
 * Wraps another SQLite open-helper factory: each create call builds the helper through the
 * delegate, then pairs it with the stored converter in a new sc.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class MappedSource implements SupportSQLiteOpenHelper.Factory {
    public final SupportSQLiteOpenHelper.Factory delegate;
    public final kc converter;

    public MappedSource(SupportSQLiteOpenHelper.Factory factory, kc converter) {
        this.delegate = factory;
        this.converter = converter;
    }

    @Override
    public sc create(SupportSQLiteOpenHelper.Configuration config) {
        return new sc(this.delegate.create(config), this.converter);
    }
}
