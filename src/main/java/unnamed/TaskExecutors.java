package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Executors for background tasks. */
public final class TaskExecutors {
    /** Runs one task at a time, in the order given, so batches of messages are handled in order. */
    public static final Executor serialExecutor = Executors.newSingleThreadExecutor();

    private TaskExecutors() {
    }
}
