package com.welsanor.messaging.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/** The job that starts the app's messaging service where background services may not start. */
public abstract class FrsipMessagingJobService extends JobService {
    public abstract Class<? extends FrsipMessagingService> getMessagingServiceClass();

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, getMessagingServiceClass()));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
