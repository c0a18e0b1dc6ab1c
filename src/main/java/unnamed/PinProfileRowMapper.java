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
        Cursor cursor2 = cursor;
        Intrinsics.checkNotNullParameter(cursor2, "it");
        int i = cursor2.getInt(cursor2.getColumnIndex("id"));
        String string = cursor2.getString(cursor2.getColumnIndex("server"));
        String string2 = cursor2.getString(cursor2.getColumnIndex("extension"));
        String string3 = cursor2.getString(cursor2.getColumnIndex("pin"));
        Intrinsics.checkNotNullExpressionValue(string, "server");
        Intrinsics.checkNotNullExpressionValue(string2, "extension");
        // A null pin becomes an empty string, so later code never sees null here.
        String str = "";
        if (string3 != null) {
            str = string3;
        }
        return new LoginCredentials(string, string2, str, i, false, null, 48, null);
    }
}
