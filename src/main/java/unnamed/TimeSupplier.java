/*
 * Holds one shared ti5, created eagerly as a ui5 and wrapped by Dagger's InstanceFactory and
 * DoubleCheck; currentTimeMillis returns that instance's a() result.
 */
package unnamed;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

public final class TimeSupplier implements Provider<ti5> {
    public static final TimeSupplier INSTANCE = new TimeSupplier();

    public final Provider<ti5> delegate = DoubleCheck.provider(InstanceFactory.<ti5>create(new ui5()));

    public TimeSupplier() {
    }

    public static long currentTimeMillis() {
        return INSTANCE.get().a();
    }

    @Override
    public final ti5 get() {
        return delegate.get();
    }
}
