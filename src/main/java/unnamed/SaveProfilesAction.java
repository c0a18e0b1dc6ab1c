package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class SaveProfilesAction extends os1 implements x51<r7<List<LoginCredentials>>, on3> {
    public final l61<List<LoginCredentials>, Integer, on3> $callback;
    public final Cryptor $cryptor;
    public final List<LoginCredentials> $this_doAddOrUpdateAsync;

    public SaveProfilesAction(List<LoginCredentials> list, Cryptor cryptor, l61<? super List<LoginCredentials>, ? super Integer, on3> callback) {
        super(1);
        this.$this_doAddOrUpdateAsync = list;
        this.$cryptor = cryptor;
        this.$callback = (l61<List<LoginCredentials>, Integer, on3>) (l61) callback;
    }

    @Override
    public on3 f(r7<List<LoginCredentials>> r7Var) {
        r7<List<LoginCredentials>> r7Var2 = r7Var;
        Intrinsics.checkNotNullParameter(r7Var2, "$this$doAsyncResult");
        for (LoginCredentials profile : this.$this_doAddOrUpdateAsync) {
            if (profile.needsEncryption()) {
                profile.encryptPin(this.$cryptor);
            }
        }
        // The callback receives the list size, not a count of rows written.
        wa.c(r7Var2, new SaveProfilesCallback(this.$callback, this.$this_doAddOrUpdateAsync));
        return on3.a;
    }
}
