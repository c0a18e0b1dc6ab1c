package unnamed;

import java.util.List;
import java.util.Map;

/** Receives the commands the event service sends; each command is a map of one name to its payload. */
public interface CommandListener {
    void onCommandReceived(ServerUrlBuilder dispatcher, List<? extends Map<String, String>> command);
}
