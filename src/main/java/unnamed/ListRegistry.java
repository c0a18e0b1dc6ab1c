package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A shared list of items. */
public final class ListRegistry {
    public static final List items = new ArrayList();
}
