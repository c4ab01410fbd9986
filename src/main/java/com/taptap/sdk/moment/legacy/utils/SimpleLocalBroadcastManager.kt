/*
 * Broadcasts inside the app: each action goes to the receivers registered for it, at once, on the
 * sender's thread.
 */
package com.taptap.sdk.moment.legacy.utils

import java.util.concurrent.CopyOnWriteArrayList

class SimpleLocalBroadcastManager private constructor() {

    fun interface Receiver {
        fun onReceive(action: String, extras: Map<String, String>)
    }

    private val receivers = CopyOnWriteArrayList<Pair<String, Receiver>>()

    fun registerReceiver(action: String, receiver: Receiver) {
        receivers.add(action to receiver)
    }

    fun sendBroadcast(action: String, extras: Map<String, String>) {
        for ((registered, receiver) in receivers) {
            if (registered == action) receiver.onReceive(action, extras)
        }
    }

    companion object {
        private val shared = SimpleLocalBroadcastManager()

        @JvmStatic
        fun getInstance(): SimpleLocalBroadcastManager = shared
    }
}
