package com.welsanor.frsiplibrary.dagger;

import android.os.Bundle;
import android.os.PersistableBundle;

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
     * Android calls this two-argument overload only for activities whose persistableMode is
     * persistAcrossReboots. The presenter field is assigned only here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The superclass runs first, so Dagger injection has finished before createPresenter runs
        // and can use injected fields.
        super.onCreate(savedInstanceState, persistentState);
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
