package unnamed;

import java.util.List;

/** The group events messages stand for (table MessageSystemReference). */
public interface MessageSystemReferenceDao {
    void insert(SystemMessage systemMessage);

    void insertAll(List<SystemMessage> systemMessages);

    void deleteAll();
}
