package com.welsanor.frsiplibrary.dagger;

import android.os.Bundle;

import dagger.android.support.DaggerAppCompatActivity;

import androidx.lifecycle.ViewModel;

/**
 * Abstract class of every activity required by application. This class is responsible to do
 * general tasks required by every activity.
 * Example to use: the daggers initializations and lifecycle tasks.
 *
 * @param <T> The parameter of this abstract class is the View_Model of the activity inheriting
 *            this class
 */
public abstract class WelsanorActivity<T extends ViewModel> extends DaggerAppCompatActivity {

    /**
     * A View_Model instance
     */
    public T presenter;

    /**
     * Android calls this one-argument overload for every activity (the two-argument one, used
     * with persistAcrossReboots, calls it too). The presenter field is assigned only here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first, so Dagger injection has finished before createPresenter runs
        // and can use injected fields.
        super.onCreate(savedInstanceState);
        // Create a new View_Model
        presenter = createPresenter();
    }

    /**
     * Creates the View_Model of the activity
     *
     * @return the View_Model instance
     */
    public abstract T createPresenter();
}
