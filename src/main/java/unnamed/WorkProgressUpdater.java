package unnamed;

import androidx.work.impl.WorkDatabase;

public class WorkProgressUpdater implements WorkTask {
    public static final String TAG = LogFactory.createTag("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final WorkTaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase database, WorkTaskExecutor taskExecutor) {
        workDatabase = database;
        this.taskExecutor = taskExecutor;
    }
}
