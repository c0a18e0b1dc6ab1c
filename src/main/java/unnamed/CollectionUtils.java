package unnamed;

import java.util.Collections;
import java.util.List;

/** Shared empty lists. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    public static <T> List<T> empty() {
        return Collections.emptyList();
    }
}
