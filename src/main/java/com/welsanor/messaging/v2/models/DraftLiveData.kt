package com.welsanor.messaging.v2.models

import androidx.lifecycle.MutableLiveData

/** The id (user id or group id) of the conversation whose unsent draft changed last. */
class DraftLiveData private constructor() : MutableLiveData<String>() {
    companion object {
        private val instance = DraftLiveData()

        @JvmStatic
        fun getInstance(): DraftLiveData = instance
    }
}
