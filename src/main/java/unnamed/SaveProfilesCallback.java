package unnamed;

import java.util.List;

/**
 * Reports the whole list and its size. No row has been written by this point.
 */
public final class SaveProfilesCallback extends os1 implements x51 {
    public final l61<List<LoginCredentials>, Integer, on3> $callback;
    public final List<LoginCredentials> $this_doAddOrUpdateAsync;

    public SaveProfilesCallback(l61<? super List<LoginCredentials>, ? super Integer, on3> callback, List<LoginCredentials> list) {
        super(1);
        this.$callback = (l61<List<LoginCredentials>, Integer, on3>) (l61) callback;
        this.$this_doAddOrUpdateAsync = list;
    }

    @Override
    public Object f(Object obj) {
        l61<List<LoginCredentials>, Integer, on3> function2 = this.$callback;
        // A null callback makes this a no-op.
        if (function2 != null) {
            function2.k(this.$this_doAddOrUpdateAsync, Integer.valueOf(this.$this_doAddOrUpdateAsync.size()));
        }
        return on3.a;
    }
}
