package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** List helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A new list holding first's items, then second's. */
    public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
        List<T> result = new ArrayList<>(first);
        result.addAll(second);
        return result;
    }

    /** The members picked for a group, as the group screens count them. */
    public static MemberList wrap(List<ImUser> members) {
        return new MemberList(members);
    }

    public static final class MemberList {
        private final List<ImUser> members;

        MemberList(List<ImUser> members) {
            this.members = members;
        }

        /** An SMS group (its first member a typed number) has the small maximum size. */
        public boolean isMaxGroupSize() {
            return !members.isEmpty() && members.get(0).isLocalOnly();
        }
    }
}
