package com.cyvafen.pesa.firebase

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

/**
 * Analytics of the push-message settings: whether push messages are on and in which language, kept
 * as user properties so that events can be split by them.
 */
class Analytics {
    fun managePushNotifications(context: Context, enabled: Boolean, locale: Locale) {
        FirebaseAnalytics.getInstance(context).apply {
            setUserProperty("push_notifications", enabled.toString())
            setUserProperty("push_language", locale.toString())
        }
    }
}
