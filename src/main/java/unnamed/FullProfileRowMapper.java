/*
 * Maps the current row of a profiles cursor to LoginCredentials, reading the id, server,
 * extension, text-encoded encrypted pin and QR-code flag, and leaving the plain pin empty.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;
import android.database.Cursor;

public final class FullProfileRowMapper extends Lambda<LoginCredentials> implements Function1<Cursor, LoginCredentials> {
    public static final FullProfileRowMapper INSTANCE = new FullProfileRowMapper();

    public FullProfileRowMapper() {
        super(1);
    }

    @Override
    public final LoginCredentials invoke(Cursor cursor) {
        byte[] bArr;
        Intrinsics.checkNotNullParameter(cursor, "it");
        int i = cursor.getInt(cursor.getColumnIndex("id"));
        String server = cursor.getString(cursor.getColumnIndex("server"));
        String extension = cursor.getString(cursor.getColumnIndex("extension"));
        String string3 = cursor.getString(cursor.getColumnIndex("pin_encrypted"));
        // A NULL pin_encrypted column gives null bytes rather than an empty array.
        if (string3 != null) {
            bArr = ByteEncoding.decode(string3);
        } else {
            bArr = null;
        }
        boolean z = true;
        // Only a stored 1 marks the profile as from a QR code; any other value gives false.
        if (cursor.getInt(cursor.getColumnIndex("from_qr_code")) != 1) {
            z = false;
        }
        // Throws if server or extension came back null.
        Intrinsics.checkNotNullExpressionValue(server, "server");
        Intrinsics.checkNotNullExpressionValue(extension, "extension");
        return new LoginCredentials(server, extension, "", i, z, bArr);
    }
}
