/*
 * Turns incoming SMS broadcasts into a stream of message bodies. The receiver registers itself
 * while it is being constructed, so messages flow as soon as an instance exists. A PublishSubject
 * keeps no history, so subscribers only get messages that arrive after they subscribe. dispose
 * unregisters the receiver and completes the stream.
 */
package com.cyvafen.pesa.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.SmsMessage
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SmsCodeRetriever(private val context: Context) : BroadcastReceiver(),
        com.cyvafen.pesa.domain.onboarding.SmsCodeRetriever {

    private val tag = Tag(Layer.INTERACTOR, this)
    private val smsMessages: PublishSubject<String> = PublishSubject.create()

    init {
        val filter = IntentFilter()
        filter.addAction("android.provider.Telephony.SMS_RECEIVED")
        context.registerReceiver(this, filter)
    }

    /**
     * hide() stops callers from casting the stream back to the subject and pushing their own
     * values into it.
     */
    override fun retrievedSmsCodes(): Observable<String> =
            smsMessages.hide()

    override fun onReceive(context: Context?, intent: Intent?) {
        val methodTag = tag.method("onReceive")
        // A null intent or a missing pdus extra gives an empty array, so nothing is emitted. Each
        // PDU is emitted as its own string.
        @Suppress("UNCHECKED_CAST")
        (intent?.extras?.get("pdus") as? Array<Any> ?: arrayOf()).forEach { pdu ->
            val message = SmsMessage.createFromPdu(pdu as ByteArray).displayMessageBody
            methodTag.logDebug { "Received sms" }
            smsMessages.onNext(message)
        }
    }

    override fun dispose() {
        context.unregisterReceiver(this)
        smsMessages.onComplete()
    }

}
