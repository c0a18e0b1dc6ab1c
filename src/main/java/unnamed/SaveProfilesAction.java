package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class SaveProfilesAction extends Lambda<Unit> implements Function1<AnkoAsyncContext<List<LoginCredentials>>, Unit> {
    public final Function2<List<LoginCredentials>, Integer, Unit> $callback;
    public final Cryptor $cryptor;
    public final List<LoginCredentials> $this_doAddOrUpdateAsync;

    public SaveProfilesAction(List<LoginCredentials> list, Cryptor cryptor, Function2<? super List<LoginCredentials>, ? super Integer, Unit> callback) {
        super(1);
        this.$this_doAddOrUpdateAsync = list;
        this.$cryptor = cryptor;
        this.$callback = (Function2<List<LoginCredentials>, Integer, Unit>) (Function2) callback;
    }

    @Override
    public Unit invoke(AnkoAsyncContext<List<LoginCredentials>> r7Var) {
        AnkoAsyncContext<List<LoginCredentials>> r7Var2 = r7Var;
        Intrinsics.checkNotNullParameter(r7Var2, "$this$doAsyncResult");
        for (LoginCredentials profile : this.$this_doAddOrUpdateAsync) {
            if (profile.needsEncryption()) {
                profile.encryptPin(this.$cryptor);
            }
        }
        // The callback receives the list size, not a count of rows written.
        AsyncKt.uiThread(r7Var2, new SaveProfilesCallback(this.$callback, this.$this_doAddOrUpdateAsync));
        return Unit.INSTANCE;
    }
}
