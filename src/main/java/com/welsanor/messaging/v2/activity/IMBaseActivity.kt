package com.welsanor.messaging.v2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import unnamed.DeviceUtils

/** A messaging screen: its status bar takes the colour [getStatusColor] names; its toolbar serves as the action bar. */
abstract class IMBaseActivity : AppCompatActivity() {
    /** The colour resource of the status bar. */
    abstract fun getStatusColor(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceUtils.setStatusBarColor(this, getStatusColor())
    }

    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }
}
