/*
 * Background step of the asynchronous profile save: it encrypts the pin of every profile that
 * needs it, then posts a SaveProfilesCallback to the UI thread with the same list. It writes no
 * rows itself; ProfileDatabase's handler does that once the callback fires.
 */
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
    public final Function2<List<LoginCredentials>, Integer, Unit> callback;
    public final Cryptor cryptor;
    public final List<LoginCredentials> profiles;

    public SaveProfilesAction(List<LoginCredentials> list, Cryptor cryptor, Function2<? super List<LoginCredentials>, ? super Integer, Unit> callback) {
        super(1);
        this.profiles = list;
        this.cryptor = cryptor;
        this.callback = (Function2<List<LoginCredentials>, Integer, Unit>) (Function2) callback;
    }

    @Override
    public Unit invoke(AnkoAsyncContext<List<LoginCredentials>> asyncContext) {
        Intrinsics.checkNotNullParameter(asyncContext, "$this$doAsyncResult");
        // Encryption changes the profiles in place, so the list handed on carries the encrypted
        // pins.
        for (LoginCredentials profile : this.profiles) {
            if (profile.needsEncryption()) {
                profile.encryptPin(this.cryptor);
            }
        }
        AsyncKt.uiThread(asyncContext, new SaveProfilesCallback(this.callback, this.profiles));
        return Unit.INSTANCE;
    }
}
