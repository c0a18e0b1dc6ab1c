package org.linphone;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import unnamed.Logger;

/**
 * From Android O, RootService.start schedules this job instead of starting the service from the
 * background; the job starts the service getServiceClass() in the foreground.
 */
public abstract class RootJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.info("RootJobService starts " + getServiceClass().getSimpleName());
        startForegroundService(new Intent(Intent.ACTION_MAIN).setClass(this, getServiceClass()));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    public abstract Class<? extends RootService> getServiceClass();
}
