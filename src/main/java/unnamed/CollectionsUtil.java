package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** List helpers: the shared empty list and a new mutable list. */
public final class CollectionsUtil {
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }
}
