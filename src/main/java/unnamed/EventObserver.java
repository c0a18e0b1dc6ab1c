package unnamed;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
public final class EventObserver<T> implements Observer<Event<? extends T>> {
    public final Function1<T, Unit> onEventUnhandledContent;

    /**
     * Null events are ignored. Content that was already handled comes back as null and never
     * reaches the callback, so each event is delivered at most once through this path.
     */
    @Override
    public void onChanged(Event<? extends T> t) {
        if (t != null) {
            T value = t.getContentIfNotHandled();
            if (value != null) {
                onEventUnhandledContent.invoke(value);
            }
        }
    }

    public EventObserver(Function1<? super T, Unit> onEventUnhandledContent) {
        super();
        Intrinsics.checkNotNullParameter(onEventUnhandledContent, "onEventUnhandledContent");
        // The cast only narrows the parameter type of a function that consumes T, so the callback
        // still accepts every value passed to it.
        this.onEventUnhandledContent = (Function1<T, Unit>) onEventUnhandledContent;
    }
}
