/*
 * Wraps the Play services SMS Retriever: startSmsRetriver registers a receiver on the application,
 * stores the callback and starts retrieval, reporting the start outcome through SmsCallback. A
 * SUCCESS broadcast passes the message text to smsCallback and unregisters the receiver, while
 * TIMEOUT reports connectionFailed.
 */
package com.cyvafen.pesa.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnFailureListener

class AutoDetectOTP(context: Context) {
    private val context: Context
    private val appCompatActivity: AppCompatActivity
    private var googleApiClient: GoogleApiClient? = null
    private var smsCallback: SmsCallback? = null
    private var chargerReceiver: BroadcastReceiver? = null
    private var intentFilter: IntentFilter? = null

    fun startSmsRetriver(smsCallback: SmsCallback) {
        // The receiver is registered before retrieval starts, and it reads smsCallback only when a
        // broadcast arrives.
        registerReceiver()
        this.smsCallback = smsCallback
        val client = SmsRetriever.getClient(context)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener { aVoid ->
            Log.e("SMS RECEIVER", "success")
            if (aVoid != null)
                smsCallback.connectionSuccess(aVoid)
        }
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                smsCallback.connectionFailed()
            }

        })
    }

    private fun registerReceiver() {
        intentFilter = IntentFilter()
        intentFilter!!.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)

        chargerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                    val bundle = intent.extras
                    // Status codes other than SUCCESS and TIMEOUT match no branch below and are
                    // ignored.
                    val status = bundle!!.get(SmsRetriever.EXTRA_STATUS) as Status?

                    when (status!!.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            // Calling toString on a null message yields the text "null", so the
                            // callback always receives a string.
                            val notificationMessage = bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                            smsCallback!!.smsCallback(notificationMessage.toString())
                            // One message per start: after a success the receiver is removed, and
                            // a new startSmsRetriver call registers a fresh one.
                            stopSmsReciever()
                        }
                        CommonStatusCodes.TIMEOUT -> smsCallback!!.connectionFailed()
                    }
                }
            }
        }
        appCompatActivity.application.registerReceiver(chargerReceiver, intentFilter)
    }

    fun stopSmsReciever() {
        // Unregistering a receiver that is not registered, as on a second call, throws
        // IllegalArgumentException, which is caught and printed.
        try {
            appCompatActivity.applicationContext.unregisterReceiver(chargerReceiver)
        } catch (ee: IllegalArgumentException) {
            ee.printStackTrace()
        }
    }

    interface SmsCallback {
        fun connectionSuccess(aVoid: Void)

        fun smsCallback(sms: String)
        fun connectionFailed()
    }

    interface Callback {
        fun connectionSuccess(bundle: Bundle)
        fun connectionSuspend(cause: Int)
        fun connectionFailed(result: ConnectionResult)
    }

    companion object {

        val RC_HINT = 1000

        /**
         * Logs the whole appSignatures list from AppSignatureHelper and returns its first entry.
         */
        fun getHashCode(context: Context): String {
            var appSignatureHelper = AppSignatureHelper(context)
            Log.e(" getAppSignatures ", "" + appSignatureHelper.appSignatures)
            return appSignatureHelper.appSignatures[0]
        }
    }

    init {
        // The cast throws ClassCastException if the context is not an AppCompatActivity; only its
        // application context is kept for the retriever client.
        appCompatActivity = context as AppCompatActivity
        this.context = appCompatActivity.applicationContext
    }

}
