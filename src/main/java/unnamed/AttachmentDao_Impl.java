/*
 * Implements AttachmentDao by handing SQL and its values to MessageRows, which runs them on the
 * Room database given at construction.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.List;

public final class AttachmentDao_Impl implements AttachmentDao {
    private final RoomDatabase __db;

    public AttachmentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(Attachment attachment) {
        // OR REPLACE makes a row that clashes with an existing key overwrite the old row instead
        // of failing.
        MessageRows.write(__db, "INSERT OR REPLACE INTO `Attachment` " + MessageRows.ATTACHMENT_COLUMNS, MessageRows.values(attachment));
    }

    @Override
    public void insertAll(List<Attachment> attachments) {
        MessageRows.writeAll(__db, "INSERT OR REPLACE INTO `Attachment` " + MessageRows.ATTACHMENT_COLUMNS, attachments, MessageRows::values);
    }

    @Override
    public void update(Attachment attachment) {
        // Matches on messageId, so every row with that message id takes these values. If no row
        // has that id, nothing changes.
        MessageRows.write(__db, "UPDATE `Attachment` SET fileId = ?, size = ?, name = ?, type = ?, attachmentType = ?, localPath = ? WHERE messageId = ?",
                attachment.getFileId(), attachment.getSize(), attachment.getName(), attachment.getType(), attachment.getAttachmentType(),
                attachment.getLocalPath(), attachment.getMessageId());
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `Attachment`");
    }
}
