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
        Cursor cursor2 = cursor;
        Intrinsics.checkNotNullParameter(cursor2, "it");
        int i = cursor2.getInt(cursor2.getColumnIndex("id"));
        String string = cursor2.getString(cursor2.getColumnIndex("server"));
        String string2 = cursor2.getString(cursor2.getColumnIndex("extension"));
        String string3 = cursor2.getString(cursor2.getColumnIndex("pin_encrypted"));
        if (string3 != null) {
            bArr = ByteEncoding.decode(string3);
        } else {
            bArr = null;
        }
        boolean z = true;
        // Only exactly 1 counts as true. from_qr_code is written as a boolean, which SQLite stores
        // as 1 or 0.
        if (cursor2.getInt(cursor2.getColumnIndex("from_qr_code")) != 1) {
            z = false;
        }
        Intrinsics.checkNotNullExpressionValue(string, "server");
        Intrinsics.checkNotNullExpressionValue(string2, "extension");
        return new LoginCredentials(string, string2, "", i, z, bArr);
    }
}
