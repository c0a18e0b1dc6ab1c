/*
 * Stores a WorkDatabase and a TaskExecutor for this WorkTask; TAG adds the WorkManager log prefix
 * through Logger.tagWithPrefix.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.impl.WorkDatabase;

public class WorkProgressUpdater implements WorkTask {
    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final TaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase database, TaskExecutor taskExecutor) {
        workDatabase = database;
        this.taskExecutor = taskExecutor;
    }
}
