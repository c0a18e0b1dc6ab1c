/*
 * Runs a once-a-day background job that renews and refreshes the token. Scheduler enqueues a
 * periodic WorkManager request that needs a connected network, and records a boolean in default
 * shared preferences under tokenKey; cancel clears that boolean and scheduleIfNotScheduled reads
 * it. Each doWork run calls TokenRefresher, blocks on a CountDownLatch until RefreshTokenCallback
 * reports, then maps the outcome to success or retry.
 */
package com.welsanor.frsiplibrary.jobservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref.BooleanRef;
import androidx.work.Constraints;
import unnamed.FirebaseHelper;
import unnamed.Logger;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import unnamed.TokenRefresher;
import androidx.work.WorkManager;

public final class RefreshTokenWorker extends Worker {

    public static final Scheduler scheduler = new Scheduler();

    /**
     * One string serves as both the work tag and the preference key holding the scheduled flag.
     */
    public static final String tokenKey = RefreshTokenWorker.class.getName() + ".KEY";

    public RefreshTokenWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static final class Scheduler {
        public final void schedule(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // WorkManager runs this at most once per 24-hour period, and only while the network
            // constraint holds.
            PeriodicWorkRequest periodic = new PeriodicWorkRequest.Builder(RefreshTokenWorker.class, 24, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .addTag(tokenKey)
                    .build();

            // This is not unique work, so each direct call to schedule adds another periodic
            // request; cancel removes them all because it matches by tag.
            WorkManager.getInstance().enqueue(periodic);

            prefs.edit().putBoolean(tokenKey, true).apply();
            Logger.log("RefreshTokenWorker scheduled");
        }

        public final void cancel(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            WorkManager.getInstance().cancelAllWorkByTag(tokenKey);

            prefs.edit().putBoolean(tokenKey, false).apply();
            Logger.log("RefreshTokenWorker canceled");
        }

        public final void scheduleIfNotScheduled(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The decision rests on the preference flag alone, which defaults to false when
            // absent; WorkManager's own state is not checked.
            if (!prefs.getBoolean(tokenKey, false)) {
                Logger.log("Not schedule. scheduling again");
                schedule(context);
            } else {
                Logger.log("Already scheduled. doing nothing");
            }
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("refreshing token");
        FirebaseHelper.Companion.renewTokenIfNeeded(getApplicationContext());

        CountDownLatch latch = new CountDownLatch(1);
        BooleanRef successRef = new BooleanRef();
        successRef.element = true;
        // Both onSuccess and onFailure overwrite successRef before counting the latch down, so the
        // true set above never decides the result.
        TokenRefresher.refresh(getApplicationContext(), null, new RefreshTokenCallback(successRef, latch));

        try {
            // Blocks this worker thread, with no time limit, until the callback releases the
            // single latch count.
            latch.await();
        } catch (InterruptedException e) {
            // Let the interruption end the work
            throw new RuntimeException(e);
        }
        Logger.log("success = " + successRef.element);
        ListenableWorker.Result result;
        if (successRef.element) {
            result = ListenableWorker.Result.success();
        } else {
            // A failed refresh makes WorkManager run this work again after backoff instead of
            // ending it.
            result = ListenableWorker.Result.retry();
        }

        return result;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Logger.log("Job finished");
    }

    public static final void cancel(Context context) {
        scheduler.cancel(context);
    }

    public static final void schedule(Context context) {
        scheduler.schedule(context);
    }

    public static final void scheduleIfNotScheduled(Context context) {
        scheduler.scheduleIfNotScheduled(context);
    }
}
