/*
 * Writes message files: single and batch inserts, an update by message id, and a full wipe.
 */
package unnamed;

import java.util.List;

/** Message files (table Attachment). */
public interface AttachmentDao {
    void insert(Attachment attachment);

    void insertAll(List<Attachment> attachments);

    void update(Attachment attachment);

    void deleteAll();
}
