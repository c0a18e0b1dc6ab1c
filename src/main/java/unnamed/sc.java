/*
 * Wraps another SupportSQLiteOpenHelper and sends each of the five interface calls straight to it,
 * returning its results unchanged, so the wrapped helper alone decides the database name, logging
 * mode, connections and closing. The kc given at construction is stored, but no method here reads
 * it.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** An open helper that wraps another one, kept with its kc; every call goes to the wrapped one. */
public final class sc implements SupportSQLiteOpenHelper {
    public final SupportSQLiteOpenHelper delegate;
    public final kc converter;

    /**
     * Neither argument is checked here, so a null delegate only shows up as a NullPointerException
     * on the first forwarded call.
     */
    public sc(SupportSQLiteOpenHelper delegate, kc converter) {
        this.delegate = delegate;
        this.converter = converter;
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return delegate.getWritableDatabase();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return delegate.getReadableDatabase();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
