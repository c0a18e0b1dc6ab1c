/*
 * Adds concrete presenters for outgoing and incoming calls to the FrsipCallScreenActivity call
 * screen, and answers the current call when an app-wide answer broadcast arrives. The receiver is
 * registered after super.onCreate and unregistered before super.onDestroy, so broadcasts only
 * reach answerCall between those two points.
 */
package com.welsanor.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.welsanor.call.service.FrsipCallService

import org.linphone.RootApplication
import org.linphone.core.Call
import org.linphone.core.Core

import unnamed.BroadcastSender
import unnamed.CallPresenter
import unnamed.IncomingCallPresenter
import unnamed.IncomingCallView
import unnamed.OutgoingCallPresenter

abstract class RootCallScreenActivity: FrsipCallScreenActivity() {

    /**
     * Ignores the intent's contents and only calls the inherited answerCall, so any broadcast
     * matching the filter answers the call.
     */
    private val answerCallReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            answerCall()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val root = application as RootApplication
        // Runs before super.onCreate, so the root service is started and bound before the base
        // class initialises the call screen.
        root.startRootService()

        super.onCreate(savedInstanceState)
        BroadcastSender.getInstance(this).registerReceiver(answerCallReceiver,
                IntentFilter("com.welsanor.frsipmobile.application.APP_ANSWER_CALL_BROADCAST"))
    }

    override fun onDestroy() {
        // Unregistering before the base teardown keeps the BroadcastSender singleton from holding
        // this receiver once the activity is gone.
        BroadcastSender.getInstance(this).unregisterReceiver(answerCallReceiver)
        super.onDestroy()

    }

    /**
     * The general call presenter is always an OutgoingCallPresenter, built from the received
     * arguments in the same order.
     */
    override fun createCallPresenter(context: Context, view: CallScreenView, linphoneCore: Core, call: Call,
                                     speakerEnabled: Boolean, videoEnabled: Boolean,
                                     service: FrsipCallService?,
                                     outgoingCallPresenterListener: CallScreenPresenter.CallListener): CallScreenPresenter {
        return OutgoingCallPresenter(context, view, linphoneCore, call, speakerEnabled, videoEnabled, service, outgoingCallPresenterListener)
    }

    /**
     * Incoming calls get an IncomingCallPresenter; speaker state and service are not passed to it.
     */
    override fun createIncomingCallPresenter(context: Context, incomingCallView: IncomingCallView,
                                             linphoneCore: Core, call: Call, videoEnabled: Boolean,
                                             incomingCallListener: CallPresenter.IncomingCallListener): CallPresenter {
        return IncomingCallPresenter(context, incomingCallView, linphoneCore, call, videoEnabled, incomingCallListener)
    }
}
