/*
 * Turns connectivity broadcasts that report a connected mobile network into events on a subject,
 * which onceAcquiredOrAfterTimeoutOf exposes as a one-shot signal with a timeout fallback. Events
 * are not replayed, so a caller must subscribe before the switch happens.
 */
package com.cyvafen.pesa.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ConnectivityChangeReceiver : BroadcastReceiver() {

    private val tag = Tag(Layer.NETWORK, this)
    /**
     * A publish subject, so only observers subscribed at the moment of emission receive the event.
     */
    private val mobileConnectivityAcquired = PublishSubject.create<Unit>()

    override fun onReceive(context: Context, intent: Intent) {
        val networkInfo = (intent.extras!!["networkInfo"] as? NetworkInfo)
        if (networkInfo?.isConnectedToMobile() == true) {
            mobileConnectivityAcquired.onNext(Unit)
        }
    }

    /**
     * Emits one Unit at whichever comes first, a mobile-connected event or the timer, then
     * completes; with 10 seconds and a switch at 3, it emits at 3 and the timer is dropped.
     */
    fun onceAcquiredOrAfterTimeoutOf(timeoutSeconds: Int): Observable<Unit> {
        val tag = tag.method("onceAcquiredOrAfterTimeoutOf")
        return mobileConnectivityAcquired
            .doOnNext {
                logDebug(tag) { "Successful switch to mobile connectivity detected!" }
            }
            .mergeWith(
                Observable
                    .timer(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                    .doOnNext { logWarning(tag) { "$timeoutSeconds seconds passed, but successful switch to mobile connectivity was not detected. We proceed without waiting any longer." } }
                    .map { Unit }
            )
            .take(1)
    }

    @Suppress("DEPRECATION")
    private fun NetworkInfo.isConnectedToMobile() = type == ConnectivityManager.TYPE_MOBILE && state == NetworkInfo.State.CONNECTED
}
