/*
 * Shows an onboarding error in a dialog with one confirm button. The message and the button text
 * are both chosen from the exception's ErrorType. Confirm, cancel and back all end by calling
 * onDismissed. For WI_FI_DISALLOWED, confirm first turns Wi-Fi off and waits on a connectivity
 * receiver before calling onDismissed with the value that receiver emits.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.network.ConnectivityChangeReceiver
import com.cyvafen.pesa.network.NetworkStatusController

class OnboardingExceptionDialog(
    context: Context,
    private val exception: OnboardingException,
    private val onDismissed: (Unit) -> Unit
) : Dialog(
    context = context,
    contentId = R.layout.dialog_onboarding_exception,
    titleId = R.string.dear_customer,
    dialogButtonsSetup = DialogButtonsSetup(
        showButtons = ButtonSetup.ONLY_CONFIRM,
        confirmButtonTextId = getButtonText(exception.type)
    )
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Touching outside the dialog cannot close it, so every dismissal goes through a handler
        // that calls onDismissed.
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.message).text = getMessage(
            exception.type
        )
    }

    override fun onConfirmClicked() {
        // The button is disabled so that repeated taps cannot register extra receivers or turn
        // Wi-Fi off again.
        if (exception.type == ErrorType.WI_FI_DISALLOWED) {
            val confirm = findViewById<Button>(R.id.confirm)
            confirm.isEnabled = false
            confirm.text = confirm.context.getString(R.string.turning_off)

            disableWifiAndDismiss()
        } else {
            onDismissed(Unit)
        }
    }

    private fun disableWifiAndDismiss() {
        // The receiver is registered before Wi-Fi is disabled, so the connectivity change caused
        // by disabling is not missed.
        val connectivityChangeReceiver = ConnectivityChangeReceiver()
        context.applicationContext.registerReceiver(
            connectivityChangeReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )

        val switchFromWiFiToMobileNetworkTimeoutSeconds =
            context.resources.getInteger(R.integer.switchFromWiFiToMobileNetworkTimeoutSeconds)
        NetworkStatusController(context).disableWifi()

        // doOnNext runs before the subscriber, so the receiver is unregistered and only then is
        // the emitted value passed to onDismissed.
        connectivityChangeReceiver
            .onceAcquiredOrAfterTimeoutOf(switchFromWiFiToMobileNetworkTimeoutSeconds)
            .doOnNext {
                context.applicationContext.unregisterReceiver(connectivityChangeReceiver)
            }
            .subscribe { onDismissed(it) }
    }

    override fun onCancelClicked() {
        // onDismissed runs before the superclass handling of cancel.
        onDismissed(Unit)
        super.onCancelClicked()
    }

    override fun onBackPressed() {
        // onDismissed runs before the superclass handling of back.
        onDismissed(Unit)
        super.onBackPressed()
    }

    /**
     * WI_FI_DISALLOWED and NO_CONNECTIVITY share the network message. Types not listed here are
     * split only by their critical flag.
     */
    private fun getMessage(type: ErrorType) = when (type) {
        ErrorType.WI_FI_DISALLOWED, ErrorType.NO_CONNECTIVITY -> {
            R.string.make_sure_that_you_are_connected_to_tigo_network
        }

        ErrorType.APPLICATION_OBSOLETE -> {
            R.string.this_version_of_the_application_is_no_longer_supported
        }

        else -> {
            if (type.critical) {
                R.string.critical_error_occurred
            } else {
                R.string.something_went_wrong_please_try_again
            }
        }
    }.let { context.getString(it) }
}

/**
 * This is top-level because it is called inside the superclass constructor arguments, where no
 * instance method can be used. The checks run in order, so a critical APPLICATION_OBSOLETE type
 * still gets go_to_play_store.
 */
@StringRes
private fun getButtonText(type: ErrorType) = when {
    type == ErrorType.APPLICATION_OBSOLETE -> R.string.go_to_play_store
    type == ErrorType.WI_FI_DISALLOWED -> R.string.turn_off
    type.critical -> R.string.close_application
    else -> R.string.try_again
}
