/*
 * Turns the current cursor row into a MsgStatus, reading columns by name. The table is supplied by
 * the caller rather than read from the row, so readRows passes the queried ChatType through.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.database.Cursor;

public final class StatusRowMapper extends Lambda<MessageStatusDb.Companion.MsgStatus> implements Function2<Cursor, MessageStatusDb.ChatType, MessageStatusDb.Companion.MsgStatus> {
   public static final StatusRowMapper INSTANCE = new StatusRowMapper();

   public StatusRowMapper() {
      super(2);
   }

   @Override
   public final MessageStatusDb.Companion.MsgStatus invoke(Cursor cursor, MessageStatusDb.ChatType table) {
      Intrinsics.checkNotNullParameter(cursor, "$this$null");
      Intrinsics.checkNotNullParameter(table, "table");
      // getColumnIndex looks each column up by name, so the row mapping does not depend on column
      // order.
      long id = cursor.getLong(cursor.getColumnIndex("id"));
      String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
      // msg_id is declared NOT NULL. A null here makes the check throw, which readRows logs,
      // ending the mapping at that row.
      Intrinsics.checkNotNullExpressionValue(msgId, "getString(getColumnIndex(KEY_MSG_ID))");
      // by may be NULL, and the MsgStatus then has a null byUser.
      String byUser = cursor.getString(cursor.getColumnIndex("by"));
      int sentIndex = cursor.getColumnIndex("sent");
      // isNull is checked first so that SQL NULL becomes null rather than 0. putDate and
      // currentState treat null as "no timestamp".
      Long sent = cursor.isNull(sentIndex) ? null : Long.valueOf(cursor.getLong(sentIndex));
      int deliveredIndex = cursor.getColumnIndex("delivered");
      Long delivered = cursor.isNull(deliveredIndex) ? null : Long.valueOf(cursor.getLong(deliveredIndex));
      int readIndex = cursor.getColumnIndex("read");
      Long read = cursor.isNull(readIndex) ? null : Long.valueOf(cursor.getLong(readIndex));
      return new MessageStatusDb.Companion.MsgStatus(table, id, msgId, byUser, sent, delivered, read);
   }
}
