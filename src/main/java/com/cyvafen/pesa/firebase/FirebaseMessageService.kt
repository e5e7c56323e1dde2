/*
 * Handles Firebase Cloud Messaging callbacks. A new token is stored in preferences and its status
 * flag is set to true. Each incoming message goes to `NotificationHelper` together with the local
 * broadcaster created in `onCreate`.
 */
package com.cyvafen.pesa.firebase

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.NotificationHelper

class FirebaseMessageService : FirebaseMessagingService() {

    private var broadcaster: LocalBroadcastManager? = null

    override fun onCreate() {
        super.onCreate()
        broadcaster = LocalBroadcastManager.getInstance(this)

    }

    override fun onNewToken(token: String) {
        try {
            // The two saves are separate calls, so if the first throws a NullPointerException, the
            // status flag is not set and the error is ignored.
            fromServices { preferences.saveNotificationToken(token) }
            fromServices { preferences.saveNotificationTokenStatus(true) }
        } catch (ex: NullPointerException) {
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        try {
            val notificationHandler = NotificationHelper(
                applicationContext,
                broadcaster
            )
            // A null message throws here, and the catch drops it without showing a notification.
            notificationHandler.saveAndSendNotification(remoteMessage!!)

        } catch (ex: NullPointerException) {
        }
    }


    companion object {
        const val TAG = "FirebaseMessageService"
    }
}
