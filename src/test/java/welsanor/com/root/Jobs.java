package welsanor.com.root;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import java.util.Set;
import java.util.TreeSet;

/** The service classes of the jobs the app has scheduled (the services it starts from Android O on). */
public final class Jobs {
    private Jobs() {}

    public static JobScheduler scheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static Set<String> pending(Context context) {
        Set<String> services = new TreeSet<>();
        for (JobInfo job : scheduler(context).getAllPendingJobs()) services.add(job.getService().getClassName());
        return services;
    }
}
