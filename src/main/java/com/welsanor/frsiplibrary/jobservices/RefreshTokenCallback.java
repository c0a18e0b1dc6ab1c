package com.welsanor.frsiplibrary.jobservices;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref.BooleanRef;
import unnamed.Logger;
import unnamed.TokenRefresher;

/**
 * Implementation of {@link TokenRefresher.TokenRefreshListener} callback
 */
public final class RefreshTokenCallback implements TokenRefresher.TokenRefreshListener {

    /**
     * A {@link BooleanRef} instance to set the success state of the token refreshing operation
     */
    public final BooleanRef successRef;

    /**
     * A {@link CountDownLatch} instance to communicate task completion from this thread to another
     * thread
     */
    public final CountDownLatch latch;

    /**
     * @param successRef A {@link BooleanRef} instance to set the success state of the token
     *                   refreshing operation
     * @param latch A {@link CountDownLatch} instance to communicate task completion from this
     *              thread to another thread
     */
    public RefreshTokenCallback(BooleanRef successRef, CountDownLatch latch) {
        this.successRef = successRef;
        this.latch = latch;
    }

    /**
     * Called when the token refreshing task is successful
     */
    @Override
    public void onSuccess() {
        Logger.log("refresh token success. rescheduling");
        // The value is written before countDown. The worker therefore sees it once await returns.
        successRef.element = true;
        // The latch count is 1, so a second callback call changes the flag but has no effect on
        // the latch.
        latch.countDown();
    }

    /**
     * Called when the token refreshing task has failed
     *
     * @param message The error message containing text
     */
    @Override
    public void onFailure(String message) {
        Logger.log("refresh token failed. rescheduling");
        // false makes the worker return retry.
        successRef.element = false;
        latch.countDown();
    }
}
