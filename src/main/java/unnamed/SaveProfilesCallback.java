/*
 * UI-thread half of the asynchronous profile save: it hands the profile list and its size to the
 * stored callback, and does nothing when none was given.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SaveProfilesCallback extends Lambda implements Function1 {
    public final Function2<List<LoginCredentials>, Integer, Unit> callback;
    public final List<LoginCredentials> profiles;

    public SaveProfilesCallback(Function2<? super List<LoginCredentials>, ? super Integer, Unit> callback, List<LoginCredentials> list) {
        super(1);
        this.callback = (Function2<List<LoginCredentials>, Integer, Unit>) (Function2) callback;
        this.profiles = list;
    }

    @Override
    public Object invoke(Object obj) {
        Function2<List<LoginCredentials>, Integer, Unit> function2 = this.callback;
        if (function2 != null) {
            // The number passed is the list size, not a count of saved rows; the receiving handler
            // saves and counts for itself.
            function2.invoke(this.profiles, Integer.valueOf(this.profiles.size()));
        }
        return Unit.INSTANCE;
    }
}
