/*
 * Maps a profiles row that keeps its pin in a plain pin column to LoginCredentials, turning a NULL
 * pin into an empty string.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;
import android.database.Cursor;

public final class PinProfileRowMapper extends Lambda<LoginCredentials> implements Function1<Cursor, LoginCredentials> {
    public static final PinProfileRowMapper INSTANCE = new PinProfileRowMapper();

    public PinProfileRowMapper() {
        super(1);
    }

    @Override
    public final LoginCredentials invoke(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "it");
        int i = cursor.getInt(cursor.getColumnIndex("id"));
        String server = cursor.getString(cursor.getColumnIndex("server"));
        String extension = cursor.getString(cursor.getColumnIndex("extension"));
        String string3 = cursor.getString(cursor.getColumnIndex("pin"));
        // Throws if server or extension came back null.
        Intrinsics.checkNotNullExpressionValue(server, "server");
        Intrinsics.checkNotNullExpressionValue(extension, "extension");
        String str = "";
        if (string3 != null) {
            str = string3;
        }
        // Unlike the other row mapper, nothing is read for the QR-code flag or the encrypted pin;
        // false and null are passed in those places.
        return new LoginCredentials(server, extension, str, i, false, null, 48, null);
    }
}
